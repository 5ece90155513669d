package com.tellanex.mapstrrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.List;
import java.util.Random;

/**
 * Activity holding the map and the game screens; mMap stays null until onMapReady supplies it, so
 * the map methods must run after that.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    Random random;

    TextView desc_intro;
    TextView header_intro;
    Button loading_intro;
    Button new_game_intro;
    Button next_intro;
    ImageView ava_player_choose;

    List<RowItem> carNames;
    List<RowItem> list_rating;

    CustomListViewAdapter adapter;
    ListView list_my_cars;
    TextView volume_garage;


    Button close_window_desc_marker;

    int money_race;

    Button fight;

    List<Marker> markerList;
    int global_marker_number;
    Marker global_marker;
    int global_plot_position=0;
    int num_list_max;

    int stat_k_km;
    int global_km;
    int count_bosses_stat;

    int my_car_what_i_choose;

    private List<LatLng> places;

    /**
     * Needs places non-null and mMap ready. Each marker reads places.get(size - 1), which is the
     * point added just before it.
     */
    public void mc_sr(){
        places.add(new LatLng(59.957761, 30.340456));
        // anchor(0.5f, 1) pins the icon's bottom centre to the coordinate, so the dot's tip sits
        // on the point.
        MarkerOptions marker3 = new MarkerOptions().position(places.get(places.size() - 1)).title("SR").icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_sr)).anchor(0.5f, 1).snippet("Последняя известная контрольная точка игры Survival R.");
        mMap.addMarker(marker3);
        places.add(new LatLng(44.569735, 38.072796));
        MarkerOptions marker4 = new MarkerOptions().position(places.get(places.size() - 1)).title("MC").icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_mc)).anchor(0.5f, 1).snippet("Последняя известная контрольная точка игры My Choice.");
        mMap.addMarker(marker4);

    }

    public void info_mes_info(int i) {
        String s = Integer.toString(i);
        Toast toast = Toast.makeText(this,
                "Global_info: " + s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Inner, non-static class: it uses the activity's inflater, resources and game fields, so it
     * only works inside a live MapsActivity.
     */
    public class ViewDialog {
        public void showDialog(Activity activity, int strId, String msg) {
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.add_prize_car, (ViewGroup) findViewById(R.id.apc_global));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps cannot close it; btn_dialog is the only way out.
            dialog.setCancelable(false);
            dialog.setContentView(dialoglayout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=(LinearLayout) dialoglayout.findViewById(R.id.apc_global);
            // nextInt(3) + 1 gives 1 to 3, so the default branch below is never taken.
            int r=random.nextInt(3)+1;
            // Random background for the prize dialog
            switch (r) {
                case 1: {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.ui_prize_car_1));
                    break;
                }
                case 2: {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.ui_prize_car_2));
                    break;
                }
                case 3: {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.ui_prize_car_3));
                    break;
                }
                default: {
                    break;
                }
            }
            // The drawable name is built from strId, so strId 12 looks up "id_12". getIdentifier
            // returns 0 when no such drawable exists.
            int resID = getResources().getIdentifier("id_"+String.valueOf(strId), "drawable", getPackageName());
            ImageView sub_fon_for_name=(ImageView)dialoglayout.findViewById(R.id.prize_car_image_from_race);
            sub_fon_for_name.setImageResource(resID);
            ((TextView) dialoglayout.findViewById(R.id.prize_car_from_race)).setText(msg);
            ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
        public void showDialogRank(Activity activity) {
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.show_my_new_rank, (ViewGroup) findViewById(R.id.apc_global));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(dialoglayout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView msgtv = (TextView) dialoglayout.findViewById(R.id.rank_desc);
            // Text and icon are fixed when this runs. Index num_list_max - 1 must be valid, so
            // num_list_max must be at least 1.
            msgtv.setText("Поздравляем! Ваш ранг " + Integer.toString(list_rating.get(num_list_max - 1).get_class_min()) );
            // A class_min of 15 looks up "rank15". getDrawable throws if the id comes back as 0.
            int resID = getResources().getIdentifier("rank"+Integer.toString(list_rating.get(num_list_max - 1).get_class_min()), "drawable", getPackageName());

            msgtv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resID), null, null, null);

            ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
        public void showDialogListWin(Activity activity) {
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.show_my_list_win, (ViewGroup) findViewById(R.id.apc_global));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(dialoglayout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final TextView winner_money_title = (TextView) dialoglayout.findViewById(R.id.winner_money_title);
            final TextView winner_medal_title = (TextView) dialoglayout.findViewById(R.id.winner_medal_title);
            final TextView winner_police_title = (TextView) dialoglayout.findViewById(R.id.winner_police_title);
            final TextView winner_boss_title= (TextView) dialoglayout.findViewById(R.id.winner_boss_title);
            final TextView winner_exp_title= (TextView) dialoglayout.findViewById(R.id.winner_exp_title);


            removeMarkFromMap();
            global_marker.remove();
            close_window_desc_marker();

            markerList.get(global_marker_number).remove();
            // Removes by int index, so every later marker shifts down one place and any stored
            // index past this one becomes stale.
            markerList.remove(global_marker_number);
            addExpMoneyToPlayer(winner_money_title, winner_exp_title);
            global_km++;

            // Counts won races. Once the count reaches the stat_k_km threshold, newstatlevel
            // advances that stat.
            if (global_km>=stat_k_km){
                newstatlevel("stat_k_km");
            }

            list_my_cars.setAdapter(adapter);
            list_my_cars(my_car_what_i_choose);

            // Boss races are recognised only by an exact title match on "Босс".
            if(global_marker.getTitle().equals("Босс")){
                addToPlayerBossPrize(winner_boss_title);
                change_map_boss_level();

                // The rank dialog is built before increasePlayerRank runs, so its text uses
                // list_rating and num_list_max as they were before that call.
                new ViewDialog().showDialogRank(MapsActivity.this);

                count_bosses_stat++;
                increasePlayerRank();
                // At plot position 4, only a boss win with class_min above 14 ends the run to the
                // menu. Otherwise new races are placed.
                if(global_plot_position==4 && list_rating.get(num_list_max).get_class_min()>14){
                    infoCorrectToMenu();
                }else{
                    addRacesOnMap();
                }
            check_car_for_stat_fav();

            }

            // At plot positions 3 and 5, any win leads to infoCorrectToMenu, boss or not.
            if (global_plot_position==3){
                infoCorrectToMenu();
            }

            if (global_plot_position==5){
                infoCorrectToMenu();
            }

            addToPlayerGoldAndPrize(winner_medal_title, winner_police_title);



            // Cleared only after both reward calls above have run.
            money_race = 0;

            // Integer division: a cost of 7000 rises by 200 to 7200. Costs below 35 never change.
            carNames.get(my_car_what_i_choose).set_cost(carNames.get(my_car_what_i_choose).get_cost()+carNames.get(my_car_what_i_choose).get_cost()/35);
            volume_garage.setText("Машин: "+String.valueOf(carNames.size()));
            Button close=(Button) dialog.findViewById(R.id.close_lin_of_winner_player_title);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    winner_money_title.setVisibility(View.GONE);
                    winner_medal_title.setVisibility(View.GONE);
                    winner_police_title.setVisibility(View.GONE);
                    winner_boss_title.setVisibility(View.GONE);
                    winner_exp_title.setVisibility(View.GONE);
                    dialog.dismiss();
                    // The fight button is re-enabled only here. The dialog can't be cancelled, so
                    // no other close path exists.
                    fight.setClickable(true);

                }
            });

            dialog.show();

        }
    }

    /**
     * Item 0 ("Да") switches the intro to character selection. Any choice, including "Отмена",
     * then closes the dialog.
     */
    public void optionsNGChoose(AlertDialog.Builder adb) {
        CharSequence list[] = new CharSequence[]{"Да", "Отмена"};
        adb.setItems(list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (id == 0) {
                    ava_player_choose.setVisibility(View.VISIBLE);
                    next_intro.setVisibility(View.VISIBLE);
                    loading_intro.setVisibility(View.GONE);
                    new_game_intro.setVisibility(View.GONE);
                    header_intro.setText("Выбор персонажа и имени");
                    desc_intro.setText("Вам нужно выбрать героя.\nНажмите на фото, чтобы выбрать аватар.\nЗатем зажмите отпечаток пальца.");
                }
                dialog.cancel();
            }
        });
    }
}
