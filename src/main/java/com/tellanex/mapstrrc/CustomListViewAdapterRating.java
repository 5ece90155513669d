/*
 * Binds RowItem objects into rating rows built from the cellgrid_rating layout. getView inflates
 * or reuses a row, keeps its child views in a ViewHolder stored as the row's tag, and assigns the
 * shared holder field. image_set_chank then does all the binding through that field: a rank image
 * named from class_min, the name from obj_id, the title from obj_title, and a row background.
 * image_set_chank therefore relies on getView having just set holder for the same row.
 */
package com.tellanex.mapstrrc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CustomListViewAdapterRating extends ArrayAdapter<RowItem>
{
    Context context;
    ViewHolder holder = null;

    public CustomListViewAdapterRating(Context context, int resourceId, List<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    private class ViewHolder
    {
        ImageView photo_zvan_rating_list;
        TextView text_men_rating_list;
        TextView zvan_rating_list;
        LinearLayout lin_local_men_rating_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RowItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null means no recycled row, so one is inflated and its views looked up once; a reused
        // row brings its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cellgrid_rating, null);
            holder = new ViewHolder();

            holder.text_men_rating_list = (TextView) convertView.findViewById(R.id.text_men_rating_list);
            holder.zvan_rating_list = (TextView) convertView.findViewById(R.id.zvan_rating_list);
            holder.photo_zvan_rating_list  = (ImageView) convertView.findViewById(R.id.photo_zvan_rating_list);
            holder.lin_local_men_rating_list  = (LinearLayout) convertView.findViewById(R.id.lin_local_men_rating_list);



            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();



        image_set_chank(rowItem);
        return convertView;
    }

    /**
     * The drawable name is rank followed by class_min, so 12 looks up rank12; getIdentifier
     * returns 0 when no drawable matches.
     */
    public void image_set_chank(RowItem rowItem){

        int tempResourceId = context.getResources().getIdentifier(
                "rank"
                        + rowItem.get_class_min(),
                "drawable", context.getPackageName());
        holder.photo_zvan_rating_list.setImageResource(tempResourceId);
        String name_zv = rowItem.get_obj_id();
        holder.text_men_rating_list.setText(name_zv);

        String zvan = rowItem.get_obj_title();
        holder.zvan_rating_list.setText(zvan);

        // Any of the three fixed title strings picks its prize drawable whether or not the name
        // matches, because the name-only branch is reached only after the three name-and-title
        // tests fail, and the title-only tests below repeat the same drawables. Otherwise a
        // matching name gives list_you_rating and anything else gives list_all_rating. equals is
        // called on obj_id and obj_title, so both must be non-null.
        if(name_zv.equals("\u0418\u0433\u0440\u043e\u043a") && zvan.equals("\u0420\u0430\u043d\u0433 69"))
        {
            holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_1));
        }else if(name_zv.equals("\u0418\u0433\u0440\u043e\u043a") && zvan.equals("\u0420\u0430\u043d\u0433 68"))
        {
            holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_2));
        }else
        if(name_zv.equals("\u0418\u0433\u0440\u043e\u043a") && zvan.equals("\u0420\u0430\u043d\u0433 67"))
        {
            holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_3));
        }else
           if(name_zv.equals("\u0418\u0433\u0440\u043e\u043a"))
           {
               holder.lin_local_men_rating_list.setBackgroundColor(context.getResources().getColor(R.color.list_you_rating));
           }
           else
            if(zvan.equals("\u0420\u0430\u043d\u0433 69"))
            {
                holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_1));
            }else
            if(zvan.equals("\u0420\u0430\u043d\u0433 68"))
            {
                holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_2));
            }else
            if(zvan.equals("\u0420\u0430\u043d\u0433 67"))
            {
                holder.lin_local_men_rating_list.setBackground(getContext().getResources().getDrawable(R.drawable.ui_prize_car_3));
            }else
            {
                // Every path sets a background, so a recycled row never keeps the previous item's
                // highlight.
                holder.lin_local_men_rating_list.setBackgroundColor(context.getResources().getColor(R.color.list_all_rating));
            }
    }



}
