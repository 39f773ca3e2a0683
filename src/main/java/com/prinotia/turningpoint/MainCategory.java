/*
 * Lists menu categories fetched from the server and opens MenuActivity for the tapped one.
 * onCreate starts MainCategoryList, whose background step refills searchList from the reply and
 * whose onPostExecute sets a new MainCategoryAdapter over that list. The info icon opens Info.
 * Only the category id goes to MenuActivity, as the "menu_id" extra.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotia.turningpoint.Adapter.MainCategoryAdapter;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainCategory extends AppCompatActivity {

    private ImageView info;
    /**
     * One map per category with the keys menu_type and menu_type_id, rebuilt by each run of
     * MainCategoryList.
     */
    private ArrayList<HashMap<String, String>> searchList = new ArrayList<>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);

        listView = (ListView) findViewById(R.id.listView);
        info = (ImageView) findViewById(R.id.info);

        new MainCategoryList().execute();

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainCategory.this,Info.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The id is read from the tapped row's view, so the adapter must fill
                // txt_category_id; without that view, findViewById returns null and the next call
                // throws.
                TextView txt_id = (TextView) view.findViewById(R.id.txt_category_id);
                String _id = txt_id.getText().toString();

                Intent intent = new Intent(MainCategory.this,MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("menu_id",_id);
                startActivity(intent);
                Log.e("id", "karjeevid " + _id);
            }
        });
    }

    /**
     * Fetches categories on a worker thread, then binds them to the list on the main thread.
     */
    private class MainCategoryList extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        final ProgressDialog progressDialog = new ProgressDialog(MainCategory.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            // Without a network the list keeps its previous rows and no message is shown.
            if (NetworkCheck.isNetworkAvailable(MainCategory.this)) {
                UserFunctions userFunctions = new UserFunctions();
                JSONObject jsonObj = null;
                try {
                    jsonObj = userFunctions.get_main_category();
                    Log.e("Hello", jsonObj.toString());
                    // The list is cleared only after a reply arrives; a null reply throws at
                    // toString above, so the old rows stay. A missing field ends the loop, keeping
                    // the rows parsed before it.
                    searchList.clear();
                    JSONArray json_array_details = jsonObj.getJSONArray("result");
                    Log.e("jSoN", json_array_details.toString());

                    for (int i = 0; i < json_array_details.length(); i++) {

                        JSONObject json_obj = json_array_details.getJSONObject(i);

                        String name = json_obj.getString("menu_type");
                        String id = json_obj.getString("menu_type_id");

                        Log.e("--->", name);

                        HashMap<String, String> row_hashmap = new HashMap<String, String>();
                        row_hashmap.put("menu_type", name);
                        row_hashmap.put("menu_type_id", id);
                        searchList.add(row_hashmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("search_default", "karjeevse " + jsonObj);
            }
            return searchList;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            listView.invalidate();
            listView.requestLayout();
            super.onPostExecute(result);

            // Binds searchList itself, the same list that doInBackground returned.
            MainCategoryAdapter mainCategoryAdapter = new MainCategoryAdapter(MainCategory.this, searchList);

            listView.setAdapter(mainCategoryAdapter);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
