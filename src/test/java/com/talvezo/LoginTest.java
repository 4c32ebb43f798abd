/*
 * Tests login and the main screen it leads to. submit builds a fresh LoginActivity, types the
 * mobile number and password, clicks login and calls runRequests. The other tests use the base
 * class's logIn for a member who is already logged in. They check the member header, a saved user
 * skipping the login form, a wrong password, empty fields, no network, blocked accounts and
 * opening from a notification.
 */
package com.talvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import com.talvezo.chat.ChatFragment;
import com.talvezo.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity submit(String mobileNo, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etMobileNo, mobileNo);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.txtLogin).performClick();
        runRequests();
        return login;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logInOpensTheMainScreenWithTheMembersDetails() {
        MainActivity main = logIn("9000000001", "asha123");

        assertEquals("Asha Rao (9000000001)", text(main, R.id.txtName));
        assertEquals("Your Account is Active", text(main, R.id.txtStatus));
        assertEquals(main.getResources().getColor(R.color.colorGreen), ((ColorDrawable) main.findViewById(R.id.txtStatus).getBackground()).getColor());
        // The header shows the wallet balance as the rupee sign, a space and 115.
        assertEquals("\u20B9 115", text(main, R.id.txtTotalUser));
        assertEquals("Earn More", text(main, R.id.txtTitle));

        View badge = main.findViewById(R.id.imageViewTotal);
        // The bitmap matches the badge's laid-out size. For an 80 by 80 badge, the pixel checked
        // is at (40, 10): centred across, one eighth down.
        Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(badge.getWidth() / 2, badge.getHeight() / 8));
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() {
        logIn("9000000001", "asha123");

        // The member saved by logIn makes a new LoginActivity forward straight to MainActivity and
        // finish.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = submit("9000000001", "wrong");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong mobile number or password", shadowOf(dialog).getMessage().toString());
        // The server's refusal appears as the dialog message, and no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsAToastAndSendsNothing() {
        LoginActivity login = submit("", "asha123");
        assertEquals("Please Enter the Mobile Number.", ShadowToast.getTextOfLatestToast());

        // submit builds a new LoginActivity, so the second attempt starts from an empty form.
        login = submit("9000000001", "");
        assertEquals("Please Enter the Password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither empty-field attempt opened an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutANetworkTheInternetErrorShows() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before anything is sent.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        LoginActivity login = submit("9000000001", "asha123");

        assertEquals(Utils.internetErrorTitle, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aBlockedAccountShowsRedWithItsReason() {
        MainActivity main = logIn("9000000005", "vikram123");
        assertEquals("Your Account is Block : Reason - Fake referrals", text(main, R.id.txtStatus));
        assertEquals(main.getResources().getColor(R.color.colorRed), ((ColorDrawable) main.findViewById(R.id.txtStatus).getBackground()).getColor());

        // Removes the saved member so the next logIn can log in a second account. That account has
        // no block reason, so its status ends without the reason suffix.
        Utils.removeUserDetail(main);
        main = logIn("9000000004", "kiran123");
        assertEquals("Your Account is Block", text(main, R.id.txtStatus));
    }

    @Test
    public void openedFromANotificationTheMainScreenShowsChat() {
        logIn("9000000001", "asha123");

        // The isFromNotification extra makes MainActivity open on Chat instead of Earn More.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFromNotification", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals("Chat", text(main, R.id.txtTitle));
        // ChatFragment keeps isChatOpen in a static field, so the value can be read here without a
        // fragment reference.
        assertTrue(ChatFragment.isChatOpen);
    }
}
