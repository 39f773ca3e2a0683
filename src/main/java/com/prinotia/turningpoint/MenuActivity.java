/*
 * Shows the food categories of restaurant "1" for the menu type picked with two radio buttons,
 * with a badge on the checkout button showing the cart count. onCreate wires the views and starts
 * getCount. Its onPostExecute sets the badge and then starts PerformSearchDefault, which fetches
 * the categories into searchList and puts a new adapter on the list. menuType and searchList are
 * fields shared between the click handlers, the background work and the UI updates. Tapping a
 * category opens ItemActivity, and back asks whether to log out.
 */
package com.prinotia.turningpoint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.prinotia.turningpoint.Adapter.CategoryAdapter;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends AppCompatActivity {

    private ListView listView;
    private CategoryAdapter searchAdapter;
    /**
     * Read from "myPref" in onCreate, and empty when nothing is stored. It is sent with the count
     * request and passed on to ItemActivity.
     */
    private String mobile_no;
    /**
     * Each row map holds "category_name" and "category_id". PerformSearchDefault replaces this
     * list on its worker thread, and its onPostExecute hands it to a new CategoryAdapter.
     */
    private ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();
    /**
     * Set to 1 only by getCount when there is no network or its request fails. onPostExecute then
     * shows the network alert instead of parsing.
     */
    private int error_flag = 0;
    private final UserInterface userInterface = new UserInterface();
    /**
     * "1" means pure veg and "2" means Jain. PerformSearchDefault reads it in doInBackground, so
     * each click handler sets it before starting the task.
     */
    private String menuType = "";
    RadioGroup radioGroup;
    RadioButton pureVeg;
    RadioButton jain;
    BadgeView badge;
    ImageButton checkout;
    ImageView info;
    LinearLayout linearCheckout;
    SharedPreferences sharedPref;
    /**
     * Taken from "myPref" in onCreate and used only by the logout confirmation in onBackPressed.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);


        // An exception anywhere in this block is printed, and the steps after it are skipped,
        // including the listeners and the count request.
        try {
            SharedPreferences sharedPref = getSharedPreferences("myPref", MODE_PRIVATE);
            editor = sharedPref.edit();
            mobile_no = sharedPref.getString("mobile_no", "");

            listView = (ListView) findViewById(R.id.listView);
            radioGroup = (RadioGroup) findViewById(R.id.radio);
            pureVeg = (RadioButton) findViewById(R.id.pure_veg);
            jain = (RadioButton) findViewById(R.id.jain_food);
            info = (ImageView) findViewById(R.id.info);

            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // An empty adapter gives the list one to use before the first load finishes.
            searchAdapter = new CategoryAdapter(MenuActivity.this, new ArrayList<HashMap<String, String>>());
            listView.setAdapter(searchAdapter);
            // Calling setChecked does not fire the click listener, so no load starts here.
            // menuType is set to match, so the first load asks for pure veg.
            pureVeg.setChecked(true);
            menuType = "1";

            pureVeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuType = "1";
                    // Clicking the button that is already selected loads the list again.
                    new PerformSearchDefault().execute();
                }
            });

            jain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuType = "2";
                    new PerformSearchDefault().execute();
                }
            });

            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MenuActivity.this, Info.class);
                    startActivity(intent);
                }
            });

            checkout = (ImageButton) findViewById(R.id.checkout);
            linearCheckout = (LinearLayout) findViewById(R.id.linear_checkout);
            checkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MenuActivity.this, MyCartActivity.class);
                    // The restaurant id is fixed at "1", the same id the category request uses.
                    intent.putExtra("res_id", "1");
                    startActivity(intent);
                }
            });
            // The badge is attached to the checkout button and stays hidden until getCount
            // receives a non-zero count.
            badge = new BadgeView(this, checkout);

            TextView title = (TextView) findViewById(R.id.toolbar_header_name);
            title.setText("Menu");

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The category id is read from the tapped row's txt_category_id view, not
                    // looked up in searchList.
                    TextView txt_id = (TextView) view.findViewById(R.id.txt_category_id);
                    String _id = txt_id.getText().toString();
                    Intent intent = new Intent(MenuActivity.this, ItemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("res_id", "1");
                    intent.putExtra("cat_id", _id);
                    intent.putExtra("menu_type_id", menuType);
                    intent.putExtra("mobile_no",mobile_no);
                    startActivity(intent);
                    Log.e("id", "karjeevid " + _id);
                }
            });
            // The category list is started from getCount's onPostExecute. It does not load when the
            // count request finds no network or fails.
            new getCount().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation dialog. "Yes" clears six stored
        // user fields and closes this task's activities. "No" only closes the dialog, so the
        // screen stays.
        final Dialog dialog = new Dialog(MenuActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_logout);
        Button yes = (Button) dialog.findViewById(R.id.txt_yes);
        Button no = (Button) dialog.findViewById(R.id.txt_no);
        yes.setOnClickListener(new View.OnClickListener() {
            // finishAffinity needs API level 16 (Jelly Bean).
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                editor.putString("mobile_no", "");
                editor.putString("fname", "");
                editor.putString("lname", "");
                editor.putString("email", "");
                editor.putString("UserName", "");
                editor.putString("Password", "");
                // commit writes the cleared fields synchronously, so they are saved before the
                // activities close.
                editor.commit();
                finishAffinity();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the cart count for mobile_no. While it runs, its progress dialog cannot be cancelled
     * by the user.
     */
    private class getCount extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(MenuActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // error_flag is set here on the worker thread and read in onPostExecute on the main
            // thread.
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();
                    JSONObject jsonResponse = userFunction.getCount(mobile_no);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);
                    // A null response becomes the string "null". Parsing that throws JSONException
                    // in onPostExecute, which is caught before the list load.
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

            if (error_flag == 1) {
                // Posting delays the alert until this callback returns, after the progress dialog
                // below is dismissed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", MenuActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);

                    // getString throws when "error" or "result" is missing, which leaves the badge
                    // unchanged. For example, {"error":"0","result":"3"} shows a badge of 3, while
                    // a result of "0" keeps the badge hidden.
                    String error = jsonResultObj.getString("error");
                    if (error.equals("0")) {
                        String count = jsonResultObj.getString("result");
                        if (!count.equals("0")) {
                            badge.setText(count);
                            badge.setBadgeBackgroundColor(getResources().getColor(R.color.orange));
                            badge.show();
                        }
                    }
                    Log.e("jsonResult", "karresult " + error);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whenever a reply came, even one that does not parse.
                new PerformSearchDefault().execute();
            }
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Loads the categories for restaurant "1" and the current menuType, then rebuilds the list
     * adapter and keeps the scroll position.
     */
    private class PerformSearchDefault extends AsyncTask<String, Void, List<HashMap<String, String>>> {

        final ProgressDialog progressDialog = new ProgressDialog(MenuActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... sText) {
            // Without a network connection, the current searchList is returned unchanged and no
            // alert is shown.
            if (NetworkCheck.isNetworkAvailable(MenuActivity.this)) {
                UserFunctions userFunctions = new UserFunctions();
                JSONObject jsonObj = null;
                try {
                    jsonObj = userFunctions.get_category("1", menuType);
                    // A new list is built only when the request succeeds. Otherwise searchList keeps
                    // its previous contents, which are shown again.
                    searchList = new ArrayList<HashMap<String, String>>();
                    Log.e("Hello", jsonObj.toString());
                    JSONArray json_array_details = jsonObj.getJSONArray("result");
                    Log.e("jSoN", json_array_details.toString());
                    // If a row lacks "category_name" or "category_id", the exception ends the
                    // loop. The rows added before it stay, and later rows are dropped.
                    for (int i = 0; i < json_array_details.length(); i++) {
                        JSONObject json_obj = json_array_details.getJSONObject(i);
                        String name = json_obj.getString("category_name");
                        String id = json_obj.getString("category_id");
                        Log.e("--->", name);
                        HashMap<String, String> row_hashmap = new HashMap<String, String>();
                        row_hashmap.put("category_name", name);
                        row_hashmap.put("category_id", id);
                        searchList.add(row_hashmap);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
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
            // The first visible index is read before the adapter is swapped and restored
            // afterwards. For example, if row 5 was at the top and the new list still has a row 5,
            // that row is scrolled to the top again.
            int currentPosition = listView.getFirstVisiblePosition();
            // Uses the searchList field, which is the same list doInBackground returned as result.
            searchAdapter = new CategoryAdapter(MenuActivity.this, searchList);
            listView.setAdapter(searchAdapter);
            listView.setSelection(currentPosition);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


}
