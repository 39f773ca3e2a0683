/*
 * Loads the signed-in user's basket for the `res_id` passed in the launching intent and shows it
 * as an editable list. The background task `PerformShowMyCartDefault` calls `showBasket` with the
 * mobile number saved in preferences and that id. It fills the shared `searchList` with one map
 * per basket row, and its `onPostExecute` attaches a fresh `EditCartAdapter` over that list on the
 * main thread. Tapping a row copies the row's displayed id, name, unit price and quantity into an
 * intent for `EditItemActivity`. The task is kept in a field so `onDestroy` can cancel it and
 * close its dialog.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotia.turningpoint.Adapter.EditCartAdapter;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditCartActivity extends AppCompatActivity {
    private ListView listView;

    private EditCartAdapter searchAdapter;
    /**
     * Each row uses the keys item_id (the server's basket_id), item_name, item_price (the server's
     * total), item_quantity and item_price_value (the server's unit price); the list is filled on
     * the worker thread and only handed to an adapter in onPostExecute.
     */
    private ArrayList<HashMap<String,String>> searchList;
    private final UserInterface userInterface = new UserInterface();
    private String res_id;
    private String mobile_no;
    private PerformShowMyCartDefault showMyCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cart);

        // The mobile number is read from the "myPref" file; when it was never saved the
        // empty-string default is what the basket request receives.
        SharedPreferences sharedPref = getSharedPreferences("myPref", MODE_PRIVATE);

        listView = (ListView)findViewById(R.id.listView);
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        searchList = new ArrayList<>();
        searchAdapter = new EditCartAdapter(this, new ArrayList<HashMap<String, String>>());

        // `res_id` is passed to `showBasket` exactly as received, with no check for a missing
        // extra.
        res_id = getIntent().getStringExtra("res_id");
        mobile_no = sharedPref.getString("mobile_no", "");

        ImageButton back = (ImageButton)findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button done = (Button)findViewById(R.id.btn_Submit);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView toolbar_name = (TextView)findViewById(R.id.toolbar_header_name);
        toolbar_name.setText("Edit Cart");

        // The load runs once per `onCreate`; the task object is kept so `onDestroy` can reach both
        // the task and its dialog.
        showMyCart = new PerformShowMyCartDefault();
        showMyCart.execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The values come from the row's views as bound by the adapter rather than from
                // `searchList`, so they are the text the user saw.
                TextView txt_id = (TextView)view.findViewById(R.id.txt_item_id);

                String _id = txt_id.getText().toString();

                TextView txt_name = (TextView)view.findViewById(R.id.txt_item);

                String _name = txt_name.getText().toString();

                // The unit price, not the row total, is sent on, because `EditItemActivity`
                // multiplies it by the quantity to rebuild the total.
                TextView txt_price = (TextView)view.findViewById(R.id.txt_item_price_value);
                String _price_value = txt_price.getText().toString();

            TextView txt_quantity = (TextView)view.findViewById(R.id.txt_quantity);
            String _qty = txt_quantity.getText().toString();
                Intent intent = new Intent (EditCartActivity.this, EditItemActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // These extra keys match the ones `EditItemActivity` reads in its `onCreate`: id,
                // name, price and qty.
                intent.putExtra("id", _id);
                intent.putExtra("name", _name);
                intent.putExtra("price", _price_value);
                intent.putExtra("qty", _qty);
                startActivity(intent);
                Log.e("id", "karjeevid "+_id);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its dialog, which must not outlive this screen.
        showMyCart.cancel(true);
        showMyCart.progressDialog.dismiss();
    }

    private class PerformShowMyCartDefault extends AsyncTask<Void, Void, List<HashMap<String, String>>> {
        /**
         * The dialog is created together with the task so that `onDestroy` can reach it through
         * `showMyCart.progressDialog`.
         */
        final ProgressDialog progressDialog = new ProgressDialog(EditCartActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(Void... params) {
            // Without a network the list is returned unchanged, which is empty on this screen's
            // single load, and no alert is shown.
            if (NetworkCheck.isNetworkAvailable(EditCartActivity.this)) {
                UserFunctions userFunctions = new UserFunctions();

                try {
                    JSONObject jsonObj = userFunctions.showBasket(mobile_no, res_id);
                    // An "error" of "0" means the "result" array holds the rows and "1" means an
                    // empty basket. Any other value adds nothing, and a missing key or parse
                    // failure is printed and keeps whatever rows were already added.
                    String error = jsonObj.getString("error");
                    if (error.equals("0")) {
                        JSONArray json_array_details = jsonObj.getJSONArray("result");
                        // Each array element becomes one row map; for example an element with
                        // quantity "2", price "150" and total "300" gives item_quantity "2",
                        // item_price_value "150" and item_price "300".
                        for (int i = 0; i < json_array_details.length(); i++) {
                            JSONObject json_obj = json_array_details.getJSONObject(i);

                            String id = json_obj.getString("basket_id");
                            String name = json_obj.getString("item_name");
                            String total = json_obj.getString("total");
                            String qty = json_obj.getString("quantity");
                            String price = json_obj.getString("price");

                            HashMap<String, String> row_hashmap = new HashMap<>();
                            row_hashmap.put("item_id", id);
                            row_hashmap.put("item_name", name);
                            row_hashmap.put("item_price", total);
                            row_hashmap.put("item_quantity", qty);
                            row_hashmap.put("item_price_value", price);

                            searchList.add(row_hashmap);
                        }
                        System.out.println("=========" + searchList);
                    }
                    else if (error.equals("1")) {

                        // `doInBackground` runs off the main thread, so the alert is posted to the
                        // main looper before it touches the UI.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", "No Items in Your Cart.", EditCartActivity.this);
                            }
                        });


                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The shared field itself is returned, so the result passed to `onPostExecute` and
            // `searchList` are the same object.
            return searchList;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            listView.invalidate();
            listView.requestLayout();
            super.onPostExecute(result);
            listView.setVisibility(View.VISIBLE);
            // The first visible position is captured before the adapter is replaced and restored
            // by `setSelection`, so swapping adapters does not jump the list back to the top.
            int currentPosition = listView.getFirstVisiblePosition();
            searchAdapter = new EditCartAdapter(EditCartActivity.this, searchList);
            listView.setAdapter(searchAdapter);
            listView.setSelection(currentPosition);
            // Only a dialog that is still showing is dismissed here.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }



}
