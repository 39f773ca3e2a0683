/*
 * Shows the signed-in user's restaurant list. onCreate reads the stored mobile number, sets up
 * logout and row taps, then starts two background tasks: one asks the server to delete the user's
 * whole cart, and one fetches restaurants. Both tasks use the activity's list view, adapter and
 * searchList. The fetch fills searchList on the worker thread, and its onPostExecute puts a new
 * adapter over that list on the main thread. A tapped row's values are read from that row's views
 * and passed to MenuActivity as extras, while logout wipes every stored preference and restarts at
 * LoginActivity.
 */
package com.prinotia.turningpoint;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotia.turningpoint.Adapter.RestaurantAdapter;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private ListView listView;
    private RestaurantAdapter searchAdapter;
    /**
     * Rows built by PerformSearchDefault, one map per restaurant, keyed by name, type, delivery,
     * image, id, container_charges, service_charges, mobile_no and minimum_price. It is written on
     * the worker thread and only given to an adapter afterwards, in onPostExecute.
     */
    private ArrayList<HashMap<String, String>> searchList;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it stays 0 until the
     * first press.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Editor for the "myPref" preferences, used only by logout to wipe them.
     */
    private SharedPreferences.Editor editor;
    /**
     * Set to 1 only by PerformDeleteCart when there is no network or its request fails, and read in
     * its onPostExecute to choose the alert path.
     */
    private int error_flag = 0;
    private final UserInterface userInterface = new UserInterface();
    /**
     * Mobile number stored under "mobile_no", or an empty string when none is stored; it is sent
     * as the user key for the cart delete.
     */
    private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPref = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        UserId = sharedPref.getString("mobile_no","");
        Log.e("===================>>",UserId);

        ImageButton Logout = (ImageButton) findViewById(R.id.logout);
        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        // Draws the list in a software layer instead of with hardware acceleration.
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        searchList = new ArrayList<HashMap<String, String>>();
        // Starts with an empty adapter, so the list stays blank until the restaurant fetch
        // replaces it.
        searchAdapter = new RestaurantAdapter(MainActivity.this, new ArrayList<HashMap<String, String>>());
        listView.setAdapter(searchAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Every value comes from the tapped row's own views, not from searchList, so the
                // adapter must put each field into these views for MenuActivity to receive it. A
                // row layout without one of these ids makes findViewById return null and the call
                // after it throw.
                TextView txt_id = (TextView) view.findViewById(R.id.txt_id);
                String _id = txt_id.getText().toString();

                TextView txt_name = (TextView) view.findViewById(R.id.txt_name_value);
                String _name = txt_name.getText().toString();

                TextView txt_image = (TextView) view.findViewById(R.id.image_name);
                String _image = txt_image.getText().toString();

                TextView txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
                String _mobile = txt_mobile.getText().toString();

                TextView txt_container = (TextView) view.findViewById(R.id.txt_container);
                String _container = txt_container.getText().toString();

                TextView txt_service = (TextView) view.findViewById(R.id.txt_service);
                String _service = txt_service.getText().toString();

                TextView txt_delivery_value = (TextView)view.findViewById(R.id.txt_delivery_value);
                String _txt_delivery_value = txt_delivery_value.getText().toString();

                TextView txt_minimum_price = (TextView)view.findViewById(R.id.txt_minimum_price);
                String _txt_minimum_price = txt_minimum_price.getText().toString();


                // These extras keys differ from the row map keys (for example "mobile" versus
                // "mobile_no"), so MenuActivity must read these names.
                Intent intent = new Intent(MainActivity.this,MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("id",_id);
                intent.putExtra("name",_name);
                intent.putExtra("image",_image);
                intent.putExtra("mobile",_mobile);
                intent.putExtra("container", _container);
                intent.putExtra("service", _service);
                intent.putExtra("delivery", _txt_delivery_value);
                intent.putExtra("minimum_price", _txt_minimum_price);
                startActivity(intent);
                Log.e("id", "karjeevid " + _id);
            }
        });

        // With AsyncTask's default serial executor, the cart delete finishes its background work
        // before the restaurant fetch starts. Both onPreExecute calls run right away, though, so
        // both progress dialogs appear together.
        new PerformDeleteCart().execute();
        new PerformSearchDefault().execute();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A second press at 11500
        // exits, since 12000 > 11500; a press at 12500 instead shows the toast again and restarts
        // the window. The first press always shows the toast because mBackPressed starts at 0.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(getBaseContext(), "Tap back button to exit", Toast.LENGTH_SHORT).show();
        }

        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Asks for confirmation in a dialog without a title; only the yes button logs out.
     */
    private void logout(){
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.confirm_logout);
        Button yes = (Button) dialog1.findViewById(R.id.txt_yes);
        Button no = (Button) dialog1.findViewById(R.id.txt_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes this activity and everything else in the task,
                // so pressing back on the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Clears every key in "myPref", not just the mobile number; commit writes
                // synchronously on the main thread.
                editor.clear();
                editor.commit();
                Toast.makeText(MainActivity.this, "Logged Off", Toast.LENGTH_SHORT).show();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    private class PerformSearchDefault extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            // Without a network the request is skipped and searchList is returned unchanged, with
            // no message to the user.
            if (NetworkCheck.isNetworkAvailable(MainActivity.this)) {
                UserFunctions userFunctions = new UserFunctions();
                JSONObject jsonObj = null;
                try {
                    // A null reply makes toString throw, and the catch below absorbs it, leaving
                    // searchList as it was.
                    jsonObj = userFunctions.get_restaurants();
                    Log.e("Hello", jsonObj.toString());
                    JSONArray json_array_details = jsonObj.getJSONArray("result");
                    Log.e("jSoN", json_array_details.toString());


                    // getString throws JSONException when a field is missing, which ends the loop;
                    // rows added before that point stay in searchList.
                    for (int i = 0; i < json_array_details.length(); i++) {

                        JSONObject json_obj = json_array_details.getJSONObject(i);

                        String name = json_obj.getString("restaurant_name");
                        String type = json_obj.getString("restaurant_type");
                        String delivery = json_obj.getString("delivery");
                        String image = json_obj.getString("restaurant_image");
                        String id = json_obj.getString("restaurant_id");
                        String container_charges = json_obj.getString("container_charge");
                        String service_charges = json_obj.getString("service_charge");
                        String mobile_no = json_obj.getString("mobile");
                        String minimum_charges = json_obj.getString("minimum_price");

                        Log.e("--->", name + "-" + type + "-" + delivery + "-" +image);

                        // Server field names are mapped to the shorter keys that the adapter
                        // receives.
                        HashMap<String, String> row_hashmap = new HashMap<String, String>();

                        row_hashmap.put("name", name);
                        row_hashmap.put("type", type);
                        row_hashmap.put("delivery", delivery);
                        row_hashmap.put("image", image);
                        row_hashmap.put("id",id);
                        row_hashmap.put("container_charges", container_charges);
                        row_hashmap.put("service_charges", service_charges);
                        row_hashmap.put("mobile_no", mobile_no);
                        row_hashmap.put("minimum_price", minimum_charges);
                        searchList.add(row_hashmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("search_default", "karjeevse " + jsonObj);
            }
            // Returns the shared searchList itself, which onPostExecute then uses directly.
            return searchList;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            listView.invalidate();
            listView.requestLayout();
            super.onPostExecute(result);
            // Keeps the first visible row so the scroll position survives the adapter being
            // replaced.
            int currentPosition = listView.getFirstVisiblePosition();

            searchAdapter = new RestaurantAdapter(MainActivity.this, searchList);
            listView.setAdapter(searchAdapter);
            listView.setSelection(currentPosition);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Asks the server to delete the stored user's whole cart before the list loads. The result
     * path is chosen by error_flag, not by the returned text.
     */
    private class PerformDeleteCart extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Because this is set after show, the dialog ignores back presses and outside taps
            // until onPostExecute closes it.
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();
                    JSONObject jsonResponse = userFunction.delete_whole_cart(UserId);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);
                    // The server reply goes to onPostExecute as text. Any exception returns null
                    // with error_flag set to 1, as without a network.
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

            // Only the no-network or failed-request path raises an alert. On the other path the
            // reply's "error" field is just logged and the screen is not changed.
            if (error_flag == 1) {
                // onPostExecute already runs on the main thread, so posting only defers the alert
                // until after the current message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", MainActivity.this);
                    }
                });
            } else {
                try {
                    // A null reply arrives as the text "null". Parsing that, or a reply without an
                    // "error" field, throws JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(result);

                    String error = jsonObject.getString("error");
                    Log.e("jsonResult", "karresult " + error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on both paths, so the dialog closes whether or not the delete succeeded.
            if (progressDialog.isShowing()){
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }

}
