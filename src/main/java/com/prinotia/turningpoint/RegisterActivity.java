/*
 * Collects a new user's first and last name, password, contact number and email, sends them with
 * UserFunctions.register_user and, on success, moves to OTPActivity carrying the contact number.
 * The submit click copies the five EditTexts into string fields before validate runs, and
 * PerformUserRegistration reads those strings on its worker thread, so they must be set first. Any
 * failure shows an alert or a toast, and the form stays open until registration succeeds.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private EditText fname,lname,email,contact,password;
    /**
     * Snapshots of the EditTexts taken on each submit click; the background task reads these
     * rather than the views.
     */
    private String stremail,strfname,strlname,strpassword,strcontact;
    /**
     * Reset in onPreExecute and set to 1 in doInBackground when the network is missing or the
     * request throws.
     */
    private int error_flag = 0;
    private final UserInterface userInterface = new UserInterface();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fname = (EditText) findViewById(R.id.first_name);
        lname = (EditText) findViewById(R.id.last_name);
        password = (EditText) findViewById(R.id.password);
        contact = (EditText) findViewById(R.id.contact_no);
        email = (EditText) findViewById(R.id.email_id);
        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the terms text opens TermsConditionsActivity on top of this form, so Back
        // returns here with the fields kept.
        TextView Terms = (TextView)findViewById(R.id.terms_text) ;
        Terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,TermsConditionsActivity.class);
                startActivity(intent);
            }
        });
        Button submit = (Button)findViewById(R.id.btn_Register);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copies are made on the main thread before the task starts, so the worker
                // thread never touches the views.
                strfname = fname.getText().toString();
                strlname = lname.getText().toString();
                strpassword = password.getText().toString();
                strcontact = contact.getText().toString();
                stremail = email.getText().toString();
                validate();
            }
        });
    }
    private void validate(){
        // Only exact empty strings fail, so a field of spaces passes, and no format check is made
        // on the email or the contact number.
        if(strfname.equals("") || strlname.equals("") || strpassword.equals("") || strcontact.equals("")
                || stremail.equals("")){
            Toast.makeText(this, "Please Fill all the Fields.", Toast.LENGTH_SHORT).show();
        }else{
            // A new task is created on each valid submit, because an AsyncTask instance can be
            // executed only once.
            new PerformUserRegistration().execute();
        }

    }
    private class PerformUserRegistration extends AsyncTask<Void, Void, String> {
        final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
                    JSONObject jsonUserRegistration = userFunction.register_user(strfname, strlname,strcontact,stremail,strpassword);
                    Log.e("jsonUserRegistration","RZUserRegistration " + jsonUserRegistration);
                    return String.valueOf(jsonUserRegistration);
                } catch (Exception e) {
                    // The exception is swallowed without a log, the flag is set and null is
                    // returned below.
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
            // A thrown exception and a missing network both show "Network Not Available.".
            if (error_flag == 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available.",RegisterActivity.this);
                    }
                });
            }else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);
                    String error = jsonResultObj.getString("error");
                    // On success the contact number goes to OTPActivity as the mobile_no extra,
                    // and finish removes this form so Back does not return to it.
                    if (error.equals("0")) {
                        Intent intent = new Intent(RegisterActivity.this,OTPActivity.class);
                        Toast.makeText(RegisterActivity.this, "OTP is sent.", Toast.LENGTH_SHORT).show();
                        intent.putExtra("mobile_no",strcontact);
                        startActivity(intent);
                        finish();
                    }else if(error.equals("1")){
                        // For "error" "1" the server's "result" text becomes the alert message;
                        // any other value shows nothing.
                        final String error_message = jsonResultObj.getString("result");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                userInterface.Alert("Error", error_message, RegisterActivity.this);
                            }
                        });
                    }
                    Log.e("jsonResult","karresult "+error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This sits outside the try, so the dialog is closed on every path, including
            // failures.
            if (progressDialog.isShowing()){
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }
}
