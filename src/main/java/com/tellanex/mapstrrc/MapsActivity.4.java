package com.tellanex.mapstrrc;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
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

    private List<LatLng> places; // сохранение мест на карте
    TextView map_boss; // shown when a boss is on the map

    Random random;
    int SanFrancisco = 10;
    int LasVegas = 20;
    int Mexico = 30;
    int Texas = 40;
    int Miami = 50;
    int Moscow = 60;
    int Krasnodar = 70;
    int Sochi = 80;
    int global_plot_position = 0; // позиция текущего сюжета
    boolean sound_rrc = true; // state sounds in application
    boolean vibrator_rrc = true; // state Vibrator in application
    int y_difficult = 5; // main difficult in the game
    int global_level;
    int ultima; // set prize in popup window
    int ultima_force; // set prize in popup window
    int ultima_nalog; // amount of tax or bribe the player pays
    int forVzatka; // create random variable for rozisk
    int costrace;
    Vibrator vibrator;

    List<RowItem> carNames; // the original database with car names
    List<RowItem> carUsed; // used cars
    int global_position_list_view; // global_position_list_view
    int num_list_max, my_prize;
    int money_race; // money after race's battle

    List<RowItem> list_rating; // list of rating players

    List<Marker> markerList; // save all marks

    private List<LatLng> races; // определяем гонки на основе точек
    int global_auto,stat_k_auto;

    public void checkAchievCar(){

        // Fires once the car count reaches the stat_k_auto threshold.
        if (global_auto>=stat_k_auto){
            newstatlevel("stat_k_auto");
        }

    }

    public void playSoundMoney() {
        // A new MediaPlayer is created on each call; nothing plays when sounds are off.
        if (sound_rrc){
            MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.soho);
            mPlayer.start();
        }
    }

    public void playSoundCar() {
            if (sound_rrc){
                MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.sohoplus);
                mPlayer.start();
            }
    }

    public void playVibrator(int playVib_time) {
        if (vibrator_rrc){
            // Duration in milliseconds; skipped when vibration is turned off.
            vibrator.vibrate(playVib_time);
        }
    }

    public void win_race(){ // win economy and dialog

        // money_race is increased before the win dialog opens.
        money_race += my_prize; // user win prize;
        new ViewDialog().showDialogListWin(this);

    }

    public void newlevel(){ // pick a level-up prize and show it

        // Difficulty 9 drops prize 5 and difficulty 10 drops prizes 4 and 5; every other value
        // allows 1..5.
        if (y_difficult == 9){
            ultima = random.nextInt(4)+1; // prize 1..4
        } else if (y_difficult == 10){
            ultima = random.nextInt(3)+1; // prize 1..3
        } else {
            ultima = random.nextInt(5)+1; // prize 1..5
        }

        ultima_force = 100; // changeable force car

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Новый уровень!");
        // Not cancelable, so the gift is only applied by pressing the button.
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Забрать",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        // Map changes for the new level happen before the gift is applied, so a
                        // new city is already set up when the prize is handed out.
                        checkTimeToBoss(); // give lvl boss and another value check/uncheck value
                        chooseGiftToPlayer(ultima, ultima_force);


                        // Cleared only at 9 or more entries, before the new car is added, so the
                        // list holds at most 9 after this click.
                        if (carUsed.size() > 8) {
                            carUsed.clear(); // clear the used cars when there are more than 8
                        }


                        addnewCar("carUsed"); // add new car

                        dialog.cancel();
                    }
                });
        // The message is built when the dialog is created, from the ultima picked above, so it
        // matches the gift applied later in onClick.
        builder.setMessage("Приз: " + chooseInfoGiftToPlayer("", ultima_force) + "\n" + "Автосалон обновлён!");

        final AlertDialog alert = builder.create();
        // Showing a dialog on a finishing activity fails, so it is skipped then.
        if(!isFinishing()) {
            alert.show();
        }
    }

    public String chooseInfoGiftToPlayer(String ultima_desc1, int ultima_prize) {

        // Reads the field ultima, not a parameter, so ultima must be set before this runs; outside
        // 1..5 the passed-in string comes back unchanged.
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
                // Cases 4 and 5 double cases 2 and 3, e.g. costrace 1000 gives $1000 for case 2
                // and $2000 for case 4; ultima_prize 100 gives 100 and 200 units.
                ultima_desc1 = "$" + withSuffix(costrace*2);
                break;
            case(5):
                ultima_desc1 = "Улучшение автомобиля на " + Integer.toString(ultima_prize*2) + " ед.";
                break;
        }
        return ultima_desc1;
    }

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
     * City setup must run before the boss step: every city level (10 to 80) is even, so the reset
     * of places and races is always followed by addBossOnMap on the same level.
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

        // Even levels get a boss, odd levels get races and possibly an event dialog, never both.
        if ((global_level % 2)==0) {
            addBossOnMap();
        } else {

            if (global_plot_position < 5) {
                addRacesOnMap();
            }

            if ((global_level % 4)==0){
                giveNalogPlayer();
            } else if ((global_level % 5)==0){
                givePoliceVzatkaPlayer();
            } else if ((global_level % 6)==0){
                giveGiftPlayerToOther();
            }
            
        }

    }


    public void giveNalogPlayer(){ // add nalog

        // Division happens before multiplication: costrace 1000 with 3 cars gives 100*3 = 300, and
        // any costrace below 10 gives 0.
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

    public void givePoliceVzatkaPlayer(){ // взятка

        // costrace 1000 with wanted level 3 gives 1000/5*3 = 600; a car with level 0 gives 0.
        ultima_nalog = costrace/5*carNames.get(global_position_list_view).get_v_prize();
        // nextInt needs global_level above 0; the result is 1..global_level.
        forVzatka = random.nextInt(global_level)+1;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Полиция");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "ОК",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        // A wanted car pays and becomes clean; a clean car gets the new wanted
                        // level instead, so each visit toggles between the two states.
                        if (carNames.get(global_position_list_view).get_v_prize()>0){ // car is wanted
                            money_bank(-ultima_nalog); // minus money from me
                            carNames.get(global_position_list_view).set_v_prize(0); // set V is zero, become clean
                        } else {
                            carNames.get(global_position_list_view).set_v_prize(forVzatka);
                        }

                        dialog.cancel();
                    }
                });

        // Same condition as in onClick, checked before the click, so the text matches what
        // pressing OK does.
        if (carNames.get(global_position_list_view).get_v_prize()>0){ // car is wanted
            builder.setMessage("Уровень розыска текущего авто: х" + Integer.toString(carNames.get(global_position_list_view).get_v_prize()) + ". Взятка составляет $" + withSuffix(ultima_nalog));
        } else {
            builder.setMessage("Из-за гонок, уровень розыска вашей машины увеличился на х" + Integer.toString(forVzatka));
        }

        final AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }

    }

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

                        // Only the positive button costs money; the negative one just closes.
                        money_bank(-costrace);
                        setTuningMyCar();
                        dialog.cancel();
                    }
                });

        // nextInt(3) returns 0..2, so every case sets a message.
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

    public void addBossOnMap(){

        // Walks from the end down to index 1, so index 0 stays; an empty list is left as is.
        for (int i = races.size()-1; i>0; i--){ // keep only the first race point
            races.remove(i);
        }

        // Must run before the marker is built: it appends the mission point, which is then the
        // last element of places.
        setCityMission(); // set mission to boss on our map

        MarkerOptions oMarkerOptions5 = new MarkerOptions() // marker with details
                .position(places.get(places.size()-1))

                .title("Босс")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_boss))
                .anchor(0.5f, 1)
                .snippet("Из чёрного списка. Его зовут: " + list_rating.get(num_list_max-1).get_obj_id());

        map_boss.setVisibility(View.VISIBLE); // make visible textView1
        message_about_new_boss();

        // Kept in markerList so the next city reset removes the boss marker from the map.
        markerList.add(mMap.addMarker(oMarkerOptions5)); // to marker List oMarkerOptions array

    }

    /**
     * Adds one random point inside the box for the current level band to both places and races.
     */
    public void setCityMission() {

        double x,y;

        // random point inside the current city's area

        if (global_level < SanFrancisco){
            // nextDouble is in [0,1), so each point lies in [base, base+span) per axis.
            x = 33.880918 + new Random().nextDouble()*0.16264299999999565; // latitude
            y = -118.457000 + new Random().nextDouble()*0.6703839999999985;
            places.add(new LatLng(x,y));
        } else if (global_level < LasVegas){
            x = 37.741235 + new Random().nextDouble()*0.06084800000000001; // latitude
            // 37.741235 + 0.5*0.060848 = 37.771659 latitude at the midpoint draw.
            y = -122.506273 + new Random().nextDouble()*(-122.400985-(-122.506273));
            places.add(new LatLng(x,y));
        } else if (global_level < Mexico){
            x = 19.332621 + new Random().nextDouble()*0.183643; // latitude
            // Span is negative, so longitude goes from -98.998817 down towards -99.24.
            y = -98.998817 + new Random().nextDouble()*-0.24413699999999494;
            places.add(new LatLng(x,y));
        } else if (global_level < Texas){
            x = 28.496333 + new Random().nextDouble()*2.00845; // latitude
            y = -98.731774 + new Random().nextDouble()*3.392930000000007;
            places.add(new LatLng(x,y));
        } else if (global_level < Miami) {
            x = 25.722786 + new Random().nextDouble()*0.22095900000000057; // latitude
            y = -80.293914 + new Random().nextDouble()*0.10268800000000056;
            places.add(new LatLng(x,y));
        } else if (global_level < Moscow){
            x = 55.662248 + new Random().nextDouble()*0.21236900000000247; // latitude
            y = 37.431154 + new Random().nextDouble()*0.31180200000000013;
            places.add(new LatLng(x,y));
        } else if (global_level < Krasnodar){
            x = 45.00897 + new Random().nextDouble()*0.064423000000005; // latitude
            y = 38.929881 + new Random().nextDouble()*(39.050033-38.929881);
            places.add(new LatLng(x,y));
        } else if (global_level < Sochi){
            x = 43.581953 + new Random().nextDouble()*0.05835700000000088; // latitude
            y = 39.701158 + new Random().nextDouble()*0.0624779999999987;
            places.add(new LatLng(x,y));
        } else {
            x = 36.004295 + new Random().nextDouble()*0.28958000000000084; // latitude
            y = -115.328789 + new Random().nextDouble()*0.2530440000000027;
            places.add(new LatLng(x,y));
        }

        races.add(new LatLng(x,y)); // for data

    }

    // Garage and car salon of each city

    public void setHomeAndSalonInSF(){

        // Counts down so removing index i-1 never shifts an index still to be visited; each Marker
        // is removed from the map as well as from the list.
        for (int i=markerList.size();i>0;i--){
            markerList.get(i-1).remove(); // delete all marks
            markerList.remove(i-1); // delete all values, it's !
        }

        markerList.clear(); // delete all values, it's !

        races.clear();
        // After this, index 0 is the garage and index 1 the salon; mission points are appended
        // after them.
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

        // Same reset as setHomeAndSalonInSF: remove map markers, clear races and places, then add
        // garage at 0 and salon at 1.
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

        // Same reset as setHomeAndSalonInSF, with this city's garage and salon.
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

}
