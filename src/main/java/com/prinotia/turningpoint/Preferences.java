/*
 * Stores the delivery address, username and password in one private SharedPreferences file named
 * by PREFS_NAME, each under its own key, and the getters return "" when nothing was saved.
 * PlaceOrderActivity uses the address pair to remember a delivery location and prefill it later.
 */
package com.prinotia.turningpoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Preferences {

    public static final String PREFS_NAME = "Turning Point";

    public void setDeliveryAddress(Context context,String text) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DeliveryAddress", text);
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // this returns.
        editor.commit();
    }

    public String getDeliveryAddress(Context context) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString("DeliveryAddress", "");
        return text;
    }
    public void setUsername(Context context,String text) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Username", text);
        editor.commit();
    }

    public String getUsername(Context context) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString("Username", "");
        return text;
    }

    public void setPassword(Context context,String text)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The stored value is the digest, so getPassword returns "salt:hash" text rather than the
        // password, and two calls with the same password store different text because each call
        // draws a new salt.
        editor.putString("Password", digest(text));
        editor.commit();
    }

    /** A password is kept only as a salted PBKDF2 digest ("salt:hash", Base64), never as itself. */
    static String digest(String password) {
        // Each call draws a fresh 16-byte salt; with 10000 iterations and a 256-bit key the hash
        // is 32 bytes, so the result is 24 Base64 characters, a colon and 44 more, 69 in all.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null password because toCharArray is inside the try,
            // becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
    public String getPassword(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString("Password", "");
        return text;
    }
}
