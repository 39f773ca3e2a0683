/*
 * Feeds a list view from a list of string maps, one row per map. getView inflates category_row
 * only for a fresh view, keeps its two text views in a ViewHolder set as the view's tag, then
 * writes the map's name and id values into them. Both keys are fixed at construction, so
 * subclasses reuse the same row layout with other columns.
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

public class CategoryAdapter extends BaseAdapter {
    private final ArrayList<HashMap<String, String>> data;
    private final String nameKey, idKey;
    private LayoutInflater mInflater = null;

    static class ViewHolder {
        TextView Category_name, Category_id;
    }

    /**
     * Public form used for category lists, with the CATEGORY_NAME and CATEGORY_ID keys.
     */
    public CategoryAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this(activity, items, All_link.CATEGORY_NAME, All_link.CATEGORY_ID);
    }

    /**
     * Rows show the value under nameKey and carry the value under idKey in txt_category_id, which
     * the click handlers read back.
     */
    protected CategoryAdapter(Activity activity, ArrayList<HashMap<String, String>> items, String nameKey, String idKey) {
        this.data = items;
        this.nameKey = nameKey;
        this.idKey = idKey;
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh view is inflated and looked up; a recycled one already carries its holder
        // as its tag.
        if (vi == null) {
            holder = new ViewHolder();
            vi = mInflater.inflate(R.layout.category_row, null);
            holder.Category_name = (TextView) vi.findViewById(R.id.txt_category_name);
            holder.Category_id = (TextView) vi.findViewById(R.id.txt_category_id);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // String.valueOf turns a missing key into the text "null" rather than throwing.
        holder.Category_name.setText(String.valueOf(data.get(position).get(nameKey)));
        holder.Category_id.setText(String.valueOf(data.get(position).get(idKey)));

        return vi;
    }
}
