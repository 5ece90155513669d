package com.tellanex.mapstrrc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * The marker currently shown and its index in markerList.
	 */
	Marker global_marker; int global_marker_number;

	Button plot_btn; // animation level button
	Animation scaleInAnim; // animation image show car
	
	/**
	 * Level thresholds in ascending order. plot_btn and level_zoom rely on this order in their
	 * else-if chains.
	 */
	int SanFrancisco = 10, LasVegas = 20, Mexico = 30, Texas = 40, Miami = 50, Moscow = 60, Krasnodar = 70, Sochi = 80;
	
	int k_zoom_in_out;

	List<RowItem> carNames;	List<RowItem> carUsed; List<RowItem> carShowLA;

	List<Marker> markerList;	// markers for map

	CustomListViewAdapter adapter; CustomListViewAdapter adapterUsed; CustomListViewAdapter adapterLA; // cars & used, cars LA

	TextView my_prizes; TextView car_text; // wanted mark & title cars

	ListView list_my_cars; LinearLayout lin_global; // head & list cars

	FrameLayout global_map; LinearLayout block_garage; // global card map & show block garage

	TextView volume_garage; TextView new_spec_car; TextView spec_car; TextView cost_of_my_car; // show volume cars in garage & class car & cost car

	int global_level; int stat_k_auto; int global_position_list_view; // stat_k_auto - count stats on levels amount car
	/**
	 * my_car_what_i_choose is an index into carNames and must be kept valid when rows are added or
	 * removed.
	 */
	int global_auto; int my_car_what_i_choose; // cars bought, id selected car
	int money; int image_car1_id; // my bank, image id of the selected car
	int tuning_bonus; int costcar; int costrace; // tuning bonus; base for resale cost; base tuning cost
	ImageView image_car1;

	public void chooseMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_obj_cond()) {
			Toast.makeText(MapsActivity.this,
					"Машина уже выбрана!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MapsActivity.this,"Выполнено!",
					Toast.LENGTH_SHORT).show();

			// The bonus is 2 if the new car beats the current one on any of the three class
			// comparisons, and -2 if it loses on any. If every comparison is equal, the bonus
			// keeps its old value.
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

			// Clear the old car's flag before the index is reassigned. Swapping these steps would
			// leave two cars flagged, or none.
			list_long_carNames.get(my_car_what_i_choose).set_obj_cond(false);

			adapter.getView(my_car_what_i_choose, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			my_car_what_i_choose = global_position_list_view;
			list_long_carNames.get(my_car_what_i_choose).set_obj_cond(true);

			adapter.getView(my_car_what_i_choose, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			car_text.setText(list_long_carNames.get(my_car_what_i_choose).get_obj_title());

			// get_obj_image must hold only digits, or parseInt throws NumberFormatException. The
			// drawable name is built as "id_" plus that number. getIdentifier returns 0 if there
			// is no such drawable.
			int imageNumber = Integer
					.parseInt(list_long_carNames.get(my_car_what_i_choose).get_obj_image());
			int resID1 = getResources().getIdentifier("id_"
					+ Integer.toString(imageNumber), "drawable", getPackageName());
			image_car1.setImageResource(resID1);
			image_car1_id = imageNumber;
			
			list_my_cars(my_car_what_i_choose);
		}
	}

	public void tuningMyCar(List<RowItem> list_long_carNames, int percent_tuning) {
		if (money >= percent_tuning) {
			tuning_bonus += 2;

			int tuning_points = 100;

			// The tier comes from integer division of the price by costrace, so costrace must be
			// nonzero. For example, with costrace 1000, a price of 5000 gives 5 (+3 bonus, 500
			// points), 9000 gives 9 (bonus 4, 1000 points), and anything else gives 100 points.
			if (percent_tuning / costrace == 5) {
				tuning_bonus += 3;
				tuning_points = 200 + 300;
			} else if (percent_tuning / costrace == 9) {
				tuning_bonus = 4;
				tuning_points = 200 + 300 + 500;
			}

			// Cap the bonus at 4. With a bonus of 3 and the x5 tier, 3+2+3=8 becomes 4.
			if (tuning_bonus > 4) {
				tuning_bonus = 4;
			}

			money_bank(-percent_tuning);

			Toast.makeText(MapsActivity.this,
					"Машина улучшена на " + Integer.toString(tuning_points) + " пунктов!", Toast.LENGTH_SHORT).show();

			// The resale value grows by a third of the tuning price. A price of 9000 adds 3000.
			list_long_carNames.get(global_position_list_view).set_cost(
					list_long_carNames.get(global_position_list_view).get_cost()
							+ percent_tuning / 3);
			cost_of_my_car.setText("Цена: $"
					+ withSuffix(list_long_carNames.get(global_position_list_view).get_cost()));

			cost_of_my_car.startAnimation(scaleInAnim);
			new_spec_car.startAnimation(scaleInAnim);

			// class_middle 0 means the car has never been tuned. The first tuning stores
			// min+points but still displays class_min.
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

				// Color tiers are multiples of class_max, checked from highest to lowest. For
				// example, with class_max 2 and middle 150: 150 is not above 200 but is above 100,
				// so it gets #B200FF.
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

			adapter.getView(global_position_list_view, lin_global, list_my_cars);
			adapter.notifyDataSetChanged();

			list_my_cars(global_position_list_view);
		} else {
			Toast.makeText(MapsActivity.this,
					"На улучшение требуется: " + "$" + withSuffix(percent_tuning),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void cleanCopsMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_v_prize() > 0) {
			// Clearing the wanted mark costs costrace*4, the same as the figure shown in the
			// garage menu.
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

	public void sellMyCar(List<RowItem> list_long_carNames) {
		if (list_long_carNames.get(global_position_list_view).get_obj_cond()) {
			Toast.makeText(MapsActivity.this,
					"Машину нельзя продать, пока вы в ней!", Toast.LENGTH_SHORT).show();
		} else {
			messageWannaSellCar();
		}
	}

	public void wannaBuyCar(final List<RowItem> list_long_carNames) {
		if (money >= list_long_carNames.get(global_position_list_view).get_cost()) {
			money_bank(-list_long_carNames.get(global_position_list_view).get_cost());
			list_long_carNames.get(global_position_list_view).set_cost(costcar / 3);
			// The same RowItem moves from the shop list into the garage. Its resale cost is
			// overwritten first, so the garage copy never carries the shop price.
			carNames.add(0, list_long_carNames.get(global_position_list_view));
			
			// The bought car was inserted at index 0 of carNames, so the selected car's index
			// shifts down by one and must follow it.
			my_car_what_i_choose++;
			global_auto++;
			if (global_auto >= stat_k_auto)
				newstatlevel("stat_k_auto");
			
			// Remove only after the add, because global_position_list_view still points at this
			// car in the shop list.
			list_long_carNames.remove(global_position_list_view);
			adapterLA.notifyDataSetChanged();
			adapterUsed.notifyDataSetChanged();
			
			// When the shop list runs out, the view switches back to the map.
			if (list_long_carNames.size() < 1){
				global_map.setVisibility(View.VISIBLE);
				block_garage.setVisibility(View.GONE);
			}
			
		} else {
			Toast.makeText(MapsActivity.this,
					"Не хватает денег для покупки!", Toast.LENGTH_SHORT).show();
		}
	}

	public void optionsGarage(final List<RowItem> list_long_carNames,
			AlertDialog.Builder alertMyCar) {
		// The option order must match the switch cases in onClick. "Назад" (index 6) has no case
		// and only closes the dialog.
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
					// The x10 option charges costrace*9, which is the price that tuningMyCar maps
					// to its top tier.
					tuningMyCar(list_long_carNames, costrace*9);
					break;
				case 4:
					sellMyCar(list_long_carNames);
					break;
				case 5:
					cleanCopsMyCar(list_long_carNames);
					break;
				}
				dialog.cancel();
			}
		});
	}
	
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

	public void list_my_cars_long(final List<RowItem> list_long_carNames_show, String action_car_what_stuff) {
		AlertDialog.Builder alertMyCar = new AlertDialog.Builder(this);
		alertMyCar.setTitle("Машина "
				+ list_long_carNames_show.get(global_position_list_view)
						.get_obj_title());
		
		if (action_car_what_stuff.equals("my_garage")) optionsGarage(list_long_carNames_show, alertMyCar);
		else optionsSalon(list_long_carNames_show, alertMyCar);

		// The dialog can be closed only through one of its options.
		alertMyCar.setCancelable(false);

		AlertDialog alert = alertMyCar.create();
		// Showing a dialog on an activity that is finishing can fail, so it is skipped then.
		if (!isFinishing())
			alert.show();
	}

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
						// Only rows above the selected car shift it. The selected car itself can't
						// reach here, because sellMyCar refuses it.
						if (global_position_list_view < my_car_what_i_choose) {
							my_car_what_i_choose -= 1;
						}
						// Credit the money before the removal, since the price is read from the
						// row being removed.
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
	 * The icon depends on how far the value sits above class_min, in steps of 100. For example,
	 * with min 300 and value 550 (250 above), the icon is l_c. Anything more than 1400 above gets
	 * l_x.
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

	public void list_my_cars(int car_selected) {
		// The list to refresh is chosen by which adapter the ListView holds, compared by identity.
		// If none matches, nothing is refreshed.
		if (list_my_cars.getAdapter() == adapter)
			adapter_list_my_cars(carNames, car_selected);		
    	else if (list_my_cars.getAdapter() == adapterUsed) 
    		adapter_list_my_cars(carUsed, car_selected);
    	else if (list_my_cars.getAdapter() == adapterLA) 
    		adapter_list_my_cars(carShowLA, car_selected);
	}

	/**
	 * Centers on the last marker in markerList, so the list must not be empty. Zoom is 9.5 below
	 * SanFrancisco, 12 up to Sochi, and 10 from Sochi on. For example, level 25 gets 12.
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
		// Remember the focused marker and its index for later camera moves.
		global_marker = markerList.get(markerList.size()-1);
		global_marker_number = markerList.size()-1;
	}

	/**
	 * Integer version of the zoom steps in plot_btn. Keep the two in step when thresholds change.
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

	private GoogleMap mMap;

}
