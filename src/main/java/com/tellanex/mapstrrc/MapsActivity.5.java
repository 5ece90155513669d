package com.tellanex.mapstrrc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.List;
import java.util.Random;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private List<LatLng> places;//список с координатами всех МАГАЗИНОВ, ГАРАЖЕЙ, ПОЛУЧЕНЫХ МИССИЙ
    private List<LatLng> races;//список с координатами миссий

    List<Marker> markerList;
    int y_difficult = 5;
    int ultima;
    int ultima_force;
    int global_level;
    int costrace;

    TextView map_sprint;
    TextView map_sled;
    TextView map_left_1;
    TextView map_left_2;
    TextView map_left_3;
    TextView map_zahvat;
    TextView map_street_x;
    TextView map_korobka;
    TextView map_drag;

    Random random;

    /**
     * Rebuilds the map for this city: removes every old marker, then places the garage and the car
     * dealership. The other city setups follow the same steps.
     */
    public void setHomeAndSalonInTe() {
        // Walks from the end so each index stays valid while entries are removed. Each marker is
        // also removed from the map, so old pins do not stay visible.
        for (int i = markerList.size(); i > 0; i--) {
            markerList.get(i - 1).remove();
            markerList.remove(i - 1);
        }
        markerList.clear();
        races.clear();
        places.clear();

        // The order is fixed: index 0 is the garage and index 1 is the dealership, because the
        // marker code below reads places.get(0) and places.get(1).
        places.add(new LatLng(28.755525, -97.002447));
        places.add(new LatLng(29.381417, -98.398191));
        // An anchor of (0.5, 1) puts the bottom-center of the icon on the coordinate, so the pin's
        // tip marks the spot.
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

    /**
     * This setup clears nothing. places.get(0) and get(1) are the new points only if places was
     * empty on entry, and the markers are added on top of any already in markerList.
     */
    public void setHomeAndSalonInLA() {//Лос Анджелес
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
     * Appends a run of missions after the ones already in races. It starts counting at the old
     * size j, so existing markers keep their indexes.
     */
    public void addRacesOnMap() {
        int j = races.size(); //размер массива миссий
        // random_dot starts as 1 or 2, and a start of 2 is moved up. Types are then taken one
        // after another, so the last type is always 9. On odd levels above 1 there are 6 missions:
        // from 1 they are types 1..6, from 4 they are 4..9. Otherwise there are 5: from 1 they are
        // 1..5, from 5 they are 5..9.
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
        // Each step needs races to hold an entry at index i before getNewMissionOnMap reads
        // races.get(i).
        for (int i = j; i < (amount + j); i++) {
            setCityMission();
            getNewMissionOnMap(i, random_dot);
            random_dot ++;
        }
    }

    /**
     * Adds one mission marker of type random_dot, from 1 to 9, at races.get(i). It also shows the
     * matching legend label. Any other value adds nothing.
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
     * Rolls the reward tier from the difficulty: 9 gives 1..4, 10 gives 1..3, and any other value
     * gives 1..5. The default y_difficult of 5 falls in the last range.
     */
    public void newstatlevel(String achiev) {//диапазон награды зависит от сложности
        if (y_difficult == 9){
            ultima = random.nextInt(4)+1;
        } else if (y_difficult == 10){
            ultima = random.nextInt(3)+1;
        } else {
            ultima = random.nextInt(5)+1;
        }
        // The strength is the same 100 for every tier.
        ultima_force = 100;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Новое достижение!")
                .setCancelable(false)
                .setPositiveButton("Забрать",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Reads the fields when the button is clicked, not when the dialog
                                // is built. A second call to newstatlevel before the click
                                // overwrites the values this dialog will grant.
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
}
