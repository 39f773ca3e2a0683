/*
 * Lets the user pick a quantity for the single item passed in the Intent, shows price times
 * quantity as the total, and sends the choice to the basket on the server. The plus and minus
 * buttons only change the quantity text, and a TextWatcher on that text recomputes the total, so
 * every quantity change updates the total. Adding to the basket checks the quantity, takes the
 * current total text, and runs PerformAddToBasket, which reads the shared fields phone_no,
 * item_id, strPrice, QUANTITY and strTotal in the background. On success it reopens ItemActivity
 * with the same restaurant, category and menu type extras.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCartActivity extends AppCompatActivity {

    private TextView Price, Total,Quantity;

    /**
     * QUANTITY mirrors the Quantity text and is re-read before each use. strPrice and strTotal
     * hold the Price and Total text as last read, and these are the values sent to the server.
     */
    private String item_id,QUANTITY,phone_no,strPrice,strTotal, res_id, cat_id, menu_type_id;

    /**
     * error_flag is reset to 0 on each add click and set to 1 by a failed background request;
     * intTotal holds the last computed total.
     */
    private int intTotal,error_flag = 0;

    private final UserInterface userInterface = new UserInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_cart);

        // res_id, cat_id and menu_type_id are not used on this screen; they are only carried back
        // when reopening ItemActivity.
        item_id = getIntent().getStringExtra("id");
        cat_id = getIntent().getStringExtra("cat_id");
        res_id = getIntent().getStringExtra("res_id");
        menu_type_id = getIntent().getStringExtra("menu_type_id");
        String item_name = getIntent().getStringExtra("name");
        String item_price = getIntent().getStringExtra("price");

        SharedPreferences prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        phone_no = prefs.getString("mobile_no", "");

        TextView name = (TextView) findViewById(R.id.txt_item);
        Price = (TextView) findViewById(R.id.txt_item_price);
        Total = (TextView) findViewById(R.id.txt_total);
        Quantity = (TextView) findViewById(R.id.qty);
        Button addToBasket = (Button)findViewById(R.id.btn_addToBasket);

        name.setText(item_name);
        Price.setText(item_price);

        ImageView minus = (ImageView) findViewById(R.id.minus);
        ImageView plus = (ImageView) findViewById(R.id.plus);

        // The starting quantity comes from the layout's text and feeds the first total computed at
        // the end of onCreate.
        QUANTITY = Quantity.getText().toString();

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QUANTITY = Quantity.getText().toString();
                // A quantity of "1" or empty shows an alert; any other value is decremented, so
                // "3" becomes "2".
                if(QUANTITY.equals("1") || QUANTITY.equals(""))
                {
                    userInterface.Alert("Quantity Error","Minimum Quantity should be 1.",ItemCartActivity.this);
                }else {
                    int Q = Integer.parseInt(QUANTITY);
                    Q = Q - 1;
                    QUANTITY = String.valueOf(Q);
                    Quantity.setText(QUANTITY);
                }


            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QUANTITY = Quantity.getText().toString();
                // A non-empty quantity is incremented, so "2" becomes "3"; an empty quantity
                // becomes "1".
                if (!QUANTITY.equals(""))
                {
                    int Q = Integer.parseInt(QUANTITY);
                    Q = Q + 1;
                    QUANTITY = String.valueOf(Q);
                    Quantity.setText(QUANTITY);
                }
                else if(QUANTITY.equals(""))
                {
                    QUANTITY = "1";
                    Quantity.setText(QUANTITY);
                }
                else
                {
                    userInterface.Alert("Quantity Error","Minimum Quantity should be 1.",ItemCartActivity.this);
                }


            }
        });

        Quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                QUANTITY = Quantity.getText().toString();
                strPrice = Price.getText().toString();
                try {

                    // For example, quantity "3" and price "120" give 360. A non-integer price or
                    // quantity throws NumberFormatException, which is printed, and Total keeps its
                    // previous text.
                    intTotal = Integer.parseInt(QUANTITY) * Integer.parseInt(strPrice);
                    Total.setText(String.valueOf(intTotal));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                error_flag = 0;
                QUANTITY = Quantity.getText().toString();

                if(QUANTITY.equals(""))
                {
                    userInterface.Alert("Quantity Error","Minimum Quantity should be 1.",ItemCartActivity.this);
                    Log.e("--->>>","Quantity is null");
                }else
                {
                    // An integer of zero or below shows an alert instead of sending the request.
                    if(Integer.parseInt(QUANTITY)>0) {
                          // The total is taken at click time, so the value sent matches what is on
                          // screen.
                          strTotal = Total.getText().toString();
                          new PerformAddToBasket().execute();
                    }
                    else
                    {
                        userInterface.Alert("Error","Minimum Quantity should be 1.",ItemCartActivity.this);
                    }
                }
            }
        });

            // The first total is computed here because the watcher only fires on later text
            // changes.
            strPrice = Price.getText().toString();
            try {

                intTotal = Integer.parseInt(QUANTITY) * Integer.parseInt(strPrice);
                Total.setText(String.valueOf(intTotal));

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Sends the item, price, quantity and total for phone_no to the basket. On success it returns
     * to the item list; on a server error it shows the server's message.
     */
    private class PerformAddToBasket extends AsyncTask<Void, Void, String> {

        final ProgressDialog progressDialog = new ProgressDialog(ItemCartActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... param) {
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();

                    JSONObject jsonResponse = userFunction.addToBasket(phone_no,item_id,strPrice,QUANTITY,strTotal);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);

                    Log.e("phone_no", phone_no); Log.e("item_id", item_id); Log.e("strPrice", strPrice);
                    Log.e("QUANTITY", QUANTITY); Log.e("strTotal", strTotal);

                    // A null response becomes the text "null", which fails to parse in
                    // onPostExecute and lands in the JSONException catch.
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
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", ItemCartActivity.this);
                    }
                });

            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    final String error = jsonResultObj.getString("error");


                    // "0" means the item was added, and "1" shows the server's result text as the
                    // message. Any other value is only logged, and the user stays on this screen.
                    if(error.equals("0"))
                    {
                        Toast.makeText(ItemCartActivity.this,"Item successfully added to Your Basket.",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ItemCartActivity.this,ItemActivity.class);
                        // Replaces the item screen this one was opened from instead of stacking another.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("res_id",res_id);
                        intent.putExtra("cat_id",cat_id);
                        intent.putExtra("menu_type_id",menu_type_id);
                        startActivity(intent);
                        // This screen closes so it does not remain on top of the reopened item
                        // list.
                        finish();
                    }
                    else if(error.equals("1"))
                    {
                       final String error_message = jsonResultObj.getString("result");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                userInterface.Alert("Error", error_message, ItemCartActivity.this);
                            }
                        });
                    }

                    Log.e("jsonResult", "karresult " + error);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            // Reached on every branch, including after finish(), so the dialog is always closed.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }

}
