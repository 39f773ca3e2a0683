/*
 * Shows the menu items for the restaurant, category and menu type passed in the launching Intent,
 * and lets the user open one item to choose a quantity or jump to the cart. On creation it reads
 * the stored mobile number, wires the list and buttons, and starts getCount. When getCount
 * finishes without a network or request error, it starts PerformSearchDefault, so the cart badge
 * is set before the item list loads. Both tasks share the activity fields searchList, error_flag
 * and deliveryStatus: their background steps write these fields and the UI thread reads them
 * afterwards.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.prinotia.turningpoint.Adapter.ItemAdapter;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Each row is a map with the keys item_name, item_id, item_price and delivery_status, appended
     * by PerformSearchDefault. The click handler indexes this list by list position, so row order
     * must match the adapter's order.
     */
    private ArrayList<HashMap<String, String>> searchList;
    private ItemAdapter searchAdapter;
    private String res_id,menu_type_id,mobile_no, cat_id;
    BadgeView badge;
    /**
     * Set to 1 by getCount's background step when there is no network or the request throws. Its
     * onPostExecute then shows an alert instead of loading the items.
     */
    int error_flag = 0;

    UserInterface userInterface = new UserInterface();
    /**
     * Overwritten for every row parsed in PerformSearchDefault and again on every row tap; only
     * the tap handler acts on its value.
     */
    private  String deliveryStatus = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        try {
            SharedPreferences prefs = getSharedPreferences("myPref", MODE_PRIVATE);
            mobile_no = prefs.getString("mobile_no", "");

            listView = (ListView)findViewById(R.id.listView);
            // Forces software rendering for the list's layer instead of hardware acceleration.
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            searchList = new ArrayList<>();
            // The adapter starts on an empty list; PerformSearchDefault later replaces it with one
            // built on searchList.
            searchAdapter = new ItemAdapter(ItemActivity.this, new ArrayList<HashMap<String, String>>());
            listView.setAdapter(searchAdapter);

            // These three extras are sent to get_item when loading items, and are passed on to
            // ItemCartActivity when a row is tapped.
            cat_id = getIntent().getStringExtra("cat_id");
            res_id = getIntent().getStringExtra("res_id");
            menu_type_id = getIntent().getStringExtra("menu_type_id");

            final ImageButton checkout = (ImageButton) findViewById(R.id.checkout);
            final LinearLayout layout = (LinearLayout) findViewById(R.id.linear_checkout);
            checkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemActivity.this,MyCartActivity.class);
                    intent.putExtra("res_id",res_id);
                    intent.putExtra("name","Turning Point");
                    startActivity(intent);
                    // This screen closes once the cart opens, so it is not left underneath the
                    // cart screen.
                    finish();
                }
            });

            // The badge is attached to the checkout button; getCount sets its text and shows it
            // only for a nonzero count.
            badge = new BadgeView(this, checkout);

            ImageButton back = (ImageButton)findViewById(R.id.back_button);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?>adapter,View v,int pos,long id) {

                    // The id, name and price are read from the text views inside the tapped row,
                    // not from searchList.
                    TextView txt_id = (TextView) v.findViewById(R.id.txt_item_id);
                    String _id = txt_id.getText().toString();
                    TextView txt_name = (TextView) v.findViewById(R.id.txt_item);
                    String _name = txt_name.getText().toString();
                    TextView txt_price = (TextView) v.findViewById(R.id.txt_item_price);
                    String _price = txt_price.getText().toString();

                    // The delivery status comes from searchList at the tapped position. For
                    // example, "Enable" or "ENABLE" opens ItemCartActivity, while any other value
                    // shows the non-delivery alert.
                    deliveryStatus = searchList.get(pos).get("delivery_status");
                    if(deliveryStatus.equalsIgnoreCase("Enable")) {
                        Intent cart_activity = new Intent(ItemActivity.this, ItemCartActivity.class);
                        cart_activity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        cart_activity.putExtra("id", _id);
                        cart_activity.putExtra("name", _name);
                        cart_activity.putExtra("price", _price);
                        cart_activity.putExtra("res_id", res_id);
                        cart_activity.putExtra("cat_id", cat_id);
                        cart_activity.putExtra("menu_type_id", menu_type_id);
                        startActivity(cart_activity);
                        Log.e("id", _id);
                        Log.e("name", _name);
                        Log.e("price", _price);
                    }
                    else
                    {
                        popupNonDeliveryAlert();
                    }

                }
            });


            // Starts the load chain getCount, then PerformSearchDefault.
            new getCount().execute();
        }catch (Exception e)
        {
            // Any exception during setup is only printed, and the screen keeps whatever was wired
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Shows an alert with one Ok button that only dismisses it; the user stays on the item list.
     */
    private void popupNonDeliveryAlert() {

        new AlertDialog.Builder(this)
                .setTitle("Turning Point")
                .setMessage("This Particular Item Can't Be Delivered Please Choose Any Other Deliverable Item")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_launcher)
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the cart count for mobile_no, shows it on the badge, then starts the item load.
     */
    private class getCount extends AsyncTask<Void, Void, String> {

        final ProgressDialog progressDialog = new ProgressDialog(ItemActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it while the count is loading.
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... param) {
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();

                    JSONObject jsonResponse = userFunction.getCount(mobile_no);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);
                    // String.valueOf turns the JSON object into its text, or into "null" when the
                    // object is null. In onPostExecute, "null" fails to parse and lands in the
                    // JSONException catch.
                    return String.valueOf(jsonResponse);

                } catch (Exception e) {
                    error_flag = 1;
                }
            } else {
                Log.e("Network Error", "Internet Connection Error");
                error_flag = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On this branch PerformSearchDefault is never started, so the item list stays empty.
            if (error_flag == 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", ItemActivity.this);
                    }
                });


            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);

                    String error = jsonResultObj.getString("error");

                    // Expects a reply such as {"error":"0","result":"3"}, which shows a badge
                    // reading 3. A result of "0", or any other error value, leaves the badge
                    // hidden.
                    if(error.equals("0"))
                    {
                        String count = jsonResultObj.getString("result");
                        if(!count.equals("0"))
                        {
                            badge.setText(count);
                            badge.setBadgeBackgroundColor(getResources().getColor(R.color.orange));
                            badge.show();
                        }
                    }
                    Log.e("jsonResult", "karresult " + error);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The item load starts even when parsing the count reply failed, because the catch
                // above only prints.
                new PerformSearchDefault().execute();
            }
            // Reached on both the error and success branches, so the dialog is always closed.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Fetches the items for res_id, cat_id and menu_type_id into searchList, then rebinds the list
     * to a new adapter on that data.
     */
    private class PerformSearchDefault extends AsyncTask<String, Void, List<HashMap<String, String>>> {

        final ProgressDialog progressDialog = new ProgressDialog(ItemActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... aurl) {
            // Without a network the request is skipped and searchList is returned unchanged.
            if (NetworkCheck.isNetworkAvailable(ItemActivity.this)) {
                UserFunctions userFunctions = new UserFunctions();
                JSONObject jsonObj = null;
                try {
                    jsonObj = userFunctions.get_item(res_id,cat_id,menu_type_id);
                    Log.e("Hello",res_id); Log.e("Hello",cat_id); Log.e("Hello",jsonObj.toString());

                    // Expects
                    // {"result":[{"item_name":…,"item_id":…,"item_price":…,"delivery_status":…},
                    // …]}. A missing key throws, ends the loop and keeps the rows already added.
                    JSONArray json_array_details = jsonObj.getJSONArray("result");
                    Log.e("jSoN",json_array_details.toString());
                    for (int i = 0; i <json_array_details.length(); i++) {

                        JSONObject json_obj = json_array_details.getJSONObject(i);

                        String name =json_obj.getString("item_name");
                        String id =json_obj.getString("item_id");
                        String price =json_obj.getString("item_price");

                        deliveryStatus =json_obj.getString("delivery_status");
                        Log.e("--->",name);
                        HashMap<String, String> row_hashmap = new HashMap<>();
                        row_hashmap.put("item_name", name);
                        row_hashmap.put("item_id", id);
                        row_hashmap.put("item_price", price);
                        row_hashmap.put("delivery_status", deliveryStatus);
                        // Rows are added on the background thread; the adapter shown on screen is
                        // not built on searchList until onPostExecute.
                        searchList.add(row_hashmap);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("search_default", "karjeevse " + jsonObj);
            }

            return searchList;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            listView.invalidate();
            listView.requestLayout();

            super.onPostExecute(result);
            // The first visible position is saved before the adapter is replaced and restored
            // after, so the scroll position survives the rebind.
            int currentPosition = listView.getFirstVisiblePosition();
            searchAdapter = new ItemAdapter(ItemActivity.this, searchList);
            listView.setAdapter(searchAdapter);
            listView.setSelection(currentPosition);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Closes this screen and then opens MenuActivity; the back button in the layout takes this
     * same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ItemActivity.this,MenuActivity.class);
        startActivity(intent);
    }
}
