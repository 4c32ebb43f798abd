/*
 * Shows the withdrawal history for the user in Utils.userId in a swipe-to-refresh list, and hosts
 * a banner ad whose open-to-close time is reported to the server. onCreateView registers a screen
 * on/off receiver and a home-button watcher, stamps a start time, and starts getBankHistory. That
 * task posts user_id, and parseJSONResponse feeds the JSON reply into BankWithdrawAdapter. When
 * the ad closes, the time since it opened decides click_status, sendCredit posts it, and
 * parseCreditResponse updates the shared balance and may show a blocking dialog that ends the
 * process. The receiver and watcher started in onCreateView are released in onDestroyView.
 */
package com.talvezo.bank;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvezo.HomeWatcher;
import com.talvezo.MainActivity;
import com.talvezo.R;
import com.talvezo.ScreenReceiver;
import com.talvezo.Utils;
import com.talvezo.https.DataLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BankHistoryFragment extends Fragment {
    private ListView bankWithDrawListView;
    private TextView txtNoItemFound;
    private BankItem bankHistoryItem;
    private ImageView imageView;
    /**
     * Created only when Utils.bannerIds is set, so it can stay null for the fragment's lifetime.
     */
    private AdView adView;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay paired
     * because each view creation registers it once.
     */
    private BroadcastReceiver mReceiver = new ScreenReceiver();
    private HomeWatcher mHomeWatcher;
    /**
     * Sent as click_status by sendCredit. onAdClosed sets it to "1" or "0" on the UI thread just
     * before starting the task, and doInBackground reads it afterwards.
     */
    private String click_status = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_redeem_history, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        if (Utils.isAdsClickable) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        // Giving the image a click listener makes it consume taps on itself, even though the
        // handler does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The banner is built only when Utils.bannerIds is set, using its second entry, read with
        // getString(1), as the ad unit id. Any exception thrown while building it is caught, so
        // the rest of the view is still created without an ad.
        if (Utils.bannerIds != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(Utils.bannerIds.getString(1));
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }
                LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.adView);
                layout.addView(adView);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Stores when the ad opened, so that onAdClosed can measure how long the
                        // ad stayed open.
                        Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The stored time is either the ad open time or, if the ad never opened,
                        // the time stamped in onCreateView. A zero value skips the credit request
                        // entirely.
                        long intent_timer = Utils.getTimer(getActivity());
                        long timer_now = Calendar.getInstance().getTimeInMillis();
                        if (intent_timer != 0) {
                            // onCreateView sets Utils.isClickable to true and the home watcher
                            // sets it to false, so pressing Home while the ad is open suppresses
                            // the request.
                            if (Utils.isClickable) {
                                // The elapsed milliseconds are compared with Utils.adTime parsed
                                // as an integer. With adTime "10000", an ad opened at 1000 and
                                // closed at 12500 gives 11500, which is over the limit, so the
                                // status is "1". Closing at 9000 gives 8000, so the status is "0".
                                // A request is sent in both cases; only the flag differs.
                                if (timer_now - intent_timer > Integer.valueOf(Utils.adTime)) {
                                    click_status = "1";
                                    new sendCredit().execute(new String[]{Utils.API_PATH + "click"});
                                } else {
                                    click_status = "0";
                                    new sendCredit().execute(new String[]{Utils.API_PATH + "click"});
                                }
                            }
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // the receiver is registered here and not declared statically.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mReceiver, filter);
        // Each time the view is created, this resets the stored timer and re-enables crediting, so
        // values left over from an earlier screen do not affect the next ad close.
        Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
        Utils.isClickable = true;

        /**
         * Home Button Click Event
         */


        mHomeWatcher = new HomeWatcher(getActivity());
        // Both a home press and a long press clear Utils.isClickable, which onAdClosed checks
        // before sending credit. It stays false until onCreateView runs again.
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

        txtNoItemFound = (TextView) rootView.findViewById(R.id.txtNoItemFound);
        // Utils.font is applied with a bold style here, as it is on every text view in this
        // fragment.
        txtNoItemFound.setTypeface(Utils.font, Typeface.BOLD);
        txtNoItemFound.setVisibility(View.GONE);

        bankWithDrawListView = (ListView) rootView.findViewById(R.id.bankWithDrawListView);

        // The pull gesture and the first load both start getBankHistory. The swipe spinner is
        // turned off at once because the task shows its own progress dialog.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Each refresh runs a new task that replaces the list adapter when it
                    // finishes. Earlier tasks are not cancelled.
                    new getBankHistory().execute(Utils.API_PATH + "bank_withdrawal_history");
                } else{
                    Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
                }
            }
        });
        // Loads the history once when the view is created. Without a network, an error dialog is
        // shown and the list stays empty.
        if (Utils.isNetworkAvailable(getActivity())) {
            new getBankHistory().execute(Utils.API_PATH + "bank_withdrawal_history");
        } else{
            Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView; the home watcher is stopped here as well.
        getActivity().unregisterReceiver(mReceiver);
        mHomeWatcher.stopWatch();
    }


    private void parseJSONResponse(String jsonResp) {
        try {
            Gson gson = new Gson();
            // Gson fills status and content by field name, and fields absent from the JSON stay
            // null.
            bankHistoryItem = gson.fromJson(jsonResp, BankItem.class);

            // The list is filled only when the reply parses, has a content array and has status
            // exactly "success"; any other case shows the no-items text. An empty content array
            // still takes this branch, leaving an empty list with the no-items text hidden.
            if (bankHistoryItem != null && bankHistoryItem.content != null && bankHistoryItem.status.equals("success")) {
                BankWithdrawAdapter bankWithdrawAdapter = new BankWithdrawAdapter(bankHistoryItem.content);
                bankWithDrawListView.setAdapter(bankWithdrawAdapter);
                txtNoItemFound.setVisibility(View.GONE);

            } else {
                txtNoItemFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            txtNoItemFound.setVisibility(View.VISIBLE);
            e.printStackTrace();
            Utils.showErrorDialog(getActivity(), Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
        }
    }

    /**
     * Stored on each row with setTag, so a recycled row skips findViewById. The lbl views only
     * receive the font and are never given text here.
     */
    private class ViewHolder {
        TextView txtBeneficiaryName;
        TextView txtBank;
        TextView txtIFSCCode;
        TextView txtRemark;
        TextView txtAccountNo;
        TextView txtStatus;
        TextView txtDate;
        TextView txtAmount;
        TextView lblBank;
        TextView lblIFSCCode;
        TextView lblRemark;
        TextView lblAccountNo;
    }

    /**
     * Wraps the content list from one history reply by reference. parseJSONResponse builds a new
     * adapter on every successful load.
     */
    private class BankWithdrawAdapter extends BaseAdapter {
        private ArrayList<BankItem.Content> dataArrayList;

        public BankWithdrawAdapter(ArrayList<BankItem.Content> dataArrayList) {
            this.dataArrayList = dataArrayList;
        }

        @Override
        public int getCount() {
            // content is never null when an adapter is built, because parseJSONResponse checks it
            // first.
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only a newly inflated row looks up its views and sets the font. A recycled row
            // reuses the holder from its tag, so every field below must be set on each call to
            // overwrite the previous item's values.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_bank_withdraw_history, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtBeneficiaryName = (TextView) convertView.findViewById(R.id.txtBeneficiaryName);
                viewHolder.txtBeneficiaryName.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtBank = (TextView) convertView.findViewById(R.id.txtBank);
                viewHolder.txtBank.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.lblBank = (TextView) convertView.findViewById(R.id.lblBank);
                viewHolder.lblBank.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtIFSCCode = (TextView) convertView.findViewById(R.id.txtIFSCCode);
                viewHolder.txtIFSCCode.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.lblIFSCCode = (TextView) convertView.findViewById(R.id.lblIFSCCode);
                viewHolder.lblIFSCCode.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
                viewHolder.txtRemark.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.lblRemark = (TextView) convertView.findViewById(R.id.lblRemark);
                viewHolder.lblRemark.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
                viewHolder.txtAmount.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtAccountNo = (TextView) convertView.findViewById(R.id.txtAccountNo);
                viewHolder.txtAccountNo.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.lblAccountNo = (TextView) convertView.findViewById(R.id.lblAccountNo);
                viewHolder.lblAccountNo.setTypeface(Utils.font, Typeface.BOLD);

                viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
                viewHolder.txtStatus.setTypeface(Utils.font, Typeface.BOLD);
                viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                viewHolder.txtDate.setTypeface(Utils.font, Typeface.BOLD);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Status is matched case-insensitively, as a whole word or by its first three letters,
            // so "REJECTED" and "rejection" both show the rejected message. The checks run in
            // order and the first match wins. An unmatched status clears the text so that a
            // recycled row does not keep an old message.
            if (dataArrayList.get(position).status.toLowerCase().equals("rejected") ||
                    dataArrayList.get(position).status.toLowerCase().startsWith("rej")) {
                String message = "Your Transaction is <font color='#ce090c'> Rejected </font>";
                viewHolder.txtStatus.setText(Html.fromHtml(message));

            } else if (dataArrayList.get(position).status.toLowerCase().equals("pending") ||
                    dataArrayList.get(position).status.toLowerCase().startsWith("pen")) {
                String message = "Your Transaction is <font color='#ce9309'> Pending</font>";
                viewHolder.txtStatus.setText(Html.fromHtml(message));
            } else if (dataArrayList.get(position).status.toLowerCase().equals("success") ||
                    dataArrayList.get(position).status.toLowerCase().startsWith("suc")) {
                // The success and approved messages use the same colour.
                String message = "Your Transaction is <font color='#0b6b2b'> Successful</font>";
                viewHolder.txtStatus.setText(Html.fromHtml(message));

            } else if (dataArrayList.get(position).status.toLowerCase().equals("approved") ||
                    dataArrayList.get(position).status.toLowerCase().startsWith("app")) {
                String message = "Your Transaction is <font color='#0b6b2b'> Approved</font>";
                viewHolder.txtStatus.setText(Html.fromHtml(message));

            } else {
                viewHolder.txtStatus.setText("");
            }
            viewHolder.txtBeneficiaryName.setText(dataArrayList.get(position).beneficiary_name);
            viewHolder.txtBank.setText(dataArrayList.get(position).bank_name);
            viewHolder.txtIFSCCode.setText(dataArrayList.get(position).ifsc_code);
            viewHolder.txtRemark.setText(dataArrayList.get(position).remark);
            viewHolder.txtAccountNo.setText(dataArrayList.get(position).account_number);
            viewHolder.txtDate.setText(dataArrayList.get(position).date);
            // The amount is shown as received after the currency label, so an amount of "500"
            // shows "Rs. 500".
            viewHolder.txtAmount.setText("Rs. " + dataArrayList.get(position).amount);
            return convertView;
        }

    }

    /**
     * Fetches the history and hands the raw body to parseJSONResponse on the UI thread. A true
     * result means a body was read, not that the server reported success.
     */
    private class getBankHistory extends AsyncTask<String, Void, Boolean> {
        private Dialog progressDialog;
        private String responseString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A translucent, title-less dialog with a transparent background acts as a progress
            // overlay. Utils.isDialogCancelable decides whether Back can dismiss it.
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.show();
            TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
            txtPleaseWait.setTypeface(Utils.font, Typeface.BOLD);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean isInternetPresent = false;

            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
                nameValuePair.add(new BasicNameValuePair("user_id", Utils.userId));

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair);
                entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.setHeader("Accept", "application/json");
                httpPost.setEntity(entity);

                DataLoader dataLoader = new DataLoader();
                // DataLoader.secureLoadData sends the URL and form pairs. The result is true only
                // when the response has an entity, and any exception, including a null response,
                // gives false.
                HttpResponse response = dataLoader.secureLoadData(params[0], nameValuePair);
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null) {
                    responseString = EntityUtils.toString(response.getEntity());
                    isInternetPresent = true;
                }

            } catch (Exception e) {
                isInternetPresent = false;
            }
            return isInternetPresent;
        }

        @Override
        protected void onPostExecute(Boolean isInternetPresent) {
            super.onPostExecute(isInternetPresent);
            // If the fragment was detached while the request ran, the task returns here without
            // touching views or dismissing the dialog.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // False covers both a missing connection and any failure during the request, so both
            // show the internet error.
            if (isInternetPresent) {
                parseJSONResponse(responseString);
            } else {
                Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
            }
        }
    }

    /**
     * Reports an ad close to the click endpoint with user_id, click_status and wifi_status, then
     * passes the reply to parseCreditResponse on the UI thread.
     */
    private class sendCredit extends AsyncTask<String, Void, Boolean> {
        private Dialog progressDialog;
        private String responseString;
        /**
         * Captured when the task object is created on the UI thread, not when the request runs.
         */
        private String user_id = Utils.userId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.show();
            TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
            txtPleaseWait.setTypeface(Utils.font, Typeface.BOLD);
            txtPleaseWait.setText("Sending Credit");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean isInternetPresent = false;

            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("user_id", user_id));
                nameValuePair.add(new BasicNameValuePair("click_status", click_status));
                // Utils.getWiFiStatus is called on the background thread, and the string it
                // returns is sent as wifi_status.
                nameValuePair.add(new BasicNameValuePair("wifi_status", Utils.getWiFiStatus(getActivity())));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair);
                entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.setHeader("Accept", "application/json");
                httpPost.setEntity(entity);

                DataLoader dataLoader = new DataLoader();
                HttpResponse response = dataLoader.secureLoadData(params[0], nameValuePair);
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null) {
                    responseString = EntityUtils.toString(response.getEntity());
                    isInternetPresent = true;
                }

            } catch (Exception e) {
                isInternetPresent = false;
            }
            return isInternetPresent;
        }

        @Override
        protected void onPostExecute(Boolean isInternetPresent) {
            super.onPostExecute(isInternetPresent);
            if (getActivity() == null) {
                return;
            }
            // The dialog is dismissed before parsing, so any dialog that parseCreditResponse opens
            // appears on its own.
            progressDialog.dismiss();
            if (isInternetPresent) {
                parseCreditResponse(responseString);
            } else {
                Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
            }
        }
    }

    /**
     * Whatever the status, a balance field in the reply replaces Utils.balance and refreshes the
     * action bar. Status "success" shows the message; "fail" reads content.out_click and
     * content.is_block. Any other status shows its message if there is one. A missing status or
     * malformed JSON throws JSONException, which shows the generic error dialog after any balance
     * update already made.
     */
    private void parseCreditResponse(String responseString) {
        try {
            JSONObject responseObj = new JSONObject(responseString);
            Utils.balance = responseObj.has("balance") ? responseObj.getString("balance") : Utils.balance;
            MainActivity.setActionbarBalance(getActivity());

            if (responseObj.getString("status").equals("success")) {
                if (responseObj.has("message")) {
                    Utils.showErrorDialog(getActivity(), "Sending Credit", responseObj.getString("message"));
                }
            } else if (responseObj.getString("status").equals("fail")) {
                // out_click defaults to "0" when content or the key is absent. For example, a fail
                // reply with out_click "3" and message "m" shows the title "Out Click(3)" with the
                // text "m".
                String out_click = "0";
                boolean isBlocked = false;
                if (responseObj.has("content")) {
                    JSONObject jsonObject = responseObj.getJSONObject("content");
                    out_click = jsonObject.has("out_click") ? jsonObject.getString("out_click") : "0";
                    isBlocked = jsonObject.has("is_block") ? jsonObject.getBoolean("is_block") : false;
                }
                // A blocked account always gets the exit dialog instead of the ordinary message
                // dialog.
                if (isBlocked) {
                    // optString returns an empty string when message is absent, so the blocked
                    // dialog still opens.
                    showBlockedDialog(responseObj.optString("message"));
                } else if (responseObj.has("message")) {
                    Utils.showErrorDialog(getActivity(), "Out Click(" + out_click + ")", responseObj.getString("message"));
                }
            } else if (responseObj.has("message")) {
                Utils.showErrorDialog(getActivity(), "Sending Credit", responseObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showErrorDialog(getActivity(), Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
        }
    }


    /**
     * Shows a non-cancelable dialog whose only button, labelled Exit, finishes the activity and
     * then kills the app process. Back presses cannot close it, so a block ends the session.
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
                // finish() is called first, and killProcess then ends the process at once, so none
                // of the app's code runs after this point.
                getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        txtOkay.setText("Exit");

        dialog.show();
    }
}
