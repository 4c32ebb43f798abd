/*
 * Tests the navigation drawer of MainActivity. openDrawer opens the drawer through the static
 * FragmentDrawer.mDrawerLayout, with no animation, and returns the drawer fragment's root view as
 * its ListView. tap opens the drawer, clicks the entry at a position and then calls settleDrawer,
 * so the drawer has finished closing when tap returns. tap is package-visible, and the bank,
 * network and wallet tests reach their screens through it. Positions 0 to 14 either swap the body
 * fragment, start another activity, share, open the store page or log out.
 */
package com.talvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;

import com.talvezo.ads.AdsFragment;
import com.talvezo.bank.BankActivity;
import com.talvezo.chat.ChatFragment;
import com.talvezo.earnmore.EarnMoreFragment;
import com.talvezo.faq.FAQFragment;
import com.talvezo.login.LoginActivity;
import com.talvezo.network.NetworkFragment;
import com.talvezo.notification.NotificationFragment;
import com.talvezo.paykwik.PaykwikActivity;
import com.talvezo.recharge.RechargeActivity;
import com.talvezo.video.VideoFragment;
import com.talvezo.wallet.WalletFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class DrawerTest extends AppTestBase {

    @Test
    public void aTapOnTheDrawerClosesItAndShowsTheScreenAndAFullScreenAd() {
        MainActivity main = logIn("9000000001", "asha123");
        ListView list = openDrawer(main);
        // Fifteen entries, with Earn More at index 0 and Logout at index 14.
        assertEquals(15, list.getCount());
        assertEquals("Earn More", list.getItemAtPosition(0));
        assertEquals("Logout", list.getItemAtPosition(14));
        // Clears earlier dialogs so getLatestDialog below can only return one opened by the tap.
        ShadowDialog.reset();

        tap(main, 3);

        assertFalse(FragmentDrawer.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VideoFragment);
        assertEquals("Video", text(main, R.id.txtTitle));
        // The dialog is the full-screen ad that InterstitialAd.show opens after a successful load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachScreenPositionSetsTheBodyAndTheTitle() {
        MainActivity main = logIn("9000000001", "asha123");
        // Positions 1, 2, 4, 11, 12 and 14 are left out because they start activities or log out
        // instead of swapping the body.
        Object[][] screens = {{0, EarnMoreFragment.class, "Earn More"}, {3, VideoFragment.class, "Video"},
                {5, AdsFragment.class, "Ads"}, {6, WalletFragment.class, "Wallet"}, {7, NetworkFragment.class, "My Network"},
                {8, ChatFragment.class, "Chat"}, {9, FAQFragment.class, "FAQ"},
                {10, NotificationFragment.class, "Notification"}, {13, AboutFragment.class, "About"}};
        for (Object[] screen : screens) {
            tap(main, (Integer) screen[0]);
            assertEquals(screen[1], main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
            assertEquals(screen[2], text(main, R.id.txtTitle));
        }
    }

    @Test
    public void theOtherPositionsStartTheirScreensAndKeepTheBody() {
        MainActivity main = logIn("9000000001", "asha123");
        Object[][] starts = {{1, RechargeActivity.class.getName()}, {2, BankActivity.class.getName()},
                {4, PaykwikActivity.class.getName()}};
        for (Object[] start : starts) {
            tap(main, (Integer) start[0]);
            // Each call removes the intent it returns, so every pass reads the intent its own tap
            // started.
            assertEquals(start[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        tap(main, 11);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose text carries the member's mobile number in
        // parentheses.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("(9000000001)"));

        tap(main, 12);
        assertEquals("https://play.google.com/store/apps/details?id=com.talvezo", shadowOf(main).getNextStartedActivity().getDataString());
        // Starting the store page leaves the body alone, so the title is still Earn More.
        assertEquals("Earn More", text(main, R.id.txtTitle));
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        MainActivity main = logIn("9000000001", "asha123");

        tap(main, 14);

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A new LoginActivity stays open this time, which shows logout removed the saved user.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.txtLogin).isShown());
    }

    @Test
    public void backClosesTheDrawerAndTwoQuickBacksLeaveEarnMore() {
        MainActivity main = logIn("9000000001", "asha123");
        openDrawer(main);

        // The first back only closes the drawer.
        main.onBackPressed();
        settleDrawer();
        assertFalse(FragmentDrawer.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        // Two back presses with 2100 ms between them do not close the screen. The pair at 257
        // comes straight after the one at 255, so the activity finishes.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static ListView openDrawer(MainActivity main) {
        // Passing false opens the drawer at once, without the slide animation.
        FragmentDrawer.mDrawerLayout.openDrawer(Gravity.LEFT, false);
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    static void tap(MainActivity main, int position) {
        ListView list = openDrawer(main);
        // The position is passed as both the position and the id, from a freshly built view for
        // that entry.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settleDrawer();
    }

    /**
     * Runs the drawer's slide to its end, as drawing does on a device.
     */
    private static void settleDrawer() {
        // Thirty steps of 20 ms give 600 ms of clock time, and computeScroll moves the drawer's
        // scroller forward at each step.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            FragmentDrawer.mDrawerLayout.computeScroll();
        }
    }
}
