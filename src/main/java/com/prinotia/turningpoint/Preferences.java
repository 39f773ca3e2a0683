package com.prinotia.turningpoint;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public static final String PREFS_NAME = "Turning Point";

    public void setDeliveryAddress(Context context,String text) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DeliveryAddress", text);
        editor.commit();
    }

    public String getDeliveryAddress(Context context) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String text = settings.getString("DeliveryAddress", "");
        return text;
    }
    public void setUsername(Context context,String text) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Username", text);
        editor.commit();
    }

    public String getUsername(Context context) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String text = settings.getString("Username", "");
        return text;
    }

    public void setPassword(Context context,String text)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Password", text);
        editor.commit();
    }
    public String getPassword(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String text = settings.getString("Password", "");
        return text;
    }
}
