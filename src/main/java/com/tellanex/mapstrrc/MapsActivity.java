package com.tellanex.mapstrrc;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    public static final String MySaveGameRRC = "MySaveGameRRC";
    private GoogleMap mMap;
    DisplayMetrics displayMetrics;
    int width_screen, k_hs;
    int height_screen = 0;
    List<RowItem> carNames, list_rating, carUsed, carShowLA;
    CustomListViewAdapter adapter, adapterUsed, adapterLA;
    CustomListViewAdapterRating adapterRating;
    List<Marker> markerList;//maker list
    List<ImagesCars> images_cars;//for id images
    List<ImagesCars> images_maps;//for id images
    int global_plot_position = 0;
    int global_level = 1;
    int global_position_list_view = 0;
    int exps = 0, exprace, race_time = 5, k_race_class = 60;
    int money = 0, money_race = 0;
    int ultima = 0;
    int global_marker_number;
    int ultima_force = 100;
    int km = 0, nextlevel;
    int ava_player_id = 0;
    int y_difficult = 5;
    /**
     * Difficulty steps run 5 to 10, and y_difficult starts at the lowest.
     */
    final int y_difficult_a = 5;
    final int y_difficult_b = 6;
    final int y_difficult_e = 7;
    final int y_difficult_ia = 8;
    final int y_difficult_ib = 9;
    final int y_difficult_s = 10;
    int tuning_bonus = 0;
    boolean timer = true;
    int my_car_what_i_choose = 0;
    boolean sound_rrc = true;
    boolean vibrator_rrc = true;
    private List<LatLng> places = new ArrayList<>();
    private List<LatLng> races = new ArrayList<>();
    int my_prize, ultima_nalog;
    int race_limit;
    Random random = new Random();
    NumberFormat f;
    Animation scaleInAnim;
    boolean check_account_from_garage = false;
    private UiSettings uiSettings;
    Vibrator vibrator;
    boolean prize_lic_ia, prize_lic_ib, prize_lic_s;
    int image_car1_id = 666;//when is empty set
    int stat_k_auto = 5, stat_k_km = 12, stat_k_money = 1550, checker_car_all_stat;
    String global_title_car_stat = "Chargher", global_image_car_stat = "666";
    int global_money;
    int global_km;
    int global_auto = 1;
    int count_bosses_stat, count_races_stat, count_police_stat, count_ia_stat, count_ib_stat, count_s_stat, count_rank;
    int k_zoom_in_out = 9;

    /////////////for adapter////////////////////////
    int num_list_max = 0;
    int forVzatka = 1;
    int costrace, costcar;
    ////FOR LEVEL----------------
    int SanFrancisco = 10;
    int LasVegas = 20;
    int Mexico = 30;
    int Texas = 40;
    int Miami = 50;
    int Moscow = 60;
    int Krasnodar = 70;
    int Sochi = 80;

    /////SCROLL VIEW STATISTICS
    TextView global_stat_lic_ia, global_stat_lic_ib, global_stat_lic_s, global_stat_police, global_stat_races, global_stat_bosses;
    ImageView global_stat_image_car_fav, global_stat_image_rank;
    TextView global_stat_title_car_fav, global_stat_rank;
    LinearLayout lin_global, block_race, block_garage;
    Marker global_marker;
    FrameLayout global_map;
    LinearLayout  pack_car1, view_states, view_intro, view_marker, view_rating, view_bottom_navigation, view_story_map, view_all_statistics, linlay_zoom_in_out;
    LinearLayout complexity_player;
    Button options_btn, list_btn, garage_btn, plot_btn, loading_intro,
            new_game_intro, next_intro, back_from_garage, go_to_marker,
            back_from_race, fight, close_view_all_statistics, close_view_rating, open_view_story_map, close_view_story_map,
            btn_zoom_in, btn_zoom_out, account_btn, account_from_garage, close_window_desc_marker;

    TextView
    ///////////ACCOUNT///////////////
    lvl_text, my_popular, my_prizes, spec_car, name_player;
    ImageView ava_player, ava_player_choose, image_my_car;
    LinearLayout prize_car_ia, prize_car_ib, prize_car_s;
    TextView result_car1, nickname_car1, name_car, my_medals;
    TextView stat_all_game_exp, stat_all_game_exp_prize,
            stat_all_game_money, stat_all_game_money_prize,
            stat_all_game_miles, stat_all_game_miles_prize,
            stat_all_game_car, stat_all_game_car_prize,
            complexity_player_title,
            title_marker,
            rating_player;
    ImageView complexity_player_pic;

    //////////////////////LISTVIEW CARS///////////
    ListView list_my_cars, list_my_rating;
    TextView money_text, name_garage, car_text, map_garage, map_boss, map_autosalon,
            map_plot, map_left_1, map_left_2, map_left_3, desc_intro, header_intro, volume_garage,
            new_spec_car,
            map_street_x,
            map_drag, map_sprint, map_sled, map_zahvat, map_korobka,
            time_race, cost_race, cost_of_my_car, aim_race;
    ScrollView stat_scroll_view, plot_scroll_view;
    ImageView image_car1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the map fragment and views can be looked up in it.
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered asynchronously through the OnMapReadyCallback this class
        // implements. The zoom buttons and garage_btn call mMap directly, so they depend on the
        // map having arrived first.
        mapFragment.getMapAsync(this);
        // Views must be bound before the lines below touch view_story_map, ava_player, desc_intro
        // and the buttons.
        id_fields();
        // Numbers are grouped by ru-RU rules, with spaces rather than commas between thousands.
        f = NumberFormat.getInstance(new Locale("ru", "RU"));
        // The story panel and its open button are kept opposite: one visible, the other gone. The
        // two listeners below flip them the same way.
        view_story_map.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        ava_player.setImageResource(R.drawable.ava_police);
        checkFile();
        desc_intro.setMovementMethod(new ScrollingMovementMethod());
        new_game_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NGChoose();
            }
        });
        loading_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFile();
                infoCorrectFromMenu();
            }
        });
        // A long press rather than a tap is needed to advance the intro.
        next_intro.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press advances the plot by one. Only position 0 seeds the garage and
                // only position 1 pays money; later positions just refresh the screen.
                if (global_plot_position == 0) {
                    global_plot_position++;
                    increaseEconomic();
                    nextTutorial();
                    // Starting car whose numbers scale with level; at level 1 they are 100, 500
                    // and 1500 + 100 = 1600.
                    carNames.add(new RowItem("id_666", "Chargher", "666", true, global_level * 100, global_level * 500, 1500 + (global_level * 100), costrace, 0, 0, 0));
                    setHomeAndSalonInLA();
                    if (global_plot_position >= 3) {
                        writeToFile();
                    }
                    addnewCar("carUsed");
                    // Both adapters are refreshed because the step above may change carNames and
                    // carUsed.
                    adapter.notifyDataSetChanged();
                    adapterUsed.notifyDataSetChanged();
                } else if (global_plot_position == 1) {
                    // This 1000 is granted once, because the position moves past 1 right after.
                    money_bank(1000);
                    global_plot_position++;
                    infoCorrectFromMenu();
                } else {
                    global_plot_position++;
                    infoCorrectFromMenu();
                }
                playVibrator(25);
                // Returning true consumes the long press, so no ordinary click is delivered as
                // well.
                return true;
            }
        });
        ava_player_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avaChoose();
            }
        });
        complexity_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complexity_player();
            }
        });
        garage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garage_btn();
            }
        });
        plot_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plot_btn();
            }
        });
        list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_btn();
            }
        });
        options_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opt_car();
            }
        });
        account_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_btn();
            }
        });
        close_view_all_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_view_all_statistics();
            }
        });
        //Получение призовых машин
        prize_car_ia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addnewCar("LIC_IA");
                prize_lic_ia = false;
                prize_car_ia.setVisibility(View.GONE);
                return true;
            }
        });
        prize_car_ib.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addnewCar("LIC_IB");
                prize_lic_ib = false;
                prize_car_ib.setVisibility(View.GONE);
                return true;
            }
        });
        prize_car_s.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addnewCar("LIC_S");
                prize_lic_s = false;
                prize_car_s.setVisibility(View.GONE);
                return true;
            }
        });
        open_view_story_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_story_map.setVisibility(View.VISIBLE);
                open_view_story_map.setVisibility(View.GONE);
            }
        });
        close_view_story_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_story_map.setVisibility(View.GONE);
                open_view_story_map.setVisibility(View.VISIBLE);
            }
        });
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom stays within 3..20 and starts at 9. At a limit the tap still animates, just
                // to the same level.
                if (k_zoom_in_out < 20) {
                    k_zoom_in_out++;
                }
                // 250 is the animation length in milliseconds; the null callback means nothing is
                // told when it finishes.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(k_zoom_in_out), 250, null);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (k_zoom_in_out > 3) {
                    k_zoom_in_out--;
                }
                mMap.animateCamera(CameraUpdateFactory.zoomTo(k_zoom_in_out), 250, null);
            }
        });
        go_to_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_to_marker();
            }
        });
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width_screen = displayMetrics.widthPixels;
        // One twentieth of the screen width, e.g. 1080 px gives 54.
        k_hs = width_screen / 20;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        back_from_garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_from_garage();
            }
        });
        account_from_garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_btn();
            }
        });
        back_from_race.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_from_race();
            }
        });
        close_window_desc_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_window_desc_marker();
            }
        });
        close_view_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_view_rating();
            }
        });

        //ЗАГРУЗКА ID КАРТИНОК НАЧАЛО!!!-----------------------------------
        images_cars = new ArrayList<ImagesCars>();
        images_cars_loading();
        images_maps = new ArrayList<ImagesCars>();
        images_maps_loading();
        //ЗАГРУЗКА ID КАРТИНОК КОНЕЦ ----------------------------------------------
        list_rating = new ArrayList<RowItem>();
        adapterRating = new CustomListViewAdapterRating(this, R.layout.cellgrid_rating, list_rating);
        list_my_rating.setAdapter(adapterRating);

        // The adapters wrap these lists directly, so rows appear only after the lists change and
        // notifyDataSetChanged is called. Replacing a list object would detach it from its
        // adapter.
        carNames = new ArrayList<RowItem>();
        carUsed = new ArrayList<RowItem>();
        carShowLA = new ArrayList<RowItem>();
        adapter = new CustomListViewAdapter(this, R.layout.cellgrid, carNames);
        adapterUsed = new CustomListViewAdapter(this, R.layout.cellgrid, carUsed);
        adapterLA = new CustomListViewAdapter(this, R.layout.cellgrid, carShowLA);

        adapter.notifyDataSetChanged();
        adapterLA.notifyDataSetChanged();
        list_my_cars.setAdapter(adapter);

        // Set value to the TextView
        lvl_text.setText("L" + global_level);

        list_my_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_my_cars(position);
            }
        });
        list_my_cars.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before dispatch so the long-press handler can see which row was pressed.
                global_position_list_view = position;
                // The adapter currently attached decides the target: the player's own cars, or the
                // used-car list offered for buying.
                if (list_my_cars.getAdapter()==adapter){
                    list_my_cars_long(carNames,"my_garage");}
                else {
                    list_my_cars_long(carUsed,"buy");}
                playSoundCar();
                return true;
            }
        });
        ////ОБРАБОТЧИК ЗАЕЗД
        fight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class value is divided by 100 with integer division, so 250 gives 2.
                // class_middle is used when positive, otherwise class_min. my_car_what_i_choose
                // must be a valid index into carNames, so an empty garage throws here.
                if (carNames.get(my_car_what_i_choose).get_class_middle() > 0) {
                    fight(carNames.get(my_car_what_i_choose).get_class_middle() / 100);
                } else {
                    fight(carNames.get(my_car_what_i_choose).get_class_min() / 100);
                }
            }
        });
        ////ОБРАБОТЧИК АНИМАЦИЯ
        scaleInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Centres the camera on the first marker with a zoom picked by level band: 9.5 below 10, 12
     * from 10 to 79, 10 from 80 up. markerList must not be empty. That marker also becomes
     * global_marker.
     */
    public void garage_btn() {
        level_zoom();
        if (global_level < SanFrancisco) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 9.5f));
        } else if (global_level < LasVegas) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Mexico) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Texas) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Miami) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Moscow) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Krasnodar) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else if (global_level < Sochi) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 10));
        }
        displayCustomeInfoWindow(markerList.get(0));
        global_marker = markerList.get(0);
    }

}
