/*
 * Plays the game activity under Robolectric the way a user would, with one test for each feature
 * from the intro screen to the end of the story. Each test builds a fresh Player, whose game field
 * is the activity. It acts through taps, long presses, dialog choices, marker drives and races,
 * then checks views and the activity's public fields. The static helpers afterStory, first,
 * winLevel and state are also imported by GameRulesTest. afterStory may swap in a fixed Random
 * before readyGame, so that draws made during setup, such as which missions and gifts appear,
 * become predictable.
 */
package com.tellanex.mapstrrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** One test a job of the game, each played from the start through the screen. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Test
    public void startShowsIntroOverStyledMapAndNoLoadWithoutSave() {
        Player p = new Player();
        assertEquals(View.VISIBLE, p.game.view_intro.getVisibility());
        assertEquals("Уличные гонки", p.game.header_intro.getText().toString());
        // The test name ties this to the absence of a save: a fresh sandbox has none, so the load
        // entry stays hidden.
        assertEquals(View.GONE, p.game.loading_intro.getVisibility());
        GoogleMap map = p.map();
        assertNotNull(map.getMapStyle());
        // The starting zoom is 3, which the map-controls test also shows to be the lowest zoom
        // that the zoom-out button reaches.
        assertEquals(3.0f, map.getCameraZoom(), 0f);
        assertFalse(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(map.getUiSettings().isCompassEnabled());
    }

    @Test
    public void newGameAsksAndCancelKeepsIntro() {
        Player p = new Player();
        p.tap(p.game.new_game_intro);
        // Option 1 of the new-game dialog backs out, so the new-game button must still be visible.
        p.choose(1);
        assertEquals(View.VISIBLE, p.game.new_game_intro.getVisibility());
        p.tap(p.game.new_game_intro);
        // Option 0 confirms, which moves the intro to the avatar-and-name step and hides the
        // new-game button.
        p.choose(0);
        assertEquals("Выбор персонажа и имени", p.game.header_intro.getText().toString());
        assertEquals(View.VISIBLE, p.game.ava_player_choose.getVisibility());
        assertEquals(View.GONE, p.game.new_game_intro.getVisibility());
    }

    @Test
    public void tutorialSeedsGaragePaysAndGetsReady() {
        Player p = new Player();
        p.newGame();
        assertEquals("Chargher", p.game.carNames.get(0).get_obj_title());
        assertEquals(1, p.game.carUsed.size());
        // The comma-to-dot swap keeps the check independent of the locale's decimal separator;
        // 1000 prints as "$1.0K".
        assertEquals("$1.0K", p.game.money_text.getText().toString().replace(',', '.'));
        assertEquals(View.VISIBLE, p.game.global_map.getVisibility());
        assertNotNull(p.marker("Гараж"));
        assertNotNull(p.marker("Автосалон"));
        // Position 2: the first money spent (a tuning in the garage) makes the player ready.
        p.drive("Гараж");
        // Option 1 of the long-press menu is the 100-point tuning (see tuningCostsAndClassSteps),
        // which is the spend the comment above refers to.
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(1);
        assertEquals("Вы готовы!", p.game.header_intro.getText().toString());
        // The rating holds 16 rows, and the rating test shows that row 15 is the player's own.
        assertEquals(16, p.game.list_rating.size());
        p.press(p.game.next_intro);
        // A long press on next_intro moves the plot on to position 3 and fills the map with more
        // than the two starting markers.
        assertEquals(3, p.game.global_plot_position);
        assertTrue(p.game.markerList.size() > 2);
        assertEquals(View.VISIBLE, p.game.view_states.getVisibility());
    }

    /**
     * Titles of the race markers; markerOf takes this list to pick a race that is currently on the
     * map.
     */
    static final String[] RACES = {"Спринт", "Драг", "Улица Х", "След", "Захват", "Коробка", "Подработка", "Съёмки"};

    /** A player past the tutorial and the story, with the given missions on the map. */
    static Player afterStory(Random random) {
        Player p = new Player();
        if (random != null) {
            // The Random must be in place before readyGame, because setup already draws from it.
            p.game.random = random;
        }
        p.readyGame();
        // Position 6 lies past positions 3 to 5, which the story test walks through, so the tests
        // that start here are not interrupted by story steps.
        p.game.global_plot_position = 6;
        return p;
    }

    /** Always the first choice: the car name of line 1, missions 5 to 9, gift 1. */
    static Random first() {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // A two-way draw returns 1 and every other draw returns 0; for example, nextInt(2)
                // gives 1 and nextInt(10) gives 0.
                return bound == 2 ? 1 : 0;
            }
        };
    }

    @Test
    public void avatarChoiceShowsTheChosenOne() {
        Player p = new Player();
        p.tap(p.game.new_game_intro);
        p.choose(0);
        p.tap(p.game.ava_player_choose);
        // The avatar dialog offers four choices, and choice 2 below is the one that maps to
        // ava_joli.
        assertEquals(4, p.dialog().getListView().getCount());
        p.choose(2);
        assertEquals(2, p.game.ava_player_id);
        assertEquals(R.drawable.ava_joli, shadowOf(p.game.ava_player.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mapControlsZoomWithinBoundsAndShowMarkers() {
        Player p = new Player();
        p.newGame();
        GoogleMap map = p.map();
        p.tap(p.game.btn_zoom_in);
        // One tap jumps from 3 straight to 10, not by a single step.
        assertEquals(10f, map.getCameraZoom(), 0f);
        for (int i = 0; i < 12; i++) {
            p.tap(p.game.btn_zoom_in);
        }
        // Twelve more taps stop at 20, the upper bound.
        assertEquals(20f, map.getCameraZoom(), 0f);
        for (int i = 0; i < 20; i++) {
            p.tap(p.game.btn_zoom_out);
        }
        // Twenty zoom-out taps stop at 3, the lower bound.
        assertEquals(3f, map.getCameraZoom(), 0f);
        p.tap(p.game.garage_btn);
        assertEquals("Гараж", p.game.title_marker.getText().toString());
        // The garage button centres the camera on markerList index 0, the garage marker.
        assertEquals(p.game.markerList.get(0).getPosition(), map.getCameraTarget());
        p.tap(p.game.plot_btn);
        assertEquals("Автосалон", p.game.title_marker.getText().toString());
        p.tap(p.marker("Гараж"));
        // Tapping a marker stores its index in markerList; 0 is the garage.
        assertEquals(0, p.game.global_marker_number);
        p.tap(p.game.close_view_story_map);
        assertEquals(View.GONE, p.game.view_story_map.getVisibility());
        p.tap(p.game.open_view_story_map);
        assertEquals(View.VISIBLE, p.game.view_story_map.getVisibility());
        p.tap(p.marker("Гараж"));
        assertEquals("Место, где можно отдохнуть и спрятаться от полиции.",
                ((TextView) p.game.findViewById(R.id.description_marker)).getText().toString());
        p.tap(p.game.close_window_desc_marker);
        assertEquals(View.GONE, p.game.view_marker.getVisibility());
    }

    @Test
    public void garageChoosesTunesSellsAndClearsWanted() {
        Player p = afterStory(null);
        p.buyUsedCar();
        p.drive("Гараж");
        assertEquals("Машин: 2", p.game.volume_garage.getText().toString());
        // A bought car is placed at index 0 of carNames, ahead of the tutorial car.
        String bought = p.game.carNames.get(0).get_obj_title();
        p.tapRow(p.game.list_my_cars, 0);
        assertEquals(bought, p.game.name_car.getText().toString());
        p.pressRow(p.game.list_my_cars, 0);
        // Option 0 makes the car the one in use, which the car_text label then shows.
        p.choose(0);
        assertEquals(bought, p.game.car_text.getText().toString());
        RowItem car = p.game.carNames.get(0);
        // A car may have a class middle of 0, in which case the base taken is its class min;
        // option 2 below adds 500 to that base.
        int middle = car.get_class_middle() == 0 ? car.get_class_min() : car.get_class_middle();
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(2);
        assertEquals(middle + 500, car.get_class_middle());
        int money = p.game.money;
        int price = p.game.carNames.get(1).get_cost();
        // Row 1 is now the tutorial car, which is no longer in use, so it can be sold (option 4),
        // and the sale adds its cost to money.
        p.pressRow(p.game.list_my_cars, 1);
        p.choose(4);
        p.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Машин: 1", p.game.volume_garage.getText().toString());
        assertEquals(money + price, p.game.money);
        // A wanted level of 2 is set by hand, so that option 5 has something to clear; clearing
        // costs four times costrace.
        p.game.carNames.get(0).set_v_prize(2);
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(5);
        assertEquals(0, p.game.carNames.get(0).get_v_prize());
        assertEquals(money + price - p.game.costrace * 4, p.game.money);
    }

    @Test
    public void showroomSellsForMoneyThenRunsEmpty() {
        Player p = afterStory(null);
        p.drive("Автосалон");
        assertEquals("Автосалон", p.game.name_garage.getText().toString());
        // 100 is below the price of any showroom car, so the purchase is refused with a toast.
        p.game.money = 100;
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(0);
        assertEquals("Не хватает денег для покупки!", p.toast());
        p.game.money = 10000;
        RowItem car = p.game.carUsed.get(0);
        int price = car.get_cost();
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(0);
        // The same object moves from carUsed to the front of carNames, and the purchase returns to
        // the map.
        assertEquals(car, p.game.carNames.get(0));
        assertEquals(10000 - price, p.game.money);
        assertEquals(View.VISIBLE, p.game.global_map.getVisibility());
        p.drive("Автосалон");
        // The showroom held one car; after it is sold, driving there only shows a toast.
        assertEquals("Машин нет, скоро будут.", p.toast());
    }

    @Test
    public void raceLostThenWonWithPrizeDifficultyAndBackToMap() {
        Player p = afterStory(null);
        String race = p.markerOf(RACES);
        int markers = p.game.markerList.size();
        p.drive(race);
        assertEquals(View.VISIBLE, p.game.block_race.getVisibility());
        // A race score of 3 loses and 60 wins; the lost race leaves its marker on the map.
        p.race(3);
        assertEquals("ПОРАЖЕНИЕ", p.game.fight.getText().toString());
        p.tap(p.game.fight);
        assertEquals(View.VISIBLE, p.game.global_map.getVisibility());
        int money = p.game.money;
        p.drive(race);
        p.race(60);
        assertEquals("ПОБЕДА", p.game.fight.getText().toString());
        // A won race removes its marker and adds 1 to global_km.
        assertEquals(markers - 1, p.game.markerList.size());
        assertEquals(1, p.game.global_km);
        // Difficulty starts at 5 and a win raises it by one.
        assertEquals(6, p.game.y_difficult);
        // At level 1 the prize is costrace plus the race score, here 60.
        assertEquals(money + p.game.costrace + 60, p.game.money);
        p.answer("Достижение!", DialogInterface.BUTTON_POSITIVE);
        // Accepting the achievement dialog adds a further costrace / 20.
        assertEquals(money + p.game.costrace + 60 + p.game.costrace / 20, p.game.money);
        p.leaveRace();
        assertEquals(View.GONE, p.game.block_race.getVisibility());
        assertEquals(View.VISIBLE, p.game.global_map.getVisibility());
    }

    @Test
    public void investmentMarkerTunesTheCarForMoney() {
        Player p = afterStory(first());
        RowItem car = p.game.carNames.get(p.game.my_car_what_i_choose);
        int middle = car.get_class_middle();
        int money = p.game.money;
        p.drive("Инвестиции");
        // The investment takes costrace and raises the class middle of the car in use by 100, and
        // its marker is gone afterwards.
        assertEquals("Инвестировано: $" + p.game.costrace + "\nВаша машина улучшена на 100 ед.", p.message());
        assertEquals(middle + 100, car.get_class_middle());
        p.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(money - p.game.costrace, p.game.money);
        assertNull(p.marker("Инвестиции"));
    }

    /** Wins a race of the map with experience enough for the next level. */
    static void winLevel(Player p) {
        // With exps set this way, one race's exprace brings the player exactly to nextlevel.
        p.game.exps = p.game.nextlevel - p.game.exprace;
        p.drive(p.markerOf(RACES));
        p.race(300);
        p.leaveRace();
    }

    @Test
    public void levelUpGivesGiftRefreshesShowroomAndBringsBoss() {
        Player p = afterStory(first());
        // Emptying the showroom first shows that the level-up restocks it with exactly one car.
        p.game.carUsed.clear();
        winLevel(p);
        assertEquals(2, p.game.global_level);
        assertEquals("Приз: Новый автомобиль\nАвтосалон обновлён!", shadowOf(p.dialog("Новый уровень!")).getMessage().toString());
        int cars = p.game.carNames.size();
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        // Under first(), gift 1 is a new car, so accepting the dialog adds one car to the garage.
        assertEquals(cars + 1, p.game.carNames.size());
        assertEquals(1, p.game.carUsed.size());
        // Level 2 is even, so a boss marker appears and the boss panel is shown.
        assertNotNull(p.marker("Босс"));
        assertEquals(View.VISIBLE, p.game.map_boss.getVisibility());
        assertEquals("Пора сразиться с боссом Ржавый\nУ него Ранг 1", p.message());
    }

    @Test
    public void bossWinGivesPrizeCarRankAndNewMapStyle() {
        Player p = afterStory(first());
        winLevel(p);
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        Object style = p.map().getMapStyle();
        int cars = p.game.carNames.size();
        p.drive("Босс");
        p.race(60);
        assertEquals(cars + 1, p.game.carNames.size());
        // The boss's prize car is placed first, with image "15".
        assertEquals("15", p.game.carNames.get(0).get_obj_image());
        assertEquals("Поздравляем! Ваш ранг 1", ((TextView) p.window(R.id.rank_desc)).getText().toString());
        assertEquals("Мой ранг 1", p.game.rating_player.getText().toString());
        // Rank 1 moves the player from row 15 up to row 14 of the rating.
        assertEquals("Игрок", p.game.list_rating.get(14).get_obj_id());
        assertEquals(1, p.game.count_bosses_stat);
        // Winning the boss race replaces the style object on the map, not just its contents.
        assertFalse(style == p.map().getMapStyle());
    }

    @Test
    public void achievementRewardsMoneyThresholdAndRaisesIt() {
        Player p = new Player();
        // Money earned before the game starts, plus the tutorial's money, goes past the money
        // threshold during newGame.
        p.game.global_money = 600;
        p.newGame();
        assertEquals("Вы заработали больше, чем $1.6K\nПриз: " + p.game.chooseInfoGiftToPlayer("", 100),
                shadowOf(p.dialog("Новое достижение!")).getMessage().toString());
        // After the achievement the threshold stands at 1550 plus three car costs.
        assertEquals(1550 + p.game.costcar * 3, p.game.stat_k_money);
    }

    @Test
    public void statisticsOpenFromMapAndGarageAndCloseBack() {
        Player p = new Player();
        p.newGame();
        p.tap(p.game.account_btn);
        assertEquals(View.VISIBLE, p.game.view_all_statistics.getVisibility());
        assertEquals("1 авто", p.game.stat_all_game_car.getText().toString());
        assertEquals("Chargher", p.game.global_stat_title_car_fav.getText().toString());
        p.tap(p.game.close_view_all_statistics);
        assertEquals(View.GONE, p.game.view_all_statistics.getVisibility());
        // Closing the statistics from the map brings the bottom navigation back.
        assertEquals(View.VISIBLE, p.game.view_bottom_navigation.getVisibility());
        p.drive("Гараж");
        p.tap(p.game.account_from_garage);
        assertEquals(View.VISIBLE, p.game.view_all_statistics.getVisibility());
        p.tap(p.game.close_view_all_statistics);
        // Closing the statistics opened from the garage returns to the garage, not to the map.
        assertEquals(View.VISIBLE, p.game.block_garage.getVisibility());
    }

    @Test
    public void ratingListMarksOwnRowWithRankIcons() {
        Player p = afterStory(null);
        p.tap(p.game.list_btn);
        assertEquals(View.VISIBLE, p.game.view_rating.getVisibility());
        android.widget.ListView list = p.game.list_my_rating;
        assertEquals(16, list.getAdapter().getCount());
        // Row 15 is the player's row: it shows rank 0 and uses the highlight colour; the other
        // rows use list_all_rating.
        View own = list.getAdapter().getView(15, null, list);
        assertEquals("Игрок", ((TextView) own.findViewById(R.id.text_men_rating_list)).getText().toString());
        assertEquals("Ранг 0", ((TextView) own.findViewById(R.id.zvan_rating_list)).getText().toString());
        assertEquals(p.game.getColor(R.color.list_you_rating), ((android.graphics.drawable.ColorDrawable) own.getBackground()).getColor());
        View boss = list.getAdapter().getView(0, null, list);
        assertEquals(p.game.getColor(R.color.list_all_rating), ((android.graphics.drawable.ColorDrawable) boss.getBackground()).getColor());
        // The top row carries the rank15 icon.
        assertEquals(R.drawable.rank15, shadowOf(((android.widget.ImageView) boss.findViewById(R.id.photo_zvan_rating_list)).getDrawable()).getCreatedFromResId());
        p.tap(p.game.close_view_rating);
        assertEquals(View.GONE, p.game.view_rating.getVisibility());
    }

    @Test
    public void settingsSwitchSoundAndVibrationAndSaveThem() {
        Player p = afterStory(null);
        p.tap(p.game.options_btn);
        // The positive button's label names the state it switches to, so it reads "ОТКЛ" while
        // sound is on.
        assertEquals("Звук эффектов - ОТКЛ", p.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        p.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(p.game.sound_rrc);
        p.tap(p.game.options_btn);
        assertEquals("Звук эффектов - ВКЛ", p.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button switches vibration.
        p.answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(p.game.vibrator_rrc);
        android.content.SharedPreferences prefs = p.game.getSharedPreferences(MapsActivity.MySaveGameRRC, 0);
        // The defaults passed here are true, so reading false proves that both switches were
        // written to the save preferences.
        assertFalse(prefs.getBoolean("sound_rrc", true));
        assertFalse(prefs.getBoolean("vibrator_rrc", true));
    }

    @Test
    public void licenceInfoDialogListsTheCategories() {
        Player p = new Player();
        // Tapping the licence badge opens the licence-category dialog even before a game exists.
        p.tap(p.game.complexity_player);
        assertEquals("Лицензия гонщика RRC", shadowOf(p.dialog()).getTitle().toString());
        assertTrue(p.message().contains("S: +50% денег к победе и +13% шанс получить авто."));
    }

    @Test
    public void licencePrizeCarIsTakenWithALongPress() {
        Player p = afterStory(null);
        // Difficulty 7 plus one win gives 8, which unlocks the IA prize car on the statistics
        // screen.
        p.game.y_difficult = 7;
        p.drive(p.markerOf(RACES));
        p.race(80);
        assertEquals(8, p.game.y_difficult);
        assertEquals(View.VISIBLE, p.game.prize_car_ia.getVisibility());
        p.tap(p.game.account_btn);
        int cars = p.game.carNames.size();
        // A long press takes the prize car (image "19"), shows its title in a window, hides the
        // button and clears prize_lic_ia.
        p.press(p.game.prize_car_ia);
        assertEquals(cars + 1, p.game.carNames.size());
        assertEquals("19", p.game.carNames.get(0).get_obj_image());
        assertEquals(p.game.carNames.get(0).get_obj_title(), ((TextView) p.window(R.id.prize_car_from_race)).getText().toString());
        assertEquals(View.GONE, p.game.prize_car_ia.getVisibility());
        assertFalse(p.game.prize_lic_ia);
    }

    @Test
    public void saveThenLoadGivesBackEveryField() {
        Player p = afterStory(first());
        // These writes put non-default values into fields that the comparison below must find
        // after loading.
        p.game.global_plot_position = 3;
        p.tap(p.game.ava_player_choose);
        p.choose(3);
        p.game.carNames.get(0).set_v_prize(2);
        p.game.prize_lic_ib = true;
        p.tap(p.game.options_btn);
        p.answer(DialogInterface.BUTTON_POSITIVE);
        // The snapshot is taken after the settings answer; the loaded game must reproduce it
        // exactly.
        String saved = state(p.game);
        Player q = new Player();
        assertEquals(View.VISIBLE, q.game.loading_intro.getVisibility());
        // Now that a save exists, a new Player shows the load entry, and tapping it restores the
        // game.
        q.tap(q.game.loading_intro);
        assertEquals(saved, state(q.game));
        assertEquals(View.VISIBLE, q.game.global_map.getVisibility());
        // The investment marker placed by first() comes back with the markers.
        assertNotNull(q.marker("Инвестиции"));
        q.tap(q.game.account_btn);
        // The pending IB prize survives the round trip and can still be taken.
        assertEquals(View.VISIBLE, q.game.prize_car_ib.getVisibility());
        int cars = q.game.carNames.size();
        q.press(q.game.prize_car_ib);
        assertEquals(cars + 1, q.game.carNames.size());
    }

    /** Every field that a save holds, as text. */
    static String state(MapsActivity g) {
        StringBuilder b = new StringBuilder();
        for (java.util.List<RowItem> list : java.util.Arrays.asList(g.carNames, g.carUsed, g.list_rating)) {
            for (RowItem r : list) {
                // Each car and rating row contributes every getter, ending with '|', so a change
                // in any field or in the row order changes the text.
                b.append(r.get_obj_id()).append(r.get_obj_title()).append(r.get_obj_image()).append(r.get_obj_cond())
                        .append(r.get_class_min()).append(r.get_class_middle()).append(r.get_class_max()).append(r.get_cost())
                        .append(r.get_v_gold()).append(r.get_v_jour()).append(r.get_v_prize()).append('|');
            }
        }
        for (com.google.android.gms.maps.model.Marker m : g.markerList) {
            // Coordinates are appended at float precision, so differences smaller than a float can
            // hold do not count.
            b.append(m.getTitle()).append(m.getSnippet()).append((float) m.getPosition().latitude).append((float) m.getPosition().longitude);
        }
        for (ImagesCars i : g.images_cars) {
            b.append(i.get_number_car()).append(',');
        }
        for (ImagesCars i : g.images_maps) {
            b.append(i.get_number_car()).append(',');
        }
        int[] ints = {g.exprace, g.nextlevel, g.costcar, g.costrace, g.count_bosses_stat, g.count_races_stat, g.count_police_stat,
                g.count_ia_stat, g.count_ib_stat, g.count_s_stat, g.count_rank, g.checker_car_all_stat, g.my_car_what_i_choose, g.money,
                g.global_level, g.ava_player_id, g.y_difficult, g.image_car1_id, g.exps, g.global_auto, g.global_money, g.global_km,
                g.stat_k_auto, g.stat_k_money, g.stat_k_km, g.num_list_max, g.global_plot_position};
        // The ints array covers counters, thresholds, money, level, difficulty and plot position;
        // the text of the car and name labels and both settings follow.
        return b + java.util.Arrays.toString(ints) + g.prize_lic_ia + g.prize_lic_ib + g.prize_lic_s + g.global_image_car_stat
                + g.global_title_car_stat + g.car_text.getText() + g.name_player.getText() + g.sound_rrc + g.vibrator_rrc;
    }

    @Test
    public void storyRunsThroughChaptersThePlotRaceAndTheFinalCar() {
        Player p = new Player();
        // first() fixes the draws before readyGame, as afterStory does.
        p.game.random = first();
        p.readyGame();
        p.drive(p.markerOf(RACES));
        p.race(60);
        // The first won race from position 3 opens chapter 1.
        assertEquals("Глава 1", p.game.desc_intro.getText().toString().split("\n")[0]);
        p.press(p.game.next_intro);
        assertEquals(4, p.game.global_plot_position);
        p.game.num_list_max = 1;
        // These two writes set up the rating so that the rank gained from the boss below leaves no
        // racer above the player.
        p.game.list_rating.get(1).set_obj_id("Игрок");
        winLevel(p);
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        p.drive("Босс");
        p.race(60);
        assertEquals("Глава 2", p.game.desc_intro.getText().toString().split("\n")[0]);
        // The second chapter follows the boss win and shows the plot panel.
        assertEquals(View.VISIBLE, p.game.map_plot.getVisibility());
        p.press(p.game.next_intro);
        assertEquals(5, p.game.global_plot_position);
        p.drive("Сюжет");
        // The plot race runs with a race time of 20.
        assertEquals(20, p.game.race_time);
        int cars = p.game.carNames.size();
        p.race(150);
        assertEquals("Спасибо за прохождение игры!", p.game.desc_intro.getText().toString().split("\n")[0]);
        assertEquals(cars + 1, p.game.carNames.size());
        // Finishing the plot race ends the story and adds the final car, with image "16", at the
        // front of the garage.
        assertEquals("16", p.game.carNames.get(0).get_obj_image());
        // No racer is left above the player: an even level brings no boss.
        p.press(p.game.next_intro);
        // Level 3 plus this win gives level 4, which is even, yet no boss marker appears.
        p.game.global_level = 3;
        winLevel(p);
        p.answer("Новый уровень!", DialogInterface.BUTTON_POSITIVE);
        assertNull(p.marker("Босс"));
    }
}
