package com.prinotia.turningpoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static screen with the restaurant's name and its ordering facts.
 */
public class Info extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
