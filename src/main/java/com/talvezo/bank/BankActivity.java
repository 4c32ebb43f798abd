/*
 * Hosts two tabs, withdrawal request and withdrawal history, and swaps a new fragment into
 * bank_container whenever a tab is chosen.
 */
package com.talvezo.bank;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.talvezo.R;

/**
 * Bank withdrawals: the request form and the history, one tab each.
 */
public class BankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.withdrawal_request));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.withdrawal_history));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh fragment is made on every switch, so nothing entered on a tab survives
                // switching away and back.
                showFragment(tab.getPosition() == 0 ? new BankFragment() : new BankHistoryFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab is selected as it is added, before the listener exists, so the request
        // form is shown here instead.
        showFragment(new BankFragment());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.bank_container, fragment).commit();
    }
}
