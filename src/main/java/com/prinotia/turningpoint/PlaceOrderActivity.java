/*
 * Lets a customer finish an order by showing the cart total from the launching Intent, offering
 * delivery or pickup, loading time slots from the server and submitting the order. onCreate reads
 * the res_id, mobile_no, Total and TagName extras, wires the radio group, spinner and submit
 * button, then starts PerformGetTimeSlot to fill the spinner. Calculate recomputes grandTotal
 * whenever the mode changes, and the radio listener compares grandTotal with 300 to refuse
 * delivery below that amount. Validate checks the mode, then the slot, then the address, and
 * PerformPlaceOrder then sends values held in this activity's fields and opens OrderActivity on
 * success.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotia.turningpoint.Library.All_link;
import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends AppCompatActivity {
    private String res_id;
    private TextView Total;
    /**
     * TotalValue is the Total extra as text and is parsed as a float in Calculate, so it must be
     * present and numeric; ContainerCharge is added to it, and strTimeSlot holds the spinner text
     * that Validate captures for PerformPlaceOrder.
     */
    private String TotalValue,ContainerCharge,strTimeSlot;
    /**
     * grandTotal is the last value shown in Total; both the startup check and the radio listener
     * compare it with the 300 minimum.
     */
    private float grandTotal;
    private Spinner timeSlot;
    private final UserInterface userInterface = new UserInterface();
    /**
     * arrayList_timeSlot backs the spinner and gets a "Select" placeholder at index 0 after
     * loading; arrayList_timeSlot_id never gets that placeholder, so spinner position p matches id
     * index p - 1.
     */
    private ArrayList<String> arrayList_timeSlot,arrayList_timeSlot_id;
    /**
     * strLocation stays empty for pickup orders and is set only when Validate accepts a delivery
     * address.
     */
    private String mobile_no,strLocation = "";
    private RadioButton Deliver,pickUp;
    private LinearLayout ContainerLayout;
    private LinearLayout location_layout;
    private EditText location;
    /**
     * Shared by both AsyncTasks: doInBackground sets it to 1 when the network is missing or any
     * exception is thrown, and onPostExecute reads it to show an error alert instead of parsing
     * JSON.
     */
    private int error_flag = 0;
    /**
     * Holds "Deliver", "Pickup" or the text "null", which Validate treats as no choice; the value
     * is sent to the server as it stands.
     */
    private String delivery_type = "null";
    Preferences preferences=new Preferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        res_id = getIntent().getStringExtra("res_id");
        mobile_no = getIntent().getStringExtra("mobile_no");
        TextView restaurant_name = (TextView)findViewById(R.id.res_name) ;
        ImageView view1 = (ImageView)findViewById(R.id.res_image);
        TextView txt_min_price = (TextView)findViewById(R.id.txt_min_price);
        txt_min_price.setText("300 Rs.");
        restaurant_name.setText("Turning Point");
        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Total = (TextView)findViewById(R.id.txt_total);
        TotalValue = getIntent().getStringExtra("Total");
        String TagName = getIntent().getStringExtra("TagName");
        TextView txtTagName = (TextView)findViewById(R.id.TagName);
        txtTagName.setText(TagName+" : ");
        ContainerCharge = All_link.CONTAINER;
        timeSlot = (Spinner) findViewById(R.id.spn_timeslot);
        location = (EditText) findViewById(R.id.delivery_address);
        arrayList_timeSlot = new ArrayList<>();
        arrayList_timeSlot_id = new ArrayList<>();
        RadioGroup delivery_type1 = (RadioGroup) findViewById(R.id.delivery_type);
        Deliver = (RadioButton) findViewById(R.id.rb_deliever);
        pickUp = (RadioButton) findViewById(R.id.rb_pickup);
        ContainerLayout = (LinearLayout)findViewById(R.id.container_layout);
        location_layout = (LinearLayout)findViewById(R.id.location_layout);
        // Deliver is checked before the group listener exists, so no callback runs, and the next
        // lines set the mode, the address field and the total by hand.
        Deliver.setChecked(true);
        delivery_type = "Deliver";
        location_layout.setVisibility(View.VISIBLE);
        Calculate();
        delivery_type1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing delivery re-checks the current grandTotal against 300; below it the
                // listener checks pickup instead, which fires this same listener again with the
                // pickup id, so the address field is hidden and the total recalculated.
                if(checkedId == R.id.rb_deliever){
                    if(grandTotal>= 300){
                        // An address saved by an earlier order prefills the field; an empty saved
                        // value leaves whatever the user typed.
                        if(!preferences.getDeliveryAddress(PlaceOrderActivity.this).equalsIgnoreCase("")) {
                            location.setText(preferences.getDeliveryAddress(PlaceOrderActivity.this));
                        }
                        delivery_type = "Deliver";
                        location_layout.setVisibility(View.VISIBLE);
                        Calculate();
                    }else{
                        Toast.makeText(getApplicationContext(), "Minimum Delivery Amount Should Be Atleast 300 Rs", Toast.LENGTH_SHORT).show();
                        pickUp.setChecked(true);
                        delivery_type = "Pickup";
                    }

                }else if(checkedId == R.id.rb_pickup) {
                    delivery_type = "Pickup";
                    location_layout.setVisibility(View.GONE);
                    Calculate();
                }
            }
        });
        // Delivery stays preselected only from the minimum order up; below it pickup is.
        if(grandTotal < 300){
            // This runs after the listener is attached, so checking pickup also sets delivery_type
            // to "Pickup", hides the address field and recalculates; a total of 250 ends in pickup
            // mode, while 300 stays in delivery.
            pickUp.setChecked(true);
        }
        // The spinner stays empty until this request finishes, and Validate treats no selection
        // the same as the placeholder.
        new PerformGetTimeSlot().execute();
        timeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder, so only a real slot turns the shown text
                // orange; the spinner's first child is the view showing the current choice.
                if (timeSlot.getSelectedItemPosition() != 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.orange));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Button placeOrder = (Button)findViewById(R.id.btn_Submit);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate();
            }
        });
    }
    /**
     * Opens MenuActivity 300000 ms (five minutes) after the call, through a Handler bound to the
     * calling thread's looper.
     */
    private void startTimer(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(PlaceOrderActivity.this,MenuActivity.class);
                startActivity(i);
            }
        }, 300000);
    }
    /**
     * Both modes set the container charge to "0", so grandTotal equals the cart total; in delivery
     * mode the saved address is also put back into the field.
     */
    private void Calculate(){
        if(delivery_type.equals("Deliver")){
            Log.e("===========>>", delivery_type);
            ContainerCharge = "0";
            if(!preferences.getDeliveryAddress(PlaceOrderActivity.this).equalsIgnoreCase("")){
                location.setText(preferences.getDeliveryAddress(PlaceOrderActivity.this));
            }
        } if (delivery_type.equals("Pickup")) {
            Log.e("===========>>", delivery_type);
            ContainerCharge = "0";
        }
        // The service charge is one hundredth of the total times zero, so it adds nothing;
        // TotalValue "450" gives 4.5 * 0 = 0, then 0 + 450 = 450.0, shown as "450.0". A
        // non-numeric TotalValue throws NumberFormatException here.
        float Calculate_one = Float.parseFloat(TotalValue)/100;
        float ServiceChargeTotal = Calculate_one * 0;
        float TotalAndService = Float.parseFloat(TotalValue) + ServiceChargeTotal;
        grandTotal = Float.parseFloat(ContainerCharge) + TotalAndService;
        Total.setText(String.valueOf(grandTotal));
    }
    /**
     * The checks run in order (mode, time slot, then delivery address), and the first one that
     * fails shows a single alert and stops, so nothing is sent until all of them pass.
     */
    private void Validate(){
        // With no time slots loaded nothing is selected, which counts as no choice made.
        strTimeSlot = timeSlot.getSelectedItem() == null ? "Select" : timeSlot.getSelectedItem().toString();
        if(delivery_type.equalsIgnoreCase("null")){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    userInterface.Alert("Error","Please select Delivery Type",PlaceOrderActivity.this);
                }
            });
        }
        else if(strTimeSlot.equalsIgnoreCase("Select")){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    userInterface.Alert("Error","Please select Time Slot",PlaceOrderActivity.this);
                }
            });
        }
        else{
            if(delivery_type.equals("Deliver")){
                // Trimming makes a field holding only spaces count as empty.
                strLocation = location.getText().toString().trim();
                if(strLocation.equalsIgnoreCase("")){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            userInterface.Alert("Error","Please Enter Valid Location",PlaceOrderActivity.this);
                        }
                    });
                }else{
                    // The address is saved before the request, so it is kept even if the order
                    // then fails, and it prefills the field the next time delivery is chosen.
                    preferences.setDeliveryAddress(PlaceOrderActivity.this,strLocation);
                    new PerformPlaceOrder().execute();
                }
            }else{
                new PerformPlaceOrder().execute();
            }
        }
    }
    /**
     * Fetches the time slots for res_id behind a modal, non-cancelable progress dialog and fills
     * the spinner; onCreate starts it once.
     */
    private class PerformGetTimeSlot extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(PlaceOrderActivity.this);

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
            // Runs on a worker thread and returns the response as a string, or null after setting
            // error_flag; onPostExecute, on the main thread, checks the flag before trying to
            // parse.
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();
                    JSONObject jsonResponse = userFunction.getTimeSlot(res_id);
                    Log.e("jsonUserRegistration", "karUserRegistration " + jsonResponse);
                    Log.d("jsonValue", String.valueOf(jsonResponse));
                    // If getTimeSlot returns null, String.valueOf gives the text "null", which the
                    // JSONObject parse in onPostExecute rejects.
                    return String.valueOf(jsonResponse);
                } catch (Exception e) {
                    error_flag = 1;
                    e.printStackTrace();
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
            // A missing network and a thrown exception both show the same "No Network Available"
            // alert.
            if (error_flag == 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        userInterface.Alert("ERROR", "No Network Available",PlaceOrderActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    String error = jsonResultObj.getString("error");
                    // "error" equal to "0" means success, and "result" then holds a JSON array of
                    // objects carrying time_slot_id and time_slot, read back as a string and
                    // parsed again.
                    if (error.equals("0")) {
                        String strTimeSlots = jsonResultObj.getString("result");
                        JSONArray json_array_time_slot = new JSONArray(strTimeSlots);
                        for (int i = 0; i < json_array_time_slot.length(); i++) {
                            JSONObject json_obj = json_array_time_slot.getJSONObject(i);
                            String time_slot_id = json_obj.getString("time_slot_id");
                            String time_slot = json_obj.getString("time_slot");
                            arrayList_timeSlot.add(time_slot);
                            Log.e("category",time_slot);
                            arrayList_timeSlot_id.add(time_slot_id);
                        }
                        // The placeholder is inserted after the loop so it sits at spinner index
                        // 0, which Validate and the selection listener rely on; with an empty
                        // array the spinner shows only "Select", so no order can pass Validate.
                        arrayList_timeSlot.add(0, "Select");
                        ArrayAdapter<String> adapterTimeSlot = new ArrayAdapter<String>(PlaceOrderActivity.this, R.layout.custom_spinner, arrayList_timeSlot);
                        adapterTimeSlot.setDropDownViewResource(R.layout.custom_spinner);
                        timeSlot.setAdapter(adapterTimeSlot);

                    } else if (error.equals("1")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", "Connection Error",PlaceOrderActivity.this);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A malformed response only prints its stack trace, and the dialog is still dismissed
            // because this step sits outside the try.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Sends the order from the activity's fields and, on success, replaces this screen with
     * OrderActivity.
     */
    private class PerformPlaceOrder extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(PlaceOrderActivity.this);
        /**
         * Read from the Total view when Validate constructs the task, so the server receives the
         * displayed grand total text, such as "450.0".
         */
        final String total = Total.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag here keeps a failure from an earlier request from hiding this
            // one's result.
            error_flag = 0;
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();
                    // strTimeSlot is the slot's display text, not its id.
                    JSONObject jsonResponse = userFunction.placeOrder(mobile_no,res_id,strTimeSlot,delivery_type,strLocation,total);
                    Log.e("mobile_no",mobile_no);
                    Log.e("res_id",res_id);
                    Log.e("strTimeSlot",strTimeSlot);
                    Log.e("delivery_type",delivery_type);
                    Log.e("strLocation",strLocation);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);
                    return String.valueOf(jsonResponse);
                } catch (Exception e) {
                    error_flag = 1;
                    e.printStackTrace();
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
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.",PlaceOrderActivity.this);
                    }
                });
            }else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    String error = jsonResultObj.getString("error");
                    final String string = jsonResultObj.getString("result");
                    // On "error" "0", order_no must be present because it is read before the
                    // timeout check; a missing key jumps to the JSONException catch and leaves the
                    // user on this screen.
                    if (error.equals("0")) {
                        String order_id = jsonResultObj.getString("order_no");
                        // A success whose result equals this timeout text, ignoring case, keeps
                        // the user here with a toast; any other result opens OrderActivity with
                        // the order number, and finish removes this screen so Back skips it.
                        if(!string.equalsIgnoreCase("Timeout, Please select another time")) {
                            Intent intent = new Intent(PlaceOrderActivity.this, OrderActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(),string,Toast.LENGTH_SHORT).show();
                        }
                    }else if(error.equals("1")){
                        // For "error" "1" the server's own "result" text becomes the alert
                        // message.
                        final String error_message = jsonResultObj.getString("result");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", error_message, PlaceOrderActivity.this);
                            }
                        });
                    }
                    Log.e("jsonResult","karresult "+error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (progressDialog.isShowing()){
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }
}
