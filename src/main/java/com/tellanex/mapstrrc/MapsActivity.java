/*
 * Runs a whole map-based racing game in one activity. A map shows garage, salon, race, job, story
 * and boss markers, and tapping a marker opens its panel. A timed race, won by tapping fast
 * enough, pays money and experience, raises level and licence, and can move the player to a new
 * city. The methods share state: carNames with my_car_what_i_choose as the index of the car in
 * use, markerList whose first two entries are the garage and salon after a city is set up,
 * global_marker for the marker last opened, and the prices that increaseEconomic derives from
 * global_level. onMapReady must have run before any method that adds or reads markers, because it
 * creates mMap and markerList. Progress lives in one SharedPreferences file: writeToFile saves it
 * from story step 3 onward and readFile rebuilds the lists, markers and views from it.
 */
package com.tellanex.mapstrrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Keeps the game's state in its fields and changes it from click listeners and dialog callbacks;
 * getMapAsync in onCreate later hands the map to onMapReady, which this class implements.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Name of the SharedPreferences file that checkFile, readFile and writeToFile all open, so
     * there is a single save slot.
     */
    public static final String MySaveGameRRC = "MySaveGameRRC";
    private GoogleMap mMap;
    DisplayMetrics displayMetrics;
    /**
     * width_screen is the display width in pixels, read in onCreate; k_hs is a twentieth of it and
     * is how far the race car moves per tap, so a 1080-pixel screen gives 54 pixels per tap.
     */
    int width_screen, k_hs;
    /**
     * Current x offset of the race car: fight adds k_hs per tap and sends it back to -(k_hs*6)
     * once it reaches the screen width, and back_from_race returns it to 0.
     */
    int position_car1 = 0;
    /**
     * carNames is the player's garage, carUsed the salon stock and list_rating the ranking rows.
     * Each list is shown through its own adapter, and list_my_cars works out which list is on
     * screen by comparing the ListView's adapter with them.
     */
    List<RowItem> carNames, list_rating, carUsed, carShowLA;
    CustomListViewAdapter adapter, adapterUsed, adapterLA;
    CustomListViewAdapterRating adapterRating;
    /**
     * Map markers in the order they were added. After a city is set up, index 0 is the garage and
     * index 1 the salon, which garage_btn and message_about_new_city rely on; race, boss and story
     * markers are appended after them, and plot_btn centres on the last one. writeToFile stores
     * the list in this order so the layout survives a reload.
     */
    List<Marker> markerList;//maker list
    /**
     * Pools of drawable numbers not yet handed out; getIconRandCar and getIconRandMap remove each
     * number they return, so none repeats until its pool is refilled.
     */
    List<ImagesCars> images_cars;//for id images
    List<ImagesCars> images_maps;//for id images
    /**
     * Story step. At 0 the next long press runs the tutorial, steps 2 to 5 each select a chapter
     * in infoCorrectToMenu, and the game is saved only once the step reaches 3.
     */
    int global_plot_position = 0;
    /**
     * Player level, starting at 1. It sets prices in increaseEconomic, the floor of the race
     * target in fight, the zoom and mission area through the city thresholds, and which events
     * checkTimeToBoss raises.
     */
    int global_level = 1;
    /**
     * Row last long-pressed in the car list; chooseMyCar, tuningMyCar, sellMyCar, cleanCopsMyCar
     * and wannaBuyCar all act on this row.
     */
    int global_position_list_view = 0;
    /**
     * exps is total experience and exprace the experience one win gives, 25 after
     * increaseEconomic. race_time is the countdown length in seconds: go_to_marker resets it to 5
     * and only the story race raises it to 20.
     */
    int exps = 0, exprace, race_time = 5, k_race_class = 60;
    /**
     * money is the spendable balance. money_race gathers one race's payout: each tap adds
     * global_level and a win adds my_prize, then addExpMoneyToPlayer pays it in and
     * showDialogListWin zeroes it.
     */
    int money = 0, money_race = 0;
    /**
     * ultima is the gift number, 1 to 5, drawn by newlevel and newstatlevel and read by
     * chooseInfoGiftToPlayer and chooseGiftToPlayer.
     */
    int ultima = 0;
    /**
     * Index in markerList of global_marker, set on a marker tap and by plot_btn; showDialogListWin
     * removes the entry at this index after a win.
     */
    int global_marker_number;
    /**
     * Base tuning amount for gifts; gift 3 gives this many points and gift 5 twice as many.
     */
    int ultima_force = 100;
    /**
     * km holds the points scored in the race under way, each tap adding the car's class divided by
     * 100. nextlevel is the experience total that triggers the next level and grows by 150 on each
     * increaseEconomic call.
     */
    int km = 0, nextlevel;
    int ava_player_id = 0;
    /**
     * Current licence level, from y_difficult_a (5) up to y_difficult_s (10). fight scales the
     * race target by (y_difficult - tuning_bonus) * 5 percent; a win with a strong score raises it
     * and a loss lowers it by one, down to 5. The six constants below are the case labels in
     * switch_complexity and upper_dif.
     */
    int y_difficult = 5;
    final int y_difficult_a = 5;
    final int y_difficult_b = 6;
    final int y_difficult_e = 7;
    final int y_difficult_ia = 8;
    final int y_difficult_ib = 9;
    final int y_difficult_s = 10;
    /**
     * Subtracted from y_difficult at race start to lower the target. chooseMyCar sets it to 2 or
     * -2, tuning adds to it up to 4, the story race forces 4, and each race start takes one off
     * while it is positive.
     */
    int tuning_bonus = 0;
    /**
     * True until the countdown's first tick. fight starts a CountDownTimer only while it is true,
     * so later taps just add points; back_from_race sets it true again.
     */
    boolean timer = true;
    /**
     * Index in carNames of the car in use. New cars are inserted at index 0, so each insert at the
     * front also adds one here to keep pointing at the same car, and selling a car placed before
     * it subtracts one.
     */
    int my_car_what_i_choose = 0;
    boolean sound_rrc = true;
    boolean vibrator_rrc = true;
    /**
     * places holds the garage and salon first, then each mission, boss and story point added;
     * races holds mission points only. setCityMission appends to both, and addRacesOnMap reads
     * races by index right after each append.
     */
    private List<LatLng> places = new ArrayList<>();
    private List<LatLng> races = new ArrayList<>();
    /**
     * my_prize is the base win reward, set to costrace when a race starts; ultima_nalog holds the
     * amount shown in the current tax or bribe dialog.
     */
    int my_prize, ultima_nalog;
    /**
     * Points needed to win the race under way, worked out on the first tap in fight.
     */
    int race_limit;
    Random random = new Random();
    NumberFormat f;
    Animation scaleInAnim;
    boolean check_account_from_garage = false;
    private UiSettings uiSettings;
    Vibrator vibrator;
    /**
     * Set when a licence prize car is first earned and cleared once it is claimed by a long press;
     * saved so the prize panel shows again after loading.
     */
    boolean prize_lic_ia, prize_lic_ib, prize_lic_s;
    /**
     * Drawable number of the player's car on the race screen; saved, and restored as 665 when no
     * value was saved.
     */
    int image_car1_id = 666;//when is empty set
    /**
     * Achievement thresholds for car count, won races and lifetime income; checkAndGetNewAchiev
     * raises each after it is reached. checker_car_all_stat is the highest medal, wanted and
     * popularity sum a checked car has had, used to pick the favourite car.
     */
    int stat_k_auto = 5, stat_k_km = 12, stat_k_money = 1550, checker_car_all_stat;
    /**
     * Favourite car title and image number shown in the statistics panel; check_car_for_stat_fav
     * replaces them.
     */
    String global_title_car_stat = "Chargher", global_image_car_stat = "666";
    /**
     * Lifetime income: money_bank adds only positive amounts here, so spending never lowers it.
     */
    int global_money;
    /**
     * Races won in total, counted in showDialogListWin and compared with stat_k_km.
     */
    int global_km;
    /**
     * Cars gained so far, starting at 1 for the starter car; each purchase and each gift car adds
     * one.
     */
    int global_auto = 1;
    /**
     * Totals shown in the statistics panel; count_rank is the rank number of the player's row in
     * list_rating.
     */
    int count_bosses_stat, count_races_stat, count_police_stat, count_ia_stat, count_ib_stat, count_s_stat, count_rank;
    /**
     * Zoom used by the zoom buttons, kept between 3 and 20; level_zoom resets it to the level's
     * default before the camera jumps to a marker.
     */
    int k_zoom_in_out = 9;

    /////////////for adapter////////////////////////
    int num_list_max = 0;
    /**
     * Wanted level the police event gives a clean car, drawn from 1 to global_level.
     */
    int forVzatka = 1;
    /**
     * Prices set by increaseEconomic: costcar is global_level * 500 and costrace a tenth of it, so
     * level 3 gives 1500 and 150. Tuning, fines, gifts and rewards are all multiples of costrace.
     */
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
    /**
     * Panels switched by setting GONE or VISIBLE; the navigation methods show one of global_map,
     * block_garage and block_race and hide the other two.
     */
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
        setContentView(R.layout.activity_maps);
        // The map arrives later in onMapReady; until then mMap and markerList are null, so the
        // zoom buttons and any marker method depend on it having run.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Binds the view fields and loads scaleInAnim; the listener setup below and the animation
        // listener at the end would meet null fields without it.
        id_fields();
        f = NumberFormat.getInstance(new Locale("ru", "RU"));
        view_story_map.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        ava_player.setImageResource(R.drawable.ava_police);
        // Shows the load button only when a save exists.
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
                // Restores the save, then hides the intro and centres the camera on the newest
                // saved marker.
                readFile();
                infoCorrectFromMenu();
            }
        });
        // A long press advances the tutorial. At step 0 it sets the prices, adds the starter car
        // as the selected one and places the first garage, salon and salon stock; at step 1 it
        // grants $1000 and opens the map; later steps only open the map.
        next_intro.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (global_plot_position == 0) {
                    global_plot_position++;
                    // increaseEconomic has to come before the starter car is built, because the
                    // car's value field takes costrace. At level 1 the starter car gets class_min
                    // 100, class_middle 500, class_max 1600 and value 50.
                    increaseEconomic();
                    nextTutorial();
                    carNames.add(new RowItem("id_666", "Chargher", "666", true, global_level * 100, global_level * 500, 1500 + (global_level * 100), costrace, 0, 0, 0));
                    // Adds garage and salon without clearing anything, so they land at markerList
                    // indexes 0 and 1 only because the list is still empty here.
                    setHomeAndSalonInLA();
                    // The step is 1 at this point, so this save is skipped.
                    if (global_plot_position >= 3) {
                        writeToFile();
                    }
                    // Stocks the salon with its first car.
                    addnewCar("carUsed");
                    adapter.notifyDataSetChanged();
                    adapterUsed.notifyDataSetChanged();
                } else if (global_plot_position == 1) {
                    // The step is still 1 during this call, so money_bank does not open the
                    // chapter screen yet; the next balance change after the step becomes 2 does.
                    money_bank(1000);
                    global_plot_position++;
                    infoCorrectFromMenu();
                } else {
                    global_plot_position++;
                    infoCorrectFromMenu();
                }
                playVibrator(25);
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
            // Each licence prize is claimed by a long press, which adds the fixed prize car,
            // clears the saved flag and hides the panel so it cannot be claimed twice.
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
        // Each tap moves one zoom step, stopping at 20, and animates over 250 ms.
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (k_zoom_in_out < 20) {
                    k_zoom_in_out++;
                }
                mMap.animateCamera(CameraUpdateFactory.zoomTo(k_zoom_in_out), 250, null);
            }
        });
        // Stops at 3, the same limit onMapReady sets with setMinZoomPreference.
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
        // Screen width sets the race car's step: k_hs is the width divided by 20.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width_screen = displayMetrics.widthPixels;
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

        // Three car lists, each behind its own adapter; swapping the ListView's adapter is how the
        // screen switches between garage and salon.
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

        // A tap shows the row's details from whichever list is on screen.
        list_my_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_my_cars(position);
            }
        });
        // A long press remembers the row and opens the garage menu or the salon buy menu depending
        // on the adapter; any adapter other than the garage one counts as the salon.
        list_my_cars.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                global_position_list_view = position;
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
     * Centres the camera on markerList index 0, the garage after a city is set up, and opens its
     * info panel. Levels below 10 use zoom 9.5, levels 10 to 79 use 12, higher levels 10;
     * level_zoom first moves k_zoom_in_out to the matching whole number so the zoom buttons
     * continue from there.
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
        // global_marker decides what go_to_marker opens, so it must be the marker whose panel is
        // now shown.
        displayCustomeInfoWindow(markerList.get(0));
        global_marker = markerList.get(0);
    }

	/**
	 * Makes the long-pressed car the one in use. The obj_cond flag marks the selected car, so a
	 * row already flagged only gets a notice.
	 */
	public void chooseMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_obj_cond()) {
			Toast.makeText(MapsActivity.this,
					"Машина уже выбрана!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MapsActivity.this,"Выполнено!",
					Toast.LENGTH_SHORT).show();

			// Compares the old car with the new one: if any test finds the new one stronger
			// tuning_bonus becomes 2, else if any finds it weaker it becomes -2, else it stays.
			// Example: old class_min 100, class_middle 0 against new class_min 1750, class_middle
			// 0 fails the first two tests and passes the third, giving 2.
			if (list_long_carNames.get(my_car_what_i_choose).get_class_middle() < list_long_carNames
					.get(global_position_list_view).get_class_middle()
					|| list_long_carNames.get(my_car_what_i_choose)
							.get_class_min() < list_long_carNames.get(
							global_position_list_view).get_class_middle()
					|| list_long_carNames.get(my_car_what_i_choose)
							.get_class_min() < list_long_carNames.get(
							global_position_list_view).get_class_min()) {
				tuning_bonus = 2;
			} else if (list_long_carNames.get(my_car_what_i_choose)
					.get_class_middle() > list_long_carNames.get(
					global_position_list_view).get_class_middle()
					|| list_long_carNames.get(my_car_what_i_choose)
							.get_class_min() > list_long_carNames.get(
							global_position_list_view).get_class_middle()
					|| list_long_carNames.get(my_car_what_i_choose)
							.get_class_min() > list_long_carNames.get(
							global_position_list_view).get_class_min()) {
				tuning_bonus = -2;
			}

			// The flag leaves the old row before it is set on the new one, and the index moves
			// between the two steps.
			list_long_carNames.get(my_car_what_i_choose).set_obj_cond(false);

			adapter.getView(my_car_what_i_choose, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			my_car_what_i_choose = global_position_list_view;
			list_long_carNames.get(my_car_what_i_choose).set_obj_cond(true);

			adapter.getView(my_car_what_i_choose, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			car_text.setText(list_long_carNames.get(my_car_what_i_choose).get_obj_title());

			// obj_image holds a drawable number as text; it is parsed and looked up as
			// id_<number>, and a non-numeric value would throw here.
			int imageNumber = Integer
					.parseInt(list_long_carNames.get(my_car_what_i_choose).get_obj_image());
			int resID1 = getResources().getIdentifier("id_"
					+ Integer.toString(imageNumber), "drawable", getPackageName());
			image_car1.setImageResource(resID1);
			image_car1_id = imageNumber;
			
			list_my_cars(my_car_what_i_choose);
		}
	}

	/**
	 * percent_tuning is the price paid: costrace, costrace*5 or costrace*9, giving 100, 500 or
	 * 1000 points. The tier is found by dividing by costrace, so costrace must be above zero, as
	 * increaseEconomic makes it.
	 */
	public void tuningMyCar(List<RowItem> list_long_carNames, int percent_tuning) {
		if (money >= percent_tuning) {
			// tuning_bonus gets +2 for any tuning, +3 more for the x5 tier, and the x9 tier sets
			// it to 4; the result is then capped at 4. Starting from 0, x1 gives 2 and x5 gives 4.
			tuning_bonus += 2;

			int tuning_points = 100;

			if (percent_tuning / costrace == 5) {
				tuning_bonus += 3;
				tuning_points = 200 + 300;
			} else if (percent_tuning / costrace == 9) {
				tuning_bonus = 4;
				tuning_points = 200 + 300 + 500;
			}

			if (tuning_bonus > 4) {
				tuning_bonus = 4;
			}

			money_bank(-percent_tuning);

			Toast.makeText(MapsActivity.this,
					"Машина улучшена на " + Integer.toString(tuning_points) + " пунктов!", Toast.LENGTH_SHORT).show();

			// A third of the price is added to the car's value: with costrace 50 the x5 tier costs
			// 250 and adds 83.
			list_long_carNames.get(global_position_list_view).set_cost(
					list_long_carNames.get(global_position_list_view).get_cost()
							+ percent_tuning / 3);
			cost_of_my_car.setText("Цена: $"
					+ withSuffix(list_long_carNames.get(global_position_list_view).get_cost()));

			cost_of_my_car.startAnimation(scaleInAnim);
			new_spec_car.startAnimation(scaleInAnim);

			// An untuned car has class_middle 0, so the first tuning builds the tuned class as
			// class_min plus the points; later tunings add to class_middle. Example: class_min
			// 1500 and 500 points give class_middle 2000.
			if (list_long_carNames.get(global_position_list_view)
					.get_class_middle() == 0) {
				list_long_carNames.get(global_position_list_view).set_class_middle(
						list_long_carNames.get(global_position_list_view)
								.get_class_min()
								+ tuning_points);

				spec_car.setText(withSuffix(list_long_carNames.get(
						global_position_list_view).get_class_min()));

				spec_car.setVisibility(View.VISIBLE);
				new_spec_car.setVisibility(View.GONE);
				class_visibility_cars_lit(list_long_carNames, global_position_list_view, list_long_carNames.get(global_position_list_view).get_class_min(),spec_car);
			} else {
				list_long_carNames.get(global_position_list_view).set_class_middle(
						list_long_carNames.get(global_position_list_view)
								.get_class_middle()
								+ tuning_points);

				new_spec_car.setText(withSuffix(list_long_carNames.get(
						global_position_list_view).get_class_middle()));

				// The text colour ranks the tuned class against multiples of class_max: above
				// 1000, 500, 100, 50, 10 and 1 times it, otherwise white. class_max 1600 with
				// class_middle 2100 only passes the 1x test and turns green.
				if (list_long_carNames.get(global_position_list_view)
								.get_class_middle() > list_long_carNames
								.get(global_position_list_view).get_class_max() * 1000) {
						new_spec_car.setTextColor(Color.parseColor("#FF00DC"));
				} else if (list_long_carNames.get(global_position_list_view)
						.get_class_middle() > list_long_carNames
						.get(global_position_list_view).get_class_max() * 500) {
						new_spec_car.setTextColor(Color.parseColor("#00FFFF"));
				} else if (list_long_carNames.get(global_position_list_view)
						.get_class_middle() > list_long_carNames
						.get(global_position_list_view).get_class_max() * 100) {
						new_spec_car.setTextColor(Color.parseColor("#FFD800"));
				} else if (list_long_carNames.get(global_position_list_view)
						.get_class_middle() > list_long_carNames
						.get(global_position_list_view).get_class_max() * 50) {
						new_spec_car.setTextColor(Color.parseColor("#B200FF"));
				} else if (list_long_carNames.get(global_position_list_view)
						.get_class_middle() > list_long_carNames
						.get(global_position_list_view).get_class_max() * 10) {
						new_spec_car.setTextColor(Color.parseColor("#0094FF"));
				} else if (list_long_carNames.get(global_position_list_view)
						.get_class_middle() > list_long_carNames
						.get(global_position_list_view).get_class_max()) {
						new_spec_car.setTextColor(Color.parseColor("#00FF21"));
				} else {
						new_spec_car.setTextColor(Color.parseColor("#FFFFFF"));
				}

				spec_car.setVisibility(View.GONE);
				new_spec_car.setVisibility(View.VISIBLE);
				class_visibility_cars_lit(list_long_carNames, global_position_list_view, list_long_carNames.get(global_position_list_view).get_class_middle(), new_spec_car);
			}

			// Refreshes the list and the detail panel so the new value and class show at once.
			adapter.getView(global_position_list_view, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			list_my_cars(global_position_list_view);
		} else {
			Toast.makeText(MapsActivity.this,
					"На улучшение требуется: " + "$" + withSuffix(percent_tuning),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pays 4 * costrace to reset the car's wanted level to 0; with costrace 150 that is 600. A car
	 * that is not wanted, or too little money, only gives a notice.
	 */
	public void cleanCopsMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_v_prize() > 0) {
			if (money >= costrace*4) {
				carNames.get(global_position_list_view).set_v_prize(0);
				money_bank(-costrace*4);
				my_prizes.setVisibility(View.GONE);
			} else {
				Toast.makeText(MapsActivity.this,
						"Чтобы убрать розыск, требуется: $"
								+ withSuffix(costrace*4), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(MapsActivity.this,
					"Машина не в розыске", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The car in use cannot be sold; any other car goes to a confirmation dialog that does the
	 * sale.
	 */
	public void sellMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_obj_cond()) {
			Toast.makeText(MapsActivity.this,
					"Машину нельзя продать, пока вы в ней!", Toast.LENGTH_SHORT).show();
		} else {
			messageWannaSellCar();
		}
	}

	/**
	 * Buys the long-pressed salon car at its price, then stores costcar / 3 as its new value, so
	 * at level 2 a bought car is worth 333. It goes to the front of carNames, which is why the
	 * selected index moves up by one, and leaves the salon list; an emptied salon sends the player
	 * back to the map.
	 */
	public void wannaBuyCar(final List<RowItem> list_long_carNames) {
		if (money >= list_long_carNames.get(global_position_list_view).get_cost()) {
			money_bank(-list_long_carNames.get(global_position_list_view).get_cost());
			list_long_carNames.get(global_position_list_view).set_cost(costcar / 3);
			carNames.add(0, list_long_carNames.get(global_position_list_view));
			
			my_car_what_i_choose++;
			global_auto++;
			// Each purchase counts toward the car-count achievement.
			if (global_auto >= stat_k_auto)
				newstatlevel("stat_k_auto");
			
			list_long_carNames.remove(global_position_list_view);
			adapterLA.notifyDataSetChanged();
			adapterUsed.notifyDataSetChanged();
			
			if (list_long_carNames.size() < 1){
				global_map.setVisibility(View.VISIBLE);
				block_garage.setVisibility(View.GONE);
			}
			
		} else {
			Toast.makeText(MapsActivity.this,
					"Не хватает денег для покупки!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the garage menu. Item order matches the switch cases below: select, tune x1, x5, x10,
	 * sell, clear wanted, back. The x10 item is priced at costrace * 9, and the sell price is the
	 * row's current value in carNames.
	 */
	public void optionsGarage(final List<RowItem> list_long_carNames,
			AlertDialog.Builder alertMyCar) {
		CharSequence[] cs_options = {
				"Выбрать",
				"Улучшить x1 (-$" + withSuffix(costrace) + ")",
				"Улучшить x5 (-$" + withSuffix(costrace*5) + ")",
				"Улучшить x10 (-$" + withSuffix(costrace*9) + ")",
				"Продать (+$"
						+ withSuffix(carNames.get(global_position_list_view).get_cost())
						+ ")",
				"Убрать розыск (-$" + withSuffix(costrace*4) + ")", "Назад" };

		alertMyCar.setItems(cs_options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				switch (id) {
				case 0:
					chooseMyCar(list_long_carNames);
					break;
				case 1:
					tuningMyCar(list_long_carNames, costrace);
					break;
				case 2:
					tuningMyCar(list_long_carNames, costrace*5);
					break;
				case 3:
					tuningMyCar(list_long_carNames, costrace*9);
					break;
				case 4:
					sellMyCar(list_long_carNames);
					break;
				case 5:
					cleanCopsMyCar(list_long_carNames);
					break;
				}
				// Index 6, back, only closes the dialog.
				dialog.cancel();
			}
		});
	}
	
	/**
	 * The salon menu has only buy and back; buy passes the list the menu was opened for to
	 * wannaBuyCar.
	 */
	public void optionsSalon(final List<RowItem> list_long_carNames,
			AlertDialog.Builder alertMyCar) {
		CharSequence[] cs_options = {
				"Купить",
				"Назад" };

		alertMyCar.setItems(cs_options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				switch (id) {
				case 0:
					wannaBuyCar(list_long_carNames);
					break;
				}
				dialog.cancel();
			}
		});
	}

	/**
	 * Builds the long-press menu titled with the car's name; the action string picks garage or
	 * salon options. setCancelable(false) means it closes only through an item.
	 */
	public void list_my_cars_long(final List<RowItem> list_long_carNames_show, String action_car_what_stuff) {
		AlertDialog.Builder alertMyCar = new AlertDialog.Builder(this);
		alertMyCar.setTitle("Машина "
				+ list_long_carNames_show.get(global_position_list_view)
						.get_obj_title());
		
		if (action_car_what_stuff.equals("my_garage")) optionsGarage(list_long_carNames_show, alertMyCar);
		else optionsSalon(list_long_carNames_show, alertMyCar);

		alertMyCar.setCancelable(false);

		AlertDialog alert = alertMyCar.create();
		// Showing a dialog on a finishing activity fails, so the dialog is shown only while the
		// activity is not finishing.
		if (!isFinishing())
			alert.show();
	}

	/**
	 * Confirms a sale. On yes it switches the list back to the garage, pays the row's value,
	 * removes it and refreshes the details of the car in use.
	 */
	public void messageWannaSellCar() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Выбор")
				.setMessage("Вы хотите продать автомобиль?")
				.setCancelable(false)
				.setNegativeButton("Отмена",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton("Да", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						list_my_cars.setAdapter(adapter);
						// Removing a row before the selected car shifts that car up, so the index
						// follows it: selected 3 and sold 1 leave it at 2.
						if (global_position_list_view < my_car_what_i_choose) {
							my_car_what_i_choose -= 1;
						}
						money_bank(carNames.get(global_position_list_view).get_cost());
						carNames.remove(global_position_list_view);
						adapter.notifyDataSetChanged();
						list_my_cars(my_car_what_i_choose);
						volume_garage.setText("Машин: " + String.valueOf(carNames.size()));
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		if (!isFinishing())
			alert.show();
	}

	/**
	 * Sets the grade icon left of txt_spec_car by how far gpvlv_class is above the row's class_min
	 * in 100-point bands: at most class_min gives l_f, then l_e, l_d, l_c and so on up to l_u at
	 * +1400, and l_x beyond. Example: class_min 100 and a value of 350 are 250 apart, inside the
	 * +300 band, so l_c.
	 */
	public void class_visibility_cars_lit(List<RowItem> class_car_text, int gpvlv, int gpvlv_class, TextView txt_spec_car){

		if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min()) {
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_f), null, null, null);			
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 100){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_e), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 200){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_d), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 300){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_c), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 400){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_b), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 500){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_a), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 600){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_s), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 700){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_s1), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 800){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_s2), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 900){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_r3), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 1000){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_r2), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 1100){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_r1), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 1200){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_r), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 1300){
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_p), null, null, null);
		} else if (gpvlv_class <= class_car_text.get(gpvlv).get_class_min() + 1400) {
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_u), null, null, null);
		} else {
			txt_spec_car.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.l_x), null, null, null);
		}
	}

	/**
	 * Shows details for car_selected from the list behind the ListView's current adapter; with any
	 * other adapter it does nothing.
	 */
	public void list_my_cars(int car_selected) {
		if (list_my_cars.getAdapter() == adapter)
			adapter_list_my_cars(carNames, car_selected);		
    	else if (list_my_cars.getAdapter() == adapterUsed) 
    		adapter_list_my_cars(carUsed, car_selected);
    	else if (list_my_cars.getAdapter() == adapterLA) 
    		adapter_list_my_cars(carShowLA, car_selected);
	}

	/**
	 * Centres on the newest marker in markerList, which right after a city change is the salon,
	 * with the same zoom bands as garage_btn, and makes it global_marker with its index.
	 * markerList must not be empty.
	 */
	public void plot_btn() {
		level_zoom();
		if (global_level < SanFrancisco){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 9.5f));
		} else if (global_level < LasVegas){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Mexico){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Texas){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Miami){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Moscow){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Krasnodar){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else if (global_level < Sochi){
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 12f));
		} else {
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					markerList.get(markerList.size()-1).getPosition(), 10f));			
		}
		displayCustomeInfoWindow(markerList.get(markerList.size()-1));
		global_marker = markerList.get(markerList.size()-1);
		global_marker_number = markerList.size()-1;
	}

	/**
	 * Mirrors the zoom bands of garage_btn and plot_btn as whole numbers, 9.5 kept as 9, so the
	 * zoom buttons step from about where the camera is.
	 */
	public void level_zoom(){
		if (global_level < SanFrancisco){
			k_zoom_in_out = 9;
		} else if (global_level < LasVegas){
			k_zoom_in_out = 12;
		} else if (global_level < Mexico){
			k_zoom_in_out = 12;
		} else if (global_level < Texas){
			k_zoom_in_out = 12;
		} else if (global_level < Miami){
			k_zoom_in_out = 12;
		} else if (global_level < Moscow){
			k_zoom_in_out = 12;
		} else if (global_level < Krasnodar){
			k_zoom_in_out = 12;
		} else if (global_level < Sochi){
			k_zoom_in_out = 12;
		} else {
			k_zoom_in_out = 10;			
		}
	}

    /**
     * Fills the detail panel for one row: image looked up as drawable id_<obj_image>, name, class,
     * value and badges. An untuned row shows class_min in spec_car; a tuned one shows class_middle
     * in new_spec_car, coloured by the same class_max multiples as tuningMyCar.
     */
    public void adapter_list_my_cars(List<RowItem> list, final int car_selected){

        int maID = Integer.parseInt(list.get(car_selected).get_obj_image());
        int resID_my_car = getResources().getIdentifier("id_" + Integer.toString(maID), "drawable", getPackageName());
        image_my_car.setImageResource(resID_my_car);
        spec_car.setText(list.get(car_selected).get_obj_image());
        name_car.setText(list.get(car_selected).get_obj_title());

        if(list.get(car_selected).get_class_middle() == 0){
            spec_car.setText(withSuffix(list.get(car_selected).get_class_min()));
            spec_car.setVisibility(View.VISIBLE);
            new_spec_car.setVisibility(View.GONE);
            class_visibility_cars_lit(list, car_selected, list.get(car_selected).get_class_min(), spec_car);
        }else{
            new_spec_car.setText(withSuffix(list.get(car_selected).get_class_middle()));

            if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max() * 1000){
                new_spec_car.setTextColor(Color.parseColor("#FF00DC"));//magenta
            }else{
                if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max() * 500){
                    new_spec_car.setTextColor(Color.parseColor("#00FFFF"));//cyan
                }else{
                    if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max() * 100){
                        new_spec_car.setTextColor(Color.parseColor("#FFD800"));//yellow
                    }else{
                        if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max() * 50){
                            new_spec_car.setTextColor(Color.parseColor("#B200FF"));//purple
                        }else{
                            if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max() * 10){
                                new_spec_car.setTextColor(Color.parseColor("#0094FF"));//blue
                            }else{
                                if(list.get(car_selected).get_class_middle() > list.get(car_selected).get_class_max()){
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
            class_visibility_cars_lit(list, car_selected, list.get(car_selected).get_class_middle(), new_spec_car);
        }
        // The value shown is the row's cost field, which is also what selling pays.
        cost_of_my_car.setText("Цена: $" + withSuffix(list.get(car_selected).get_cost()));

        //show activities
        if(list.get(car_selected).get_v_prize() > 0){my_prizes.setVisibility(View.VISIBLE); my_prizes.setText("x"+list.get(car_selected).get_v_prize());} else {my_prizes.setVisibility(View.GONE);}
        // Like the wanted badge above, the medal and popularity badges show as x<count> only when
        // their count is above 0.
        if(list.get(car_selected).get_v_gold() > 0){my_medals.setVisibility(View.VISIBLE); my_medals.setText("x"+list.get(car_selected).get_v_gold());} else {my_medals.setVisibility(View.GONE);}
        if(list.get(car_selected).get_v_jour() > 0){my_popular.setVisibility(View.VISIBLE); my_popular.setText("x"+list.get(car_selected).get_v_jour());} else {my_popular.setVisibility(View.GONE);}
    }

    public void close_window_desc_marker(){
        view_marker.setVisibility(View.GONE);
    }

    /**
     * Opens the bottom info panel for a marker: its title with the dot icon matching that title,
     * and its snippet as description. The icon is picked by exact title text, so titles must match
     * the strings used when the markers were built.
     */
    private void displayCustomeInfoWindow(final Marker marker) {
        view_marker.setVisibility(View.VISIBLE);
        TextView title_text = (TextView) view_marker.findViewById(R.id.title_marker);
        TextView description_text = (TextView) view_marker.findViewById(R.id.description_marker);

        title_text.setText(marker.getTitle());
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

    /**
     * Opens what global_marker stands for, chosen by its title: the garage list, the salon list
     * when it has stock, the race panel with a matching background for race, police, boss, job and
     * filming markers, an immediate payout for investment, or the story race. global_marker must
     * already be set, by a marker tap, garage_btn, plot_btn or the new-city dialog.
     */
    public void go_to_marker(){
        // Reset first so a story race's 20 seconds do not carry over to the next race.
        race_time = 5;
        if(global_marker.getTitle().equals("Гараж")) {
            global_map.setVisibility(View.GONE);
            block_garage.setVisibility(View.VISIBLE);
            block_garage.setBackground(getResources().getDrawable(R.drawable.backg_garage));
            name_garage.setText("Мой гараж");
            list_my_cars.setAdapter(adapter);
            list_my_cars(my_car_what_i_choose);
            volume_garage.setText("Машин: " + String.valueOf(carNames.size()));
            adapter.notifyDataSetChanged();
            // Remembers the garage was open, so closing the statistics panel returns here.
            check_account_from_garage = true; account_from_garage.setVisibility(View.VISIBLE);
        }else{
            if(global_marker.getTitle().equals("Автосалон")) {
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
                                                        // Investment needs costcar in cash; it tunes the car
                                                        // by 100 at once and runs the win bookkeeping
                                                        // without a race, which also removes the marker.
                                                        // costrace is charged when the tuning dialog is
                                                        // confirmed.
                                                        if(money >= costcar) {
                                                            setTuningMyCar();
                                                            new ViewDialog().showDialogListWin(this);
                                                        }else{
                                                            message_about_no_invest();
                                                        }
                                                    }else {
                                                        if(global_marker.getTitle().equals("Сюжет")) {
                                                            // The story race opens only at step 5; it gets 20
                                                            // seconds, the largest target reduction and drawable
                                                            // id_664 on the race screen.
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

    /**
     * Returns from the garage or salon to the map. The flag is cleared before
     * close_view_all_statistics, so that call takes its map branch; the game is saved from step 3
     * and the menu opener shows only while the story menu is closed.
     */
    public void back_from_garage(){
        global_map.setVisibility(View.VISIBLE);
        block_garage.setVisibility(View.GONE);
        check_account_from_garage = false; close_view_all_statistics(); account_from_garage.setVisibility(View.GONE);
        if(global_plot_position >= 3){writeToFile();}

        if(view_story_map.getVisibility() == View.GONE) {
            open_view_story_map.setVisibility(View.VISIBLE);
        }else{
            open_view_story_map.setVisibility(View.GONE);
        }
    }

    /**
     * Resets what a race changed: button look and text, labels, car position, points, race bonus,
     * and timer set true so the next tap starts a new countdown. The camera then goes to the
     * garage after a boss race or to the newest marker otherwise, and the game is saved from step
     * 3.
     */
    public void back_from_race(){
        global_map.setVisibility(View.VISIBLE);
        block_race.setVisibility(View.GONE);
        fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future)); fight.setText("НАЧАТЬ");
        cost_race.setText("Задача: заработать очков больше, чем цель!");
        aim_race.setText("");
        time_race.setText("Нажмите НАЧАТЬ");

        pack_car1.setX(0); position_car1 = 0; km = 0; result_car1.setText(""+km+" ед."); fight.setClickable(true); money_race = 0; timer = true; fight.setTextColor(getResources().getColor(R.color.colorTextPrimary));

        back_from_race.setClickable(true); back_from_race.setVisibility(View.VISIBLE);

        if(global_marker.getTitle().equals("Босс")){garage_btn();}else{plot_btn();}
        if(global_plot_position >= 3){writeToFile();}
    }

    /**
     * Handles each tap on the race button; s is points per tap. Once the result text shows, a tap
     * leaves the race instead.
     */
    public void fight(final int s){
        if(fight.getText().equals("ПОБЕДА") || fight.getText().equals("ПОРАЖЕНИЕ")) {
            back_from_race();
        }else{
            playVibrator(25);
            // the first tap starts the race timer
            if(timer) {
                // The target multiplier is y_difficult minus tuning_bonus, and starting a race
                // spends one point of the bonus.
                int diff_for_hs = y_difficult - tuning_bonus;
                if(tuning_bonus > 0)tuning_bonus--;

                // When both class_max and class_middle are below global_level * 750, the target
                // uses that level floor instead of the car; otherwise class_middle, or class_min
                // if untuned. Example: y_difficult 5, tuning_bonus 2, class_max 1600 and
                // class_middle 1100 at level 2 give (3 * 5 * 1100) / 100 = 165 points.
                if(carNames.get(my_car_what_i_choose).get_class_max() <= global_level*750 - 1 && carNames.get(my_car_what_i_choose).get_class_middle() <= global_level*750 - 1) {
                    race_limit = (diff_for_hs * 5 * (global_level * 750)) / 100;
                }else{
                    if(carNames.get(my_car_what_i_choose).get_class_middle() > 0) {
                        race_limit = (diff_for_hs * 5 * carNames.get(my_car_what_i_choose).get_class_middle()) / 100;
                    }else{
                        race_limit = (diff_for_hs * 5 * carNames.get(my_car_what_i_choose).get_class_min()) / 100;
                    }
                }
                // The base reward is fixed when the race starts; win_race adds it to the tap
                // bonus.
                my_prize = costrace;
                // CountDownTimer calls onTick once at the start and then about once a second; that
                // first tick sets timer false, so no second countdown starts.
                new CountDownTimer(race_time*1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        timer = false; aim_race.setText("Цель: "+race_limit+" ед.");fight.setText("ГАЗ");time_race.setText(String.valueOf((int)millisUntilFinished/1000)+" сек.");
                    }

                    // The race is won when points reach the target. A win also raises the licence
                    // one step when points reach the next level's target, (y_difficult + 1) * 5
                    // percent of class_middle: with class_middle 500 at licence 5 that is 150, and
                    // an untuned car's class_middle 0 makes it 0. A loss lowers the licence by
                    // one, not below A.
                    public void onFinish() {
                        playVibrator(125);
                        fight.setTextColor(getResources().getColor(R.color.centre_color));
                        if (km >= race_limit) {
                            // Only a win disables the button until the win dialog closes; a loss
                            // leaves it tappable, and the next tap sees the result text and leaves
                            // the race.
                            fight.setClickable(false);
                            fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future_press_win));
                            fight.setText("ПОБЕДА");
                            win_race();
                            if (y_difficult < y_difficult_s) {
                                int c_from_global_dif = ((y_difficult + 1) * 5 * carNames.get(my_car_what_i_choose).get_class_middle()) / 100;
                                if(km >= c_from_global_dif) {
                                    y_difficult++; switch_complexity();
                                }
                            }
                            // A win while above licence A, including one just raised, opens the
                            // upper_dif bonus dialog.
                            if(y_difficult > y_difficult_a) upper_dif();
                        } else {
                            if(y_difficult > y_difficult_a)y_difficult--; switch_complexity();
                            fight.setBackground(getResources().getDrawable(R.drawable.dlcde_btn_detroit_future_press_nowin));
                            fight.setText("ПОРАЖЕНИЕ");
                        }
                        time_race.setText("0 сек."); time_race.startAnimation(scaleInAnim);
                    }
                }.start();
            }
            // Each tap moves the car k_hs pixels, wrapping to the left past the screen edge, adds
            // s points and adds global_level dollars to the race bonus.
            position_car1 += k_hs;km += s;money_race += global_level;pack_car1.setX(position_car1);result_car1.setText(""+km+" ед.");
            if (position_car1 >= width_screen)position_car1 = -(k_hs*6);

            // The reward shown is the base prize plus the tap bonus so far.
            int finish_prize = my_prize + money_race;
            cost_race.setText("Награда: $"+withSuffix(my_prize)+"\nБонус: $"+withSuffix(money_race)+"\n------\nИтого: $"+withSuffix(finish_prize));
        }
    }

    /**
     * Shows the licence icon for y_difficult; a value outside 5 to 10 leaves the icon as it was.
     */
    public void switch_complexity(){
        switch (y_difficult){
            case y_difficult_a:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_a);
            }break;
            case y_difficult_b:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_b);
            }break;
            case y_difficult_e:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_e);
            }break;
            case y_difficult_ia:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_ia);
            }break;
            case y_difficult_ib:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_ib);
            }break;
            case y_difficult_s:{
                complexity_player_pic.setImageResource(R.drawable.icon_lic_s);
            }break;
        }
    }

    public void money_bank(int bal)
    {
        // At plot position 2, the first balance change triggers infoCorrectToMenu; once the menu
        // is shown, later changes leave it as it is.
        if(global_plot_position == 2 && view_intro.getVisibility() != View.VISIBLE) {
            infoCorrectToMenu();
        }
        // Only income counts toward lifetime earnings: a charge of -50 lowers money by 50 and
        // leaves global_money alone. Negative amounts are applied as given, so the balance can
        // drop below zero.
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
     * 1000, e.g. 1500 gives exp 1 and "1.5K", 2500000 gives exp 2 and "2.5M"; a value that would
     * round to 1000.0 takes the next power, so 999950 gives "1.0M". An int tops out near
     * 2.1 billion, so "B" is the largest suffix reached. The decimal mark follows the default
     * locale.
     */
    public static String withSuffix(int count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        if (count / Math.pow(1000, exp) >= 999.95) exp++;
        return String.format("%.1f%c",
                count / Math.pow(1000, exp),
                "KMBTPE".charAt(exp - 1));
    }

    /**
     * Fires the income achievement when lifetime income reaches the threshold; newstatlevel raises
     * it by costcar * 3 at once, so 1550 becomes 3050 at level 1, and the dialog does not return
     * until income passes the new value.
     */
    public void checkAchievMoney() {
        if(global_money >= stat_k_money){
            newstatlevel("stat_k_money");
        }
     }

    /**
     * Car-count achievement, checked after each addnewCar call; wannaBuyCar checks the same
     * condition itself.
     */
    public void checkAchievCar(){

        if (global_auto>=stat_k_auto){
            newstatlevel("stat_k_auto");
        }

    }

    public void playSoundMoney() {
        // A new MediaPlayer is created on each call and released when it ends; nothing plays when
        // sounds are off.
        if (sound_rrc){
            MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.soho);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) { mp.release(); }
            });
            mPlayer.start();
        }
    }

    /**
     * Same pattern as playSoundMoney with the other sound: a new player per call, released when it
     * finishes.
     */
    public void playSoundCar() {
            if (sound_rrc){
                MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.sohoplus);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) { mp.release(); }
                });
                mPlayer.start();
            }
    }

    /**
     * Vibrates for the given milliseconds when vibration is on in the settings.
     */
    public void playVibrator(int playVib_time) {
        if (vibrator_rrc){
            vibrator.vibrate(playVib_time);
        }
    }

    public void win_race(){ // win economy and dialog

        // The base prize joins the tap bonus here; the win dialog then pays the total and does the
        // rest of the win bookkeeping.
        money_race += my_prize; // user win prize;
        new ViewDialog().showDialogListWin(this);

    }

    public void newlevel(){ // pick a level-up prize and show it

        // Gifts are 1 a car, 2 costrace dollars, 3 100 tuning points, 4 double money, 5 200
        // points; licence iB draws only 1 to 4 and S only 1 to 3. The message is built from ultima
        // now, and the gift is granted when the button is pressed, after checkTimeToBoss has
        // changed the map.
        if (y_difficult == y_difficult_ib){
            ultima = random.nextInt(4)+1; // prize 1..4
        } else if (y_difficult == y_difficult_s){
            ultima = random.nextInt(3)+1; // prize 1..3
        } else {
            ultima = random.nextInt(5)+1; // prize 1..5
        }

        ultima_force = 100; // changeable force car

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Новый уровень!");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Забрать",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        checkTimeToBoss(); // give lvl boss and another value check/uncheck value
                        chooseGiftToPlayer(ultima, ultima_force);


                        // The salon is emptied once it holds more than 8 cars; one fresh car is
                        // added either way.
                        if (carUsed.size() > 8) {
                            carUsed.clear(); // clear the used cars when there are more than 8
                        }


                        addnewCar("carUsed"); // add new car

                        dialog.cancel();
                    }
                });
        builder.setMessage("Приз: " + chooseInfoGiftToPlayer("", ultima_force) + "\n" + "Автосалон обновлён!");

        final AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Returns the text for the gift in the field ultima, not a parameter; for any other value it
     * returns ultima_desc1 unchanged, which is why newstatlevel passes its achievement key.
     * ultima_prize is the base tuning amount, doubled for gift 5.
     */
    public String chooseInfoGiftToPlayer(String ultima_desc1, int ultima_prize) {

        switch(ultima){
            case(1):
                ultima_desc1 = "Новый автомобиль";
                break;
            case(2):
                ultima_desc1 = "$" + withSuffix(costrace);
                break;
            case(3):
                ultima_desc1 = "Улучшение автомобиля на " + Integer.toString(ultima_prize) + " ед.";
                break;
            case(4):
                ultima_desc1 = "$" + withSuffix(costrace*2);
                break;
            case(5):
                ultima_desc1 = "Улучшение автомобиля на " + Integer.toString(ultima_prize*2) + " ед.";
                break;
        }
        return ultima_desc1;
    }

    /**
     * Grants gift ultima_l: a new garage car, money, or tuning points added to the car in use
     * through optionsAddTuningMyCar.
     */
    public void chooseGiftToPlayer(int ultima_l, int ultima_force) {

        switch(ultima_l){
            case(1):
                addnewCar("carNames");
                break;
            case(2):
                money_bank(costrace);
                break;
            case(3):
                optionsAddTuningMyCar(ultima_force);
                break;
            case(4):
                money_bank(costrace*2);
                break;
            case(5):
                optionsAddTuningMyCar(ultima_force*2);
                break;
        }
    }

    /**
     * Runs on each level-up before the gift. A level equal to a threshold clears the map and
     * places that city's garage and salon.
     */
    public void checkTimeToBoss() { // check lvl, if lvl/2=true add boss

        if (global_level == SanFrancisco) {
            setHomeAndSalonInSF();
        } else if (global_level == LasVegas) {
            setHomeAndSalonInLV();
        } else if (global_level == Mexico) {
            setHomeAndSalonInMe();
        } else if (global_level == Texas) {
            setHomeAndSalonInTe();
        } else if (global_level == Miami) {
            setHomeAndSalonInMi();
        } else if (global_level == Moscow) {
            setHomeAndSalonInMo();
        } else if (global_level == Krasnodar) {
            setHomeAndSalonInKr();
        }else if (global_level == Sochi) {
            setHomeAndSalonInSo();
        }

        // Even levels get a boss while a racer is left above the player, other levels get races;
        // then any level may get one event dialog.
        if ((global_level % 2)==0 && num_list_max > 0) {
            addBossOnMap();
        } else {

            if (global_plot_position < 5) {
                addRacesOnMap();
            }

        }

        // At most one event per level, tested in this order: multiples of 4 bring a tax, otherwise
        // multiples of 5 a police check, otherwise multiples of 6 a request for money. Level 12
        // gets a boss and the tax, level 15 races and the police, level 18 a boss and the request.
        if ((global_level % 4)==0){
            giveNalogPlayer();
        } else if ((global_level % 5)==0){
            givePoliceVzatkaPlayer();
        } else if ((global_level % 6)==0){
            giveGiftPlayerToOther();
        }

    }


    public void giveNalogPlayer(){ // add nalog

        // Tax is costrace / 10 per car gained so far, dividing first: costrace 150 and global_auto
        // 4 give 60. The only button pays it.
        ultima_nalog = costrace/10*global_auto;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Налоговая");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Оплатить",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        money_bank(-ultima_nalog); // minus money from me
                        dialog.cancel();
                    }
                });
        builder.setMessage("Налог на роскошь составляет: $" + withSuffix(ultima_nalog));

        final AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }

    }

    /**
     * A wanted car pays costrace / 5 per wanted level and is made clean; a clean car gets a wanted
     * level of 1 to global_level instead. Amount and message are fixed when the dialog is built,
     * from the car in use at that moment.
     */
    public void givePoliceVzatkaPlayer(){ // взятка

        ultima_nalog = costrace/5*carNames.get(my_car_what_i_choose).get_v_prize();
        forVzatka = random.nextInt(global_level)+1;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Полиция");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "ОК",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        if (carNames.get(my_car_what_i_choose).get_v_prize()>0){ // car is wanted
                            money_bank(-ultima_nalog); // minus money from me
                            carNames.get(my_car_what_i_choose).set_v_prize(0); // set V is zero, become clean
                        } else {
                            carNames.get(my_car_what_i_choose).set_v_prize(forVzatka);
                        }

                        dialog.cancel();
                    }
                });

        if (carNames.get(my_car_what_i_choose).get_v_prize()>0){ // car is wanted
            builder.setMessage("Уровень розыска текущего авто: х" + Integer.toString(carNames.get(my_car_what_i_choose).get_v_prize()) + ". Взятка составляет $" + withSuffix(ultima_nalog));
        } else {
            builder.setMessage("Из-за гонок, уровень розыска вашей машины увеличился на х" + Integer.toString(forVzatka));
        }

        final AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }

    }

    /**
     * Offers a random request for costrace. Agreeing pays it, then setTuningMyCar adds 100 tuning
     * points and charges costrace again when its own dialog is confirmed; refusing changes
     * nothing.
     */
    public void giveGiftPlayerToOther(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Помощь");
        builder.setCancelable(false);

        builder.setNegativeButton(
                "Нет",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        builder.setPositiveButton(
                "Помочь",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        money_bank(-costrace);
                        setTuningMyCar();
                        dialog.cancel();
                    }
                });

        // nextInt(3) yields 0 to 2, so each of the three messages can appear.
        switch(random.nextInt(3)) {  // we have 3 options in generator
            case(0):
                builder.setMessage("Фонд защиты животных просит у вас помощи. Нужно перечислить: $" + withSuffix(costrace));
                break;
            case(1):
                builder.setMessage("Друг просит занять ему денег, а именно: $" + withSuffix(costrace));
                break;
            case(2):
                builder.setMessage("У знакомого гонщика день рождение, нужно скинуться по $" + withSuffix(costrace));
                break;
        }

        final AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }

    }

    /**
     * Places a boss race: drops every race point but the first from races, while their markers
     * stay, adds one random point in the current area and puts the boss marker on it. The boss
     * name comes from the ranking row just above the player.
     */
    public void addBossOnMap(){

        for (int i = races.size()-1; i>0; i--){ // keep only the first race point
            races.remove(i);
        }

        setCityMission(); // set mission to boss on our map

        MarkerOptions oMarkerOptions5 = new MarkerOptions() // marker with details
                .position(places.get(places.size()-1))

                .title("Босс")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_boss))
                .anchor(0.5f, 1)
                .snippet("Из чёрного списка. Его зовут: " + list_rating.get(num_list_max-1).get_obj_id());

        map_boss.setVisibility(View.VISIBLE); // make visible textView1
        message_about_new_boss();

        markerList.add(mMap.addMarker(oMarkerOptions5)); // to marker List oMarkerOptions array

    }

    /**
     * Adds one random point inside the current level band's rectangle: latitude x is the first
     * constant plus a random share of its span, longitude y likewise. In the band for levels 30 to
     * 39 the longitude span is negative, so points fall west of the base. The point goes into both
     * places and races.
     */
    public void setCityMission() {

        double x,y;

        // random point inside the current city's area

        if (global_level < SanFrancisco){
            x = 33.880918 + new Random().nextDouble()*0.16264299999999565; // latitude
            y = -118.457000 + new Random().nextDouble()*0.6703839999999985;
            places.add(new LatLng(x,y));
        } else if (global_level < LasVegas){
            x = 37.741235 + new Random().nextDouble()*0.06084800000000001; // latitude
            y = -122.506273 + new Random().nextDouble()*(-122.400985-(-122.506273));
            places.add(new LatLng(x,y));
        } else if (global_level < Mexico){
            x = 36.004295 + new Random().nextDouble()*0.28958000000000084; // latitude
            y = -115.328789 + new Random().nextDouble()*0.2530440000000027;
            places.add(new LatLng(x,y));
        } else if (global_level < Texas){
            x = 19.332621 + new Random().nextDouble()*0.183643; // latitude
            y = -98.998817 + new Random().nextDouble()*-0.24413699999999494;
            places.add(new LatLng(x,y));
        } else if (global_level < Miami){
            x = 28.496333 + new Random().nextDouble()*2.00845; // latitude
            y = -98.731774 + new Random().nextDouble()*3.392930000000007;
            places.add(new LatLng(x,y));
        } else if (global_level < Moscow) {
            x = 25.722786 + new Random().nextDouble()*0.22095900000000057; // latitude
            y = -80.293914 + new Random().nextDouble()*0.10268800000000056;
            places.add(new LatLng(x,y));
        } else if (global_level < Krasnodar){
            x = 55.662248 + new Random().nextDouble()*0.21236900000000247; // latitude
            y = 37.431154 + new Random().nextDouble()*0.31180200000000013;
            places.add(new LatLng(x,y));
        } else if (global_level < Sochi){
            x = 45.00897 + new Random().nextDouble()*0.064423000000005; // latitude
            y = 38.929881 + new Random().nextDouble()*(39.050033-38.929881);
            places.add(new LatLng(x,y));
        } else {
            x = 43.581953 + new Random().nextDouble()*0.05835700000000088; // latitude
            y = 39.701158 + new Random().nextDouble()*0.0624779999999987;
            places.add(new LatLng(x,y));
        }

        races.add(new LatLng(x,y)); // for data

    }

    // Garage and car salon of each city

    public void setHomeAndSalonInSF(){

        // Moves the game to a new city: removes each marker from the map and the list, from the
        // end down, then clears the race and place lists and adds the garage at index 0 and salon
        // at index 1, the order garage_btn relies on. The new-city dialog then points
        // global_marker at the garage.
        for (int i=markerList.size();i>0;i--){
            markerList.get(i-1).remove(); // delete all marks
            markerList.remove(i-1); // delete all values, it's !
        }

        markerList.clear(); // delete all values, it's !

        races.clear();
        places.clear(); // delete all data

        places.add(new LatLng(37.775212, -122.428397)); // House
        places.add(new LatLng(37.784947, -122.412688)); // Salon

        MarkerOptions oMarkerOptions3 = new MarkerOptions()
                .position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть и спрятаться от полиции.");

        markerList.add(mMap.addMarker(oMarkerOptions3)); // to marker List oMarkerOptions array

        MarkerOptions oMarkerOptions4 = new MarkerOptions()
                .position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые модели авто.");

        markerList.add(mMap.addMarker(oMarkerOptions4));

        message_about_new_city();

    }

    public void setHomeAndSalonInLV(){

        // Same city reset as setHomeAndSalonInSF, with this city's garage and salon points.
        for (int i=markerList.size();i>0;i--){
            markerList.get(i-1).remove(); // delete all marks
            markerList.remove(i-1); // delete all values, it's !
        }

        markerList.clear(); // delete all values, it's !

        races.clear();
        places.clear(); // delete all data

        places.add(new LatLng(	36.120233, -115.298082)); // House
        places.add(new LatLng(36.138747, -115.125562)); // Salon

        MarkerOptions oMarkerOptions3 = new MarkerOptions()
                .position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть и спрятаться от полиции.");

        markerList.add(mMap.addMarker(oMarkerOptions3)); // to marker List oMarkerOptions array

        MarkerOptions oMarkerOptions4 = new MarkerOptions()
                .position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые модели авто.");

        markerList.add(mMap.addMarker(oMarkerOptions4));

        message_about_new_city();

    }

    public void setHomeAndSalonInMe(){

        // Same city reset again; the garage and salon land at markerList indexes 0 and 1.
        for (int i=markerList.size();i>0;i--){
            markerList.get(i-1).remove(); // delete all marks
            markerList.remove(i-1); // delete all values, it's !
        }

        markerList.clear(); // delete all values, it's !

        races.clear();
        places.clear(); // delete all data

        places.add(new LatLng(19.357808, -99.057402)); // House
        places.add(new LatLng(19.417531, -99.143360)); // Salon

        MarkerOptions oMarkerOptions3 = new MarkerOptions()
                .position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть и спрятаться от полиции.");

        markerList.add(mMap.addMarker(oMarkerOptions3)); // to marker List oMarkerOptions array

        MarkerOptions oMarkerOptions4 = new MarkerOptions()
                .position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые модели авто.");

        markerList.add(mMap.addMarker(oMarkerOptions4));

        message_about_new_city();

    }

    public void setHomeAndSalonInTe() {
        // Same reset for the next city: map markers removed, lists cleared, garage then salon
        // added, then the new-city dialog.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        places.add(new LatLng(28.755525, -97.002447));
        places.add(new LatLng(29.381417, -98.398191));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        message_about_new_city();
    }

    public void setHomeAndSalonInMi() {//Майами
        // Same reset, with this city's garage and salon points.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        places.add(new LatLng(25.785724, -80.130155));
        places.add(new LatLng(25.820101, -80.242515));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        message_about_new_city();
    }

    public void setHomeAndSalonInMo() {//Москва
        // Same reset, with this city's garage and salon points.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        places.add(new LatLng(55.747387, 37.797228));
        places.add(new LatLng(55.781348, 37.500435));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        message_about_new_city();
    }

    public void setHomeAndSalonInKr() {//Краснодар
        // Same reset, with this city's garage and salon points.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        places.add(new LatLng(45.024256, 39.016893));
        places.add(new LatLng(45.026505, 38.977812));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        message_about_new_city();
    }

    public void setHomeAndSalonInSo() {//Сочи
        // Same reset for the last threshold city.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        places.add(new LatLng(43.588821, 39.722096));
        places.add(new LatLng(43.600406, 39.723325));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        message_about_new_city();
    }

    public void setHomeAndSalonInLA() {//Лос Анджелес
        // Places the first city's garage and salon without clearing; it is called at tutorial step
        // 0, when places and markerList are empty, so they land at indexes 0 and 1. It also adds
        // the two fixed extra markers through mc_sr.
        places.add(new LatLng(34.15412490000001, -118.3081143));
        places.add(new LatLng(34.006786, -118.27444));
        MarkerOptions mark_garage = new MarkerOptions().position(places.get(0))
                .title("Гараж")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_garage))
                .anchor(0.5f, 1)
                .snippet("Место, где можно отдохнуть " +
                        "и спрятаться от полиции.");
        markerList.add(mMap.addMarker(mark_garage));
        MarkerOptions mark_autosalon = new MarkerOptions().position(places.get(1))
                .title("Автосалон")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon))
                .anchor(0.5f, 1)
                .snippet("Здесь можно купить новые " +
                        "модели авто.");
        markerList.add(mMap.addMarker(mark_autosalon));
        mc_sr();
    }

    /**
     * Adds a run of consecutive mission types, one marker each, at new random points. Odd levels
     * above 1 get 6 missions, others 5; the first type is 1, or when the draw is 2, type 4 for 6
     * missions and type 5 for 5. Level 3 with a draw of 2 gives types 4 to 9; level 2 with a draw
     * of 1 gives types 1 to 5.
     */
    public void addRacesOnMap() {
        int j = races.size(); //размер массива миссий
        int random_dot = random.nextInt(2) + 1;

        int amount;//в зависимости от уровня
        //будет сгенерировано от 5 до 6 миссий
        if (global_level % 2 != 0 && global_level != 1) {
            amount = 6;
            if (random_dot == 2) {
                    random_dot = 4;
            }
        } else {
            amount = 5;
            if (random_dot == 2) {
                random_dot = 5;
            }
        }
        // j is the number of race points before this call; each setCityMission call appends one,
        // so races.get(i) in getNewMissionOnMap is the point just added.
        for (int i = j; i < (amount + j); i++) {
            setCityMission();
            getNewMissionOnMap(i, random_dot);
            random_dot ++;
        }
    }

    /**
     * Adds the marker for mission type random_dot (1 to 9) at race point i and shows its map
     * legend entry. The titles set here are what go_to_marker, displayCustomeInfoWindow, readFile
     * and the win code compare; any other value adds no marker.
     */
    public void getNewMissionOnMap(int i,int random_dot) {
        switch(random_dot) {
            case 1: {//Спринт
                MarkerOptions mark_sprint = new MarkerOptions().position(races.get(i))
                        .title("Спринт")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_sprint))
                        .anchor(0.5f, 1)
                        .snippet("Гонка по прямой");
                map_sprint.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_sprint));
                break;
            }
            case 2: {//След
                MarkerOptions mark_sled = new MarkerOptions().position(races.get(i))
                        .title("След")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_police_3))
                        .anchor(0.5f, 1)
                        .snippet("Полицейские новички");
                map_sled.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_sled));
                break;
            }
            case 3: {//Съёмки
                MarkerOptions mark_shooting = new MarkerOptions().position(races.get(i))
                        .title("Съёмки")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_left_2))
                        .anchor(0.5f, 1)
                        .snippet("Пора стать знаменитостью. Проехать перед камерой в фильме на высокой скорости.");
                map_left_2.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_shooting));
                break;
            }
            case 4: {//Драг
                MarkerOptions mark_drag = new MarkerOptions().position(races.get(i))
                        .title("Драг")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_drag))
                        .anchor(0.5f, 1)
                        .snippet("Мощность решает всё");
                map_drag.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_drag));
                break;
            }
            case 5: {//Захват
                MarkerOptions mark_police_2 = new MarkerOptions().position(races.get(i))
                        .title("Захват")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_police_2))
                        .anchor(0.5f, 1)
                        .snippet("Знакомые полицейские");
                map_zahvat.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_police_2));
                break;
            }
            case 6: {//Улица Х
                MarkerOptions mark_street_x = new MarkerOptions().position(races.get(i))
                        .title("Улица Х")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_street_x))
                        .anchor(0.5f, 1)
                        .snippet("Серьёзная гонка");
                map_street_x.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_street_x));
                break;
            }
            case 7: {//Коробка
                MarkerOptions mark_police_1 = new MarkerOptions().position(races.get(i))
                        .title("Коробка")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_police_1))
                        .anchor(0.5f, 1)
                        .snippet("Привлечены силы опытных полицейских");
                map_korobka.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_police_1));
                break;
            }
            case 8: {//Подработка
                MarkerOptions mark_left_1 = new MarkerOptions().position(races.get(i))
                        .title("Подработка")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_left_1))
                        .anchor(0.5f, 1)
                        .snippet("Лишние деньги всегда в цене. Что-то или кого-то отвезти в точку назначения за определённое время.");
                map_left_1.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_left_1));
                break;
            }
            case 9: {//Инвестиции
                MarkerOptions mark_investment = new MarkerOptions().position(races.get(i))
                        .title("Инвестиции")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_left_3))
                        .anchor(0.5f, 1)
                        .snippet("Можно поделиться деньгами и получить вкусное спасибо для авто. Для этого требуется отдать $" + withSuffix(costrace));
                map_left_3.setVisibility(View.VISIBLE);
                markerList.add(mMap.addMarker(mark_investment));
                break;
            }
        }
    }

    /**
     * Shows an achievement dialog whose gift is drawn as in newlevel; checkAndGetNewAchiev raises
     * the threshold as the dialog is built, before the player presses the button.
     */
    public void newstatlevel(String achiev) {//диапазон награды зависит от сложности
        if (y_difficult == y_difficult_ib){
            ultima = random.nextInt(4)+1;
        } else if (y_difficult == y_difficult_s){
            ultima = random.nextInt(3)+1;
        } else {
            ultima = random.nextInt(5)+1;
        }
        ultima_force = 100;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Новое достижение!")
                .setCancelable(false)
                .setPositiveButton("Забрать",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                chooseGiftToPlayer(ultima,ultima_force);
                                dialog.cancel();
                            }
                        });
        String gift = chooseInfoGiftToPlayer(achiev,ultima_force);

        checkAndGetNewAchiev(achiev,gift,builder);
        AlertDialog dialog = builder.create();
        //не показываем диалог, если активити закрывается
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sets the message for achievement key s and raises its threshold: the car count doubles while
     * at most 5 and then grows by 10 (5, 10, 20, 30), income grows by costcar * 3 and won races by
     * 12. An unknown key leaves the builder without a message.
     */
    public void checkAndGetNewAchiev(String s, String new_car, AlertDialog.Builder builder) {
        if (s.equals("stat_k_auto")) {
            builder.setMessage("В вашем гараже " + String.valueOf(stat_k_auto) + " авто" + "\n" + "Приз: " + new_car);
            stat_k_auto = (stat_k_auto <= 5) ? stat_k_auto * 2 : stat_k_auto + 10;
        }
        if (s.equals("stat_k_money")) {
            builder.setMessage("Вы заработали больше, чем $" + withSuffix(stat_k_money) + "\n" + "Приз: " + new_car);
            stat_k_money += costcar * 3;
        }
        if (s.equals("stat_k_km")) {
            builder.setMessage("Вы выполнили заданий больше, чем " + String.valueOf(stat_k_km) + "\n" + "Приз: " + new_car);
            stat_k_km += 12;
        }
    }

    // настойки и статистика
    public void opt_car() {
        // Each toggle button's label names the state a tap switches to, and the change is saved at
        // once from story step 3.
        String s = sound_rrc ? "ОТКЛ" : "ВКЛ";
        String v = vibrator_rrc ? "ОТКЛ" : "ВКЛ";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Настройки")
                .setMessage("Что необходимо?")
                .setPositiveButton("Звук эффектов - " + s, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (sound_rrc) sound_rrc = false;
                        else sound_rrc = true;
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
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Shows the licence description text; it changes no state.
     */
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
     * Recomputes prices from global_level and raises the level-up threshold by 150. It runs at
     * tutorial start and on each level-up, so after n calls in a new game nextlevel is 150 * n
     * and, at 25 experience per win, a level takes about 6 wins. Level 4 gives costcar 2000 and
     * costrace 200.
     */
    private void increaseEconomic() {
        exprace = 25;                            // цена согласно уровню игрока
        nextlevel += (exprace * 6);                 // цена за опыт
        costcar = (global_level * 500);     // цена авто от уровня игрока
        costrace = costcar / 10;                 // цена гонки(от цены авто)
    }

    /**
     * Creates a car named by a random line (1 to 406) of the name file and adds it to the list s
     * names. Base class is the car in use's class_middle if above (global_level + 2) * 750, else
     * global_level * 750 from level 2, else 100; horse adds 0 to 400 in steps of 100. An image
     * number is taken from the pool on each call, even for kinds with a fixed image.
     */
    private void addnewCar(String s) {
        int randomizer = random.nextInt(406) + 1;
        int random_icon = getIconRandCar();
        int class_car, horse, cost_car, used_car_sell;
        used_car_sell = costcar / 3;
        int num_car_icon = random_icon;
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
        horse = class_car + num_id_car;
        String title_car;
        InputStream inputStream = getResources().openRawResource(R.raw.name_of_car_rrc);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line_file;
        int lineNumber = 0;
        try {
            // Only the drawn line makes a car; when the file has fewer lines than the draw,
            // nothing is added.
            while ((line_file = reader.readLine()) != null) {
                String[] tokens = line_file.split(";");
                lineNumber++;
                if (lineNumber == randomizer) {
                    title_car = tokens[0];
                    // Garage car: class_min gets the base class, class_middle horse, class_max
                    // cost_car and the value costcar / 3. Inserting at the front moves the
                    // selected index by one.
                    if (s.equals("carNames")) {
                        carNames.add(0, new RowItem(("id_" + String.valueOf(num_car_icon)),
                                title_car, String.valueOf(num_car_icon), false, class_car, horse, cost_car, used_car_sell, 0, 0, 0));
                        my_car_what_i_choose++;
                        new ViewDialog().showDialog(MapsActivity.this, random_icon, title_car);
                        playVibrator(200);
                        playSoundCar();//start sound
                        global_auto++;
                    } else if (s.equals("carUsed")) {
                        class_car = horse + 500;
                        cost_car = class_car + 1500;
                        carUsed.add(0, new RowItem(("id_" + String.valueOf(num_car_icon)),
                                title_car, String.valueOf(num_car_icon), false, class_car, 0, cost_car, used_car_sell * 5, 0, 0, 0));
                    } else if (s.equals("MostWanted")) {
                        // Boss prize: the image number is num_list_max, the player's row before
                        // promotion since this runs before increasePlayerRank, and horse gets 500
                        // more.
                        num_car_icon = num_list_max;
                        horse += 500;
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
                        // Story-end and licence prizes use the fixed images 16, 19, 17 and 18 with
                        // the garage stats; the ending car gets 1000 more horse.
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
            reader.close();
        } catch (IOException e1) {
        }
        // Both lists are refreshed and the car-count achievement checked whatever kind was added.
        adapterUsed.notifyDataSetChanged();
        //строчки добавления таблицы
        adapter.notifyDataSetChanged();
        checkAchievCar();
    }

    //проверяем законченость фотографий машин
    public int getIconRandCar() {
        // Takes a random number out of the image pool so it is not drawn again; when the pool is
        // empty it refills it and returns 666 for this call.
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
            getter = 666;
        }
        return getter;
    }

    /**
     * Opens the statistics panel over the map, hiding the garage, navigation and zoom controls,
     * and fills it from the counters and thresholds. The rank image is drawable rank<count_rank>.
     */
    public void account_btn() {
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
        stat_all_game_miles.setText(withSuffix(global_km));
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

        int num_image = getResources().getIdentifier(("id_" + global_image_car_stat), "drawable", getPackageName());
        global_stat_image_car_fav.setImageResource(num_image);

        int num_rank = getResources().getIdentifier(("rank" + Integer.toString(count_rank)), "drawable", getPackageName());
        global_stat_image_rank.setImageResource(num_rank);
    }

    /**
     * Makes the car in use the favourite when its medal, wanted and popularity counts add up to
     * more than the best sum so far; a tie keeps the earlier favourite.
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

    /**
     * Closes statistics and returns to where they were opened: the garage when
     * check_account_from_garage is set, otherwise the map with its controls.
     */
    public void close_view_all_statistics() {
        view_all_statistics.setVisibility(View.GONE);
        close_view_all_statistics.setVisibility(View.GONE);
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

    /**
     * Shows the ranking over the map and scrolls to the player's row.
     */
    public void list_btn() {
        view_rating.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        options_btn.setVisibility(View.GONE);
        view_bottom_navigation.setVisibility(View.GONE);
        linlay_zoom_in_out.setVisibility(View.GONE);
        view_story_map.setVisibility(View.GONE);
        close_window_desc_marker();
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
        // Refills the car image pool: 666 to 750 (85 numbers) before story step 4 and 666 to 890
        // (225) from it, then 1000 to 1013 (14). Numbers are added to whatever the pool still
        // holds.
        int ind_i;
        if (global_plot_position >= 4) ind_i = 891;
        else ind_i = 751;
        for (int i = 666; i < ind_i; i++) {
            images_cars.add(new ImagesCars(i));
        }
        //добавляем машины с номерами 1000-1013
        for (int i = 1000; i < 1014; i++) {
            images_cars.add(new ImagesCars(i));
        }
    }

    //прорисовка начальных мап
    public void images_maps_loading() {
        // Map style numbers 1 to 11, matching the cases in change_map_boss_level.
        for (int i = 1; i < 12; i++) {
            images_maps.add(new ImagesCars(i));
        }
    }

    /**
     * Same draw-without-repeat as getIconRandCar; an empty pool is refilled and style 1 returned.
     */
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
            getter = 1;//изначально 1
        }
        return getter;
    }

    /**
     * Applies a style drawn from the pool; runs from onMapReady and after each boss win.
     */
    public void change_map_boss_level() {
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

    /**
     * After a win, race, job, filming, story and boss markers add a medal to the car in use and
     * count a race; the three police markers add one wanted level and count a police race. Other
     * titles, such as investment, add neither.
     */
    public void addToPlayerGoldAndPrize(TextView medalView, TextView prizeView) {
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
    /**
     * A boss win adds a popularity point to the car in use and gives the boss car.
     */
    public void addToPlayerBossPrize(TextView popularView) {
        my_popular.setVisibility(View.VISIBLE);
        carNames.get(my_car_what_i_choose).set_v_jour(carNames.get(my_car_what_i_choose).get_v_jour() + 1);
        popularView.setVisibility(View.VISIBLE);
        addnewCar("MostWanted");
    }
    /**
     * Moves the player one row up: the names of the player's row and the row above swap while rank
     * numbers stay with the rows, and num_list_max drops by one. From row 15, rank 0, the player
     * moves to row 14 and shows rank 1. num_list_max must be at least 1 for the row above to
     * exist.
     */
    public void increasePlayerRank(){
        if(list_rating.size()>num_list_max){
            String tmpId = list_rating.get(num_list_max).get_obj_id();
            list_rating.get(num_list_max).set_obj_id(list_rating.get(num_list_max-1).get_obj_id());
            list_rating.get(num_list_max-1).set_obj_id(tmpId);
            num_list_max--;
            adapterRating.notifyDataSetChanged();
            rating_player.setText("Мой ранг "+ Integer.toString(list_rating.get(num_list_max).get_class_min()));
            count_rank = list_rating.get(num_list_max).get_class_min();
            int iconId = getResources().getIdentifier("rank" + Integer.toString(list_rating.get(num_list_max).get_class_min()), "drawable", getPackageName());
            rating_player.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconId), null, null, null);
        }
    }
    /**
     * Adds one win's experience and, once it reaches nextlevel, raises the level, calling
     * increaseEconomic first so newlevel's gift uses the new prices. Example: 125 + 25 reaches a
     * threshold of 150 and gives level 2.
     */
    public void addExpMoneyToPlayer(TextView moneyView,TextView expView) {
        exps += exprace;
        expView.setVisibility(View.VISIBLE);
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
        // Pays the race payout, base prize plus tap bonus.
        money_bank(money_race);
        moneyView.setVisibility(View.VISIBLE);
        moneyView.setText("$" + withSuffix(money_race) + " Денег");
        lvl_text.setText("L" + global_level);
        lvl_text.startAnimation(scaleInAnim);
        money_text.startAnimation(scaleInAnim);

    }
    /**
     * Hides the map legend entry for the won marker's type, even if other markers of that type are
     * still on the map.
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


    /**
     * Builds the ranking from the boss name file. The player row goes in first with rank
     * num_list_max (0 in a new game), then each name is inserted at the front with ranks 1 upward,
     * stopping after 15, so the list runs from rank 15 down to the player's row at the end. The
     * final decrement leaves num_list_max on the player's row, index 15 when the file has 15 or
     * more names.
     */
    public void list_rating_loading(){
        InputStream inputStream = getResources().openRawResource(R.raw.name_of_boss_rrc);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line="";
        list_rating.add(0, new RowItem(name_player.getText().toString(), "Ранг "+ num_list_max,"", false, num_list_max,0,0,0,0,0,0));
        num_list_max++;
        try {
            if(global_plot_position<10)
            while ((line = bufferedReader.readLine()) != null&&num_list_max<16){
                String [] tokens = line.split(";");
                list_rating.add(0, new RowItem(tokens[0], "Ранг "+ num_list_max,"", false, num_list_max,0,0,0,0,0,0));
                num_list_max++;
            }
            bufferedReader.close();
        } catch (IOException e) { }
        num_list_max--;
        adapterRating.notifyDataSetChanged();
    }
    //диалоговые окна********************************************************************************************
    public void message_about_new_city(){
        // Announces a new city; pressing the button points global_marker at the garage, index 0
        // after the reset, so go_to_marker has a valid target.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Достижение!")
                .setCancelable(false)
                .setPositiveButton("Хорошо",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                global_marker = markerList.get(0);
                                dialog.cancel();
                            }
                        });
        adb.setMessage("Открыт новый город! Нажмите кнопку Дом, чтобы узнать, что и где находится.");
        AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }

    /**
     * Licence bonus after a win above A: B pays costrace / 20, E / 10, iA / 8, iB / 4 and S / 2,
     * so with costrace 200 that is 10, 20, 25, 50 and 100. The amount is paid when the button is
     * pressed.
     */
    public void upper_dif(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Достижение!")
                .setCancelable(false)
                .setPositiveButton("Забрать",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (y_difficult) {
                                    case y_difficult_b: money_bank(costrace/20); break;
                                    case y_difficult_e: money_bank(costrace/10);break;
                                    case y_difficult_ia: money_bank(costrace/8); break;
                                    case y_difficult_ib: money_bank(costrace/4); break;
                                    case y_difficult_s:money_bank(costrace/2);break;
                                    default: break;
                                }
                                dialog.cancel();
                            }
                        });
        switch (y_difficult) {
            case y_difficult_b: adb.setMessage("Новый рекорд по кликам! Бонус: $"+ withSuffix(costrace/20));
                 break;
            case y_difficult_e:
                adb.setMessage("Отличная скорость! Бонус: $"+ withSuffix(costrace/10));
             break;
            case y_difficult_ia:
                adb.setMessage("Вы хороший водитель! Бонус: $" + withSuffix(costrace/8));
                count_ia_stat++;
                check_car_for_stat_fav();
                // The first time each of iA, iB and S is reached, its prize car panel shows for a
                // long-press claim.
                if (count_ia_stat==1) {
                    prize_lic_ia = true;
                    prize_car_ia.setVisibility(View.VISIBLE);
                }
            break;
            case y_difficult_ib:
                adb.setMessage("Вы профессиональный гонщик! Бонус: $" + withSuffix(costrace/4));
                count_ib_stat++;
                check_car_for_stat_fav();
                if (count_ib_stat==1) {
                    prize_lic_ib = true;
                    prize_car_ib.setVisibility(View.VISIBLE);
                }
            break;
            case y_difficult_s:
                adb.setMessage("Вы настоящий король скорости! Бонус: $" + withSuffix(costrace/2));
                count_s_stat++;
                check_car_for_stat_fav();
                if (count_s_stat==1) {
                    prize_lic_s = true;
                    prize_car_s.setVisibility(View.VISIBLE);
                }
                break;
        }
        AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }

    /**
     * Names the boss from the row above the player and shows that row's title, which holds its
     * rank text.
     */
    public void message_about_new_boss(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Гонка с Боссом открыта!")
                .setCancelable(false)
                .setPositiveButton("Хорошо",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
        adb.setMessage("Пора сразиться с боссом "+list_rating.get(num_list_max-1).get_obj_id() + "\nУ него "+ list_rating.get(num_list_max-1).get_obj_title());
        AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    public void message_about_no_invest(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Внимание!")
                .setCancelable(false)
                .setPositiveButton("ОК",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
        // Shown when cash is below costcar, the investment entry price.
        adb.setMessage("Недостаточно денег для инвестиций! Необходимо: $"+ withSuffix(costcar));
        AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    /**
     * Adds 100 tuning points to the car in use at once and charges costrace when the dialog button
     * is pressed.
     */
    public void setTuningMyCar() {
        ultima_force = 100;
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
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
        AlertDialog alert = adb.create();
        if (!isFinishing()) { alert.show(); }
    }
    /**
     * Adds tuning points to the car in use; an untuned car, class_middle 0, starts from class_min,
     * so class_min 1500 plus 100 gives 1600.
     */
    public void optionsAddTuningMyCar(int addtun) {
        if (carNames.get(my_car_what_i_choose).get_class_middle()==0){
            carNames.get(my_car_what_i_choose).set_class_middle(addtun + carNames.get(my_car_what_i_choose).get_class_min());
        }else{
            int tup = carNames.get(my_car_what_i_choose).get_class_middle();
            carNames.get(my_car_what_i_choose).set_class_middle(tup+addtun);
        }
    }

    /**
     * Looks up each view from the layout once; onCreate calls it before any listener is set.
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

        // Stores the map and creates markerList; the marker methods need both.
        mMap = googleMap;
        markerList = new ArrayList<>();

        change_map_boss_level();

        uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        // A marker tap records the marker and its markerList index, centres on it and shows the
        // custom panel; returning true stops the map's own info window. A marker not in
        // markerList, such as the two fixed extra markers, leaves global_marker_number unchanged.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i = markerList.size() - 1; i >= 0; i--) {
                    if (markerList.get(i).equals(marker)) {
                        global_marker_number = i;
                    }
                }
                global_marker = marker;
                mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                displayCustomeInfoWindow(marker);
                return true;
            }
        });
        // Matches the lowest zoom the zoom-out button allows.
        mMap.setMinZoomPreference(3.0f);
    }

    /**
     * Lets the player pick one of four avatars; ava_player_id stores the choice for saving.
     */
    public void avaChoose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Какого персонажа выбираете?");
        optionsAvaChoose(builder);
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    public void optionsAvaChoose(AlertDialog.Builder builder) {

        final CharSequence[] options = new CharSequence[]{
                "Флёр",
                "Майкл",
                "Ирэн",
                "Сомс",
        };
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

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
     * Hides the intro screen, shows the map with the story menu, saves from step 3 and centres on
     * the newest marker, so markerList must not be empty by now.
     */
    public void infoCorrectFromMenu() {
        loading_intro.setVisibility(View.GONE);
        new_game_intro.setVisibility(View.GONE);
        next_intro.setVisibility(View.VISIBLE);
        view_intro.setVisibility(View.GONE);
        view_states.setVisibility(View.VISIBLE);
        global_map.setVisibility(View.VISIBLE);
        desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        view_story_map.setVisibility(View.VISIBLE);
        open_view_story_map.setVisibility(View.GONE);
        if (global_plot_position >= 3) {
            writeToFile();
        }
        plot_btn();
    }

    // возврат в меню и показ текущего шага сюжета
    public void infoCorrectToMenu(){
        // Closes open panels through back_from_garage and back_from_race, which reads
        // global_marker's title and so needs it set, then shows the story screen with the current
        // step's chapter: step 2 loads the ranking and first races, step 4 adds the story marker,
        // step 5 gives the ending car.
        plot_scroll_view.scrollTo(0,0);
        back_from_garage();
        back_from_race();
        if (global_plot_position == 2) {
            header_intro.setText("Вы готовы!");
            desc_intro.setText("На карте появились новые гонки, попробуйте их пройти!\n\n"
                    + "Совет: Если вы купили новую машину или выиграли, не забудьте в Гараже её выбрать!\n\n"
                    + "Бонус опыт: 25 ед.");
            lvl_text.startAnimation(scaleInAnim);
            // money_bank calls this once at position 2, so the bonus is added once.
            exps = exps + exprace;

            // The ranking has to exist before boss races can be placed from it.
            list_rating_loading();

            addRacesOnMap();
        }

        //ДОБАВЛЕНИЕ СЮЖЕТНОЙ ЧАСТИ
        if (global_plot_position == 3) {
            header_intro.setText("Сюжетная линия");
            desc_intro.setText("Глава 1\n\n" +
                    "Вы приезжаете в Лос Анджелес, как полицейский под прикрытием.\n" +
                    "Полиция очень не любит гонщиков. Она ведёт статистику по количеству преследований. " +
                    "Определён «Чёрный список» из пятнадцати гонщиков, которые являются самыми разыскиваемыми между Лос Анджелесом, Сан Франциско и Лас Вегасом. " +
                    "Среди гонщиков считается очень престижным попасть в этот список.\n\n" +
                    "Цель: необходимо возглавить чёрный список. Затем арестовать всех гонщиков, но не раскрыв себя.");
            desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.plot_1), null, null);
        }

        if (global_plot_position == 4) {
            header_intro.setText("Сюжетная линия");
            desc_intro.setText("Глава 2\n\n" +
                    "После ареста гонщиков, выяснилось, что они не только часто нарушают дорожные правила, но некоторые из них работают на картель Мендесов, который располагается в Мексике.\n" +
                    "Оказывается, навыки водителей используют для того, чтобы быстро доставлять посылки картеля, успешно уходя от полиции на высокой скорости.\n\n" +
                    "Цель: необходимо полететь в Мексику, чтобы втереться в доверие к представителям картеля в качестве профессионального гонщика. Это даст возможность узнать секреты картеля, разрушить его планы.");
            desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.plot_2), null, null);
            // The story marker is appended last, so plot_btn centres on it.
            plotFlyToMexica();
        }

        if (global_plot_position == 5) {
            header_intro.setText("Сюжетная линия");
            desc_intro.setText("Спасибо за прохождение игры!\n\n" +
                    "Если у вас есть какие-либо предложение или вы заметили ошибки, пожалуйста, напишите об этом на contact@studio.example!+\n\n" +
                    "Бонус за прохождение: автомобиль!" );
            desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.plot_2), null, null);
            addnewCar("ENDGAME");
        }

        next_intro.setVisibility(View.VISIBLE);
        view_intro.setVisibility(View.VISIBLE);
        view_states.setVisibility(View.GONE);
        global_map.setVisibility(View.GONE);
    }

    /**
     * Switches the intro screen to the tutorial page that follows character choice.
     */
    public void nextTutorial() {
        loading_intro.setVisibility(View.GONE);
        ava_player_choose.setVisibility(View.GONE);
        next_intro.setVisibility(View.VISIBLE);
        header_intro.setText("Обучение");
        desc_intro.setText("Вам нужна мощная тачка: либо улучшите старую, либо купите новую в Автосалоне!\n\n" +
                "Чтобы купить или улучшить авто - зажмите пальцем картинку авто снизу в списке!\n\n" +
                "Внимание: Автосохранение игры происходит, когда вы оказываетесь на карте!\n\n" +
                "Бонус за начало игры: $1 000");
    }

    // внедрение точек сюжета
    public void plotFlyToMexica(){
        // Adds the story marker at a fixed point as the newest marker; go_to_marker opens its race
        // only at step 5.
        places.add(new LatLng(36.209203, -115.199591));
        final MarkerOptions options = new MarkerOptions()
                .position(places.get(places.size() - 1))
                .title("Сюжет")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_plot))
                .anchor(0.5f, 1)
                .snippet("Аэропорт Лас Вегаса, полёт в Мексику.");
        markerList.add(mMap.addMarker(options));
        map_plot.setVisibility(View.VISIBLE);
    }

    /**
     * Restores a save written by writeToFile and rebuilds lists, markers and views from it;
     * markerList must exist, so the map must be ready. Any exception stops the restore where it
     * occurs, keeps what was read so far and shows the error text in a toast.
     */
    public void readFile(){

        try{
            SharedPreferences prefs = getSharedPreferences(MySaveGameRRC, MODE_PRIVATE);
            exprace = prefs.getInt("exprace", 0);
            nextlevel = prefs.getInt("nextlevel", 0);
            costcar = prefs.getInt("costcar", 0);
            costrace = prefs.getInt("costrace", 0);

            count_bosses_stat=prefs.getInt("count_bosses_stat", 0);
            count_races_stat=prefs.getInt("count_races_stat", 0);
            count_police_stat=prefs.getInt("count_police_stat", 0);
            count_ia_stat=prefs.getInt("count_ia_stat", 0);
            count_ib_stat=prefs.getInt("count_ib_stat", 0);
            count_s_stat=prefs.getInt("count_s_stat", 0);
            count_rank=prefs.getInt("count_rank", 0);
            prize_lic_ia=prefs.getBoolean("prize_lic_ia",false);
            prize_lic_ib=prefs.getBoolean("prize_lic_ib",false);
            prize_lic_s=prefs.getBoolean("prize_lic_s",false);
            if(prize_lic_ia) prize_car_ia.setVisibility(View.VISIBLE);
            if(prize_lic_ib) prize_car_ib.setVisibility(View.VISIBLE);
            if(prize_lic_s) prize_car_s.setVisibility(View.VISIBLE);

            global_image_car_stat=prefs.getString("global_image_car_stat", "666");
            global_title_car_stat=prefs.getString("global_title_car_stat", "Charger");
            checker_car_all_stat=prefs.getInt("checker_car_all_stat", 0);

            // Each car is stored as one ';'-separated record
            carNames.clear();
            // Each car is an 11-field record in the order writeToFile writes it, id through wanted
            // level; a text field containing ';' would shift the fields.
            int size = prefs.getInt("howManyCarsIHave", 0);
            for(int i=0; i<size; i++){
                String []res=prefs.getString("carNames_" + Integer.toString(i), "NULL").split(";");
                RowItem pr = new RowItem(res[0],res[1],res[2],Boolean.parseBoolean(res[3]), Integer.parseInt(res[4]), Integer.parseInt(res[5]),Integer.parseInt(res[6]),Integer.parseInt(res[7]), Integer.parseInt(res[8]), Integer.parseInt(res[9]),Integer.parseInt(res[10]));
                carNames.add(pr);
            }

            carUsed.clear();
            int size2 = prefs.getInt("howManyCarsInAutosalon", 0);
            for(int i=0; i<size2; i++){
                String []res2=prefs.getString("carUsed_" + Integer.toString(i), "NULL").split(";");
                RowItem pr2 = new RowItem(res2[0],res2[1],res2[2],Boolean.parseBoolean(res2[3]), Integer.parseInt(res2[4]),Integer.parseInt(res2[5]),Integer.parseInt(res2[6]),Integer.parseInt(res2[7]), Integer.parseInt(res2[8]), Integer.parseInt(res2[9]),Integer.parseInt(res2[10]));
                carUsed.add(pr2);
            }
            my_car_what_i_choose = prefs.getInt("my_car_what_i_choose", -1);

            money = prefs.getInt("money", 0);
            money_text.setText("$"+withSuffix(money));

            car_text.setText(prefs.getString("car_text", "NULL"));
            global_level = prefs.getInt("global_level", 0);
            lvl_text.setText("L"+global_level);

            ava_player_id=prefs.getInt("ava_player_id",-1);
            switch(ava_player_id) {
                case 0:
                    ava_player_choose.setImageResource(R.drawable.ava_blake);
                    ava_player.setImageResource(R.drawable.ava_blake);
                    break;
                case 1:
                    ava_player_choose.setImageResource(R.drawable.ava_police);
                    ava_player.setImageResource(R.drawable.ava_police);
                    break;
                case 2:
                    ava_player_choose.setImageResource(R.drawable.ava_joli);
                    ava_player.setImageResource(R.drawable.ava_joli);
                    break;
                case 3:
                    ava_player_choose.setImageResource(R.drawable.ava_animal);
                    ava_player.setImageResource(R.drawable.ava_animal);
                    break;
                default:
                    ava_player.setImageResource(R.drawable.id_665);
            }

            // The licence icon is refreshed to match the loaded level.
            y_difficult=prefs.getInt("y_difficult", y_difficult_a);
            switch_complexity();

            image_car1_id = prefs.getInt("image_car1_id", 665);
            int imageResource = getResources().getIdentifier("id_"+Integer.toString(image_car1_id), "drawable", getPackageName());
            image_car1.setImageResource(imageResource);

            nickname_car1.setText(prefs.getString("name_player", "NULL"));
            name_player.setText(prefs.getString("name_player", "NULL"));

            exps = prefs.getInt("exps", 0);
            nextlevel = prefs.getInt("nextlevel", 0);

            global_auto = prefs.getInt("global_auto", 0);
            global_money = prefs.getInt("global_money", 0);
            global_km = prefs.getInt("global_km", 0);
            stat_k_auto = prefs.getInt("stat_k_auto", 0);
            stat_k_money = prefs.getInt("stat_k_money", 0);
            stat_k_km = prefs.getInt("stat_k_km", 0);

            float lat=0, lng=0;
            String s = "", s2 = "";
            // Markers come back from their saved title, snippet and position; the title picks the
            // icon and reveals its legend entry, and an unknown title gets the dot_error icon.
            // Order matches the saved order, so the garage is again at index 0.
            markerList.clear();
            int count = prefs.getInt("markerList", 0);
            for(int i=0; i<count; i++){
                lat=prefs.getFloat("lat"+i,0);
                lng=prefs.getFloat("long"+i, 0);
                s=prefs.getString("title"+i,"NULL");
                s2=prefs.getString("snippet"+i,"NULL");

                // The marker title selects its icon and reveals the matching map legend entry
                BitmapDescriptor icon;
                if(s.equals("Сюжет")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_plot);
                    map_plot.setVisibility(View.VISIBLE);
                } else if(s.equals("Гараж")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_garage);
                    map_garage.setVisibility(View.VISIBLE);
                } else if(s.equals("Автосалон")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_autosalon);
                    map_autosalon.setVisibility(View.VISIBLE);
                } else if(s.equals("Спринт")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_sprint);
                    map_sprint.setVisibility(View.VISIBLE);
                } else if(s.equals("Драг")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_drag);
                    map_drag.setVisibility(View.VISIBLE);
                } else if(s.equals("Улица Х")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_street_x);
                    map_street_x.setVisibility(View.VISIBLE);
                } else if(s.equals("Босс")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_boss);
                    map_boss.setVisibility(View.VISIBLE);
                } else if(s.equals("След")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_police_3);
                    map_sled.setVisibility(View.VISIBLE);
                } else if(s.equals("Захват")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_police_2);
                    map_zahvat.setVisibility(View.VISIBLE);
                } else if(s.equals("Коробка")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_police_1);
                    map_korobka.setVisibility(View.VISIBLE);
                } else if(s.equals("Подработка")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_left_1);
                    map_left_1.setVisibility(View.VISIBLE);
                } else if(s.equals("Съёмки")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_left_2);
                    map_left_2.setVisibility(View.VISIBLE);
                } else if(s.equals("Инвестиции")){
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_left_3);
                    map_left_3.setVisibility(View.VISIBLE);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.dot_error);
                }
                markerList.add(mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(s).snippet(s2).icon(icon)));

            }

            list_rating.clear();
            num_list_max=prefs.getInt("num_list_max",0);
            count = prefs.getInt("list_rating", 0);
            for(int i=0; i<count; i++){
                String rate_id=prefs.getString("list_rating_id"+i,"NULL");
                String rate_title=prefs.getString("list_rating_title"+i,"NULL");
                boolean rate_cond=prefs.getBoolean("list_rating_cond"+i,false);
                int rate_min=prefs.getInt("list_rating_min"+i,0);
                list_rating.add(new RowItem(rate_id, rate_title, "", rate_cond, rate_min, 0, 0, 0, 0, 0, 0));
            }
            // The player's rank is the rank number of row num_list_max, so the ranking rows must
            // have been saved for this lookup to succeed.
            rating_player.setText("Мой ранг "+Integer.toString(list_rating.get(num_list_max).get_class_min()));
            int imageRate = getResources().getIdentifier("rank"+Integer.toString(list_rating.get(num_list_max).get_class_min()), "drawable", getPackageName());
            rating_player.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(imageRate), null, null, null);

            global_plot_position = prefs.getInt("global_plot_position", 0);

            // The image pools continue from where the save left them, so images already handed out
            // stay used.
            images_cars.clear();
            count = prefs.getInt("images_cars", 0);
            for(int i=0; i<count; i++){
                images_cars.add(new ImagesCars(prefs.getInt("images_cars"+i, 0)));
            }

            images_maps.clear();
            count = prefs.getInt("images_maps", 0);
            for(int i=0; i<count; i++){
                images_maps.add(new ImagesCars(prefs.getInt("images_maps"+i, 0)));
            }

            vibrator_rrc=prefs.getBoolean("vibrator_rrc",true);
            sound_rrc=prefs.getBoolean("sound_rrc",true);

            // Centres on the newest marker, then re-adds the two fixed extra markers, which are
            // not part of the save.
            plot_btn();

            adapter.notifyDataSetChanged();
            adapterUsed.notifyDataSetChanged();

            mc_sr();


        } catch(Exception e){
            Toast.makeText(this, "Error READ: "+e, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Saves the whole game to the preferences file and commits with apply, which writes in the
     * background. Keys and record layouts must match readFile; an exception is shown in a toast
     * and nothing is committed.
     */
    public void writeToFile() {

        try{
            SharedPreferences prefs = getSharedPreferences(MySaveGameRRC, MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();

            ed.putInt("howManyCarsIHave", carNames.size());
            // Each car is one ';'-separated string under carNames_<i>, with the count stored first
            // so readFile knows how many to read.
            for(int i=0; i<carNames.size(); i++){

                String pr = carNames.get(i).get_obj_id()+";"+carNames.get(i).get_obj_title() +";"+ carNames.get(i).get_obj_image()+ ";"+ Boolean.toString(carNames.get(i).get_obj_cond())
                        +";"+ Integer.toString(carNames.get(i).get_class_min())+";"+ Integer.toString(carNames.get(i).get_class_middle())+";"+ Integer.toString(carNames.get(i).get_class_max())
                        +";"+ Integer.toString(carNames.get(i).get_cost())+";"+ Integer.toString(carNames.get(i).get_v_gold())+";"+ Integer.toString(carNames.get(i).get_v_jour())+";"+ Integer.toString(carNames.get(i).get_v_prize());
                ed.putString("carNames_"+Integer.toString(i), pr);
            }
            ed.putInt("y_difficult", y_difficult);
            ed.putInt("my_car_what_i_choose", my_car_what_i_choose);
            ed.putInt("money", money);
            ed.putString("car_text", car_text.getText().toString());
            ed.putInt("global_level", global_level);

            ed.putInt("count_bosses_stat",count_bosses_stat);
            ed.putInt("count_races_stat",count_races_stat);
            ed.putInt("count_police_stat",count_police_stat);
            ed.putInt("count_ia_stat",count_ia_stat);
            ed.putInt("count_ib_stat",count_ib_stat);
            ed.putInt("count_s_stat",count_s_stat);
            ed.putInt("count_rank",count_rank);
            ed.putBoolean("prize_lic_ia",prize_lic_ia);
            ed.putBoolean("prize_lic_ib",prize_lic_ib);
            ed.putBoolean("prize_lic_s",prize_lic_s);

            ed.putString("global_image_car_stat",global_image_car_stat);
            ed.putString("global_title_car_stat",global_title_car_stat);
            ed.putInt("checker_car_all_stat",checker_car_all_stat);

            ed.putInt("ava_player_id",ava_player_id);
            ed.putString("name_player", name_player.getText().toString());

            ed.putInt("image_car1_id", image_car1_id);

            ed.putInt("exps",exps);
            ed.putInt("nextlevel",nextlevel);

            ed.putInt("global_auto", global_auto);
            ed.putInt("global_money", global_money);
            ed.putInt("global_km", global_km);
            ed.putInt("stat_k_auto", stat_k_auto);
            ed.putInt("stat_k_money", stat_k_money);
            ed.putInt("stat_k_km", stat_k_km);

            ed.putInt("markerList", markerList.size());
            for(int i=0; i<markerList.size(); i++){

                // Positions are stored as float, which keeps them to within about a metre at these
                // coordinates.
                ed.putFloat("lat"+i, (float)markerList.get(i).getPosition().latitude);
                ed.putFloat("long"+i, (float)markerList.get(i).getPosition().longitude);

                ed.putString("title"+i,markerList.get(i).getTitle());
                ed.putString("snippet"+i,markerList.get(i).getSnippet());
            }

            ed.putInt("num_list_max",num_list_max);
            ed.putInt("list_rating", list_rating.size());
            for(int i=0; i<list_rating.size(); i++){
                ed.putString("list_rating_id"+i,list_rating.get(i).get_obj_id());
                ed.putString("list_rating_title"+i,list_rating.get(i).get_obj_title());
                ed.putBoolean("list_rating_cond"+i,list_rating.get(i).get_obj_cond());
                ed.putInt("list_rating_min"+i,list_rating.get(i).get_class_min());
            }

            ed.putInt("global_plot_position", global_plot_position);

            // The remaining image pools are saved so drawn images are not handed out again after a
            // reload.
            ed.putInt("images_cars", images_cars.size());
            for(int i=0; i<images_cars.size(); i++){
                ed.putInt("images_cars"+i, images_cars.get(i).get_number_car());
            }
            ed.putInt("images_maps", images_maps.size());
            for(int i=0; i<images_maps.size(); i++){
                ed.putInt("images_maps"+i, images_maps.get(i).get_number_car());
            }

            ed.putBoolean("vibrator_rrc",vibrator_rrc);
            ed.putBoolean("sound_rrc",sound_rrc);

            ed.putInt("exprace",exprace);
            ed.putInt("nextlevel",nextlevel);
            ed.putInt("costcar",costcar);
            ed.putInt("costrace",costrace);

            ed.putInt("howManyCarsInAutosalon", carUsed.size());
            for(int i=0; i<carUsed.size(); i++){

                String pr2 = carUsed.get(i).get_obj_id()+";"+carUsed.get(i).get_obj_title() +";"+ carUsed.get(i).get_obj_image()+ ";"+ Boolean.toString(carUsed.get(i).get_obj_cond())
                        +";"+ Integer.toString(carUsed.get(i).get_class_min())+";"+ Integer.toString(carUsed.get(i).get_class_middle())+";"+ Integer.toString(carUsed.get(i).get_class_max())
                        +";"+ Integer.toString(carUsed.get(i).get_cost())+";"+ Integer.toString(carUsed.get(i).get_v_gold())+";"+ Integer.toString(carUsed.get(i).get_v_jour())+";"+ Integer.toString(carUsed.get(i).get_v_prize());
                ed.putString("carUsed_"+Integer.toString(i), pr2);
            }

            ed.apply();

        } catch(Exception e){
            Toast.makeText(this, "Error WRITE: "+e, Toast.LENGTH_LONG).show();
        }
    }

    public void checkFile(){

        // A save counts as present when the car_text key exists, which writeToFile writes on each
        // save; that decides whether the load button shows, and an error leaves the button as it
        // is.
        try{
            SharedPreferences prefs = getSharedPreferences(MySaveGameRRC, MODE_PRIVATE);
            String check=prefs.getString("car_text", "NULL");
            if(!check.equals("NULL")){
                loading_intro.setVisibility(View.VISIBLE);
            } else {
                loading_intro.setVisibility(View.GONE);
            }

        } catch(Exception e){

        }
    }

    /**
     * Confirms starting a new game; optionsNGChoose fills in the choices.
     */
    public void NGChoose() {

        AlertDialog.Builder builderdialo;
        builderdialo = new AlertDialog.Builder(MapsActivity.this);
        builderdialo.setTitle("Вы хотите начать Новую игру?");
        optionsNGChoose(builderdialo);
        builderdialo.setCancelable(false);
        builderdialo.create();
        if(!isFinishing())
            builderdialo.show();
    }

    /**
     * Adds two fixed extra markers to the map and to places but not to markerList, so they are not
     * saved, not removed by a city reset, and go_to_marker does nothing for their titles.
     */
    public void mc_sr(){
        places.add(new LatLng(59.957761, 30.340456));
        MarkerOptions marker3 = new MarkerOptions().position(places.get(places.size() - 1)).title("SR").icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_sr)).anchor(0.5f, 1).snippet("Последняя известная контрольная точка игры Survival R.");
        mMap.addMarker(marker3);
        places.add(new LatLng(44.569735, 38.072796));
        MarkerOptions marker4 = new MarkerOptions().position(places.get(places.size() - 1)).title("MC").icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_mc)).anchor(0.5f, 1).snippet("Последняя известная контрольная точка игры My Choice.");
        mMap.addMarker(marker4);

    }

    /**
     * Shows an integer in a short toast with a fixed prefix.
     */
    public void info_mes_info(int i) {
        String s = Integer.toString(i);
        Toast toast = Toast.makeText(this,
                "Global_info: " + s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Builds three custom full-width dialogs: a new-car notice, a new-rank notice and the win
     * summary, which also carries out the win bookkeeping. None closes on back or outside taps,
     * only through its own button.
     */
    public class ViewDialog {
        /**
         * Shows a new car with image id_<strId>, its title in msg and one of three random
         * backgrounds.
         */
        public void showDialog(Activity activity, int strId, String msg) {
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.add_prize_car, (ViewGroup) findViewById(R.id.apc_global));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(dialoglayout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=(LinearLayout) dialoglayout.findViewById(R.id.apc_global);
            // nextInt(3)+1 gives 1 to 3, so the default case is not reached.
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
        /**
         * Shows the rank of the row above the player; showDialogListWin calls it before
         * increasePlayerRank, so that row's rank is the one the player is about to take.
         */
        public void showDialogRank(Activity activity) {
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.show_my_new_rank, (ViewGroup) findViewById(R.id.apc_global));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(dialoglayout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView msgtv = (TextView) dialoglayout.findViewById(R.id.rank_desc);
            msgtv.setText("Поздравляем! Ваш ранг " + Integer.toString(list_rating.get(num_list_max - 1).get_class_min()) );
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
        /**
         * Carries out a win and shows its summary: legend update, experience and money, won-race
         * count, boss reward and promotion, story triggers, medal or wanted level, marker removal
         * and a rise in the car's value. Investment calls it without a race, so the same payout
         * runs there.
         */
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
            close_window_desc_marker();

            // Pays money_race, which already includes the base prize from win_race after a race.
            addExpMoneyToPlayer(winner_money_title, winner_exp_title);
            global_km++;

            if (global_km>=stat_k_km){
                newstatlevel("stat_k_km");
            }

            // Switches the list to the garage so the detail refresh reads carNames.
            list_my_cars.setAdapter(adapter);
            list_my_cars(my_car_what_i_choose);

            // A boss win gives the boss car, a new map style, the rank notice and promotion. At
            // story step 4, a rank above 14 opens the next chapter; otherwise a new set of races
            // is placed.
            if(global_marker.getTitle().equals("Босс")){
                addToPlayerBossPrize(winner_boss_title);
                change_map_boss_level();

                new ViewDialog().showDialogRank(MapsActivity.this);

                count_bosses_stat++;
                increasePlayerRank();
                if(global_plot_position==4 && list_rating.get(num_list_max).get_class_min()>14){
                    infoCorrectToMenu();
                }else{
                    addRacesOnMap();
                }
            check_car_for_stat_fav();

            }

            // Steps 3 and 5 show the story screen after a win.
            if (global_plot_position==3){
                infoCorrectToMenu();
            }

            if (global_plot_position==5){
                infoCorrectToMenu();
            }

            addToPlayerGoldAndPrize(winner_medal_title, winner_police_title);

            // The marker leaves the map only after the calls above have read its title.
            global_marker.remove();
            // global_marker_number must be this marker's index, as set when it was tapped or
            // picked by plot_btn.
            markerList.get(global_marker_number).remove();
            markerList.remove(global_marker_number);


            money_race = 0;

            // The car in use gains 1/35 of its value per win, dividing first: 350 becomes 360.
            carNames.get(my_car_what_i_choose).set_cost(carNames.get(my_car_what_i_choose).get_cost()+carNames.get(my_car_what_i_choose).get_cost()/35);
            volume_garage.setText("Машин: "+String.valueOf(carNames.size()));
            Button close=(Button) dialog.findViewById(R.id.close_lin_of_winner_player_title);
            // Closing hides the result lines and makes the race button tappable again; its next
            // tap sees the result text and leaves the race.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    winner_money_title.setVisibility(View.GONE);
                    winner_medal_title.setVisibility(View.GONE);
                    winner_police_title.setVisibility(View.GONE);
                    winner_boss_title.setVisibility(View.GONE);
                    winner_exp_title.setVisibility(View.GONE);
                    dialog.dismiss();
                    fight.setClickable(true);

                }
            });

            dialog.show();

        }
    }

    /**
     * Yes, index 0, moves the intro to character choice with the next button, whose long press
     * then runs tutorial step 0; cancel only closes.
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
