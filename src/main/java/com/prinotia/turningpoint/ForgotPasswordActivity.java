/*
 * Sends a password-reset request for a mobile number the user enters, on a background task behind
 * a blocking progress dialog. The click handler checks that the number is exactly 10 characters
 * long, stores it in a field and starts `PerformForgotPassword`. The task sets `error_flag` when
 * there is no network or the call throws, and `onPostExecute` either shows a network alert or acts
 * on the server's "error" field, closing the screen on success.
 */
package com.prinotia.turningpoint;

import android.app.ProgressDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    private final UserInterface userInterface = new UserInterface();
    private EditText MobileNo;
    private String strMobileNo;
    /**
     * This is 1 after a missing network or a failed request, otherwise 0; it is written on the
     * worker thread and read in onPostExecute.
     */
    private int error_flag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Button sendPassword = (Button)findViewById(R.id.btn_Send);
        MobileNo = (EditText)findViewById(R.id.txt_mobile);
        sendPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before each submit, because a failure in an earlier attempt
                // left it at 1 and onPostExecute would otherwise report that failure again.
                error_flag = 0;
                strMobileNo = MobileNo.getText().toString();
                // Only the length is checked: any other length, for example 9 characters, shows an
                // alert and sends nothing.
                if (strMobileNo.length() == 10) {
                    new PerformForgotPassword().execute();
                }
                else {
                    userInterface.Alert("Error", "Invalid Mobile No.", ForgotPasswordActivity.this);
                }
            }
        });
    }

    private class PerformForgotPassword extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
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

                    // `strMobileNo` was stored on the main thread before `execute` and is only
                    // read here.
                    JSONObject jsonResponse = userFunction.forgotPassword(strMobileNo);
                    Log.e("jsonUserRegistration", "RZUserRegistration "+jsonResponse);

                    return String.valueOf(jsonResponse);
                } catch (Exception e) {
                    // Any exception counts as a network failure and is not printed, so the user
                    // sees the same alert as with no connection.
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
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", ForgotPasswordActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    final String error = jsonResultObj.getString("error");

                    // On "0" a toast is shown and `finish` closes the screen. On "1" the "result"
                    // field carries the message shown in the alert, and other values are only
                    // logged.
                    if (error.equals("0")) {
                        Toast.makeText(ForgotPasswordActivity.this, "Password has been sent to your Email Id.", Toast.LENGTH_SHORT).show();
                        finish();

                    } else if (error.equals("1")) {
                        final String error_message = jsonResultObj.getString("result");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", error_message, ForgotPasswordActivity.this);
                            }
                        });

                    }
                    Log.e("jsonResult", "karresult "+error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The dialog is closed on every path, including after a parse failure of the response.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }

}
