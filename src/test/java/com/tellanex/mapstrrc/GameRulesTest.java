/*
 * Checks the formulas and refusals behind the game's jobs: number suffixes, tuning and wanted
 * costs, sale and choice guards, race limits and difficulty, level-up gifts, new cities, boss
 * timing, rank steps, achievement thresholds, investment, tax and bribes. Most tests reach a state
 * through the GameJobsTest helpers, and some then call activity methods such as newlevel,
 * checkTimeToBoss, increasePlayerRank and checkAndGetNewAchiev directly. first() and last() pin
 * each draw to one end of its range, so the gift, the mission and the car that a test depends on
 * are known.
 */
package com.tellanex.mapstrrc;

import static com.tellanex.mapstrrc.GameJobsTest.afterStory;
import static com.tellanex.mapstrrc.GameJobsTest.first;
import static com.tellanex.mapstrrc.GameJobsTest.winLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The rules that the jobs rest on, and the error paths that the game checks itself. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /** Always the last choice a draw allows. */
    static Random last() {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // nextInt(10) gives 9 and nextInt(2) gives 1.
                return bound - 1;
            }
        };
    }

    @Test
    public void moneyAndClassesPrintWithSuffixes() {
        assertEquals("999", MapsActivity.withSuffix(999));
        // Values below 1000, negatives included, print without a suffix.
        assertEquals("-5", MapsActivity.withSuffix(-5));
        assertEquals("1.5K", MapsActivity.withSuffix(1500));
        assertEquals("2.5M", MapsActivity.withSuffix(2500000));
        assertEquals("1.0B", MapsActivity.withSuffix(1000000000));
        // The list adapter's formatter puts a space before the suffix, unlike the activity's.
        assertEquals("1.5 K", CustomListViewAdapter.withSuffix(1500));
        Player p = new Player();
        p.newGame();
        assertEquals("$1.0K", p.game.money_text.getText().toString());
    }

    @Test
    public void tuningCostsAndClassSteps() {
        Player p = afterStory(null);
        p.game.money = 100000;
        p.drive("Гараж");
        RowItem car = p.game.carNames.get(0);
        int middle = car.get_class_middle();
        int cost = car.get_cost();
        int[] steps = {100, 500, 1000};
        int[] prices = {p.game.costrace, p.game.costrace * 5, p.game.costrace * 9};
        for (int i = 0; i < 3; i++) {
            // tuning_bonus is zeroed before each tuning; after the last one, the 1000-point step,
            // it reads 4.
            p.game.tuning_bonus = 0;
            p.pressRow(p.game.list_my_cars, 0);
            p.choose(i + 1);
            middle += steps[i];
            // The car's value grows by a third of the tuning price; for example, the 1000-point
            // step at a costrace of 300 adds 900 / 3 = 300.
            cost += prices[i] / 3;
            assertEquals(middle, car.get_class_middle());
            assertEquals(cost, car.get_cost());
            assertEquals("Машина улучшена на " + steps[i] + " пунктов!", p.toast());
        }
        assertEquals(4, p.game.tuning_bonus);
        // The three tunings cost 1 + 5 + 9 = 15 times costrace in total.
        assertEquals(100000 - 15 * p.game.costrace, p.game.money);
        p.game.money = 10;
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(1);
        // With only 10 in hand the tuning is refused, and the class and the money stay unchanged.
        assertEquals("На улучшение требуется: $" + p.game.costrace, p.toast());
        assertEquals(middle, car.get_class_middle());
        assertEquals(10, p.game.money);
    }

    @Test
    public void theChosenCarCannotBeChosenAgainNorSold() {
        Player p = afterStory(null);
        p.buyUsedCar();
        p.drive("Гараж");
        // After buyUsedCar, the new car is row 0 and the car in use is row 1.
        p.pressRow(p.game.list_my_cars, 1);
        p.choose(0);
        assertEquals("Машина уже выбрана!", p.toast());
        p.pressRow(p.game.list_my_cars, 1);
        p.choose(4);
        assertEquals("Машину нельзя продать, пока вы в ней!", p.toast());
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(4);
        // Cancelling the sale keeps both cars, and the index of the car in use stays 1.
        p.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, p.game.carNames.size());
        assertEquals(1, p.game.my_car_what_i_choose);
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(4);
        p.answer(DialogInterface.BUTTON_POSITIVE);
        // Selling row 0 shifts the car in use to index 0, and its obj_cond flag is still true.
        assertEquals(0, p.game.my_car_what_i_choose);
        assertTrue(p.game.carNames.get(0).get_obj_cond());
    }

    @Test
    public void wantedLevelClearsOnlyWhenWantedAndPaid() {
        Player p = afterStory(null);
        p.drive("Гараж");
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(5);
        // At wanted level 0, option 5 only shows a toast.
        assertEquals("Машина не в розыске", p.toast());
        p.game.carNames.get(0).set_v_prize(3);
        // One short of the four-times-costrace fee, so the wanted level must stay at 3.
        p.game.money = p.game.costrace * 4 - 1;
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(5);
        assertEquals("Чтобы убрать розыск, требуется: $" + p.game.costrace * 4, p.toast());
        assertEquals(3, p.game.carNames.get(0).get_v_prize());
    }

    @Test
    public void raceLimitPrizeCarValueAndDifficulty() {
        Player p = afterStory(null);
        RowItem car = p.game.carNames.get(0);
        p.game.tuning_bonus = 0;
        p.game.y_difficult = 7;
        String race = p.markerOf(GameJobsTest.RACES);
        p.drive(race);
        p.race(2);
        // A car above the level's class races against its own class.
        assertEquals(7 * 5 * car.get_class_middle() / 100, p.game.race_limit);
        assertEquals("ПОРАЖЕНИЕ", p.game.fight.getText().toString());
        // A loss lowers difficulty from 7 to 6; in the next race, a loss at 5 leaves it at 5.
        assertEquals(6, p.game.y_difficult);
        p.tap(p.game.fight);
        p.game.y_difficult = 5;
        p.drive(race);
        p.race(2);
        p.tap(p.game.fight);
        assertEquals(5, p.game.y_difficult);
        // A car below the level's class races against the level.
        p.game.global_level = 3;
        int money = p.game.money;
        int cost = car.get_cost();
        p.drive(race);
        p.race(100);
        // At level 3 and difficulty 5 the limit is 5 × 5 × 3 × 750 / 100 = 562.
        assertEquals(5 * 5 * 3 * 750 / 100, p.game.race_limit);
        assertEquals("ПОБЕДА", p.game.fight.getText().toString());
        // The prize is costrace plus the score times the level: 100 × 3 = 300.
        assertEquals(money + p.game.costrace + 100 * 3, p.game.money);
        // A win raises the car's value by cost / 35 and adds 1 to the sum of its v_gold and
        // v_prize.
        assertEquals(cost + cost / 35, car.get_cost());
        assertEquals(1, car.get_v_gold() + car.get_v_prize());
    }

    @Test
    public void levelUpPrizeDependsOnDifficulty() {
        Player p = afterStory(last());
        // With last() drawing, the gift depends on difficulty: 5 gives a 200-point upgrade, 9
        // gives twice costrace in money, and 10 gives a 100-point upgrade.
        String[] gifts = {"Улучшение автомобиля на 200 ед.", "$" + MapsActivity.withSuffix(p.game.costrace * 2), "Улучшение автомобиля на 100 ед."};
        int[] difficulty = {5, 9, 10};
        for (int i = 0; i < 3; i++) {
            p.game.y_difficult = difficulty[i];
            p.game.newlevel();
            assertEquals("Приз: " + gifts[i] + "\nАвтосалон обновлён!", p.message());
        }
        RowItem car = p.game.carNames.get(0);
        int middle = car.get_class_middle();
        p.game.global_level = 3;
        // Accepting the last dialog applies its gift, the 100-point upgrade, to the first car.
        p.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(middle + 100, car.get_class_middle());
    }

    @Test
    public void citiesOpenAtLevelsTenToEighty() {
        Player p = afterStory(null);
        LatLng[] garages = {new LatLng(37.775212, -122.428397), new LatLng(36.120233, -115.298082),
                new LatLng(19.357808, -99.057402), new LatLng(28.755525, -97.002447), new LatLng(25.785724, -80.130155),
                new LatLng(55.747387, 37.797228), new LatLng(45.024256, 39.016893), new LatLng(43.588821, 39.722096)};
        for (int i = 0; i < 8; i++) {
            p.game.global_level = 10 * (i + 1);
            p.game.checkTimeToBoss();
            // Each multiple of 10 up to 80 moves the garage to the next city in this array.
            assertEquals(garages[i].latitude, p.game.markerList.get(0).getPosition().latitude, 0);
            assertEquals(garages[i].longitude, p.game.markerList.get(0).getPosition().longitude, 0);
            assertEquals("Автосалон", p.game.markerList.get(1).getTitle());
            // The map is rebuilt with three markers: the garage, the showroom and the boss.
            assertEquals(3, p.game.markerList.size());
            // The boss waits in the new city, near its garage.
            assertEquals(garages[i].latitude, p.game.markerList.get(2).getPosition().latitude, 2);
            assertEquals(garages[i].longitude, p.game.markerList.get(2).getPosition().longitude, 2);
            assertEquals("Открыт новый город! Нажмите кнопку Дом, чтобы узнать, что и где находится.",
                    shadowOf(p.dialog("Достижение!")).getMessage().toString());
        }
        p.game.global_level = 81;
        // Level 81 is not a multiple of 10, so the garage stays in the eighth city.
        p.game.checkTimeToBoss();
        assertEquals(garages[7].latitude, p.game.markerList.get(0).getPosition().latitude, 0);
    }

    @Test
    public void bossComesOnEvenLevelsAndRacesOnOddOnes() {
        Player p = new Player();
        p.readyGame();
        int markers = p.game.markerList.size();
        p.game.global_level = 3;
        p.game.checkTimeToBoss();
        // An odd level adds six markers and no boss.
        assertEquals(markers + 6, p.game.markerList.size());
        assertNull(p.marker("Босс"));
        p.game.global_level = 2;
        p.game.checkTimeToBoss();
        assertEquals(markers + 7, p.game.markerList.size());
        // After the even level the list is seven longer than at the start, and the boss sits at
        // index markers + 6.
        assertEquals("Босс", p.game.markerList.get(markers + 6).getTitle());
        assertEquals(View.VISIBLE, p.game.map_boss.getVisibility());
    }

    @Test
    public void rankRisesOneRowAtATime() {
        Player p = afterStory(null);
        for (int rank = 1; rank <= 3; rank++) {
            p.game.increasePlayerRank();
            // Each rise moves the player up one row, from 15 to 14, 13 and 12, and class_min holds
            // the rank.
            assertEquals("Игрок", p.game.list_rating.get(15 - rank).get_obj_id());
            assertEquals(rank, p.game.list_rating.get(15 - rank).get_class_min());
            assertEquals("Мой ранг " + rank, p.game.rating_player.getText().toString());
            assertEquals(rank, p.game.count_rank);
        }
        // The racer who was passed, Ржавый, drops into the player's old row 15 with class_min 0.
        assertEquals("Ржавый", p.game.list_rating.get(15).get_obj_id());
        assertEquals(0, p.game.list_rating.get(15).get_class_min());
    }

    @Test
    public void achievementThresholdsStepUp() {
        Player p = afterStory(null);
        p.game.stat_k_auto = 1;
        int[] autos = {2, 4, 8, 18, 28};
        for (int next : autos) {
            p.game.checkAndGetNewAchiev("stat_k_auto", "x", new AlertDialog.Builder(p.game));
            // The car-count threshold goes from 1 to 2, 4, 8, 18 and 28: doubling up to 8, then
            // steps of 10.
            assertEquals(next, p.game.stat_k_auto);
        }
        int money = p.game.stat_k_money;
        p.game.checkAndGetNewAchiev("stat_k_money", "x", new AlertDialog.Builder(p.game));
        // Each money achievement raises its threshold by three car costs.
        assertEquals(money + 3 * p.game.costcar, p.game.stat_k_money);
        p.game.global_km = p.game.stat_k_km - 1;
        p.drive(p.markerOf(GameJobsTest.RACES));
        p.race(60);
        assertEquals("Вы выполнили заданий больше, чем 12\nПриз: " + p.game.chooseInfoGiftToPlayer("", 100),
                shadowOf(p.dialog("Новое достижение!")).getMessage().toString());
        // One more won race passes the task threshold of 12, which then doubles to 24.
        assertEquals(24, p.game.stat_k_km);
        p.game.global_auto = p.game.stat_k_auto - 1;
        p.tap(p.game.account_btn);
        p.game.prize_car_s.setVisibility(View.VISIBLE);
        p.press(p.game.prize_car_s);
        // Taking the S prize car brings global_auto to the threshold of 28, which then rises to
        // 38.
        assertEquals(38, p.game.stat_k_auto);
    }

    @Test
    public void investmentNeedsTheCarPrice() {
        Player p = afterStory(first());
        // The entry check uses costcar, although a paid investment takes costrace (see the
        // investment test).
        p.game.money = p.game.costcar - 1;
        RowItem car = p.game.carNames.get(0);
        int middle = car.get_class_middle();
        p.drive("Инвестиции");
        assertEquals("Недостаточно денег для инвестиций! Необходимо: $" + p.game.costcar, p.message());
        assertEquals(middle, car.get_class_middle());
        assertNotNull(p.marker("Инвестиции"));
    }

    @Test
    public void taxComesOnAMultipleOfFourAndIsPaid() {
        Player p = afterStory(first());
        p.game.global_level = 3;
        winLevel(p);
        // The tax is costrace / 10 per car owned; for example, 3 cars at a costrace of 500 give
        // 150.
        int tax = p.game.costrace / 10 * p.game.global_auto;
        // Level 3 plus the win gives level 4, and accepting the level-up dialog brings the tax
        // dialog.
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Налог на роскошь составляет: $" + tax, shadowOf(p.dialog("Налоговая")).getMessage().toString());
        int money = p.game.money;
        p.answer("Налоговая", DialogInterface.BUTTON_POSITIVE);
        assertEquals(money - tax, p.game.money);
    }

    @Test
    public void policeTakesTheBribeForTheChosenCar() {
        Player p = afterStory(first());
        p.game.global_level = 4;
        winLevel(p);
        p.buyUsedCar();
        RowItem chosen = p.game.carNames.get(p.game.my_car_what_i_choose);
        chosen.set_v_prize(3);
        p.drive("Гараж");
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(6);
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        // The bribe is costrace / 5 for each wanted level of the car in use, here 3.
        int bribe = p.game.costrace / 5 * 3;
        assertEquals("Уровень розыска текущего авто: х3. Взятка составляет $" + bribe,
                shadowOf(p.dialog("Полиция")).getMessage().toString());
        int money = p.game.money;
        p.answer("Полиция", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, chosen.get_v_prize());
        assertEquals(money - bribe, p.game.money);
        // Paying clears the wanted level of the car in use, which is not the car at row 0, because
        // the used car bought above went to the front.
        assertFalse(p.game.carNames.get(0) == chosen);
    }
}
