package com.tellanex.mapstrrc;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    ScrollView plot_scroll_view;
    TextView map_plot, lvl_text;

    FrameLayout global_map;
    ImageView ava_player_choose;

    // значения игрока
    int exps, exprace;

    private GoogleMap mMap;
    private List<LatLng> places;
    List<Marker> markerList;

    Animation scaleInAnim;

    TextView desc_intro, header_intro;
    Button next_intro, loading_intro, back_from_garage, back_from_race;
    int global_plot_position = 0;
    LinearLayout view_states, view_intro;

    // возврат в меню и показ текущего шага сюжета
    public void infoCorrectToMenu(){
        // Scrolls the story panel back to the top so the new step's text starts in view.
        plot_scroll_view.scrollTo(0,0);
        back_from_garage();
        back_from_race();
        // Positions 2 to 5 each set their own text. Any other value only switches the views below.
        if (global_plot_position == 2) {
            header_intro.setText("Вы готовы!");
            desc_intro.setText("На карте появились новые гонки, попробуйте их пройти!\n\n"
                    + "Совет: Если вы купили новую машину или выиграли, не забудьте в Гараже её выбрать!\n\n"
                    + "Бонус опыт: 25 ед.");
            lvl_text.startAnimation(scaleInAnim);
            // Adds exprace to exps on every call while the position is 2, so returning to the menu
            // twice at that step adds it twice.
            exps = exps + exprace;

            list_rating_loading();

            // Runs on every call at position 2, not just once.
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
            // Adds a new plot marker each time the menu is shown at position 4, so repeated calls
            // stack duplicate markers.
            plotFlyToMexica();
        }

        if (global_plot_position == 5) {
            header_intro.setText("Сюжетная линия");
            desc_intro.setText("Спасибо за прохождение игры!\n\n" +
                    "Если у вас есть какие-либо предложение или вы заметили ошибки, пожалуйста, напишите об этом на contact@studio.example!+\n\n" +
                    "Бонус за прохождение: автомобиль!" );
            desc_intro.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.plot_2), null, null);
            // Called on every visit to the menu at position 5.
            addnewCar("ENDGAME");
        }

        // Runs for every position: shows the intro panel and hides the states panel and the map.
        next_intro.setVisibility(View.VISIBLE);
        view_intro.setVisibility(View.VISIBLE);
        view_states.setVisibility(View.GONE);
        global_map.setVisibility(View.GONE);
    }

    /**
     * Replaces the loading view and avatar choice with the first tutorial text and the next
     * button.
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
        places.add(new LatLng(36.209203, -115.199591));
        // size() - 1 is the point just added. An anchor of (0.5, 1) puts the icon's bottom centre
        // on that point.
        final MarkerOptions options = new MarkerOptions()
                .position(places.get(places.size() - 1))
                .title("Сюжет")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_plot))
                .anchor(0.5f, 1)
                .snippet("Аэропорт Лас Вегаса, полёт в Мексику.");
        markerList.add(mMap.addMarker(options));
        map_plot.setVisibility(View.VISIBLE);
    }

}
