package com.tellanex.mapstrrc;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    FrameLayout global_map;
    ListView list_my_cars;
    LinearLayout block_garage, view_marker, pack_car1, view_story_map, block_race;
    CustomListViewAdapter adapter, adapterUsed;

    Animation scaleInAnim;

    TextView name_garage, cost_of_my_car, volume_garage, spec_car, name_car, new_spec_car, my_prizes, my_medals, my_popular, time_race, aim_race, cost_race, result_car1;
    ImageView image_my_car, image_car1;
    Button go_to_marker, garage_btn, account_from_garage, back_from_garage, close_window_desc_marker, plot_btn, fight, back_from_race, open_view_story_map, close_view_all_statistics;

    TextView money_text;
    ImageView complexity_player_pic;

    List<RowItem> carNames, carUsed;

    Marker global_marker;

    int  my_car_what_i_choose, costrace, my_prize;
    int money, race_time, width_screen, k_hs, km, height_screen, money_race, y_difficult = 5, race_limit, global_level;
    int global_plot_position = 0, tuning_bonus;
    int global_money, stat_k_money; ///for statistics
    boolean timer, check_account_from_garage;

    public void adapter_list_my_cars(List<RowItem> list, final int lit){

        // The image field must hold an integer, or parseInt throws. It selects the drawable named
        // "id_<number>", and getIdentifier returns 0 when no drawable has that name.
        int maID = Integer.parseInt(list.get(lit).get_obj_image());
        int resID_my_car = getResources().getIdentifier("id_" + Integer.toString(maID), "drawable", getPackageName());
        image_my_car.setImageResource(resID_my_car);
        // This text is overwritten below when spec_car stays visible.
        spec_car.setText(list.get(lit).get_obj_image());
        name_car.setText(list.get(lit).get_obj_title());

        // An upgraded class of 0 means no upgrade, so the base class is shown in spec_car and
        // new_spec_car is hidden.
        if(list.get(lit).get_class_middle() == 0){
            spec_car.setText(withSuffix(list.get(lit).get_class_min()));
            spec_car.setVisibility(View.VISIBLE);
            new_spec_car.setVisibility(View.GONE);
            class_visibility_cars_lit(list, lit, list.get(lit).get_class_min(), spec_car);
        }else{
            new_spec_car.setText(withSuffix(list.get(lit).get_class_middle()));

            // The colour tier is how many times the upgraded class exceeds the max class. For
            // example, max 100 and upgraded 6000 fails the 1000x, 500x and 100x tests but passes
            // 50x, giving purple. Equal or lower stays white. The products are int, so a max class
            // above about 2.1 million overflows.
            if(list.get(lit).get_class_middle() > list.get(lit).get_class_max() * 1000){
                new_spec_car.setTextColor(Color.parseColor("#FF00DC"));//magenta
            }else{
                if(list.get(lit).get_class_middle() > list.get(lit).get_class_max() * 500){
                    new_spec_car.setTextColor(Color.parseColor("#00FFFF"));//cyan
                }else{
                    if(list.get(lit).get_class_middle() > list.get(lit).get_class_max() * 100){
                        new_spec_car.setTextColor(Color.parseColor("#FFD800"));//yellow
                    }else{
                        if(list.get(lit).get_class_middle() > list.get(lit).get_class_max() * 50){
                            new_spec_car.setTextColor(Color.parseColor("#B200FF"));//purple
                        }else{
                            if(list.get(lit).get_class_middle() > list.get(lit).get_class_max() * 10){
                                new_spec_car.setTextColor(Color.parseColor("#0094FF"));//blue
                            }else{
                                if(list.get(lit).get_class_middle() > list.get(lit).get_class_max()){
                                    new_spec_car.setTextColor(Color.parseColor("#00FF21"));//green
                                }else{
                                    new_spec_car.setTextColor(Color.parseColor("#FFFFFF"));//white
                                }
                            }
                        }
                    }
                }
            }
            spec_car.setVisibility(View.GONE);
            new_spec_car.setVisibility(View.VISIBLE);
            class_visibility_cars_lit(list, lit, list.get(lit).get_class_middle(), new_spec_car);
        }
        cost_of_my_car.setText("Цена: $" + withSuffix(list.get(lit).get_cost()));

        //show activities
        if(list.get(lit).get_v_prize() > 0){my_prizes.setVisibility(View.VISIBLE); my_prizes.setText("x"+list.get(lit).get_v_prize());} else {my_prizes.setVisibility(View.GONE);}
        if(list.get(lit).get_v_gold() > 0){my_medals.setVisibility(View.VISIBLE); my_medals.setText("x"+list.get(lit).get_v_gold());} else {my_medals.setVisibility(View.GONE);}
        if(list.get(lit).get_v_jour() > 0){my_popular.setVisibility(View.VISIBLE); my_popular.setText("x"+list.get(lit).get_v_jour());} else {my_popular.setVisibility(View.GONE);}
    }

    public void close_window_desc_marker(){
        view_marker.setVisibility(View.GONE);
    }

    private void displayCustomeInfoWindow(final Marker marker) {
        view_marker.setVisibility(View.VISIBLE);
        TextView title_text = (TextView) view_marker.findViewById(R.id.title_marker);
        TextView description_text = (TextView) view_marker.findViewById(R.id.description_marker);

        title_text.setText(marker.getTitle());
        // Titles are matched exactly. A title not listed here keeps whatever icon the shared view
        // showed last, because the icon is never cleared.
        if(marker.getTitle().equals("MC")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_mc), null, null, null);}
        if(marker.getTitle().equals("SR")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_sr), null, null, null);}
        if(marker.getTitle().equals("Гараж")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_garage), null, null, null);}
        if(marker.getTitle().equals("Сюжет")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_plot), null, null, null);}
        if(marker.getTitle().equals("Автосалон")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_autosalon), null, null, null);}

        if(marker.getTitle().equals("Спринт")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_sprint), null, null, null);}
        if(marker.getTitle().equals("Драг")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_drag), null, null, null);}
        if(marker.getTitle().equals("Улица Х")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_street_x), null, null, null);}
        if(marker.getTitle().equals("Босс")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_boss), null, null, null);}

        if(marker.getTitle().equals("След")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_police_3), null, null, null);}
        if(marker.getTitle().equals("Захват")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_police_2), null, null, null);}
        if(marker.getTitle().equals("Коробка")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_police_1), null, null, null);}

        if(marker.getTitle().equals("Подработка")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_left_1), null, null, null);}
        if(marker.getTitle().equals("Съёмки")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_left_2), null, null, null);}
        if(marker.getTitle().equals("Инвестиции")){title_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_left_3), null, null, null);}

        description_text.setText(marker.getSnippet());
    }

    public void go_to_marker(){
        // Every race defaults to 5 seconds. Only the plot race at position 5 overrides this to 20
        // seconds, with a tuning bonus of 4.
        race_time = 5;
        if(global_marker.getTitle().equals("Гараж")) {
            global_map.setVisibility(View.GONE);
            block_garage.setVisibility(View.VISIBLE);
            block_garage.setBackground(getResources().getDrawable(R.drawable.backg_garage));
            name_garage.setText("Мой гараж");
            list_my_cars.setAdapter(adapter);
            // The garage reopens on the selected car, while the showroom always starts at its
            // first entry.
            list_my_cars(my_car_what_i_choose);
            volume_garage.setText("Машин: " + String.valueOf(carNames.size()));
            adapter.notifyDataSetChanged();
            check_account_from_garage = true; account_from_garage.setVisibility(View.VISIBLE);
        }else{
            if(global_marker.getTitle().equals("Автосалон")) {
                // An empty showroom shows a toast and stays on the map.
                if(carUsed.size() > 0) {
                    global_map.setVisibility(View.GONE);
                    block_garage.setVisibility(View.VISIBLE);
                    block_garage.setBackground(getResources().getDrawable(R.drawable.backg_show_la));
                    name_garage.setText("Автосалон");
                    list_my_cars.setAdapter(adapterUsed);
                    list_my_cars(0);
                    volume_garage.setText("Машин: " + String.valueOf(carUsed.size()));
                    adapterUsed.notifyDataSetChanged();
                }else{
                    Toast.makeText(MapsActivity.this, "Машин нет, скоро будут.", Toast.LENGTH_SHORT).show();
                }
            }else{
                if(global_marker.getTitle().equals("Спринт")) {
                    global_map.setVisibility(View.GONE);
                    block_race.setVisibility(View.VISIBLE);
                    block_race.setBackground(getResources().getDrawable(R.drawable.backg_sprint));
                }else{
                    if(global_marker.getTitle().equals("След")) {
                        global_map.setVisibility(View.GONE);
                        block_race.setVisibility(View.VISIBLE);
                        block_race.setBackground(getResources().getDrawable(R.drawable.backg_police_1));
                    }else{
                        if(global_marker.getTitle().equals("Драг")) {
                            global_map.setVisibility(View.GONE);
                            block_race.setVisibility(View.VISIBLE);
                            block_race.setBackground(getResources().getDrawable(R.drawable.backg_drag));
                        }else{
                            if(global_marker.getTitle().equals("Захват")) {
                                global_map.setVisibility(View.GONE);
                                block_race.setVisibility(View.VISIBLE);
                                block_race.setBackground(getResources().getDrawable(R.drawable.backg_police_2));
                            }else{
                                if(global_marker.getTitle().equals("Улица Х")) {
                                    global_map.setVisibility(View.GONE);
                                    block_race.setVisibility(View.VISIBLE);
                                    block_race.setBackground(getResources().getDrawable(R.drawable.backg_street_x));
                                }else{
                                    if(global_marker.getTitle().equals("Коробка")) {
                                        global_map.setVisibility(View.GONE);
                                        block_race.setVisibility(View.VISIBLE);
                                        block_race.setBackground(getResources().getDrawable(R.drawable.backg_police_3));
                                    }else{
                                        if(global_marker.getTitle().equals("Босс")) {
                                            global_map.setVisibility(View.GONE);
                                            block_race.setVisibility(View.VISIBLE);
                                            block_race.setBackground(getResources().getDrawable(R.drawable.backg_boss));
                                        }else{
                                            if(global_marker.getTitle().equals("Подработка")) {
                                                global_map.setVisibility(View.GONE);
                                                block_race.setVisibility(View.VISIBLE);
                                                block_race.setBackground(getResources().getDrawable(R.drawable.backg_boss));
                                            }else{
                                                if(global_marker.getTitle().equals("Съёмки")) {
                                                    global_map.setVisibility(View.GONE);
                                                    block_race.setVisibility(View.VISIBLE);
                                                    block_race.setBackground(getResources().getDrawable(R.drawable.backg_boss));
                                                }else{
                                                    if(global_marker.getTitle().equals("Инвестиции")) {
                                                        setTuningMyCar();
                                                        new ViewDialog().showDialogListWin(this);
                                                    }else {
                                                        // At any other plot position this marker does
                                                        // nothing. Titles not handled in this chain are
                                                        // ignored as well.
                                                        if(global_marker.getTitle().equals("Сюжет")) {
                                                            if(global_plot_position == 5) {
                                                                global_map.setVisibility(View.GONE);
                                                                block_race.setVisibility(View.VISIBLE);
                                                                block_race.setBackground(getResources().getDrawable(R.drawable.backg_airport_la));
                                                                tuning_bonus = 4;
                                                                race_time = 20;
                                                                int resID_rival = getResources().getIdentifier("id_664", "drawable", getPackageName());
                                                                image_car1.setImageResource(resID_rival);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void back_from_garage(){
        global_map.setVisibility(View.VISIBLE);
        block_garage.setVisibility(View.GONE);
        check_account_from_garage = false; close_view_all_statistics(); account_from_garage.setVisibility(View.GONE);
        // Progress is written only once the plot has reached position 3. The same check runs when
        // leaving a race.
        if(global_plot_position >= 3){writeToFile();}

        // The story-map opener is shown only while the story map itself is hidden.
        if(view_story_map.getVisibility() == View.GONE) {
            open_view_story_map.setVisibility(View.VISIBLE);
        }else{
            open_view_story_map.setVisibility(View.GONE);
        }
    }

    public void back_from_race(){
        global_map.setVisibility(View.VISIBLE);
        block_race.setVisibility(View.GONE);
        fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future)); fight.setText("НАЧАТЬ");
        cost_race.setText("Задача: заработать очков больше, чем цель!");
        aim_race.setText("");
        time_race.setText("Нажмите НАЧАТЬ");

        // Resets the race position, score and tap bonus, and sets timer again, so the next tap on
        // the start button starts a new countdown.
        pack_car1.setX(0); height_screen = 0; km = 0; result_car1.setText(""+km+" ед."); fight.setClickable(true); money_race = 0; timer = true; fight.setTextColor(getResources().getColor(R.color.colorTextPrimary));

        back_from_race.setClickable(true); back_from_race.setVisibility(View.VISIBLE);

        // After a boss race the player returns to the garage. Every other race returns to the
        // plot.
        if(global_marker.getTitle().equals("Босс")){garage_btn();}else{plot_btn();}
        if(global_plot_position >= 3){writeToFile();}
    }

    public void fight(final int s){
        // The button label doubles as race state. Once a result is shown, the next tap leaves the
        // race instead of scoring.
        if(fight.getText().equals("ПОБЕДА") || fight.getText().equals("ПОРАЖЕНИЕ")) {
            back_from_race();
        }else{
            playVibrator(25);
            // the first tap starts the race timer
            if(timer) {
                // The bonus is read before it is decremented, so a bonus of 4 eases four
                // successive races by 4, 3, 2 and 1.
                int diff_for_hs = y_difficult - tuning_bonus;
                if(tuning_bonus > 0)tuning_bonus--;

                // Cars below the level threshold (level*750) race against the level-based limit.
                // Stronger cars race against their own upgraded class, or their base class when no
                // upgrade is set.
                if(carNames.get(my_car_what_i_choose).get_class_max() <= global_level*750 - 1 && carNames.get(my_car_what_i_choose).get_class_middle() <= global_level*750 - 1) {
                    // The limit scales with difficulty minus tuning bonus, e.g. difficulty 5,
                    // bonus 0, level 2 gives 5*5*1500/100 = 375 units. The products are int and
                    // are multiplied before dividing, so very large class values can overflow.
                    race_limit = (diff_for_hs * 5 * (global_level * 750)) / 100;
                }else{
                    if(carNames.get(my_car_what_i_choose).get_class_middle() > 0) {
                        race_limit = (diff_for_hs * 5 * carNames.get(my_car_what_i_choose).get_class_middle()) / 100;
                    }else{
                        race_limit = (diff_for_hs * 5 * carNames.get(my_car_what_i_choose).get_class_min()) / 100;
                    }
                }
                my_prize = costrace;
                new CountDownTimer(race_time*1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        timer = false; aim_race.setText("Цель: "+race_limit+" ед.");fight.setText("ГАЗ");time_race.setText(String.valueOf((int)millisUntilFinished/1000)+" сек.");
                    }

                    public void onFinish() {
                        playVibrator(125);
                        fight.setTextColor(getResources().getColor(R.color.centre_color));
                        if (km >= race_limit) {
                            fight.setClickable(false);
                            fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future_press_win));
                            fight.setText("ПОБЕДА");
                            win_race();
                            // Together with the loss branch, this keeps y_difficult within 5..10,
                            // the range switch_complexity maps to icons.
                            if (y_difficult < 10) {
                                // Difficulty rises only when the score also reaches what the limit
                                // would be one step harder. With an upgraded class of 0 this
                                // threshold is 0, so any win raises it.
                                int c_from_global_dif = ((y_difficult + 1) * 5 * carNames.get(my_car_what_i_choose).get_class_middle()) / 100;
                                if(km >= c_from_global_dif) {
                                    y_difficult++; switch_complexity();
                                }
                            }
                            if(y_difficult > 5) upper_dif();
                        } else {
                            // Only the decrement is guarded. The icon refresh runs on every loss,
                            // and difficulty never drops below 5.
                            if(y_difficult > 5)y_difficult--; switch_complexity();
                            fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future_press_nowin));
                            fight.setText("ПОРАЖЕНИЕ");
                        }
                        time_race.setText("0 сек."); time_race.startAnimation(scaleInAnim);
                    }
                }.start();
            }
            // Each tap adds s to the score, one level's worth of bonus money, and moves the car by
            // k_hs.
            height_screen += k_hs;km += s;money_race += global_level;pack_car1.setX(height_screen);result_car1.setText(""+km+" ед.");
            // Once past the screen edge, the car restarts six steps left of the origin so it
            // slides back into view.
            if (height_screen >= width_screen)height_screen = -(k_hs*6);

            // my_prize is fixed from costrace when the race starts. Only the tap bonus grows
            // during the race.
            int finish_prize = my_prize + money_race;
            cost_race.setText("Награда: $"+withSuffix(my_prize)+"\nБонус: $"+withSuffix(money_race)+"\n------\nИтого: $"+withSuffix(finish_prize));
        }
    }

    public void switch_complexity(){
        // Values outside 5..10 leave the current icon unchanged.
        switch (y_difficult){
            case 5:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_a);
            }break;
            case 6:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_b);
            }break;
            case 7:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_e);
            }break;
            case 8:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_ia);
            }break;
            case 9:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_ib);
            }break;
            case 10:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_s);
            }break;
        }
    }

    public void money_bank(int bal)
    {
        // At plot position 2, any balance change first triggers infoCorrectToMenu.
        if(global_plot_position == 2) {
            infoCorrectToMenu();
        }
        // global_money counts lifetime earnings for statistics, so spending (a negative bal)
        // lowers money but never global_money.
        if(bal > 0) {
            global_money += bal;
        }
        money += bal;
        money_text.setText("$" + withSuffix(money));
        money_text.startAnimation(scaleInAnim); playSoundMoney();
        checkAchievMoney();
    }

    /**
     * Values under 1000 (and all negatives) print as plain digits. Otherwise exp is the power of
     * 1000, e.g. 1500 gives exp 1 and "1.5K", 2500000 gives exp 2 and "2.5M". An int tops out near
     * 2.1 billion, so "B" is the largest suffix reached. The decimal mark follows the default
     * locale.
     */
    public static String withSuffix(int count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f%c",
                count / Math.pow(1000, exp),
                "KMBTPE".charAt(exp - 1));
    }

    /**
     * Compares lifetime earnings, not the current balance, against the next statistics threshold.
     */
    public void checkAchievMoney() {
        if(global_money >= stat_k_money){
            newstatlevel("stat_k_money");
        }
     }
}
