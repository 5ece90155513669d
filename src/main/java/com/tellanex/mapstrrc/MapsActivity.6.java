package com.tellanex.mapstrrc;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    //создаем пустой массив для наших Иконок только авто
    List<ImagesCars> images_cars;
    //создаем пустой массив для начальной прорисовки спец кодов картинок
    List<ImagesCars> images_maps;
    /**
     * Plot stage: 3 and above enables saving settings, and 4 and above widens the car icon pool.
     */
    int global_plot_position = 0;
    boolean sound_rrc = true;
    boolean vibrator_rrc = true;
    //создаем пустой массив для всех авто которые есть в гараже
    List<RowItem> carNames;
    List<RowItem> carUsed;
    //создаём экзепляр адаптера для публикации Купленных всех АВТО
    CustomListViewAdapter adapter;
    //создаём экзепляр адаптера для публикации Бу авто на продажу
    CustomListViewAdapter adapterUsed;
    //создаём экзепляр для создания рандомных номеров от автомобилей
    Random random;
    FrameLayout global_map;
    LinearLayout linlay_zoom_in_out, view_rating, view_story_map, view_bottom_navigation, view_all_statistics;
    ScrollView stat_scroll_view;
    ListView list_my_rating;
    TextView stat_all_game_money, stat_all_game_money_prize, stat_all_game_car, stat_all_game_car_prize,
            stat_all_game_miles, stat_all_game_miles_prize, stat_all_game_exp, stat_all_game_exp_prize,
            global_stat_bosses, global_stat_races, global_stat_police, global_stat_lic_ia, global_stat_lic_ib,
            global_stat_lic_s, global_stat_rank, global_stat_title_car_fav;
    ImageView global_stat_image_car_fav, global_stat_image_rank;
    int global_money;                      // акк наличности
    int exps;                          //  акк ОПЫТА
    int nextlevel;                     // цена за опыт
    int costcar;                       // цена авто
    int exprace;                      // цена согласно уровню игрока
    /**
     * Index into carNames of the car in use. It must be raised whenever a car is inserted at the
     * front.
     */
    int my_car_what_i_choose;
    int global_auto;                            // акк авто
    int global_km;                      // акк мили
    int global_level;
    int stat_k_money;                   // всякий раз +costcar*3
    int stat_k_auto;                    // до 5 повышаем в 2 раза, потом +10
    int stat_k_km;                      // всякий раз +12
    int num_list_max;
    int count_bosses_stat, count_races_stat, count_police_stat, count_ia_stat, count_ib_stat, count_s_stat, count_rank;
    String global_image_car_stat, global_title_car_stat;
    int checker_car_all_stat;
    boolean check_account_from_garage;
    LinearLayout complexity_player;
    LinearLayout block_garage;
    Button close_window_desc_marker, close_view_rating, close_view_all_statistics,
            account_btn, open_view_story_map, options_btn, list_btn;
    int costrace;

    /**
     * The key s picks which achievement threshold to show on the builder and then raise. Any other
     * key leaves the builder and all thresholds unchanged. Showing the dialog is left to the
     * caller.
     */
    public void checkAndGetNewAchiev(String s, String new_car, AlertDialog.Builder builder) {
        if (s.equals("stat_k_auto")) {
            builder.setMessage("В вашем гараже " + String.valueOf(stat_k_auto) + " авто" + "\n" + "Приз: " + new_car);
            // The message shows the threshold just reached, and the next one is set after it.
            // Starting from 1, the steps are 2, 4, 8, then 18, 28 and so on.
            stat_k_auto = (stat_k_auto <= 5) ? stat_k_auto * 2 : stat_k_auto + 10;
        }
        if (s.equals("stat_k_money")) {
            builder.setMessage("Вы заработали больше, чем $" + withSuffix(stat_k_money) + "\n" + "Приз: " + new_car);
            // Each money award raises the next bar by three car prices; at level 2 that is 3 *
            // 1000 = 3000.
            stat_k_money += costcar * 3;
        }
        if (s.equals("stat_k_km")) {
            builder.setMessage("Вы выполнили заданий больше, чем " + String.valueOf(stat_k_km) + "\n" + "Приз: " + new_car);
            stat_k_km += 12;
        }
    }

    // настойки и статистика
    public void opt_car() {
        // Each label offers the opposite of the current state, so an enabled effect shows the
        // "turn off" word.
        String s = sound_rrc ? "ОТКЛ" : "ВКЛ";
        String v = vibrator_rrc ? "ОТКЛ" : "ВКЛ";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Настройки")
                .setMessage("Что необходимо?")
                .setPositiveButton("Звук эффектов - " + s, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (sound_rrc) sound_rrc = false;
                        else sound_rrc = true;
                        // Settings are written to file only from plot position 3 on. Before that,
                        // the toggle lasts only in memory.
                        if (global_plot_position >= 3) writeToFile();
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Назад", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Вибрация - " + v, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (vibrator_rrc) vibrator_rrc = false;
                        else vibrator_rrc = true;
                        if (global_plot_position >= 3) writeToFile();
                        dialog.cancel();
                    }
                });
        // The dialog can only be closed with its buttons.
        builder.setCancelable(false);
        builder.create();
        // Showing a dialog while the activity is finishing would attach a window to a dying
        // activity, so the dialog is skipped then.
        if (!isFinishing()) {
            builder.show();
        }
    }

    public void complexity_player() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle("Лицензия гонщика RRC")
                .setMessage("Если у вас самые быстрые пальцы на диком западе,\nто вы легко повысите свою квалификацию.\n\n" +
                        "Лицензия категории\n" +
                        "A: ничего не даёт.\n" +
                        "B: +5% денег к победе.\n" +
                        "E: +10% денег к победе.\n" +
                        "iA: +12,5% денег к победе.\n" +
                        "iB: +25% денег к победе и +5% шанс получить авто.\n" +
                        "S: +50% денег к победе и +13% шанс получить авто."
                )
                .setPositiveButton("Понял", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Each call raises the experience bar by 150, since exprace is always 25. The car price is 500
     * per level and a race costs a tenth of that, so level 4 gives 2000 and 200.
     */
    private void increaseEconomic() {
        exprace = 25;                            // цена согласно уровню игрока
        nextlevel += (exprace * 6);                 // цена за опыт
        costcar = (global_level * 500);     // цена авто от уровня игрока
        costrace = costcar / 10;                 // цена гонки(от цены авто)
    }

    private void addnewCar(String s) {
        // Picks a 1-based line number from 1 to 406 in the raw name list. Only that line's first
        // ";"-separated field is used as the title. If the file has fewer lines, no branch runs
        // and nothing is added.
        int randomizer = random.nextInt(406) + 1;
        // The icon is drawn and removed from the pool on every call, even in the branches below
        // that replace it with a fixed icon number.
        int random_icon = getIconRandCar();
        int class_car, horse, cost_car, used_car_sell;
        used_car_sell = costcar / 3;
        int num_car_icon = random_icon;
        // The car class follows the chosen car when that car is above (level + 2) * 750; otherwise
        // it follows the player level. At level 3 the bar is 3750. A chosen car of class 4000
        // gives class 4000 and cost 5500. Otherwise the class is 2250 and the cost 3750. Level 1
        // or lower gets class 100 and cost 1500.
        if (carNames.get(my_car_what_i_choose).get_class_middle() > (global_level + 2) * 750) {
            class_car = carNames.get(my_car_what_i_choose).get_class_middle();
            cost_car = class_car + 1500;
        } else if (global_level > 1) {
            class_car = global_level * 750;
            cost_car = class_car + 1500;
        } else {
            class_car = 100;
            cost_car = 1500;
        }
        int num_id_car = random.nextInt(5);
        num_id_car *= 100;
        // Horse is the class plus 0, 100, 200, 300 or 400.
        horse = class_car + num_id_car;
        String title_car;
        InputStream inputStream = getResources().openRawResource(R.raw.name_of_car_rrc);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line_file;
        int lineNumber = 0;
        try {
            while ((line_file = reader.readLine()) != null) {
                String[] tokens = line_file.split(";");
                lineNumber++;
                if (lineNumber == randomizer) {
                    title_car = tokens[0];
                    if (s.equals("carNames")) {
                        carNames.add(0, new RowItem(("id_" + String.valueOf(num_car_icon)),
                                title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        // The new car goes in at index 0 and shifts every older entry down by one,
                        // so this index is moved up as well to keep pointing at the same chosen
                        // car. Every branch that adds to carNames does the same.
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, random_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("carUsed")) {
                        // A used car is one class step above its own horse value and is stored
                        // with horse 0. Its sell price is costcar / 3 * 5 in integer math, so a
                        // costcar of 1000 gives 333 * 5 = 1665.
                        class_car = horse + 500;
                        cost_car = class_car + 1500;
                        carUsed.add(0, new RowItem(("id_" + String.valueOf(num_car_icon)),
                                title_car, String.valueOf(num_car_icon), false, class_car, 0, cost_car, used_car_sell * 5, 0, 0, 0));
                    } else if (s.equals("MostWanted")) {
                        num_car_icon = num_list_max;
                        horse += 500;
                        // Only values 1 to 15 are covered. Each one uses drawable id_N and icon
                        // "N" for the matching list position.
                        switch (num_list_max) {
                            case 1:
                                carNames.add(0, new RowItem(("id_" + 1), title_car, "1", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 2:
                                carNames.add(0, new RowItem(("id_" + 2), title_car, "2", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 3:
                                carNames.add(0, new RowItem(("id_" + 3), title_car, "3", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 4:
                                carNames.add(0, new RowItem(("id_" + 4), title_car, "4", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 5:
                                carNames.add(0, new RowItem(("id_" + 5), title_car, "5", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 6:
                                carNames.add(0, new RowItem(("id_" + 6), title_car, "6", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 7:
                                carNames.add(0, new RowItem(("id_" + 7), title_car, "7", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 8:
                                carNames.add(0, new RowItem(("id_" + 8), title_car, "8", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 9:
                                carNames.add(0, new RowItem(("id_" + 9), title_car, "9", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 10:
                                carNames.add(0, new RowItem(("id_" + 10), title_car, "10", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 11:
                                carNames.add(0, new RowItem(("id_" + 11), title_car, "11", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 12:
                                carNames.add(0, new RowItem(("id_" + 12), title_car, "12", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 13:
                                carNames.add(0, new RowItem(("id_" + 13), title_car, "13", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 14:
                                carNames.add(0, new RowItem(("id_" + 14), title_car, "14", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                            case 15:
                                carNames.add(0, new RowItem(("id_" + 15), title_car, "15", false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                                break;
                        }
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, num_car_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("ENDGAME")) {
                        // The end-game prize always uses icon 16 and gets 1000 extra horse. The
                        // licence prizes below use fixed icons 19, 17 and 18.
                        num_car_icon = 16;
                        horse += 1000;
                        carNames.add(0, new RowItem(("id_" + 16), title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, num_car_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("LIC_IA")) {
                        num_car_icon = 19;
                        carNames.add(0, new RowItem(("id_" + 19), title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, num_car_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("LIC_IB")) {
                        num_car_icon = 17;
                        carNames.add(0, new RowItem(("id_" + 17), title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, num_car_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("LIC_S")) {
                        num_car_icon = 18;
                        carNames.add(0, new RowItem(("id_" + 18), title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, num_car_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    }
                }
            }
        } catch (IOException e1) {
        }
        // Both lists are refreshed whatever branch ran, and the car-count achievement is checked
        // afterwards.
        adapterUsed.notifyDataSetChanged();
        //строчки добавления таблицы
        adapter.notifyDataSetChanged();
        checkAchievCar();
    }

    //проверяем законченость фотографий машин
    public int getIconRandCar() {
        int getter;//передаем в новое авто
        int getExtractCar;
        // случай когда коллекция еще не до конца
        if (images_cars.size() > 0) {
            getExtractCar = random.nextInt(images_cars.size());
            getter = images_cars.get(getExtractCar).get_number_car();
            images_cars.remove(getExtractCar);
        }// случайно закончились машины для прорисовки - по новой
        else {
            images_cars_loading();
            // The pool has just been refilled with 666 still in it, so this icon can come up again
            // on a later draw.
            getter = 666;
        }
        return getter;
    }

    public void account_btn() {
        // The statistics always open scrolled to the top.
        stat_scroll_view.scrollTo(0, 0);
        view_all_statistics.setVisibility(View.VISIBLE);
        close_view_all_statistics.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        global_map.setVisibility(View.VISIBLE);
        block_garage.setVisibility(View.GONE);
        options_btn.setVisibility(View.GONE);
        view_bottom_navigation.setVisibility(View.GONE);
        linlay_zoom_in_out.setVisibility(View.GONE);
        view_story_map.setVisibility(View.GONE);
        close_window_desc_marker();
        //а теперь добавим текст в статистику
        stat_all_game_money.setText("$" + withSuffix(global_money));
        stat_all_game_money_prize.setText("Награда при\n" + "$" + withSuffix(stat_k_money));
        stat_all_game_car.setText(withSuffix(global_auto) + " авто");
        stat_all_game_car_prize.setText("Награда при\n" + withSuffix(stat_k_auto) + " авто");
        stat_all_game_miles.setText(String.valueOf(withSuffix(global_km)));
        stat_all_game_miles_prize.setText("Награда при\n" + withSuffix(stat_k_km));
        stat_all_game_exp.setText(withSuffix(exps) + " ед.");
        stat_all_game_exp_prize.setText("Награда при\n" + withSuffix(nextlevel) + " ед.");
        global_stat_bosses.setText(String.valueOf(count_bosses_stat));
        global_stat_races.setText(String.valueOf(count_races_stat));
        global_stat_police.setText(String.valueOf(count_police_stat));
        global_stat_lic_ia.setText(String.valueOf(count_ia_stat));
        global_stat_lic_ib.setText(String.valueOf(count_ib_stat));
        global_stat_lic_s.setText(String.valueOf(count_s_stat));
        global_stat_rank.setText(String.valueOf(count_rank));
        global_stat_title_car_fav.setText(global_title_car_stat);

        // The drawable name must be "id_" followed by the stored image value. getIdentifier
        // returns 0 when no such drawable exists.
        int num_image = getResources().getIdentifier(("id_" + global_image_car_stat), "drawable", getPackageName());
        global_stat_image_car_fav.setImageResource((num_image));

        // Rank images are looked up as rank followed by the rank number.
        int num_rank = getResources().getIdentifier(("rank" + Integer.toString(count_rank)), "drawable", getPackageName());
        global_stat_image_rank.setImageResource((num_rank));
    }

    /**
     * The favourite is the car with the highest gold + prize + jour total. A strict comparison
     * keeps the earlier favourite on a tie.
     */
    public void check_car_for_stat_fav() {
        if ((carNames.get(my_car_what_i_choose).get_v_gold()
                + carNames.get(my_car_what_i_choose).get_v_prize()
                + carNames.get(my_car_what_i_choose).get_v_jour()
        ) > checker_car_all_stat) {
            checker_car_all_stat = carNames.get(my_car_what_i_choose).get_v_gold() +
                    carNames.get(my_car_what_i_choose).get_v_prize()
                    + carNames.get(my_car_what_i_choose).get_v_jour();
            global_image_car_stat = carNames.get(my_car_what_i_choose).get_obj_image();
            global_title_car_stat = carNames.get(my_car_what_i_choose).get_obj_title();
        }
    }

    public void close_view_all_statistics() {
        view_all_statistics.setVisibility(View.GONE);
        close_view_all_statistics.setVisibility(View.GONE);
        // The stored flag decides whether closing returns to the garage or to the map controls.
        if (check_account_from_garage) {
            global_map.setVisibility(View.GONE);
            block_garage.setVisibility(View.VISIBLE);
        } else {
            open_view_story_map.setVisibility(View.VISIBLE);
            options_btn.setVisibility(View.VISIBLE);
            view_bottom_navigation.setVisibility(View.VISIBLE);
            linlay_zoom_in_out.setVisibility(View.VISIBLE);
        }
    }

    public void list_btn() {
        view_rating.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        options_btn.setVisibility(View.GONE);
        view_bottom_navigation.setVisibility(View.GONE);
        linlay_zoom_in_out.setVisibility(View.GONE);
        view_story_map.setVisibility(View.GONE);
        close_window_desc_marker();
        // The rating list scrolls to the player's current position.
        list_my_rating.smoothScrollToPosition(num_list_max);
    }

    public void close_view_rating() {
        view_rating.setVisibility(View.GONE);
        open_view_story_map.setVisibility(View.VISIBLE);
        options_btn.setVisibility(View.VISIBLE);
        view_bottom_navigation.setVisibility(View.VISIBLE);
        linlay_zoom_in_out.setVisibility(View.VISIBLE);
    }

    //прорисовка начальных авто
    public void images_cars_loading() {
        int ind_i;
        // From plot position 4 on, the pool holds icons 666 to 890 plus 1000 to 1013, 239 in all.
        // Before that it holds 666 to 750 plus the same 14, 99 in all.
        if (global_plot_position >= 4) ind_i = 891;
        else ind_i = 751;
        for (int i = 666; i < ind_i; i++) {
            // Adds to whatever is already in the list; it does not clear it first.
            images_cars.add(new ImagesCars(i));
        }
        //добавляем машины с номерами 1000-1013
        for (int i = 1000; i < 1014; i++) {
            images_cars.add(new ImagesCars(i));
        }
    }

    //прорисовка начальных мап
    public void images_maps_loading() {
        // Map icons run from 1 to 11.
        for (int i = 1; i < 12; i++) {
            images_maps.add(new ImagesCars(i));
        }
    }

    public int getIconRandMap() {
        int getter;//передаем в новую карту
        int getExtractMap;
        if (images_maps.size() > 0) {
            getExtractMap = random.nextInt(images_maps.size());
            getter = images_maps.get(getExtractMap).get_number_car();
            images_maps.remove(getExtractMap);
        }
        // случайно закончились карты для прорисовки - по новой
        else {
            images_maps_loading();
            // After a refill, map 1 is returned but also stays in the pool.
            getter = 1;//изначально 1
        }
        return getter;
    }

}
