/*
 * Drives the banner on the wallet screen against the backend and checks what each way of closing
 * an ad leads to. Every test logs in as the same member and opens drawer entry 6. It then clicks
 * the banner twice, once to open the ad and once to close it, with the saved timer moved back to
 * account for the time in between.
 */
package com.talvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The banner's credit, through the wallet screen.
 */
public class AdClickTest extends AppTestBase {

    private MainActivity main;
    private View banner;

    private void openWallet() {
        main = logIn("9000000001", "asha123");
        DrawerTest.tap(main, 6);
        runRequests();
        banner = ((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageView).getVisibility());
    }

    private void openAndCloseAd(long openMillis) {
        banner.performClick();
        // Pulling the saved time back by openMillis lets the close click see the ad as open for
        // that long without the test waiting.
        Utils.setTimer(main, Utils.getTimer(main) - openMillis);
        banner.performClick();
        runRequests();
    }

    private void broadcast(Intent intent) {
        main.sendBroadcast(intent);
        // Idling the main looper runs the receivers before the next click.
        ShadowLooper.idleMainLooper();
    }

    private static String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void anAdOpenLongerThanAdTimeEarnsCreditShownInTheToolbar() {
        openWallet();

        openAndCloseAd(6000);

        assertEquals("Sending Credit", latestTitle());
        // Both balance views show 117 after one credit, in two formats that differ only by a
        // space.
        assertEquals("\u20B9 117", text(main, R.id.txtTotalUser));
        assertEquals("\u20B9117", text(main, R.id.txtTotalPoints));
    }

    @Test
    public void adsClosedTooSoonCountOutClicksThenBlock() {
        openWallet();

        openAndCloseAd(0);
        assertEquals("Out Click(1)", latestTitle());
        openAndCloseAd(0);
        openAndCloseAd(0);

        // After the third quick close, a custom dialog rather than an AlertDialog reports the
        // block, and its Okay button finishes the main screen.
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertEquals("Blocked", text(blocked.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Your account is blocked", text(blocked.getWindow().getDecorView(), R.id.txtMessage));
        blocked.findViewById(R.id.txtOkay).performClick();
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void homeOrScreenOffStopsTheCreditUntilTheScreenIsOnAgain() {
        openWallet();
        Intent[] stops = {new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"),
                new Intent(Intent.ACTION_SCREEN_OFF)};
        for (Intent stop : stops) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            broadcast(stop);
            openAndCloseAd(6000);
            // The latest alert being the same one shows that the stopped state let the ad earn no
            // credit.
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

            broadcast(new Intent(Intent.ACTION_SCREEN_ON));
            openAndCloseAd(6000);
            assertEquals("Sending Credit", latestTitle());
        }
        // Three credits end at 121, where one credit ended at 117 in the first test, so from a
        // fresh backend each credit adds 2.
        assertEquals("\u20B9 121", text(main, R.id.txtTotalUser));
    }
}
