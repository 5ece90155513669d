package com.tellanex.mapstrrc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. The map fields stay null until onMapReady runs, so code that touches mMap or
 * markerList must not run before that callback.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    TextView money_text, car_text, lvl_text;
    LinearLayout block_garage, block_race;
    TextView volume_garage, name_car, name_garage;
    TextView rating_player, name_player;
    Button back_from_garage, back_from_race, next_intro, new_game_intro;
    Button close_window_desc_marker, go_to_marker; // кнопка в диалоговом окне
    // баланс авто
    TextView cost_of_my_car;
    TextView spec_car, new_spec_car, result_car1;
    TextView aim_race, cost_race, time_race;
    Button fight, options_btn;
    ListView list_my_cars, list_my_rating;
    LinearLayout view_marker, pack_car1;
    FrameLayout global_map;
    private GoogleMap mMap;
    ImageView image_car1, image_my_car;
    private UiSettings uiSettings;
    TextView nickname_car1, title_marker, desc_intro, header_intro;
    LinearLayout complexity_player;
    ImageView complexity_player_pic;
    TextView complexity_player_title, my_popular, my_medals, my_prizes;
    ImageView ava_player, ava_player_choose;
    TextView map_street_x, map_garage, map_autosalon, map_drag, map_sprint, map_boss, map_korobka, map_zahvat, map_sled, map_plot;// тексты для переключения внутри карт
    TextView map_left_1, map_left_2, map_left_3;
    LinearLayout view_story_map, lin_global, view_states, view_intro;
    ScrollView plot_scroll_view, stat_scroll_view;
    Button open_view_story_map, close_view_story_map;
    LinearLayout view_bottom_navigation, linlay_zoom_in_out, view_rating;
    Button btn_zoom_in, btn_zoom_out, garage_btn, account_btn, list_btn, close_view_rating;
    Button plot_btn, loading_intro, account_from_garage;

    Vibrator vibrator;
    Animation scaleInAnim;

    List<Marker> markerList;
    Marker global_marker;
    /**
     * Set by the marker click listener to the clicked marker's index in markerList. It keeps its
     * previous value when no entry matches.
     */
    int global_marker_number;
    /**
     * Starts at 0, so infoCorrectFromMenu does not call writeToFile until this reaches 3.
     */
    int global_plot_position = 0;
    /**
     * Holds 0 to 3, matching the order of the options in optionsAvaChoose.
     */
    int ava_player_id = 0;

    // страничка с доп инфой
    LinearLayout view_all_statistics;
    Button close_view_all_statistics;
    TextView stat_all_game_money, stat_all_game_money_prize, stat_all_game_car, stat_all_game_car_prize, stat_all_game_miles, stat_all_game_miles_prize, stat_all_game_exp, stat_all_game_exp_prize;
    LinearLayout prize_car_ia, prize_car_ib, prize_car_s;
    ImageView global_stat_image_car_fav, global_stat_image_rank;
    TextView global_stat_title_car_fav, global_stat_bosses, global_stat_races, global_stat_police, global_stat_rank, global_stat_lic_ia, global_stat_lic_ib, global_stat_lic_s;

    /**
     * Must run after the layout is set as the content view, otherwise findViewById returns null
     * and every field here stays null.
     */
    private void id_fields() {

        header_intro = (TextView) findViewById(R.id.header_intro);
        desc_intro = (TextView) findViewById(R.id.desc_intro);
        next_intro = (Button) findViewById(R.id.next_intro);
        loading_intro = (Button) findViewById(R.id.loading_intro);
        new_game_intro = (Button) findViewById(R.id.new_game_intro);
        view_intro = (LinearLayout) findViewById(R.id.view_intro);
        view_states = (LinearLayout) findViewById(R.id.view_states);
        ava_player_choose = (ImageView) findViewById(R.id.ava_player_choose);
        plot_scroll_view = (ScrollView) findViewById(R.id.plot_scroll_view);
        stat_scroll_view = (ScrollView) findViewById(R.id.stat_scroll_view);
        nickname_car1 = (TextView) findViewById(R.id.nickname_car1);
        name_player = (TextView) findViewById(R.id.name_player);
        ava_player = (ImageView) findViewById(R.id.ava_player);
        rating_player = (TextView) findViewById(R.id.rating_player); // рейтинг игрока
        cost_of_my_car = (TextView) findViewById(R.id.cost_of_my_car);
        // кнопка назад гараж и гонка
        back_from_garage = (Button) findViewById(R.id.back_from_garage);
        account_from_garage = (Button) findViewById(R.id.account_from_garage);
        back_from_race = (Button) findViewById(R.id.back_from_race);
        block_garage = (LinearLayout) findViewById(R.id.block_garage);
        block_race = (LinearLayout) findViewById(R.id.block_race);
        list_my_cars = (ListView) findViewById(R.id.list_my_cars);
        image_my_car = (ImageView) findViewById(R.id.image_my_car);
        spec_car = (TextView) findViewById(R.id.spec_car);
        new_spec_car = (TextView) findViewById(R.id.new_spec_car);
        name_car = (TextView) findViewById(R.id.name_car);
        image_car1 = (ImageView) findViewById(R.id.image_car1);
        fight = (Button) findViewById(R.id.fight);
        pack_car1 = (LinearLayout) findViewById(R.id.pack_car1);
        result_car1 = (TextView) findViewById(R.id.result_car1);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // иницилизация service
        // Текст для приглашения к гонке
        aim_race = (TextView) findViewById(R.id.aim_race);
        cost_race = (TextView) findViewById(R.id.cost_race);
        time_race = (TextView) findViewById(R.id.time_race);
        view_marker = (LinearLayout) findViewById(R.id.view_marker);
        go_to_marker = (Button) findViewById(R.id.go_to_marker); // кнопка на общей карт для перехода к гонке и покатушки
        global_map = (FrameLayout) findViewById(R.id.global_map);
        close_window_desc_marker = (Button) findViewById(R.id.close_window_desc_marker);
        title_marker = (TextView) findViewById(R.id.title_marker);
        close_view_story_map = (Button) findViewById(R.id.close_view_story_map); // крестик при открытом меню
        open_view_story_map = (Button) findViewById(R.id.open_view_story_map);
        options_btn = (Button) findViewById(R.id.options_btn); // кнопка выезжающего меню
        view_story_map = (LinearLayout) findViewById(R.id.view_story_map);
        garage_btn = (Button) findViewById(R.id.garage_btn);
        car_text = (TextView) findViewById(R.id.car_text); // количество авто
        money_text = (TextView) findViewById(R.id.money_text); // деньги игрока
        lvl_text = (TextView) findViewById(R.id.lvl_text); // уровень игрока
        // Loaded once here so every view that uses it shares the same animation.
        scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in);
        lin_global = (LinearLayout) findViewById(R.id.lin_global);
        // объекты для текущего прогресса
        my_popular = (TextView) findViewById(R.id.my_popular);
        my_medals = (TextView) findViewById(R.id.my_medals);
        my_prizes = (TextView) findViewById(R.id.my_prizes);
        volume_garage = (TextView) findViewById(R.id.volume_garage); // переменная для отображение объема авто
        name_garage = (TextView) findViewById(R.id.name_garage);
        plot_btn = (Button) findViewById(R.id.plot_btn);
        account_btn = (Button) findViewById(R.id.account_btn);
        list_btn = (Button) findViewById(R.id.list_btn);
        complexity_player = (LinearLayout) findViewById(R.id.complexity_player);
        complexity_player_pic = (ImageView) findViewById(R.id.complexity_player_pic);
        complexity_player_title = (TextView) findViewById(R.id.complexity_player_title);
        view_all_statistics = (LinearLayout) findViewById(R.id.view_all_statistics);
        close_view_all_statistics = (Button) findViewById(R.id.close_view_all_statistics);
        stat_all_game_money = (TextView) findViewById(R.id.stat_all_game_money);
        stat_all_game_money_prize = (TextView) findViewById(R.id.stat_all_game_money_prize);
        stat_all_game_car = (TextView) findViewById(R.id.stat_all_game_car);
        stat_all_game_car_prize = (TextView) findViewById(R.id.stat_all_game_car_prize);
        stat_all_game_miles = (TextView) findViewById(R.id.stat_all_game_miles);
        stat_all_game_miles_prize = (TextView) findViewById(R.id.stat_all_game_miles_prize);
        stat_all_game_exp = (TextView) findViewById(R.id.stat_all_game_exp);
        stat_all_game_exp_prize = (TextView) findViewById(R.id.stat_all_game_exp_prize);
        prize_car_ia = (LinearLayout) findViewById(R.id.prize_car_ia);
        prize_car_ib = (LinearLayout) findViewById(R.id.prize_car_ib);
        prize_car_s = (LinearLayout) findViewById(R.id.prize_car_s);
        global_stat_image_car_fav = (ImageView) findViewById(R.id.global_stat_image_car_fav);
        global_stat_image_rank = (ImageView) findViewById(R.id.global_stat_image_rank);
        global_stat_title_car_fav = (TextView) findViewById(R.id.global_stat_title_car_fav);
        global_stat_bosses = (TextView) findViewById(R.id.global_stat_bosses);
        global_stat_races = (TextView) findViewById(R.id.global_stat_races);
        global_stat_police = (TextView) findViewById(R.id.global_stat_police);
        global_stat_rank = (TextView) findViewById(R.id.global_stat_rank);
        global_stat_lic_ia = (TextView) findViewById(R.id.global_stat_lic_ia);
        global_stat_lic_ib = (TextView) findViewById(R.id.global_stat_lic_ib);
        global_stat_lic_s = (TextView) findViewById(R.id.global_stat_lic_s);
        view_bottom_navigation = (LinearLayout) findViewById(R.id.view_bottom_navigation);
        linlay_zoom_in_out = (LinearLayout) findViewById(R.id.linlay_zoom_in_out);
        btn_zoom_in = (Button) findViewById(R.id.btn_zoom_in);
        btn_zoom_out = (Button) findViewById(R.id.btn_zoom_out);
        view_rating = (LinearLayout) findViewById(R.id.view_rating);
        close_view_rating = (Button) findViewById(R.id.close_view_rating);
        map_street_x = (TextView) findViewById(R.id.map_street_x);
        map_garage = (TextView) findViewById(R.id.map_garage);
        map_autosalon = (TextView) findViewById(R.id.map_autosalon);
        map_drag = (TextView) findViewById(R.id.map_drag);
        map_sprint = (TextView) findViewById(R.id.map_sprint);
        map_boss = (TextView) findViewById(R.id.map_boss);
        map_korobka = (TextView) findViewById(R.id.map_korobka);
        map_zahvat = (TextView) findViewById(R.id.map_zahvat);
        map_sled = (TextView) findViewById(R.id.map_sled);
        map_left_1 = (TextView) findViewById(R.id.map_left_1);
        map_left_2 = (TextView) findViewById(R.id.map_left_2);
        map_left_3 = (TextView) findViewById(R.id.map_left_3);
        map_plot = (TextView) findViewById(R.id.map_plot);
        list_my_rating = (ListView) findViewById(R.id.list_my_rating);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // The list is created before the listener below is registered, so the listener never reads
        // a null list. A new map callback replaces any earlier list.
        markerList = new ArrayList<>();

        change_map_boss_level();

        uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        // The listener records the clicked marker and its index before opening the custom window,
        // so the window's buttons can act on that marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The loop scans from the end of the list and overwrites on each match.
                for (int i = markerList.size() - 1; i > 0; i--) {
                    if (markerList.get(i).equals(marker)) {
                        global_marker_number = i;
                    }
                }
                global_marker = marker;
                mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                displayCustomeInfoWindow(marker);
                // Returning true consumes the click, so the map skips its default handling
                // (centering and the standard info window). That is why the camera is moved by
                // hand above.
                return true;
            }
        });
        // Stops the player from zooming out beyond level 3.
        mMap.setMinZoomPreference(3.0f);
    }

    public void avaChoose() {
        // Character picker. The player's choice sets both avatar images and ava_player_id.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Какого персонажа выбираете?");
        optionsAvaChoose(builder);
        // The dialog cannot be closed with Back or by tapping outside it, so the player has to
        // pick a character.
        builder.setCancelable(false);
        builder.create();
        // Showing a dialog from an activity that is finishing fails with a window token error, so
        // the show is skipped in that case.
        if (!isFinishing()) {
            builder.show();
        }
    }

    public void optionsAvaChoose(AlertDialog.Builder builder) {

        // The array index is the "which" value in the switch below and becomes ava_player_id.
        // Reordering these names means reordering the cases too.
        final CharSequence[] options = new CharSequence[]{
                "Флёр",
                "Майкл",
                "Ирэн",
                "Сомс",
        };
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Both images are set so the choice preview and the profile avatar always show the
                // same character. A value outside 0 to 3 changes nothing.
                switch (which) {
                    case 0: {
                        ava_player_choose.setImageResource(R.drawable.ava_blake);
                        ava_player.setImageResource(R.drawable.ava_blake);
                        ava_player_id = 0;
                    }
                    break;
                    case 1: {
                        ava_player_choose.setImageResource(R.drawable.ava_police);
                        ava_player.setImageResource(R.drawable.ava_police);
                        ava_player_id = 1;
                    }
                    break;
                    case 2: {
                        ava_player_choose.setImageResource(R.drawable.ava_joli);
                        ava_player.setImageResource(R.drawable.ava_joli);
                        ava_player_id = 2;
                    }
                    break;
                    case 3: {
                        ava_player_choose.setImageResource(R.drawable.ava_animal);
                        ava_player.setImageResource(R.drawable.ava_animal);
                        ava_player_id = 3;
                    }
                    break;
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Closes the intro panel and returns to the map with the state bar and story menu open. Only
     * the "next" intro button is left visible for later use.
     */
    public void infoCorrectFromMenu() {
        loading_intro.setVisibility(View.GONE);
        new_game_intro.setVisibility(View.GONE);
        next_intro.setVisibility(View.VISIBLE);
        view_intro.setVisibility(View.GONE);
        view_states.setVisibility(View.VISIBLE);
        global_map.setVisibility(View.VISIBLE);
        // Clears any icon left on the intro text so the next message shows text only.
        desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        view_story_map.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        // Progress is saved only from plot position 3 onward, so leaving the menu in the first
        // steps writes nothing.
        if (global_plot_position >= 3) {
            writeToFile();
        }
        // Called last, after the map and story views are visible again.
        plot_btn();
    }
}
