package com.prinotia.turningpoint.Adapter;

import android.app.Activity;

import com.prinotia.turningpoint.Library.All_link;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Menu type rows: the category row layout with menu_type shown and menu_type_id in
 * txt_category_id.
 */
public class MainCategoryAdapter extends CategoryAdapter {

    public MainCategoryAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        super(activity, items, All_link.MAIN_CATEGORY_NAME, All_link.MAIN_CATEGORY_ID);
    }
}
