/*
 * Verifies a one-time code for the mobile number passed in the intent. An SMS listener fills the
 * code field from incoming messages. Verify copies the field into strOTP and starts
 * PerformVerifyOTP, which sends the number and code. A reply with error "0" opens LoginActivity
 * and closes this screen, and "1" shows an invalid-code alert. error_flag is shared between the
 * task's worker thread and its main-thread callbacks and is reset at the start of each attempt.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;
import com.prinotia.turningpoint.helper.SmsListener;
import com.prinotia.turningpoint.helper.SmsReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {
    private EditText OTP;
    /**
     * strPhone comes from the "mobile_no" intent extra. strOTP is set from the field on each
     * Verify click.
     */
    private String strPhone, strOTP;
    /**
     * Set to 1 in doInBackground when there is no network or the request throws. onPostExecute
     * then shows the network alert.
     */
    private int error_flag = 0;
    private final UserInterface userInterface = new UserInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        strPhone = getIntent().getStringExtra("mobile_no");
        Log.e("OTP ACTIVITY MOBILE NO", strPhone);

        OTP = (EditText) findViewById(R.id.txt_otp);

        // Takes the text between the first and second "is " in the SMS, e.g. "Your OTP is 4821"
        // gives "4821". Matching is by plain substring, so "is " inside a word such as "This "
        // also splits. An SMS without "is " leaves the field as it is.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                String[] temp1 = messageText.split("is ");
                if (temp1.length > 1) {
                    OTP.setText(temp1[1]);
                }
            }
        });

        Button verify = (Button) findViewById(R.id.btn_Verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on the click, so an SMS code arriving after this is not used
                // until Verify is pressed again.
                strOTP = OTP.getText().toString();
                new PerformVerifyOTP().execute();

            }
        });

    }

    /**
     * Sends the phone number and the entered code to the server. The progress dialog cannot be
     * cancelled while the request runs.
     */
    private class PerformVerifyOTP extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(OTPActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // clear any network error left over from an earlier attempt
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
                    JSONObject jsonUserRegistration = userFunction.otp_verify(strPhone, strOTP);
                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonUserRegistration);
                    // A null response becomes the string "null". Parsing it in onPostExecute
                    // throws JSONException, which is printed, and no message is shown.
                    return String.valueOf(jsonUserRegistration);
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
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", OTPActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);

                    String error = jsonResultObj.getString("error");
                    // An "error" value other than "0" or "1" shows nothing, and the user stays on
                    // this screen.
                    if (error.equals("0")) {
                        Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
                        Toast.makeText(OTPActivity.this, "OTP Verified.", Toast.LENGTH_SHORT).show();
                        startActivity(intent);
                        // Finishing removes this screen, so back from the login screen does not
                        // return to it.
                        finish();

                    } else if (error.equals("1")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                userInterface.Alert("Error", "Invalid Credentials.", OTPActivity.this);
                            }
                        });
                    }
                    Log.e("jsonResult", "karresult " + error);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }

        }
    }
}
