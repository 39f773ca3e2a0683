/*
 * Edits the quantity of one basket row received from the cart screen and saves it to the server.
 * The minus and plus buttons rewrite the quantity text, and a `TextWatcher` on that text
 * recomputes the total as quantity times unit price. Submitting captures the quantity and the
 * displayed total into fields that the `PerformEditItem` background task sends with the basket id.
 * The task reports failure through `error_flag`, which `onPostExecute` reads on the main thread;
 * on success the screen closes back to the cart.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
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

public class EditItemActivity extends AppCompatActivity {
    private TextView Price,Total,Quantity;
    private final UserInterface userInterface = new UserInterface();
    /**
     * This is 0 for a usable response and 1 when there was no network or the request threw; it is
     * set on the worker thread and read in onPostExecute.
     */
    private int error_flag=0;
    private String basket_id;
    /**
     * `QUANTITY` mirrors the quantity text and is re-read at the start of every handler;
     * `strTotal` is the total captured at submit time for the request.
     */
    private String QUANTITY,strPrice,strTotal;
    /**
     * The total is an int product, so a price that is not a whole number, such as "12.50", makes
     * `parseInt` throw; the exception is caught and the previous total stays on screen.
     */
    private int intTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);

        basket_id = getIntent().getStringExtra("id");
        String item_name = getIntent().getStringExtra("name");
        String item_price = getIntent().getStringExtra("price");
        String item_qty = getIntent().getStringExtra("qty");

        TextView name = (TextView)findViewById(R.id.txt_item);
        Price = (TextView)findViewById(R.id.txt_item_price);
        Total = (TextView)findViewById(R.id.txt_total);
        Button addToBasket = (Button)findViewById(R.id.btn_addToBasket);
        final ImageView minus = (ImageView)findViewById(R.id.minus);
        final ImageView plus = (ImageView)findViewById(R.id.plus);
        Quantity = (TextView)findViewById(R.id.qty);

        name.setText(item_name);
        Price.setText(item_price);
        Quantity.setText(item_qty);
        // The quantity is seeded here because the text is set before the watcher is attached, so
        // the watcher does not fire for it and the starting total is computed explicitly at the
        // end of `onCreate`.
        QUANTITY = Quantity.getText().toString();

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QUANTITY= Quantity.getText().toString();
                // A quantity of "1" or an empty value blocks the decrement; otherwise, for
                // example, "3" becomes "2".
                if (QUANTITY.equals("1") || QUANTITY.equals("")) {
                    //Decrement should stop at 1.
                    //Send alert message to user
                    userInterface.Alert("Quantity Error", "Minimum Quantity should be 1.", EditItemActivity.this);
                }
                else {
                    int Q = Integer.parseInt(QUANTITY);
                    --Q;
                    QUANTITY=String.valueOf(Q);
                    // Setting the text fires the watcher, which recomputes the total; for example
                    // quantity 2 at price 40 gives 80.
                    Quantity.setText(QUANTITY);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QUANTITY=Quantity.getText().toString();
                // A non-empty quantity is incremented, for example "4" to "5", and an empty one
                // starts at "1".
                if (!QUANTITY.equals("")) {
                    int Q = Integer.parseInt(QUANTITY);
                    ++Q;
                    QUANTITY=String.valueOf(Q);
                    Quantity.setText(QUANTITY);

                }
                else if (QUANTITY.equals("")) {
                    QUANTITY = "1";
                    Quantity.setText(QUANTITY);
                }
                else {
                    userInterface.Alert("Quantity Error", "Minimum Quantity should be 1.", EditItemActivity.this);
                }
            }
        });
        Quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This recomputes on every text change. When either value does not parse, for
                // example an empty quantity, the exception is caught and `Total` keeps its last
                // value.
                QUANTITY=Quantity.getText().toString();
                strPrice = Price.getText().toString();
                try {
                    intTotal=Integer.parseInt(QUANTITY)*Integer.parseInt(strPrice);

                    Total.setText(String.valueOf(intTotal));
                }
                catch (Exception e)
                {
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
                // The flag is reset before each submit, because the task sets it to 1 when there
                // is no network or the request fails, and onPostExecute decides on it.
                error_flag = 0;
                // Zero or a negative quantity reaches the final branch and gets an alert instead
                // of a request.
                QUANTITY = Quantity.getText().toString();
                if (QUANTITY.equals("")) {
                    //Send alert message to user
                    userInterface.Alert("Quantity Error", "Minimum Quantity should be 1.", EditItemActivity.this);
                Log.e("--->>>", "Quantity is null");}
                else if (Integer.parseInt(QUANTITY)>0) {
                    // The total sent is the one on screen, already kept in step by the watcher;
                    // for example quantity 3 at price 50 sends "150".
                    strTotal = Total.getText().toString();
                    new PerformEditItem().execute();
                }
                else {
                    userInterface.Alert("Error","Minimum Quantity should be 1.", EditItemActivity.this);
                }
            }
        });



        // This is the starting total for the values that arrived in the intent, since the watcher
        // was not yet attached when they were set.
        strPrice = Price.getText().toString();
        try {
            intTotal=Integer.parseInt(QUANTITY)*Integer.parseInt(strPrice);

            Total.setText(String.valueOf(intTotal));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private class PerformEditItem extends AsyncTask<Void, Void, String> {
        /**
         * The dialog is made non-cancelable in `onPreExecute` so it stays up until `onPostExecute`
         * closes it.
         */
        final ProgressDialog progressDialog = new ProgressDialog(EditItemActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();

                    // The basket id, quantity and total are fields written on the main thread
                    // before `execute` and only read here.
                    JSONObject jsonResponse = userFunction.editItem(basket_id, QUANTITY, strTotal);
                    Log.e("jsonUserRegistration", "RZUserRegistration "+jsonResponse);

                    // `String.valueOf` would turn a null response into the text "null", which then
                    // fails to parse in `onPostExecute`, where the exception is only printed.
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
            // Both a missing network and a thrown request set the flag, so both show the same
            // "Network Not Available." alert.
            if (error_flag == 1) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", EditItemActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    final String error = jsonResultObj.getString("error");

                    // On "0" a toast confirms the update and the screen returns to the cart. On
                    // "1" the server's own message from "result" is shown, and any other value is
                    // only logged.
                    if (error.equals("0")) {
                        Toast.makeText(EditItemActivity.this, "Item successfully Updated.", Toast.LENGTH_SHORT).show();
                        onBackPressed();

                    } else if (error.equals("1")) {
                        final String error_message = jsonResultObj.getString("result");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", error_message, EditItemActivity.this);
                            }
                        });

                    }
                    Log.e("jsonResult", "karresult "+error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The dialog is closed on every path, after any alert has been queued.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }

}
