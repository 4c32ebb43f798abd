/*
 * Shows only the nav_item_paykwik label, centred in a TextView built in code that serves as the
 * whole content view, with no layout file.
 */
package com.talvezo.paykwik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.talvezo.R;

/**
 * The Paykwik screen; it only names itself.
 */
public class PaykwikActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.nav_item_paykwik);
        setContentView(textView);
    }
}
