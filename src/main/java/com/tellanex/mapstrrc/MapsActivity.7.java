package com.tellanex.mapstrrc;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    //L E G E N D A ======================================================================
    private GoogleMap mMap;
    int global_plot_position = 0;
    int y_difficult = 5;
    int global_level;
    int nextlevel, exps=0;
    Marker global_marker;
    List<Marker> markerList;
    int my_car_what_i_choose = 0;
    int ultima_force = 0;
    CustomListViewAdapterRating adapterRating;
    List<RowItem> carNames;
    List<RowItem> list_rating;
    int num_list_max;
    int count_races_stat = 0, count_police_stat = 0;
    int exprace, costcar, costrace, money_race;
    int count_ia_stat = 0, count_ib_stat = 0, count_s_stat = 0, count_rank=0;
    boolean prize_lic_ia = false, prize_lic_ib = false, prize_lic_s = false;
    TextView my_medals, my_popular, money_text, lvl_text, name_player, rating_player, my_prizes;
    TextView map_korobka, map_street_x, map_zahvat, map_boss, map_plot, map_sprint, map_sled,map_drag, map_left_1, map_left_2,map_left_3;
    LinearLayout prize_car_ia, prize_car_ib, prize_car_s;
    Animation scaleInAnim;

    public void change_map_boss_level() {
        // getIconRandMap() is expected to return a value from 1 to 11. Any other value gets the
        // same style as case 2.
        switch (getIconRandMap()) {
            case 1:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark_blue));
                break;
            case 2:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_cobalt_v2));
                break;
            case 3:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark));
                break;
            case 4:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark_yellow));
                break;
            case 5:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_wirtchaftspart));
                break;
            case 6:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_forest));
                break;
            case 7:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_green_lantern));
                break;
            case 8:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_icy_blue));
                break;
            case 9:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_pixmix));
                break;
            case 10:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_presto));
                break;
            case 11:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_sin_city));
                break;
            default:
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_cobalt_v2));
        }
    }

    public void addToPlayerGoldAndPrize(TextView medalView, TextView prizeView) {
        // Race titles earn a gold medal and police titles earn a prize. Any other title, such as
        // "Инвестиции", earns neither. global_marker must be set and have a title.
        if (global_marker.getTitle().equals("Спринт")   ||
            global_marker.getTitle().equals("Драг")     ||
            global_marker.getTitle().equals("Улица Х")  ||
            global_marker.getTitle().equals("Подработка")     ||
            global_marker.getTitle().equals("Съёмки")  ||
            global_marker.getTitle().equals("Сюжет")  ||
            global_marker.getTitle().equals("Босс") )
             {
                 my_medals.setVisibility(View.VISIBLE);
                 count_races_stat++;
                 carNames.get(my_car_what_i_choose).set_v_gold(carNames.get(my_car_what_i_choose).get_v_gold() + 1);
                 medalView.setVisibility(View.VISIBLE);
                 check_car_for_stat_fav();
        }else{
            if (global_marker.getTitle().equals("Коробка") ||
                global_marker.getTitle().equals("Захват") ||
                global_marker.getTitle().equals("След"))
            {
                my_prizes.setVisibility(View.VISIBLE);
                count_police_stat++;
                carNames.get(my_car_what_i_choose).set_v_prize(carNames.get(my_car_what_i_choose).get_v_prize() + 1);
                prizeView.setVisibility(View.VISIBLE);
                check_car_for_stat_fav();
        }}
    }
    public void addToPlayerBossPrize(TextView popularView) {
        my_popular.setVisibility(View.VISIBLE);
        carNames.get(my_car_what_i_choose).set_v_jour(carNames.get(my_car_what_i_choose).get_v_jour() + 1);
        popularView.setVisibility(View.VISIBLE);
        // A boss win also adds the car passed to addnewCar here.
        addnewCar("MostWanted");
    }
    public void increasePlayerRank(){
        // Only the obj_id values trade places, so the player's id moves up one row while each row
        // keeps its rank and class_min. num_list_max then follows the player's new row. Expects
        // num_list_max to be at least 1, because the row above it is read.
        if(list_rating.size()>num_list_max){
            String tmpId = list_rating.get(num_list_max).get_obj_id();
            list_rating.get(num_list_max).set_obj_id(list_rating.get(num_list_max-1).get_obj_id());
            list_rating.get(num_list_max-1).set_obj_id(tmpId);
            num_list_max--;
            adapterRating.notifyDataSetChanged();
            rating_player.setText("Мой ранг "+ Integer.toString(list_rating.get(num_list_max).get_class_min()));
            count_rank = list_rating.get(num_list_max).get_class_min();
            // A drawable named rank<N> must exist for every reachable rank, for example rank14
            // when class_min is 14. Otherwise the lookup finds no resource and getDrawable fails.
            int iconId = getResources().getIdentifier("rank" + Integer.toString(list_rating.get(num_list_max).get_class_min()), "drawable", getPackageName());
            rating_player.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconId), null, null, null);
        }
    }
    public void addExpMoneyToPlayer(TextView moneyView,TextView expView) {
        exps += exprace;
        expView.setVisibility(View.VISIBLE);
        // The level rises by at most one per call, however far exps passes nextlevel.
        if (exps >= nextlevel) {
            global_level++;
            increaseEconomic();
            newlevel();
            if (global_marker.getTitle().equals("Босс")) {
                expView.setText(String.valueOf(exprace) + " ед. Опыта\nНовый уровень!");
            }else{
                expView.setText(String.valueOf(exprace)+ " ед. Опыта\nНовый уровень!");
            }
        } else
            expView.setText(String.valueOf(exprace)+ " ед. Опыта");
        // money_race is read after increaseEconomic() and newlevel(), so any change they make
        // shows up in the amount credited and displayed.
        money_bank(money_race);
        moneyView.setVisibility(View.VISIBLE);
        moneyView.setText("$" + withSuffix(money_race) + " Денег");
        lvl_text.setText("L" + global_level);
        lvl_text.startAnimation(scaleInAnim);
        money_text.startAnimation(scaleInAnim);

    }
    /**
     * Hides the indicator that matches the marker's title. A title that matches none of them
     * changes nothing.
     */
    public void removeMarkFromMap() {
        if (global_marker.getTitle().equals("Спринт"))   {
            map_sprint.setVisibility(View.GONE);
         } else if (global_marker.getTitle().equals("След")) {
            map_sled.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Драг")) {
            map_drag.setVisibility(View.GONE); }
          else if (global_marker.getTitle().equals("Захват"))     {
            map_zahvat.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Улица Х"))  {
            map_street_x.setVisibility(View.GONE); }
          else if (global_marker.getTitle().equals("Коробка"))  {
            map_korobka.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Босс") )    {
            map_boss.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Подработка") )    {
            map_left_1.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Съёмки") )    {
            map_left_2.setVisibility(View.GONE); }
        else if (global_marker.getTitle().equals("Инвестиции") )    {
            map_left_3.setVisibility(View.GONE); }
         else if (global_marker.getTitle().equals("Сюжет") )    {
            map_plot.setVisibility(View.GONE); }
    }


    public void list_rating_loading(){
        InputStream inputStream = getResources().openRawResource(R.raw.name_of_boss_rrc);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line="";
        // Every row goes in at index 0, so the player's row ends up last and the file's lines
        // appear in reverse order. With an empty list and num_list_max at 0, the player gets rank
        // 0, the bosses get ranks 1 to 15, and the player's row ends at index 15.
        list_rating.add(0, new RowItem(name_player.getText().toString(), "Ранг "+ num_list_max,"", false, num_list_max,0,0,0,0,0,0));
        num_list_max++;
        try {
            if(global_plot_position<10)
            while ((line = bufferedReader.readLine()) != null&&num_list_max<16){
                String [] tokens = line.split(";");
                list_rating.add(0, new RowItem(tokens[0], "Ранг "+ num_list_max,"", false, num_list_max,0,0,0,0,0,0));
                num_list_max++;
            }

        } catch (IOException e) { }
        // The loop leaves num_list_max one past the last rank it assigned. Stepping it back makes
        // it the index of the player's row, which increasePlayerRank() and
        // message_about_new_boss() rely on.
        num_list_max--;
        adapterRating.notifyDataSetChanged();
    }
    //диалоговые окна********************************************************************************************
    public void message_about_new_city(){
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
        adb.setTitle("Достижение!")
                .setCancelable(false)
                .setPositiveButton("Хорошо",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Closing the dialog resets the selected marker to the first one
                                // in the list, so markerList must not be empty.
                                global_marker = markerList.get(0);
                                dialog.cancel();
                            }
                        });
        adb.setMessage("Открыт новый город! Нажмите кнопку Дом, чтобы узнать, что и где находится.");
        android.app.AlertDialog alert = adb.create();
        // Android refuses to show a dialog for an activity that is finishing, so the dialog is
        // skipped in that case.
        if (!isFinishing()) { alert.show(); }
    }

    public void upper_dif(){
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
        adb.setTitle("Достижение!")
                .setCancelable(false)
                .setPositiveButton("Забрать",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The bonus is an integer fraction of costrace. With costrace
                                // 1000, levels 6 to 10 pay 50, 100, 125, 250 and 500. Any other
                                // level pays nothing.
                                switch (y_difficult) {
                                    case 6: money_bank(costrace/20); break;
                                    case 7: money_bank(costrace/10);break;
                                    case 8: money_bank(costrace/8); break;
                                    case 9: money_bank(costrace/4); break;
                                    case 10:money_bank(costrace/2);break;
                                    default: break;
                                }
                                dialog.cancel();
                            }
                        });
        // Counters and licence prizes change here, as soon as the dialog is built. The money is
        // paid only when the button is pressed. The licence flags are set only the first time each
        // level is reached.
        switch (y_difficult) {
            case 6: adb.setMessage("Новый рекорд по кликам! Бонус: $"+ withSuffix(costrace/20));
                 break;
            case 7:
                adb.setMessage("Отличная скорость! Бонус: $"+ withSuffix(costrace/10));
             break;
            case 8:
                adb.setMessage("Вы хороший водитель! Бонус: $" + withSuffix(costrace/8));
                count_ia_stat++;
                check_car_for_stat_fav();
                if (count_ia_stat==1) {
                    prize_lic_ia = true;
                    prize_car_ia.setVisibility(View.VISIBLE);
                }
            break;
            case 9:
                adb.setMessage("Вы профессиональный гонщик! Бонус: $" + withSuffix(costrace/4));
                count_ib_stat++;
                check_car_for_stat_fav();
                if (count_ib_stat==1) {
                    prize_lic_ib = true;
                    prize_car_ib.setVisibility(View.VISIBLE);
                }
            break;
            case 10:
                adb.setMessage("Вы настоящий король скорости! Бонус: $" + withSuffix(costrace/2));
                count_s_stat++;
                check_car_for_stat_fav();
                if (count_s_stat==1) {
                    prize_lic_s = true;
                    prize_car_s.setVisibility(View.VISIBLE);
                }
                break;
        }
        android.app.AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }

    public void message_about_new_boss(){
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
        adb.setTitle("Гонка с Боссом открыта!")
                .setCancelable(false)
                .setPositiveButton("Хорошо",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
        // The row just above the player's is the next opponent in the rating.
        adb.setMessage("Пора сразиться с боссом "+list_rating.get(num_list_max-1).get_obj_id() + "\nУ него "+ list_rating.get(num_list_max-1).get_obj_title());
        android.app.AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    public void message_about_no_invest(){
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
        adb.setTitle("Внимание!")
                .setCancelable(false)
                .setPositiveButton("ОК",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
        adb.setMessage("Недостаточно денег для инвестиций! Необходимо: $"+ withSuffix(costcar));
        android.app.AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    public void setTuningMyCar() {
        // The tuning is applied before the dialog is shown. The dialog cannot be cancelled, so
        // pressing OK is the only way to close it, and that is when costrace is charged.
        ultima_force = 100;
        final android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
        adb.setTitle("Информация")
                .setCancelable(false)
                .setPositiveButton("ОК",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                money_bank(-costrace);
                                dialog.cancel();
                            }
                        });
        optionsAddTuningMyCar(ultima_force);
        adb.setMessage("Инвестировано: $" + withSuffix(costrace) + "\nВаша машина улучшена на " + Integer.toString(ultima_force) + " ед.");
        android.app.AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    public void optionsAddTuningMyCar(int addtun) {
        // A class_middle of 0 means the car has no tuning yet, so the first tuning starts from
        // class_min. With class_min 300 and 100 per tuning, the value goes to 400 and then to 500.
        if (carNames.get(my_car_what_i_choose).get_class_middle()==0){
            carNames.get(my_car_what_i_choose).set_class_middle(addtun + carNames.get(my_car_what_i_choose).get_class_min());
        }else{
            int tup = carNames.get(my_car_what_i_choose).get_class_middle();
            carNames.get(my_car_what_i_choose).set_class_middle(tup+addtun);
        }
    }
}
