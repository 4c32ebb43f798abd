/*
 * Hosts the app's main screen. onCreate first loads user and screen data into Utils, then builds
 * the header from it, wires the navigation drawer, and shows the earn-more page, or the chat page
 * when opened with an isFromNotification extra. Every drawer pick goes through displayView, which
 * either swaps a fragment into container_body and refreshes the toolbar title and balance, or
 * launches another activity, the share sheet or the store page. The static title and balance views
 * and selectedItem are shared with other classes, so the static setters work only after onCreate
 * has assigned those views.
 */
package com.talvezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talvezo.utils.TextDrawable;
import com.talvezo.video.VideoFragment;
import com.talvezo.wallet.WalletFragment;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    /**
     * Static so other screens can update the toolbar through the setters below; both stay null
     * until onCreate finds them.
     */
    public static TextView txtTitle = null, txtTotalUser;
    private TextView txtName;
    private ImageView imageViewIcon;
    private ImageView imageViewTotal;
    /**
     * Last position passed to displayView, including positions that only start another activity;
     * -1 until the first call.
     */
    public static int selectedItem = -1;
    private boolean doubleBackToExitPressedOnce = false;

    public static void setActionbarTitle(String actionbarTitle) {
        txtTitle.setTypeface(Utils.font, Typeface.NORMAL);
        txtTitle.setText(actionbarTitle);
    }

    /**
     * Shows the rupee_symbol string, a space and Utils.balance, so a balance of 250 appears as the
     * symbol followed by " 250".
     */
    public static void setActionbarBalance(Context con) {
        txtTotalUser.setTypeface(Utils.font, Typeface.NORMAL);
        txtTotalUser.setText(con.getString(R.string.rupee_symbol) + " " + Utils.balance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the view setup below, which reads Utils.font, Utils.screenWidth and the
        // user fields that Init fills in.
        Init();

        TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtStatus.setTypeface(Utils.font, Typeface.BOLD);
        // The status is lowercased first, so any casing of "block" counts; every other status
        // shows as active.
        if (Utils.status.toLowerCase().equals("block")) {
            if (TextUtils.isEmpty(Utils.block_reason))
                txtStatus.setText("Your Account is Block");
            else
                txtStatus.setText("Your Account is Block : Reason - " + Utils.block_reason);
            txtStatus.setBackgroundColor(getResources().getColor(R.color.colorRed));
        } else {
            txtStatus.setText("Your Account is Active");
            txtStatus.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        }

        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
        // A square a quarter of the screen width in pixels; on a 1080 px wide screen that is 270 x
        // 270.
        imageViewIcon.getLayoutParams().height = Utils.screenWidth / 4;
        imageViewIcon.getLayoutParams().width = Utils.screenWidth / 4;

        TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotal.setTypeface(Utils.font);
        txtTotal.setText("Total Joining");

        imageViewTotal = (ImageView) findViewById(R.id.imageViewTotal);
        // One seventh of the width with integer division: 1080 / 7 gives 154 px.
        imageViewTotal.getLayoutParams().height = Utils.screenWidth / 7;
        imageViewTotal.getLayoutParams().width = Utils.screenWidth / 7;
        // Renders the total_join value as round text on white instead of loading an image.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(Utils.total_join, getResources().getColor(R.color.colorWhite));
        imageViewTotal.setImageDrawable(textDrawable);

        txtTotalUser = (TextView) findViewById(R.id.txtTotalUser);
        txtTotalUser.setTypeface(Utils.font, Typeface.BOLD);
        // Left blank here; setActionbarBalance fills it when displayView shows a fragment.
        txtTotalUser.setText("");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setTypeface(Utils.font, Typeface.BOLD);

        txtName.setSingleLine(true);
        // A marquee scrolls only while the view is selected or focused, so this starts the long
        // name and number scrolling.
        txtName.setSelected(true);
        txtName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtName.setText(Utils.userName + " (" + Utils.mobileNo + ")");

        // A failure here is only logged, so the screen still opens without the toolbar acting as
        // the action bar.
        try {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        // Drawer taps arrive in onDrawerItemSelected, which forwards the position to displayView.
        drawerFragment.setDrawerListener(this);

        Bundle bundle = getIntent().getExtras();
        // Position 8 is the chat page; any other launch starts on position 0, earn more.
        if (bundle != null && bundle.containsKey("isFromNotification")) {
            displayView(8);
        } else {
            displayView(0);
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Set before the switch, so it also records positions that launch activities;
        // onBackPressed then ignores back presses until position 0 is shown again.
        selectedItem = position;
        ChatFragment.isChatOpen = false;
        // Runs for every position, including share, rate and logout.
        Utils.ShowFullScreenAds(MainActivity.this, 1);

        switch (position) {
            case 0:
                // earn more
                fragment = new EarnMoreFragment();
                title = getString(R.string.nav_item_earn_more);
                break;
            case 1:
                // recharge
                Intent intentRecharge = new Intent(MainActivity.this, RechargeActivity.class);
                startActivity(intentRecharge);
                break;
            case 2:
                // bank
                Intent intentBank = new Intent(MainActivity.this, BankActivity.class);
                startActivity(intentBank);
                break;
            case 3:
                // video
                fragment = new VideoFragment();
                title = getString(R.string.nav_item_video);
                break;
            case 4:
                // paykwik
                Intent intentPaykwik = new Intent(MainActivity.this, PaykwikActivity.class);
                startActivity(intentPaykwik);
                break;
            case 5:
                // ads
                fragment = new AdsFragment();
                title = getString(R.string.nav_item_ads);
                break;
            case 6:
                // wallet
                fragment = new WalletFragment();
                title = getString(R.string.nav_item_wallet);
                break;
            case 7:
                // my network
                fragment = new NetworkFragment();
                title = getString(R.string.nav_item_my_network);
                break;
            case 8:
                // chat
                fragment = new ChatFragment();
                title = getString(R.string.nav_item_chat);
                break;
            case 9:
                // FAQ
                fragment = new FAQFragment();
                title = getString(R.string.nav_item_faq);
                break;
            case 10:
                // notification
                fragment = new NotificationFragment();
                title = getString(R.string.nav_item_notification);
                break;
            case 11:
                // share
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Via");
                // The referral code is the user's mobile number, followed by a store link built
                // from this app's package name.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Make Income with the Refer Code(" + Utils.mobileNo + ") Download " + getString(R.string.app_name) + " Application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case 12:
                // rate us
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 13:
                // About
                fragment = new AboutFragment();
                title = getString(R.string.nav_item_about);
                break;
            case 14:
                // logout
                Utils.removeUserDetail(MainActivity.this);
                ChatFragment.isChatOpen = false;
                Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intentLogin);
                finish();
                break;
        }

        // popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
        // queued per entry; three entries queue three pops.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            for (int i1 = 0; i1 < getSupportFragmentManager().getBackStackEntryCount(); i1++) {
                getSupportFragmentManager().popBackStack();
            }
        }

        // Null for the cases that start an activity, share, rate or log out, and for positions
        // outside 0 to 14, so the current fragment, title and balance stay as they were.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            setActionbarTitle(title);
            setActionbarBalance(MainActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        ChatFragment.isChatOpen = false;
        // Uses the drawer layout held in a static field of FragmentDrawer rather than a field of
        // this activity.
        if (FragmentDrawer.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            FragmentDrawer.mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // On any other position a back press with the drawer closed does nothing, so the
            // activity stays open.
            if (selectedItem == 0) {
                appExit();
            }
        }
    }

    protected void appExit() {
        // The first press sets the flag and shows a toast; a second press before the delayed reset
        // finishes the activity.
        if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast toast = Toast.makeText(MainActivity.this, "Press once again to exit!", Toast.LENGTH_SHORT);
            toast.show();
            // After 2000 ms the flag is cleared on this thread's looper, so a press at 2.5 s
            // counts as a first press again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void Init() {
        Utils.getUserDetail(MainActivity.this);
        Utils.font = Typeface.createFromAsset(getAssets(), Utils.fontName);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;
        // Edit box height as a twelfth of the screen height; 1920 / 12 gives 160 px.
        Utils.textBoxSize = metrics.heightPixels / 12;

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and throws a SecurityException without
        // it.
        Utils.imeiNo = telephonyManager.getDeviceId();
    }
}
