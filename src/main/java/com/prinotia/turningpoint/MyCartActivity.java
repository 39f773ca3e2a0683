/*
 * Shows the basket of the stored mobile number at restaurant "1". onCreate starts one
 * PerformShowMyCartDefault. Its worker thread fills searchList and sets Total and TagName from the
 * response, and its onPostExecute shows the rows and the total. The Edit, Menu and Submit buttons
 * lead to other screens. Submit opens PlaceOrderActivity only when searchList has rows, and passes
 * on Total and TagName. onDestroy cancels the load and removes its dialog.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotia.turningpoint.Adapter.EditCartAdapter;
import com.prinotia.turningpoint.Library.All_link;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCartActivity extends AppCompatActivity {
    private EditCartAdapter searchAdapter;
    /**
     * Rows are only ever appended, by the single load started in onCreate. Each map holds item_id
     * (from "basket_id"), item_name, item_price (the row's "total") and item_quantity.
     */
    private ArrayList<HashMap<String, String>> searchList;
    private ListView listView;
    private final UserInterface userInterface = new UserInterface();
    /**
     * Total and TagName are written on the worker thread and read later on the main thread, by
     * onPostExecute and by the Submit handler. Both stay null until a response supplies them.
     */
    private String mobile_no, res_id, Total, TagName;
    /**
     * Kept so onDestroy can cancel the task and reach its progress dialog.
     */
    private PerformShowMyCartDefault showMyCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        SharedPreferences sharedPref = getSharedPreferences("myPref", MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.listView);
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        searchList = new ArrayList<HashMap<String, String>>();

        // This adapter is never attached to the list. onPostExecute attaches a new one built on
        // searchList.
        searchAdapter = new EditCartAdapter(MyCartActivity.this, new ArrayList<HashMap<String, String>>());
        res_id = "1";
        mobile_no = sharedPref.getString("mobile_no", "");
        TextView mobile = (TextView) findViewById(R.id.res_contact_no);
        mobile.setText(mobile_no);
        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_header_name);
        title.setText("My Cart");
        TextView res_name = (TextView) findViewById(R.id.res_name);
        res_name.setText("Turning Point");
        Log.e("============>", All_link.MINIMUM_PRICE);
        TextView minPrice = (TextView) findViewById(R.id.txt_min_price);
        minPrice.setText("300 Rs.");
        ImageView image = (ImageView) findViewById(R.id.res_image);
        Button edit = (Button) findViewById(R.id.btn_Edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCartActivity.this, EditCartActivity.class);
                intent.putExtra("res_id", res_id);
                intent.putExtra("name", All_link.NAME);
                intent.putExtra("image", All_link.IMAGE);
                startActivity(intent);
                // The cart screen finishes, so it is not left beneath the edit screen.
                finish();
            }
        });
        Button submit = (Button) findViewById(R.id.btn_Submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty when the load failed, had no network, or the basket reply had
                // error "1". In that case Submit shows an alert instead of moving on.
                if (!searchList.isEmpty()) {
                    Intent intent = new Intent(MyCartActivity.this, PlaceOrderActivity.class);
                    intent.putExtra("res_id", res_id);
                    intent.putExtra("Total", Total);
                    intent.putExtra("mobile_no", mobile_no);
                    intent.putExtra("TagName", TagName);
                    startActivity(intent);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            userInterface.Alert("Sorry", "No Items in your Basket.", MyCartActivity.this);
                        }
                    });
                }
            }
        });
        Button menu = (Button) findViewById(R.id.menu_btn);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new MenuActivity without finishing this screen or setting intent flags.
                Intent intent = new Intent(MyCartActivity.this, MenuActivity.class);
                startActivity(intent);

            }
        });
        showMyCart = new PerformShowMyCartDefault();
        showMyCart.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its dialog, which must not outlive this screen.
        showMyCart.cancel(true);
        showMyCart.progressDialog.dismiss();
    }

    /**
     * Fetches the basket rows plus the total and service charge name, then shows them. The total
     * label is filled in onPostExecute.
     */
    private class PerformShowMyCartDefault extends AsyncTask<Void, Void, List<HashMap<String, String>>> {
        final ProgressDialog progressDialog = new ProgressDialog(MyCartActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(Void... params) {
            if (NetworkCheck.isNetworkAvailable(MyCartActivity.this)) {
                UserFunctions userFunctions = new UserFunctions();
                try {
                    JSONObject jsonObj = userFunctions.showBasket(mobile_no, res_id);
                    String error = jsonObj.getString("error");
                    // "total" and "service_charge_name" are read before "error" is checked. If
                    // either is missing, the exception skips the rows even when error is "0", and
                    // it also skips the alert when error is "1".
                    Total = jsonObj.getString("total");
                    TagName = jsonObj.getString("service_charge_name");
                    if (error.equals("0")) {
                        JSONArray json_array_details = jsonObj.getJSONArray("result");
                        for (int i = 0; i < json_array_details.length(); i++) {
                            JSONObject json_obj = json_array_details.getJSONObject(i);
                            String item_id = json_obj.getString("basket_id");
                            String item_name = json_obj.getString("item_name");
                            String item_price = json_obj.getString("total");
                            String item_quantity = json_obj.getString("quantity");
                            HashMap<String, String> row_hashmap = new HashMap<String, String>();
                            row_hashmap.put("item_id", item_id);
                            row_hashmap.put("item_name", item_name);
                            row_hashmap.put("item_price", item_price);
                            row_hashmap.put("item_quantity", item_quantity);
                            searchList.add(row_hashmap);
                        }
                        System.out.println("=========" + searchList);
                    } else if (error.equals("1")) {
                        // The alert is posted to the main looper because doInBackground runs on a
                        // worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                userInterface.Alert("Error", "No Items in Your Cart.", MyCartActivity.this);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The list is returned even when the network is unavailable, and it is then empty.
            return searchList;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            listView.invalidate();
            listView.requestLayout();
            listView.setVisibility(View.VISIBLE);
            // The scroll position is kept across the adapter swap, as on the menu screen.
            int currentPosition = listView.getFirstVisiblePosition();
            searchAdapter = new EditCartAdapter(MyCartActivity.this, searchList);
            listView.setAdapter(searchAdapter);
            listView.setSelection(currentPosition);
            TextView total = (TextView) MyCartActivity.this.findViewById(R.id.total_value);
            total.setText(Total);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
