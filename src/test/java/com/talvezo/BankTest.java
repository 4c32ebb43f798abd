/*
 * Tests the bank withdrawal screen. openBank logs in, taps drawer position 2 and builds
 * BankActivity from the intent that MainActivity started, keeping its controller so a test can
 * recreate it later. send fills the six form fields in FIELDS order and clicks the request button;
 * request does the same and then calls runRequests, so the reply is handled before the asserts
 * run. openHistory switches to the history tab, idles the main looper, runs requests and returns
 * the history list. The tests cover a sent request, a rotation while a reply is pending, input
 * checks, a failure reply, the history rows and an empty history.
 */
package com.talvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvezo.bank.BankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class BankTest extends AppTestBase {

    /**
     * The order must match every values array passed to send: bank name, IFSC code, beneficiary,
     * account number, payment detail, amount. values[i] goes into FIELDS[i], so an array shorter
     * than six entries throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELDS = {R.id.etBankName, R.id.etIFSCCode, R.id.etName, R.id.etAccountNumber,
            R.id.etPaymentDetail, R.id.etAmount};

    /**
     * Kept so the rotation test can call recreate and then reach the new instance through get().
     */
    private ActivityController<BankActivity> bankController;

    private BankActivity openBank(String mobileNo, String password) {
        MainActivity main = logIn(mobileNo, password);
        DrawerTest.tap(main, 2);
        // getNextStartedActivity returns the intent that the drawer tap started, and setup takes
        // the activity through create, start and resume.
        bankController = Robolectric.buildActivity(BankActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return bankController.get();
    }

    private void request(BankActivity bank, String... values) {
        send(bank, values);
        runRequests();
    }

    private void send(BankActivity bank, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(bank, FIELDS[i], values[i]);
        }
        // No runRequests here, so the reply is still pending when send returns; the rotation test
        // depends on this.
        bank.findViewById(R.id.txtRequest).performClick();
    }

    private ListView openHistory(BankActivity bank) {
        ((TabLayout) bank.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idles the looper so the tab switch takes effect before the history request runs.
        ShadowLooper.idleMainLooper();
        runRequests();
        return (ListView) bank.findViewById(R.id.bankWithDrawListView);
    }

    @Test
    public void aFilledRequestIsSentClearsTheFormAndShowsInTheHistory() {
        BankActivity bank = openBank("9000000001", "asha123");

        request(bank, "Union Bank", "UBIN0000009", "Asha Rao", "9999000011", "For rent", "100");

        assertEquals("Your withdrawal request of 100 is sent", ShadowToast.getTextOfLatestToast());
        // A sent request must blank every field, including the optional payment detail.
        for (int field : FIELDS) {
            assertEquals("", text(bank, field));
        }
        ListView history = openHistory(bank);
        // This member already has four withdrawals, so the new one is the fifth row, at index 4.
        View row = history.getAdapter().getView(4, null, history);
        assertEquals("Union Bank UBIN0000009 Asha Rao 9999000011 For rent Rs. 100 Your Transaction is Pending",
                text(row, R.id.txtBank) + " " + text(row, R.id.txtIFSCCode) + " " + text(row, R.id.txtBeneficiaryName) + " "
                        + text(row, R.id.txtAccountNo) + " " + text(row, R.id.txtRemark) + " " + text(row, R.id.txtAmount)
                        + " " + text(row, R.id.txtStatus));
    }

    @Test
    public void aReplyAfterTheScreenIsRotatedIsDroppedAndTheOldReceiversAreGone() {
        BankActivity bank = openBank("9000000001", "asha123");
        int receivers = registeredReceivers();
        send(bank, "Union Bank", "UBIN0000009", "Asha Rao", "9999000011", "For rent", "100");

        // Recreating before runRequests means the reply arrives only after the first instance is
        // destroyed. A history count of 5 (four old rows plus the new one) shows the request still
        // reached the server.
        bankController.recreate();
        runRequests();
        assertEquals(5, openHistory(bankController.get()).getCount());
        View banner = ((ViewGroup) bankController.get().findViewById(R.id.adView)).getChildAt(0);
        // AdView flips its open flag on each click, so two clicks fire onAdOpened and then
        // onAdClosed and leave the banner closed before the second recreate.
        banner.performClick();
        banner.performClick();
        bankController.recreate();
        runRequests();

        // Any receiver left registered by a destroyed instance would make this count higher than
        // it was before the request.
        assertEquals(receivers, registeredReceivers());
    }

    @Test
    public void anEmptyFieldOrANonWholeAmountShowsItsToastAndSendsNothing() {
        BankActivity bank = openBank("9000000001", "asha123");
        // Index 4 (payment detail) is null because an empty payment detail gets no toast; the loop
        // skips it.
        String[] toasts = {"Please Enter the Bank Name.", "Please Enter IFSC Code.", "Please Enter Beneficiary Name.",
                "Please Enter the Account Number.", null, "Please Enter the Amount."};
        for (int empty = 0; empty < FIELDS.length; empty++) {
            if (toasts[empty] == null) {
                continue;
            }
            // Rebuilt on each pass because values[empty] is blanked below.
            String[] values = {"Union Bank", "UBIN0000009", "Asha Rao", "9999000011", "For rent", "10"};
            values[empty] = "";
            request(bank, values);
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
            // The payment detail keeps its text, which shows a refused request leaves the form as
            // it was.
            assertEquals("For rent", text(bank, R.id.etPaymentDetail));
        }

        // A decimal amount is refused even though the field is not empty.
        request(bank, "Union Bank", "UBIN0000009", "Asha Rao", "9999000011", "For rent", "10.5");
        assertEquals("Please Enter Valid Amount.", ShadowToast.getTextOfLatestToast());
        assertEquals("10.5", text(bank, R.id.etAmount));
        // No alert dialog was shown by any of the refused attempts.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailReplyShowsErrorInRequest() {
        BankActivity bank = openBank("9000000001", "asha123");

        // An empty payment detail passes the local checks and is sent; the reply shows a dialog
        // titled Error in Request and leaves the amount in place.
        request(bank, "Union Bank", "UBIN0000009", "Asha Rao", "9999000011", "", "500");

        assertEquals("Error in Request", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("500", text(bank, R.id.etAmount));
    }

    @Test
    public void theHistoryListsEachWithdrawalWithItsStatus() {
        ListView history = openHistory(openBank("9000000001", "asha123"));

        String[] statuses = {"Approved", "Successful", "Pending", "Rejected"};
        String[] amounts = {"Rs. 50", "Rs. 30", "Rs. 25", "Rs. 60"};
        // Rows are asserted in list order, and each row's status text is prefixed with "Your
        // Transaction is ".
        assertEquals(4, history.getCount());
        for (int i = 0; i < 4; i++) {
            View row = history.getAdapter().getView(i, null, history);
            assertEquals("Your Transaction is " + statuses[i], text(row, R.id.txtStatus));
            assertEquals(amounts[i], text(row, R.id.txtAmount));
        }
        assertEquals("2026-11-02", text(history.getAdapter().getView(0, null, history), R.id.txtDate));
    }

    @Test
    public void aMemberWithoutWithdrawalsSeesNoItemFound() {
        BankActivity bank = openBank("9000000002", "ravi123");

        openHistory(bank);

        // The second member has no withdrawals, so the list stays empty and the no-item label is
        // shown.
        assertTrue(bank.findViewById(R.id.txtNoItemFound).isShown());
    }
}
