/*
 * Shows a buttonless, cancelable alert with the given title and message over the activity; call it
 * on the UI thread.
 */
package com.prinotia.turningpoint.Library;

import android.app.Activity;
import android.app.AlertDialog;

public class UserInterface {

    public void Alert(String Title, String message, Activity activity) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setTitle(Title);
        builder1.setCancelable(true);

        builder1.setMessage(message);
        AlertDialog alert11 = builder1.create();

        alert11.show();
    }
}
