/*
 * Tracks screen broadcasts in static flags: screen off clears wasScreenOn and Utils.isClickable,
 * screen on sets both, and other actions leave them unchanged.
 */
package com.talvezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Starts true, so the screen reads as on until the first screen-off broadcast.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // SCREEN OFF
            wasScreenOn = false;
            Utils.isClickable = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // SCREEN ON
            wasScreenOn = true;
            Utils.isClickable = true;
        }
    }
}
