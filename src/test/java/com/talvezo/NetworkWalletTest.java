/*
 * Tests the Wallet (drawer position 6) and My Network (position 7) screens in MainActivity. open
 * logs in, taps the position and calls runRequests, so the screen's reply is handled before any
 * assert. The tests that loop over both positions call Utils.removeUserDetail at the end of each
 * pass, so the saved member is cleared before the next pass logs in again. They check the network
 * list and its total, an empty network, the wallet figures, a reply that arrives after rotation,
 * the chat button and the back key.
 */
package com.talvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.talvezo.chat.ChatFragment;
import com.talvezo.earnmore.EarnMoreFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class NetworkWalletTest extends AppTestBase {

    private MainActivity open(String mobileNo, String password, int position) {
        MainActivity main = logIn(mobileNo, password);
        DrawerTest.tap(main, position);
        runRequests();
        return main;
    }

    @Test
    public void myNetworkListsTheMembersAndTheTotal() {
        MainActivity main = open("9000000001", "asha123", 7);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.networkListView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Creates and binds a holder for row 0 by hand, so its text can be read without laying out
        // the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The count text has three spaces between the direct and total parts.
        assertEquals("Ravi Kumar 9000000002 Direct : 1   Total : 1 Active", text(row.itemView, R.id.txtUserName) + " "
                + text(row.itemView, R.id.txtMobileNo) + " " + text(row.itemView, R.id.txtUserCount) + " " + text(row.itemView, R.id.txtBlockStatus));
        // The header view that shows the wallet balance elsewhere shows "Total", a newline and 3
        // here, while the list holds 2 rows.
        assertEquals("Total\n3", text(main, R.id.txtTotalUser));
    }

    @Test
    public void aMemberWithoutANetworkSeesTheServersMessage() {
        MainActivity main = open("9000000003", "meena123", 7);

        assertEquals("No member has joined with your refer code yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(main.findViewById(R.id.txtNoResult).isShown());
    }

    @Test
    public void theWalletShowsTheSevenAmountsAndTheBalance() {
        MainActivity main = open("9000000001", "asha123", 6);

        int[] amounts = {R.id.txtYourPoints, R.id.txtFriendsPoints, R.id.txtAppPoints, R.id.txtRefPoints,
                R.id.txtTotalRecharge, R.id.txtBankPoints, R.id.txtTotalPoints};
        StringBuilder shown = new StringBuilder();
        for (int amount : amounts) {
            shown.append(text(main, amount)).append(' ');
        }
        // The seven values appear in the order of the amounts array, each with the rupee sign and
        // no space.
        assertEquals("\u20B9120 \u20B940 \u20B930 \u20B950 \u20B920 \u20B9105 \u20B9115 ", shown.toString());
        // The header repeats the last wallet value, with a space after the rupee sign.
        assertEquals("\u20B9 115", text(main, R.id.txtTotalUser));
    }

    @Test
    public void aReplyAfterTheScreenIsRotatedIsDroppedAndTheOldReceiversAreGone() {
        for (int position : new int[]{6, 7}) {
            MainActivity main = logIn("9000000001", "asha123");
            int receivers = registeredReceivers();
            DrawerTest.tap(main, position);

            // Recreating before runRequests means the reply arrives only after the tapped instance
            // is destroyed. The new instance opens on Earn More, not on the tapped screen.
            mainController.recreate();
            runRequests();

            assertEquals(receivers, registeredReceivers());
            assertEquals("Earn More", text(mainController.get(), R.id.txtTitle));
            Utils.removeUserDetail(main);
        }
    }

    @Test
    public void eachFabOpensChat() {
        for (int position : new int[]{6, 7}) {
            MainActivity main = open("9000000001", "asha123", position);

            main.findViewById(R.id.fab).performClick();
            // Idles the looper so the fragment change started by the chat button is applied before
            // the body is checked.
            ShadowLooper.idleMainLooper();

            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ChatFragment);
            assertEquals("Chat", text(main, R.id.txtTitle));
            Utils.removeUserDetail(main);
        }
    }

    @Test
    public void backOnWalletOrMyNetworkReturnsToEarnMore() {
        for (int position : new int[]{6, 7}) {
            MainActivity main = open("9000000001", "asha123", position);

            // A down and an up key event go through dispatchKeyEvent rather than onBackPressed.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();

            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof EarnMoreFragment);
            assertEquals("Earn More", text(main, R.id.txtTitle));
            // Back on these screens returns to Earn More instead of finishing the activity.
            assertTrue(!main.isFinishing());
            Utils.removeUserDetail(main);
        }
    }
}
