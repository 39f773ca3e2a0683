/*
 * Lists restaurants from string maps in restaurant_row rows, showing name, type and delivery, and
 * putting the id, image file name, mobile number, container and service charges and minimum price
 * into further TextViews. After the text is filled in, getView reads the image file name back from
 * its TextView, lowercases it and has Picasso load it from a fixed image folder into the row's
 * ImageView. The holder caches all ten views so that recycled rows skip the findViewById lookups.
 */
package com.prinotia.turningpoint.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotia.turningpoint.Library.All_link;
import com.prinotia.turningpoint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantAdapter extends BaseAdapter {
    /**
     * Kept as the context for Picasso as well as for getting the inflater.
     */
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> data;
    private LayoutInflater mInflater = null;

    static class ViewHolder {
        TextView Res_name, Res_type, Res_delivery, image_name, id, Mobile, Container,
                Service, Minimum_price;
        ImageView Res_image;
    }

    public RestaurantAdapter(Activity a, ArrayList<HashMap<String, String>> items) {
        this.activity = a;
        this.data = items;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id; the restaurant's own id is the text placed in the id view.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder holder;

        if (vi == null) {
            holder = new ViewHolder();
            vi = mInflater.inflate(R.layout.restaurant_row, null);
            holder.Res_image = (ImageView) vi.findViewById(R.id.res_image);
            holder.Res_name = (TextView) vi.findViewById(R.id.txt_name_value);
            holder.Res_type = (TextView) vi.findViewById(R.id.txt_type_value);
            holder.Res_delivery = (TextView) vi.findViewById(R.id.txt_delivery_value);
            holder.id = (TextView) vi.findViewById(R.id.txt_id);
            holder.image_name = (TextView) vi.findViewById(R.id.image_name);
            holder.Mobile = (TextView) vi.findViewById(R.id.txt_mobile);
            holder.Container = (TextView) vi.findViewById(R.id.txt_container);
            holder.Service = (TextView) vi.findViewById(R.id.txt_service);
            holder.Minimum_price = (TextView) vi.findViewById(R.id.txt_minimum_price);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // All text fields are overwritten for each position, so recycled rows show no stale data;
        // a missing key yields "null".
        holder.image_name.setText(String.valueOf(data.get(position).get(All_link.SEARCH_IMAGE)));
        holder.Res_name.setText(String.valueOf(data.get(position).get(All_link.SEARCH_NAME)));
        holder.Res_type.setText(String.valueOf(data.get(position).get(All_link.SEARCH_TYPE)));
        holder.Res_delivery.setText(String.valueOf(data.get(position).get(All_link.SEARCH_DELIVERY)));
        holder.id.setText(String.valueOf(data.get(position).get(All_link.SEARCH_ID)));
        holder.Mobile.setText(String.valueOf(data.get(position).get(All_link.SEARCH_MOBILE_NO)));
        holder.Container.setText(String.valueOf(data.get(position).get(All_link.SEARCH_CONTAINER_CHARGES)));
        holder.Service.setText(String.valueOf(data.get(position).get(All_link.SEARCH_SERVICE_CHARGES)));
        holder.Minimum_price.setText(String.valueOf(data.get(position).get(All_link.SEARCH_MINIMUM_PRICE)));


        //image
        String Res_image = holder.image_name.getText().toString().toLowerCase();

        // The file name is read from the view just filled, so it matches this position, and
        // lowercasing means a name like Pizza.JPG is requested as pizza.jpg. Picasso replaces any
        // load still pending for a recycled ImageView with this one.
        Picasso.with(activity)
                .load("http://images-host.example/x/admin/restaurant_image/" + Res_image)
                .into(holder.Res_image);
        return vi;

    }
}
