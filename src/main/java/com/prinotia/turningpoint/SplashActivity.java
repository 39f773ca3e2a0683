/*
 * Shows a fullscreen splash screen with the logo turning twice, then chooses the next screen.
 * onCreate reads the saved user name and password from the "myPref" preferences, then calls
 * rotate(). rotate() starts the animation and a thread that waits about _splashTime milliseconds.
 * Without a saved user name, that thread opens HomeActivity. With one, it runs PerformGetStatus,
 * which asks the server for that user's status in the background. The background step records
 * network or request failure in error_flag, and onPostExecute reads that flag before it tries to
 * parse the reply.
 */
package com.prinotia.turningpoint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.prinotia.turningpoint.Library.NetworkCheck;
import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.Library.UserInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * The wait loop counts time only while this is true; once it is false, the loop ends at its
     * next 100 ms check and the routing in the finally block runs at once.
     */
    protected boolean _active = true;
    /**
     * Upper bound of the wait in milliseconds, and the animation duration set in rotate(), so the
     * logo finishes turning as the wait ends.
     */
    protected int _splashTime = 3000;
    /**
     * Set to 1 when the background check finds no network or its request fails. onPostExecute reads
     * it to show the network alert instead of parsing a response.
     */
    int error_flag = 0;
    SharedPreferences sharedPref;

    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate; rotate() must run after that read, because its wait thread chooses
     * between HomeActivity and the server check by whether this is empty.
     */
    String storedUsername;
    String storedPassword;

    UserInterface userInterface = new UserInterface();
    /**
     * Pivots of 0.5 relative to the view itself turn the logo about its own centre, and 0 to 720
     * degrees makes two full turns.
     */
    RotateAnimation anim = new RotateAnimation(0.0f, 720.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // AndroidRuntimeException, so the window setup stays ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Missing keys read back as "", which the checks below treat as no stored login.
        sharedPref = getSharedPreferences("myPref", MODE_PRIVATE);
        editor = sharedPref.edit();

        storedUsername = sharedPref.getString("UserName","");
        storedPassword = sharedPref.getString("Password", "");

        rotate();
    }

    /**
     * Runs the logo animation and the routing wait side by side; both take _splashTime, so the
     * routing starts about when the logo stops.
     */
    public void rotate() {

        anim.setInterpolator(new LinearInterpolator());
        // A repeat count of 0 plays the two turns once; the logo then stays still.
        anim.setRepeatCount(0);
        anim.setDuration(_splashTime);
        final ImageView splash = (ImageView) findViewById(R.id.logo);
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // With _splashTime at 3000 and steps of 100 ms, the loop runs 30 times, which
                    // is about 3 s, before it leaves.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Logged-in users are checked with the server, others go to the home screen
                    if(!storedUsername.equals("")) {
                        // An interrupted sleep also ends up here, so the screen is still chosen
                        // after an early wake-up.
                        new PerformGetStatus().execute();

                    }
                    else {
                        Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
                        startActivity(intent);
                        // finish() takes the splash off the back stack, so Back from the home
                        // screen does not return to it.
                        finish();
                    }
                }
            }
        };
        // Views are touched on the main thread only; the wait thread just times the routing.
        splash.startAnimation(anim);
        splashTread.start();
    }


    /**
     * Checks the network and asks the server for the stored user's status off the main thread;
     * doInBackground returns the reply as text, or null after a failure.
     */
    private class PerformGetStatus extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... urls) {
            boolean network = NetworkCheck.isNetworkAvailable(getApplicationContext());
            if(network){
                try {
                    UserFunctions userFunction = new UserFunctions();
                    JSONObject jsonResponse = userFunction.getStatus(storedUsername);

                    Log.e("jsonUserRegistration", "RZUserRegistration " + jsonResponse);
                    // String.valueOf turns a null reply into the text "null"; that text fails to
                    // parse in onPostExecute, and the JSONException handler catches it.
                    return String.valueOf(jsonResponse);
                }catch (Exception e){
                    // Any failure in the request counts as a network error, and the method then
                    // returns null.
                    error_flag = 1;
                }

            }
            else{
                Log.e("Network Error","Internet Connection Error");
                error_flag = 1;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(error_flag ==1){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userInterface.Alert("Error", "Network Not Available. Please check the connection and restart application.", SplashActivity.this);
                    }
                });
            }
            else {
                try {
                    JSONObject jsonResultObj = new JSONObject(result);

                /*
                 * Checks the error code. "0" opens the menu,
                 * "1" shows the deactivation alert.
                 */
                    String error = jsonResultObj.getString("error");
                    Log.e("============>", error);

                    if (error.equals("0")) {

                        // The task only starts when the stored user name is non-empty, so this
                        // test passes whenever the server returns "0".
                        if(!storedUsername.equalsIgnoreCase("") || !storedPassword.equalsIgnoreCase("")){
                            Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else if(error.equals("1")) {
                        // The value is not used, but getString throws JSONException if "result" is
                        // missing, and then the deactivation alert is skipped.
                        jsonResultObj.getString("result");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                userInterface.Alert("Error", "You have been deactivated. Contact Orbit Apps .", SplashActivity.this);
                            }
                        });
                    }
                    // Codes other than "0" and "1" open no screen and show no alert, so the app
                    // stays on the splash screen.
                    Log.e("jsonResult", "karresult " + error);
                } catch (JSONException e) {
                    // A reply that is not JSON, or that has no "error" key, only prints the stack
                    // trace and leaves the splash screen showing.
                    e.printStackTrace();
                }
            }

        }
    }
}
