/*
 * Shows the user's wallet totals from the server and reports banner-ad closes back to it for
 * credit. onCreateView builds the screen, loads a banner whose listener times how long an opened
 * ad stays away, registers a screen on/off receiver and a home-key watcher, and starts a getWallet
 * task; onDestroyView undoes the receiver and the watcher. Each AsyncTask posts the user id
 * through DataLoader on a background thread, then on the UI thread dismisses its progress dialog
 * and passes the body to parseJSONResponse or parseCreditResponse. Those parsers write into the
 * TextView fields and the shared Utils.balance, while static Utils flags (isClickable, the stored
 * timer) decide whether an ad close is reported.
 */
package com.talvezo.wallet;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.HomeWatcher;
import com.talvezo.MainActivity;
import com.talvezo.R;
import com.talvezo.ScreenReceiver;
import com.talvezo.Utils;
import com.talvezo.chat.ChatFragment;
import com.talvezo.earnmore.EarnMoreFragment;
import com.talvezo.https.DataLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {

  private AdView adView;
  /**
   * Amount views; each starts as the rupee symbol plus "0" and keeps its last text until a wallet
   * response carries its key.
   */
  private TextView txtYourPoints, txtFriendsPoints, txtAppPoints, txtTotalPoints, txtTotalRecharge, txtBankPoints, txtRefPoints;
  /**
   * Label views; they only receive the shared font and never change text.
   */
  private TextView lblYourPoints, lblFriendsPoints, lblAppPoints, lblTotalRecharge, lblTotal, lblBankPoints, lblRefPoints;

  private ImageView imageView;
  /**
   * Sent as "click_status" by sendCredit. onAdClosed sets it to "1" or "0" just before starting
   * the task, and doInBackground reads it later on a worker thread, so it holds the value from the
   * most recent close.
   */
  private String click_status = "1";
  /**
   * Started in onCreateView and stopped in onDestroyView, so each created view gets exactly one
   * watch period.
   */
  private HomeWatcher mHomeWatcher;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_history, container, false);

    imageView = (ImageView)rootView.findViewById(R.id.imageView);

    // The image is hidden while Utils.isAdsClickable is true and shown otherwise; the check runs
    // once per view creation.
    if (Utils.isAdsClickable){
      imageView.setVisibility(View.INVISIBLE);
    } else {
      imageView.setVisibility(View.VISIBLE);
    }

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Replaces whatever is in container_body without adding to the back stack, then sets the
        // action bar title to the chat label.
        Fragment fragment = new ChatFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        MainActivity.setActionbarTitle(getString(R.string.nav_item_chat));
      }
    });

    //ads related code goes here
    if (Utils.bannerIds != null) {
      // Any exception while reading the banner id at index 4 of Utils.bannerIds or setting up the
      // AdView is printed, and the screen carries on without a banner.
      try {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Utils.bannerIds.getString(4));
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
          adView.loadAd(adRequest);
        }

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.adView);
        layout.addView(adView);

        // Measures how long the user stays in an opened ad. onAdOpened stores the current time
        // through Utils.setTimer, and onAdClosed compares the elapsed milliseconds with
        // Utils.adTime.
        adView.setAdListener(new AdListener() {
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
          }

          @Override
          public void onAdClosed() {
            super.onAdClosed();
            long time = Utils.getTimer(getActivity());
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // A stored time of 0 means no timer was set. isClickable is false after a home press,
            // and in either case nothing is sent.
            if (time != 0 && Utils.isClickable) {
              // Example: with adTime "10000", a timer of 1,000,000 and a close at 1,012,000, the
              // elapsed 12000 is over 10000, so status "1" is sent. A close at 1,005,000 sends
              // "0". Both branches post to the same click endpoint.
              if ((currentTime - time) > Integer.valueOf(Utils.adTime)) {
                click_status = "1";
                new sendCredit().execute(Utils.API_PATH + "click");
              } else {
                click_status = "0";
                new sendCredit().execute(Utils.API_PATH + "click");
              }
            }
          }
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    // Listens for screen on and off broadcasts while this view exists. The matching
    // unregisterReceiver is in onDestroyView, so the two calls must stay paired.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    getActivity().registerReceiver(mReceiver, filter);

    // Stamps a start time and re-enables crediting on every view creation. Without this, a home
    // press during an earlier view would stop later ad closes from being reported.
    Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
    Utils.isClickable = true;

    mHomeWatcher = new HomeWatcher(getActivity());
    // Both a short and a long home press clear Utils.isClickable, so an ad closed after the user
    // leaves through the home key sends no credit request.
    mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
      @Override
      public void onHomePressed() {
        Utils.isClickable = false;
      }

      @Override
      public void onHomeLongPressed() {
        Utils.isClickable = false;
      }
    });
    mHomeWatcher.startWatch();

    final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The swipe spinner is cleared at once because getWallet shows its own progress dialog
        // while it loads.
        swipeRefreshLayout.setRefreshing(false);
        if (Utils.isNetworkAvailable(getActivity())) {
          new getWallet().execute(Utils.API_PATH + "wallet");
        } else {
          Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
        }
      }
    });

    ((TextView) rootView.findViewById(R.id.Income)).setTypeface(Utils.font, Typeface.BOLD);
    ((TextView) rootView.findViewById(R.id.Expense)).setTypeface(Utils.font, Typeface.BOLD);
    ((TextView) rootView.findViewById(R.id.Total)).setTypeface(Utils.font, Typeface.BOLD);

    txtBankPoints = (TextView) rootView.findViewById(R.id.txtBankPoints);
    txtBankPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtBankPoints.setText(getString(R.string.rupee_symbol) + "0");

    txtRefPoints = (TextView) rootView.findViewById(R.id.txtRefPoints);
    txtRefPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtRefPoints.setText(getString(R.string.rupee_symbol) + "0");


    txtAppPoints = (TextView) rootView.findViewById(R.id.txtAppPoints);
    txtAppPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtAppPoints.setText(getString(R.string.rupee_symbol) + "0");

    txtTotalPoints = (TextView) rootView.findViewById(R.id.txtTotalPoints);
    txtTotalPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtTotalPoints.setText(getString(R.string.rupee_symbol) + "0");

    txtYourPoints = (TextView) rootView.findViewById(R.id.txtYourPoints);
    txtYourPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtYourPoints.setText(getString(R.string.rupee_symbol) + "0");

    txtTotalRecharge = (TextView) rootView.findViewById(R.id.txtTotalRecharge);
    txtTotalRecharge.setTypeface(Utils.font, Typeface.BOLD);
    txtTotalRecharge.setText(getString(R.string.rupee_symbol) + "0");

    txtFriendsPoints = (TextView) rootView.findViewById(R.id.txtFriendsPoints);
    txtFriendsPoints.setTypeface(Utils.font, Typeface.BOLD);
    txtFriendsPoints.setText(getString(R.string.rupee_symbol) + "0");

    lblYourPoints = (TextView) rootView.findViewById(R.id.lblYourPoints);
    lblYourPoints.setTypeface(Utils.font);

    lblFriendsPoints = (TextView) rootView.findViewById(R.id.lblFriendsPoints);
    lblFriendsPoints.setTypeface(Utils.font);

    lblTotalRecharge = (TextView) rootView.findViewById(R.id.lblTotalRecharge);
    lblTotalRecharge.setTypeface(Utils.font);

    lblBankPoints = (TextView) rootView.findViewById(R.id.lblBankPoints);
    lblBankPoints.setTypeface(Utils.font);

    lblAppPoints = (TextView) rootView.findViewById(R.id.lblAppPoints);
    lblAppPoints.setTypeface(Utils.font);

    lblRefPoints = (TextView) rootView.findViewById(R.id.lblRefPoints);
    lblRefPoints.setTypeface(Utils.font);

    lblTotal = (TextView) rootView.findViewById(R.id.lblTotal);
    lblTotal.setTypeface(Utils.font);


    // The root view must be focusable and focused to receive key events. Only the release of the
    // back key is handled, and returning false lets the event continue to other handlers.
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();
    rootView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          onBackPressed();
        }
        return false;
      }
    });

    // First wallet load. Without a network it shows the internet error dialog and leaves every
    // amount at its zero placeholder.
    if (Utils.isNetworkAvailable(getActivity())) {
      new getWallet().execute(Utils.API_PATH + "wallet");
    } else {
      Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
    }

    return rootView;
  }

  /**
   * Runs every time the view is torn down, which balances the receiver registration and watcher
   * start done in onCreateView.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getActivity().unregisterReceiver(mReceiver);
    mHomeWatcher.stopWatch();
  }

  /**
   * Goes to EarnMoreFragment with its title and sets MainActivity.selectedItem to -1. Like the
   * chat button, the transaction does not use the back stack.
   */
  private void onBackPressed() {
    Fragment fragment = new EarnMoreFragment();
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.container_body, fragment);
    fragmentTransaction.commit();
    MainActivity.setActionbarTitle(getString(R.string.nav_item_earn_more));
    MainActivity.selectedItem = -1;
  }

  /**
   * Expects an object with "status", optional "message" and, on success, a "content" object. Each
   * present content key updates only its own view. A missing "status", or a missing "content" on
   * success, raises JSONException and falls through to the generic error dialog.
   */
  private void parseJSONResponse(String response) {
    try {
      JSONObject responseObj = new JSONObject(response);
      if (responseObj.getString("status").equals("success")) {
        JSONObject dataObject = responseObj.getJSONObject("content");
        if (dataObject.has("my_credit")) {
          txtYourPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("my_credit"));
        }
        if (dataObject.has("friend_credit")) {
          txtFriendsPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("friend_credit"));
        }
        // total_credit is the only key that also changes shared state: it becomes Utils.balance
        // and is pushed to the action bar.
        if (dataObject.has("total_credit")){
          txtTotalPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("total_credit"));
          Utils.balance = dataObject.getString("total_credit");
          MainActivity.setActionbarBalance(getActivity());
        }
        if (dataObject.has("install_credit")) {
          txtAppPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("install_credit"));
        }
        if (dataObject.has("total_recharge")) {
          txtTotalRecharge.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("total_recharge"));
        }
        if (dataObject.has("total_withdrawal")) {
          txtBankPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("total_withdrawal"));
        }
        if (dataObject.has("total_referral_amount")) {
          txtRefPoints.setText(getResources().getString(R.string.rupee_symbol) + dataObject.getString("total_referral_amount"));
        }
        // On success the message is shown as a short toast after the views are updated, not as a
        // dialog.
        if (responseObj.has("message")) {
          Toast.makeText(getActivity(), responseObj.getString("message"), Toast.LENGTH_SHORT).show();
        }
      } else if (responseObj.getString("status").equals("fail")) {
        if (responseObj.has("message")) {
          Utils.showErrorDialog(getActivity(), "Response From Server", responseObj.getString("message"));
        }
      } else {
        if (responseObj.has("message")) {
          Utils.showErrorDialog(getActivity(), "Response From Server", responseObj.getString("message"));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Utils.showErrorDialog(getActivity(), Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
    }
  }

  /**
   * Updates the balance before looking at status, so even a failed credit redraws the total. If
   * "balance" is absent, the old Utils.balance is shown again.
   */
  private void parseCreditResponse(String response) {
    try {
      JSONObject responseObj = new JSONObject(response);
      Utils.balance = responseObj.has("balance") ? responseObj.getString("balance") : Utils.balance;
      MainActivity.setActionbarBalance(getActivity());
      txtTotalPoints.setText(getResources().getString(R.string.rupee_symbol) + Utils.balance);

      if (responseObj.getString("status").equals("success")) {
        if (responseObj.has("message"))
          Utils.showErrorDialog(getActivity(), "Sending Credit", responseObj.getString("message"));
      } else if (responseObj.getString("status").equals("fail")) {
        // Defaults apply when "content" or its keys are missing. Example: content
        // {"out_click":"3","is_block":false} with a message shows a dialog titled "Out Click(3)".
        // With is_block true, the blocked dialog is shown instead.
        String out_click = "0";
        boolean isBlocked = false;
        if (responseObj.has("content")) {
          JSONObject jsonObject = responseObj.getJSONObject("content");
          out_click = jsonObject.has("out_click") ? jsonObject.getString("out_click") : "0";
          isBlocked = jsonObject.has("is_block") ? jsonObject.getBoolean("is_block") : false;
        }
        if (isBlocked) {
          // optString gives an empty string when "message" is absent, so the blocked dialog still
          // appears, just with no text.
          showBlockedDialog(responseObj.optString("message"));
        } else {
          if (responseObj.has("message")) {
            Utils.showErrorDialog(getActivity(), "Out Click(" + out_click + ")", responseObj.getString("message"));
          }
        }
      } else {
        if (responseObj.has("message")) {
          Utils.showErrorDialog(getActivity(), "Sending Credit", responseObj.getString("message"));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Utils.showErrorDialog(getActivity(), Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
    }
  }

  /**
   * Cannot be cancelled with back or an outside touch. The only way out is the Exit button, which
   * dismisses the dialog and finishes the hosting activity.
   */
  private void showBlockedDialog(String message) {
    final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_block);
    dialog.setCancelable(false);

    TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
    txtMessage.setTypeface(Utils.font, Typeface.BOLD);
    txtMessage.setText(message);
    txtMessage.setGravity(Gravity.LEFT);

    TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
    txtTitle.setTypeface(Utils.font, Typeface.BOLD);
    txtTitle.setText("Blocked");

    TextView txtOkay = (TextView) dialog.findViewById(R.id.txtOkay);
    txtOkay.setTypeface(Utils.font, Typeface.BOLD);
    txtOkay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        getActivity().finish();

      }
    });

    txtOkay.setText("Exit");
    dialog.show();
  }

  /**
   * Reports one ad close. It shows a "Sending Credit" progress dialog, posts user_id, click_status
   * and the Wi-Fi status, then passes the reply to parseCreditResponse.
   */
  private class sendCredit extends AsyncTask<String, Void, Boolean> {
    private Dialog progressDialog;
    /**
     * user_id is copied from Utils.userId when the task object is created, not when it runs.
     */
    private String responseString, user_id = Utils.userId;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      progressDialog.setContentView(R.layout.custom_progress_dialog);
      progressDialog.setCancelable(Utils.isDialogCancelable);
      progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      progressDialog.show();
      TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
      txtPleaseWait.setTypeface(Utils.font, Typeface.BOLD);
      txtPleaseWait.setText("Sending Credit");
    }

    @Override
    protected Boolean doInBackground(String... params) {
      try {
        HttpPost httpPost = new HttpPost(params[0]);

        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("user_id", user_id));
        nameValuePair.add(new BasicNameValuePair("click_status", click_status));
        nameValuePair.add(new BasicNameValuePair("wifi_status", Utils.getWiFiStatus(getActivity())));
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair);
        entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setEntity(entity);

        DataLoader dataLoader = new DataLoader();
        // The response comes from DataLoader.secureLoadData, given the URL and the same name-value
        // pairs.
        HttpResponse httpResponse = dataLoader.secureLoadData(params[0], nameValuePair);

        HttpEntity httpEntity = httpResponse.getEntity();
        // A null entity or any exception during the request returns false, which onPostExecute
        // reports as an internet error.
        if (httpEntity != null) {
          responseString = EntityUtils.toString(httpResponse.getEntity());
          return true;
        }
      } catch (Exception e) {
        return false;
      }
      return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      // When the fragment is no longer attached, it returns before touching dialogs, resources or
      // views, and the response is discarded.
      if (getActivity() == null) {
        return;
      }
      progressDialog.dismiss();
      if (result) {
        parseCreditResponse(responseString);
      } else {
        Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
      }
    }
  }

  /**
   * Loads the wallet totals. It posts only user_id to the wallet endpoint and passes the reply to
   * parseJSONResponse. Its progress dialog keeps the layout's default text.
   */
  private class getWallet extends AsyncTask<String, Void, Boolean> {
    private Dialog progressDialog;
    private String responseString, user_id = Utils.userId;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      progressDialog.setContentView(R.layout.custom_progress_dialog);
      progressDialog.setCancelable(Utils.isDialogCancelable);
      progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      progressDialog.show();
      TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
      txtPleaseWait.setTypeface(Utils.font, Typeface.BOLD);
    }

    @Override
    protected Boolean doInBackground(String... params) {
      try {
        HttpPost httpPost = new HttpPost(params[0]);

        List<NameValuePair> nameValuePair = new ArrayList<>(1);
        nameValuePair.add(new BasicNameValuePair("user_id", user_id));
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair);
        entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setEntity(entity);

        DataLoader dataLoader = new DataLoader();
        HttpResponse httpResponse = dataLoader.secureLoadData(params[0], nameValuePair);

        HttpEntity httpEntity = httpResponse.getEntity();
        if (httpEntity != null) {
          responseString = EntityUtils.toString(httpResponse.getEntity());
          return true;
        }
      } catch (Exception e) {
        return false;
      }
      return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      // A detached fragment skips parsing, because parseJSONResponse calls getResources and
      // getActivity.
      if (getActivity() == null) {
        return;
      }
      progressDialog.dismiss();
      if (result) {
        parseJSONResponse(responseString);
      } else {
        Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
      }
    }
  }

  /**
   * Created with the fragment instance, so the same receiver object is registered in onCreateView
   * and unregistered in onDestroyView.
   */
  private BroadcastReceiver mReceiver = new ScreenReceiver();
}
