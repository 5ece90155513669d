package com.tellanex.mapstrrc;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.List;

/**
 * This screen loads and saves the whole game state in the "MySaveGameRRC" preferences. Every list
 * is stored as a count key plus one indexed key per item.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    int costrace;

    int exprace;
    int nextlevel;

    int costcar;

    int global_plot_position=0;
    boolean sound_rrc=true;
    boolean vibrator_rrc=true;

    TextView money_text, car_text, lvl_text;
    Button plot_btn;
    ImageView ava_player;
    int ava_player_id = 0, y_difficult = 5;

    TextView name_player, nickname_car1;
    ImageView image_car1, ava_player_choose;
    Button loading_intro;
    int image_car1_id;

    int global_level, exps;

    int money, my_car_what_i_choose;
    List<RowItem> carNames;
    CustomListViewAdapter adapter;

    List<RowItem> carUsed;
    CustomListViewAdapter adapterUsed;

    List<ImagesCars> images_maps;
    List<ImagesCars> images_cars;

    int global_money, stat_k_money;
    int global_auto, stat_k_auto;
    int global_km, stat_k_km;

    List<Marker> markerList;
    List<RowItem> list_rating;
    int num_list_max, count_bosses_stat, count_races_stat, count_police_stat, count_ia_stat, count_ib_stat, count_s_stat, count_rank;
    TextView rating_player;

    boolean prize_lic_ia, prize_lic_ib, prize_lic_s;
    TextView map_autosalon,map_sprint,map_drag,map_street_x,map_garage,map_plot;
    TextView map_sled,map_boss,map_zahvat,map_korobka;
    TextView map_left_1,map_left_2,map_left_3;

    String global_image_car_stat;
    String global_title_car_stat;
    int checker_car_all_stat;

    /**
     * This rebuilds fields, views, map markers and lists from the saved preferences. It clears
     * each list before refilling it, so repeated calls do not duplicate entries.
     */
    public void readFile(){

        try{
            SharedPreferences prefs = getSharedPreferences("MySaveGameRRC", MODE_PRIVATE);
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

            global_image_car_stat=prefs.getString("global_image_car_stat", "666");
            global_title_car_stat=prefs.getString("global_title_car_stat", "Charger");
            checker_car_all_stat=prefs.getInt("checker_car_all_stat", 0);

            // Each car is stored as one ';'-separated record
            carNames.clear();
            // The count key bounds the loop, and 0 leaves the list empty.
            int size = prefs.getInt("howManyCarsIHave", 0);
            for(int i=0; i<size; i++){
                // A missing record reads as "NULL", which splits into one field, so res[1] throws
                // and the catch below ends the whole load. Records must hold all 11 fields, and no
                // field may contain ';'.
                String []res=prefs.getString("carNames_" + Integer.toString(i), "NULL").split(";");
                // The field order must match the record built in writeToFile: id, title, image,
                // cond, class_min, class_middle, class_max, cost, v_gold, v_jour, v_prize.
                // parseBoolean yields false for anything but "true", and parseInt throws on
                // non-numbers.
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
            // This is -1 when the key was never saved.
            my_car_what_i_choose = prefs.getInt("my_car_what_i_choose", -1);

            money = prefs.getInt("money", 0);
            money_text.setText("$"+withSuffix(money));

            car_text.setText(prefs.getString("car_text", "NULL"));
            global_level = prefs.getInt("global_level", 0);
            lvl_text.setText("L"+global_level);

            // The default -1 falls to the default branch. That branch sets only ava_player and
            // leaves ava_player_choose unchanged.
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

            // The default 5 matches the field's initial value, so a save without this key keeps
            // that value.
            y_difficult=prefs.getInt("y_difficult", 5);
            switch_complexity();

            image_car1_id = prefs.getInt("image_car1_id", 665);
            // The drawable name is built from the saved number. The default 665 gives "id_665",
            // the same image used as the fallback avatar.
            int imageResource = getResources().getIdentifier("id_"+Integer.toString(image_car1_id), "drawable", getPackageName());
            image_car1.setImageResource(imageResource);

            // Both views show the same saved "name_player" value.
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

            float myarf=0, longarf=0;
            String s = "", s2 = "", superhunter="Сюжет";
            markerList.clear();
            // The key "markerList" holds only the count. Item i lives under "lat"+i, "long"+i,
            // "title"+i and "snippet"+i, and the count bounds every read.
            int sraz = prefs.getInt("markerList", 0);
            for(int i=0; i<sraz; i++){
                myarf=prefs.getFloat("lat"+i,0);
                longarf=prefs.getFloat("long"+i, 0);
                s=prefs.getString("title"+i,"NULL");
                s2=prefs.getString("snippet"+i,"NULL");

                // The marker title selects its icon and reveals the matching map legend entry
                BitmapDescriptor f1f;
                // Legend entries are only ever made visible here, never hidden again. Any title
                // not in this chain gets dot_error and shows no legend entry.
                if(s.equals(superhunter)){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_plot);
                    map_plot.setVisibility(View.VISIBLE);
                } else if(s.equals("Гараж")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_garage);
                    map_garage.setVisibility(View.VISIBLE);
                } else if(s.equals("Автосалон")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_autosalon);
                    map_autosalon.setVisibility(View.VISIBLE);
                } else if(s.equals("Спринт")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_sprint);
                    map_sprint.setVisibility(View.VISIBLE);
                } else if(s.equals("Драг")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_drag);
                    map_drag.setVisibility(View.VISIBLE);
                } else if(s.equals("Улица Х")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_street_x);
                    map_street_x.setVisibility(View.VISIBLE);
                } else if(s.equals("Босс")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_boss);
                    map_boss.setVisibility(View.VISIBLE);
                } else if(s.equals("След")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_police_3);
                    map_sled.setVisibility(View.VISIBLE);
                } else if(s.equals("Захват")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_police_2);
                    map_zahvat.setVisibility(View.VISIBLE);
                } else if(s.equals("Коробка")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_police_1);
                    map_korobka.setVisibility(View.VISIBLE);
                } else if(s.equals("Подработка")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_left_1);
                    map_left_1.setVisibility(View.VISIBLE);
                } else if(s.equals("Съёмки")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_left_2);
                    map_left_2.setVisibility(View.VISIBLE);
                } else if(s.equals("Инвестиции")){
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_left_3);
                    map_left_3.setVisibility(View.VISIBLE);
                } else {
                    f1f = BitmapDescriptorFactory.fromResource(com.tellanex.mapstrrc.R.drawable.dot_error);
                }
                // mMap must already be set when this runs, since every saved marker is re-added to
                // it here. Positions come back as floats, so a saved 55.755826 reloads as roughly
                // 55.75583.
                markerList.add(mMap.addMarker(new MarkerOptions().position(new LatLng(myarf, longarf)).title(s).snippet(s2).icon(f1f)));

            }

            list_rating.clear();
            num_list_max=prefs.getInt("num_list_max",0);
            sraz = prefs.getInt("list_rating", 0);
            for(int i=0; i<sraz; i++){
                String rate_id="NULL";
                rate_id=prefs.getString("list_rating_id"+i,"NULL");
                String rate_title="NULL";
                rate_title=prefs.getString("list_rating_title"+i,"NULL");
                boolean rate_cond=false;
                rate_cond=prefs.getBoolean("list_rating_cond"+i,false);
                int rate_min=0;
                rate_min=prefs.getInt("list_rating_min"+i,0);
                // Rating rows reuse RowItem, storing only id, title, cond and class_min. The image
                // is empty and the other numbers are 0.
                list_rating.add(new RowItem(rate_id, rate_title, "", rate_cond, rate_min, 0, 0, 0, 0, 0, 0));
            }
            // The rank shown is the class_min of entry num_list_max. That index must exist in the
            // saved list, or the read throws and the rest of loading is skipped. For example,
            // class_min 3 gives "Мой ранг 3" and the drawable "rank3".
            rating_player.setText("Мой ранг "+Integer.toString(list_rating.get(num_list_max).get_class_min()));
            int imageRate = getResources().getIdentifier("rank"+Integer.toString(list_rating.get(num_list_max).get_class_min()), "drawable", getPackageName());
            rating_player.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(imageRate), null, null, null);

            global_plot_position = prefs.getInt("global_plot_position", 0);

            images_cars.clear();
            sraz = prefs.getInt("images_cars", 0);
            for(int i=0; i<sraz; i++){
                images_cars.add(new ImagesCars(prefs.getInt("images_cars"+i, 0)));
            }

            images_maps.clear();
            sraz = prefs.getInt("images_maps", 0);
            for(int i=0; i<sraz; i++){
                images_maps.add(new ImagesCars(prefs.getInt("images_maps"+i, 0)));
            }

            vibrator_rrc=prefs.getBoolean("vibrator_rrc",true);
            sound_rrc=prefs.getBoolean("sound_rrc",true);

            plot_btn();

            // carNames and carUsed were cleared and refilled in place, so both adapters are
            // notified to redraw.
            adapter.notifyDataSetChanged();
            adapterUsed.notifyDataSetChanged();

            mc_sr();


        } catch(Exception e){
            // Loading stops at the first exception. Fields read before it keep their new values,
            // and everything after keeps what it had.
            Toast.makeText(this, "Error READ: "+e, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * This saves the current state under the same keys readFile reads, so any key or format change
     * must be made in both methods.
     */
    public void writeToFile() {

        try{
            SharedPreferences prefs = getSharedPreferences("MySaveGameRRC", MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();

            // The count is stored first so readFile knows how many "carNames_" keys to read.
            ed.putInt("howManyCarsIHave", carNames.size());
            for(int i=0; i<carNames.size(); i++){

                // This record is parsed positionally by readFile, so fields may only be appended,
                // never reordered.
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

            // Only keys below the new count are rewritten. Older higher-index keys stay stored but
            // are never read, because readFile stops at the count.
            ed.putInt("markerList", markerList.size());
            for(int i=0; i<markerList.size(); i++){

                ed.putFloat("lat"+i, (float)markerList.get(i).getPosition().latitude);
                ed.putFloat("long"+i, (float)markerList.get(i).getPosition().longitude);

                ed.putString("title"+i,markerList.get(i).getTitle());
                ed.putString("snippet"+i,markerList.get(i).getSnippet());
            }

            ed.putInt("num_list_max",num_list_max);
            ed.putInt("list_rating", list_rating.size());
            for(int i=0; i<list_rating.size(); i++){
                String rate_id="NULL";
                rate_id=list_rating.get(i).get_obj_id();
                ed.putString("list_rating_id"+i,rate_id);
                String rate_title="NULL";
                rate_title=list_rating.get(i).get_obj_title();
                ed.putString("list_rating_title"+i,rate_title);
                boolean rate_cond=false;
                rate_cond=list_rating.get(i).get_obj_cond();
                ed.putBoolean("list_rating_cond"+i,rate_cond);
                int rate_min=0;
                rate_min=list_rating.get(i).get_class_min();
                ed.putInt("list_rating_min"+i,rate_min);
            }

            ed.putInt("global_plot_position", global_plot_position);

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

            // This mirrors the carNames block under the "carUsed_" keys, with its own count key.
            ed.putInt("howManyCarsInAutosalon", carUsed.size());
            for(int i=0; i<carUsed.size(); i++){

                String pr2 = carUsed.get(i).get_obj_id()+";"+carUsed.get(i).get_obj_title() +";"+ carUsed.get(i).get_obj_image()+ ";"+ Boolean.toString(carUsed.get(i).get_obj_cond())
                        +";"+ Integer.toString(carUsed.get(i).get_class_min())+";"+ Integer.toString(carUsed.get(i).get_class_middle())+";"+ Integer.toString(carUsed.get(i).get_class_max())
                        +";"+ Integer.toString(carUsed.get(i).get_cost())+";"+ Integer.toString(carUsed.get(i).get_v_gold())+";"+ Integer.toString(carUsed.get(i).get_v_jour())+";"+ Integer.toString(carUsed.get(i).get_v_prize());
                ed.putString("carUsed_"+Integer.toString(i), pr2);
            }

            // Counts and items go out in one apply(), so they land together. An exception earlier
            // in this method skips apply(), and nothing from this call is saved.
            ed.apply();

        } catch(Exception e){
            Toast.makeText(this, "Error WRITE: "+e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The intro button is shown only when a save exists. Any exception here is swallowed and
     * leaves the button as it was.
     */
    public void checkFile(){

        try{
            SharedPreferences prefs = getSharedPreferences("MySaveGameRRC", MODE_PRIVATE);
            // "car_text" is written by every save, so the default "NULL" means no save exists yet.
            // A stored text of exactly "NULL" also hides the button.
            String check=prefs.getString("car_text", "NULL");
            if(!check.equals("NULL")){
                loading_intro.setVisibility(View.VISIBLE);
            } else {
                loading_intro.setVisibility(View.GONE);
            }

        } catch(Exception e){

        }
    }

    public void NGChoose() {

        AlertDialog.Builder builderdialo;
        builderdialo = new AlertDialog.Builder(MapsActivity.this);
        builderdialo.setTitle("Вы хотите начать Новую игру?");
        optionsNGChoose(builderdialo);
        // The dialog is not cancelable, so it can only close through the options added by
        // optionsNGChoose.
        builderdialo.setCancelable(false);
        builderdialo.create();
        // A dialog shown on a finishing activity has no valid window, so it is only shown while
        // the activity is alive.
        if(!isFinishing())
            builderdialo.show();
    }

}
