/*
 * Shows the order number passed by the previous screen and offers one button back to the menu.
 */
package com.prinotia.turningpoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirms a placed order with the number passed as "order_id".
 */
public class OrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        TextView order = (TextView) findViewById(R.id.txt_order_id);
        // A missing extra shows as "null" in the text.
        order.setText("Your order is placed. Order No. " + getIntent().getStringExtra("order_id"));

        Button menu = (Button) findViewById(R.id.menu_btn);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderActivity.this, MenuActivity.class));
                // Finishing keeps the confirmation out of the back stack once the menu opens.
                finish();
            }
        });
    }
}
