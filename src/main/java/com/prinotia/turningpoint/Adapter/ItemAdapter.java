/*
 * Shows menu items from a list of string maps in item_row rows, filling in name, id and price. It
 * uses the same holder pattern as the cart adapter: the three TextViews are found once per
 * inflated row and stored as the row's tag, and their text is then reset for each position.
 */
package com.prinotia.turningpoint.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotia.turningpoint.Library.All_link;
import com.prinotia.turningpoint.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemAdapter extends BaseAdapter {
    /**
     * The caller's own list, read live by getCount and getView.
     */
    private final ArrayList<HashMap<String, String>> data;
    private LayoutInflater mInflater = null;

    static class ViewHolder {
        TextView Item_name, Item_id, Item_price;
    }

    public ItemAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this.data = items;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Ids equal positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder holder;

        // Inflate only when the list view offers no recycled row to reuse.
        if (vi == null) {
            holder = new ViewHolder();
            vi = mInflater.inflate(R.layout.item_row, null);
            holder.Item_name = (TextView) vi.findViewById(R.id.txt_item);
            holder.Item_id = (TextView) vi.findViewById(R.id.txt_item_id);
            holder.Item_price = (TextView) vi.findViewById(R.id.txt_item_price);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Every field is rewritten on each call, so a recycled row never keeps the previous item's
        // text; a missing key shows as "null".
        holder.Item_name.setText(String.valueOf(data.get(position).get(All_link.ITEM_NAME)));
        holder.Item_id.setText(String.valueOf(data.get(position).get(All_link.ITEM_ID)));
        holder.Item_price.setText(String.valueOf(data.get(position).get(All_link.ITEM_PRICE)));

        return vi;

    }
}
