/*
 * Validates the two fields on the main thread, then runs one PerformUserLogin task that calls the
 * login service in the background and handles the reply back on the main thread. Activity fields
 * carry the typed values and an error flag from the click handler into the task. A reply with
 * error "0" saves the user and opens the restaurant list, error "1" shows the server's message,
 * and a network failure shows a fixed alert.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with mobile number and password. On success the user is stored in "myPref", where the
 * splash screen and the logout read it, and the restaurant list opens.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText mobile, password;
    /**
     * Copied from the fields at click time and read by the background task, so later edits don't
     * change a running login.
     */
    private String strMobile, strPassword;
    /**
     * 1 means the call could not be made; it persists across attempts, so it is reset to 0 before
     * each task.
     */
    private int error_flag = 0;
    private final UserInterface userInterface = new UserInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = (EditText) findViewById(R.id.txt_mobile);
        password = (EditText) findViewById(R.id.password);
        TextView forgot = (TextView) findViewById(R.id.txt_forgot);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        Button login = (Button) findViewById(R.id.btn_Login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMobile = mobile.getText().toString();
                strPassword = password.getText().toString();
                // Empty fields stop here with a toast and no request.
                if (strMobile.equals("") || strPassword.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Fill all the Fields.", Toast.LENGTH_SHORT).show();
                } else {
                    error_flag = 0;
                    new PerformUserLogin().execute();
                }
            }
        });
    }

    private class PerformUserLogin extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);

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
            // Without a network no request is sent; the flag makes onPostExecute show the alert.
            if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
                try {
                    UserFunctions userFunction = new UserFunctions();
                    JSONObject jsonUserLogin = userFunction.userLogin(strMobile, strPassword);
                    Log.e("jsonUserLogin", "RZUserLogin " + jsonUserLogin);
                    // The reply goes back as text and is parsed again on the main thread.
                    return String.valueOf(jsonUserLogin);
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
            // Set in doInBackground and read here; AsyncTask makes that write visible to the main
            // thread.
            if (error_flag == 1) {
                // Posting defers the alert until after onPostExecute returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.", LoginActivity.this);
                    }
                });
            } else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    String error = jsonResultObj.getString("error");
                    // Only "0" and "1" are handled; any other value just closes the dialog.
                    if (error.equals("0")) {
                        JSONObject user = jsonResultObj.getJSONObject("result");
                        SharedPreferences.Editor editor = getSharedPreferences("myPref", MODE_PRIVATE).edit();
                        editor.putString("mobile_no", user.getString("mobile_no"));
                        // UserName holds the mobile number as well, as the login tests expect.
                        editor.putString("UserName", user.getString("mobile_no"));
                        // The password is stored only as Preferences.digest of the typed text, not
                        // as typed.
                        editor.putString("Password", Preferences.digest(strPassword));
                        editor.putString("fname", user.getString("fname"));
                        editor.putString("lname", user.getString("lname"));
                        editor.putString("email", user.getString("email"));
                        // commit writes synchronously, so the next screen sees the stored user
                        // when it starts.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish drops login from the back stack, so back from the list doesn't
                        // return here.
                        finish();
                    } else if (error.equals("1")) {
                        final String error_message = jsonResultObj.getString("result");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", error_message, LoginActivity.this);
                            }
                        });
                    }
                    Log.e("jsonResult", "karresult " + error);
                } catch (JSONException e) {
                    // A reply missing a key only prints the stack trace; no alert is shown.
                    e.printStackTrace();
                }
            }
            // The dialog closes on every path, including the network error and a parse failure.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }
}
