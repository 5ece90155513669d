/*
 * Binds RowItem objects into list rows built from the cellgrid layout. getView inflates a new row
 * or reuses a recycled one, keeping the row's child views in a ViewHolder stored as the view's
 * tag, then fills the title, class text, key icon and image. The class number is shortened by
 * withSuffix and coloured by how many times class_middle exceeds class_max, and
 * class_visibility_cars_lit adds a left drawable graded against class_min. The holder field is
 * shared by every call: getView assigns it before calling image_set_chank, which reads it, so
 * image_set_chank only reaches the row currently being bound.
 */
package com.tellanex.mapstrrc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<RowItem>
{
    /**
     * Used for the inflater service and resource lookups; the superclass exposes the same context
     * through getContext().
     */
    Context context;
    /**
     * Holds the ViewHolder of the row most recently bound by getView; image_set_chank reads it, so
     * it only points at the right row during or right after a getView call.
     */
    ViewHolder holder = null;

    public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /**
     * Caches a row's child views so a recycled row skips repeated findViewById calls; one instance
     * is kept in each row's tag.
     */
    private class ViewHolder
    {
        ImageView imageView;
        TextView txtTitle;
        TextView txtClass;
        TextView txtNewClass;
        TextView imageKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RowItem rowItem = getItem(position);


        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is available for reuse, so a fresh one is inflated and
        // its holder built once; otherwise the holder saved in the tag is taken back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cellgrid, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.textpart);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imagepart);
            holder.txtClass = (TextView) convertView.findViewById(R.id.spec_car1);
            holder.txtNewClass = (TextView) convertView.findViewById(R.id.new_spec_car1);
            holder.imageKey =(TextView) convertView.findViewById(R.id.imagepart_key);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A positive class_middle shows txtNewClass and hides txtClass; zero or below shows
        // class_min in txtClass instead. Both visibilities are set in each branch because a
        // recycled row may still carry the other state.
        if (rowItem.get_class_middle() > 0)
        {
            holder.txtClass.setVisibility(View.GONE);
            holder.txtNewClass.setVisibility(View.VISIBLE);

            holder.txtNewClass.setText(withSuffix(rowItem.get_class_middle()));

            // text colour depends on how many times the value exceeds class max
            if(rowItem.get_class_middle()>1000*rowItem.get_class_max())
            {
                // The tests run from the largest multiple down and the first true one wins.
                // Example: class_middle 60 with class_max 1 fails 1000, 500 and 100 and passes 50,
                // giving #B200FF; with class_max 0 any positive class_middle passes the first
                // test.
                holder.txtNewClass.setTextColor(Color.parseColor("#FF00DC"));
            }else
                if(rowItem.get_class_middle()>500*rowItem.get_class_max())
                {
                    holder.txtNewClass.setTextColor(Color.parseColor("#00FFFF"));
                }else
                    if(rowItem.get_class_middle()>100*rowItem.get_class_max())
                    {
                        holder.txtNewClass.setTextColor(Color.parseColor("#FFD800"));
                    }else
                       if(rowItem.get_class_middle()>50*rowItem.get_class_max())
                        {
                           holder.txtNewClass.setTextColor(Color.parseColor("#B200FF"));
                        }else
                        if(rowItem.get_class_middle()>10*rowItem.get_class_max())
                        {
                            holder.txtNewClass.setTextColor(Color.parseColor("#0094FF"));
                        }else
                        if(rowItem.get_class_middle()>rowItem.get_class_max())
                        {
                            holder.txtNewClass.setTextColor(Color.parseColor("#00FF21"));
                        }else
                        {
                            // Reached when class_middle is at most class_max, equal values
                            // included.
                            holder.txtNewClass.setTextColor(Color.parseColor("#FFFFFF"));
                        }

            // Grades class_middle against class_min to choose the left drawable.
            class_visibility_cars_lit(rowItem, rowItem.get_class_middle(),holder.txtNewClass);



        }else
        {
            holder.txtClass.setVisibility(View.VISIBLE);
            holder.txtNewClass.setVisibility(View.GONE);

            // withSuffix shortens the number, so 1500 is shown as 1.5 K.
            holder.txtClass.setText(withSuffix(rowItem.get_class_min()));

            // The value passed equals class_min, so class_visibility_cars_lit always takes its
            // first branch here and shows l_f.
            class_visibility_cars_lit(rowItem, rowItem.get_class_min(),holder.txtClass);
        }
        holder.txtTitle.setText(rowItem.get_obj_title());


        // Set in both branches so a recycled row's key icon never carries over from its previous
        // item.
        if(rowItem.get_obj_cond())
        {
            holder.imageKey.setVisibility(View.VISIBLE);
        }else
        {
            holder.imageKey.setVisibility(View.GONE);
        }

        // obj_image must hold a decimal integer or parseInt throws NumberFormatException;
        // image_set_chank then writes through the holder assigned above for this row.
        image_set_chank(Integer.parseInt(rowItem.get_obj_image()));
        return convertView;
    }

    /**
     * Builds the drawable name id_ followed by the number, so 7 looks up id_7 at runtime;
     * getIdentifier returns 0 when no drawable has that name. It writes into the shared holder, so
     * it must run after getView has assigned that holder for the current row.
     */
    public void image_set_chank(int number_image_change){


            int tempResourceId = context.getResources().getIdentifier(
                    "id_"
                            + Integer.toString(number_image_change),
                    "drawable", context.getPackageName());
            holder.imageView.setImageResource(tempResourceId);


    }


    /**
     * Picks the left drawable by how far class_value lies above class_min, in steps of 100. At or
     * below min gives l_f, above min+1400 gives l_x. With min 500 and class_value 750 the first
     * match is min+300, so l_c. Each test assumes the earlier ones failed, so the order matters.
     */
    public void class_visibility_cars_lit(RowItem rowItem, int class_value, TextView cars_grade2)
    {
        if(class_value <= rowItem.get_class_min())
        {
            // Passing null for the other three positions clears any top, right or bottom drawable
            // left on a recycled view.
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_f), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+100)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_e), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+200)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_d), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+300)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_c), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+400)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_b), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+500)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_a), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+600)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_s), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+700)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_s1), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+800)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_s2), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+900)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_r3), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+1000)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_r2), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+1100)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_r1), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+1200)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_r), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+1300)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_p), null, null, null);
        }else
        if(class_value <= rowItem.get_class_min()+1400)
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_u), null, null, null);
        }else
        {
            cars_grade2.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.l_x), null, null, null);
        }
    }



    /**
     * Counts below 1000, including zero and negatives, come back as plain digits. Otherwise exp is
     * the whole power of 1000, e.g. 2500000 gives exp 2 and "2.5 M"; a count that would round to
     * 1000.0 takes the next power, so 999950 gives "1.0 M". The int range keeps exp at 3
     * or less, so letters past B are never reached. String.format uses the default locale, so the
     * decimal mark may be a comma.
     */
    public static String withSuffix(int count) {
        // Keeping count at 1000 or more below makes exp at least 1, so charAt(exp - 1) starts at
        // K.
        if (count < 1000) return ""+ count;
        int exp = (int) (Math.log(count) / Math.log(1000.0));
        if (count / Math.pow(1000.0, exp) >= 999.95) exp++;
        return String.format("%.1f %c",
                count / Math.pow(1000.0, exp),
                "KMBTPE".charAt(exp - 1));
    }
}
