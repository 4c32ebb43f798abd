/*
 * Shows the user's network as a list fetched from the server, hosts a banner ad whose closing can
 * send a credit request, and routes the floating button and the back key to other fragments.
 * onCreateView wires it all: it builds the banner, registers a screen on/off receiver, starts a
 * home-key watcher and launches networkRequest, whose reply reaches parseJSONResponse on the UI
 * thread. The ad listener and the home watcher share Utils.isClickable and the time stored by
 * Utils.setTimer, and together they decide whether closing the ad starts sendCredit, whose reply
 * goes to parseCreditResponse. onDestroyView undoes the receiver and the watcher started in
 * onCreateView.
 */
package com.talvezo.network;

import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class NetworkFragment extends Fragment
{
    private MainActivity mainActivity;
    private RecyclerView networkListView;
    private RecyclerView.LayoutManager myLayoutManager;
    /**
     * Last parsed network reply; parseJSONResponse overwrites it on every parse and, on success,
     * builds the adapter from it.
     */
    private NetworkItem networkList;
    private TextView txtNoResult;
    private NetworkListAdapter adapter;
    //check home key and screen on off
    BroadcastReceiver mReceiver = new ScreenReceiver();
    private HomeWatcher mHomeWatcher;
    /**
     * Form value posted by sendCredit; onAdClosed sets it to "1" or "0" right before starting the
     * task, and the task reads it later on its background thread.
     */
    private String click_status = "1";
    //Ads
    private ImageView imageView;
    private AdView adView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept typed as MainActivity for the adapter built in parseJSONResponse; the cast throws
        // ClassCastException if the host is any other activity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_network,container,false);

        //Ads
        imageView = (ImageView)rootView.findViewById(R.id.imageView);
        // The overlay image is hidden while Utils.isAdsClickable is true and shown otherwise; the
        // empty click listener below makes it take taps without doing anything.
        if(Utils.isAdsClickable){
            imageView.setVisibility(View.INVISIBLE);
        }else{
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Replaces whatever is in container_body with a new chat screen; nothing is added
                // to the back stack, so this fragment is dropped rather than kept.
                Fragment fragment = new ChatFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body,fragment);
                fragmentTransaction.commit();

                MainActivity.setActionbarBalance(getActivity());
                MainActivity.setActionbarTitle(getString(R.string.nav_item_chat));
            }
        });

        //Ads
        if(Utils.bannerIds != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(Utils.bannerIds.getString(2));
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }
                (((LinearLayout) rootView.findViewById(R.id.adView))).addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Records when the ad was opened; onAdClosed measures the time away from
                        // this value.
                        Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Elapsed time picks click_status. With Utils.adTime "10000", an ad opened
                        // at 1000 and closed at 12500 gives 11500 > 10000, so "1" is sent; closing
                        // at 9000 gives 8000, so "0" is sent. No request is made when the stored
                        // time is 0 or Utils.isClickable is false. A non-numeric adTime throws
                        // here, outside the setup try block.
                        long currentDate = Utils.getTimer(getActivity());
                        long now = Calendar.getInstance().getTimeInMillis();
                        if (currentDate != 0 && Utils.isClickable) {
                            if ((now - currentDate) > Integer.valueOf(Utils.adTime)) {
                                click_status = "1";
                                new sendCredit().execute(Utils.API_PATH + "click");
                            } else {
                                click_status = "0";
                                new sendCredit().execute(Utils.API_PATH + "click");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Check home button or screen off
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mReceiver, filter);
        // Resets the stored time to now and turns crediting back on each time the view is created,
        // so a home press from an earlier visit does not carry over.
        Utils.setTimer(getActivity(), Calendar.getInstance().getTimeInMillis());
        Utils.isClickable = true;
        mHomeWatcher = new HomeWatcher(getActivity());
        // A short or long home press clears Utils.isClickable, which stops onAdClosed from sending
        // credit until the view is created again.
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

        txtNoResult = (TextView) rootView.findViewById(R.id.txtNoResult);
        txtNoResult.setTypeface(Utils.font,Typeface.BOLD);
        txtNoResult.setVisibility(View.GONE);
        //for list view
        networkListView = (RecyclerView) rootView.findViewById(R.id.networkListView);
        //The RecyclerView's own size does not depend on the adapter contents
        networkListView.setHasFixedSize(true);
        //Use a linear layout manager
        myLayoutManager = new LinearLayoutManager(getActivity());
        networkListView.setLayoutManager(myLayoutManager);
        //Load the network list only when online
        if (Utils.isNetworkAvailable(getActivity()))
        {
            // Runs on the shared thread pool rather than the default serial executor, so it is not
            // queued behind other AsyncTasks; the empty argument array is ignored because the task
            // builds its own URL.
            new networkRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{});
        }
        else
        {
            // Offline, the list is never requested and txtNoResult stays hidden.
            Utils.showErrorDialog(getActivity(),Utils.internetErrorTitle,Utils.internetErrorMessage);
        }

        //When back pressed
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
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Must match the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
        mHomeWatcher.stopWatch();
    }
    /**
     * Returns to the earn-more screen with a replace that is not added to the back stack,
     * refreshes the action bar balance and title, and resets MainActivity.selectedItem to -1.
     */
    private void onBackPressed()
    {
        MainActivity.setActionbarBalance(getActivity());

        Fragment fragment = new EarnMoreFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body,fragment);
        fragmentTransaction.commit();

        MainActivity.setActionbarTitle(getString(R.string.nav_item_earn_more));
        MainActivity.selectedItem = -1;
    }
    /**
     * Maps the reply onto NetworkItem with Gson. Only a non-null result with non-null content and
     * status "success" fills the list and sets the total from the first entry. Any other reply
     * shows the server message and the no-result text. An exception, such as malformed JSON, an
     * empty content list at get(0), a null status or a null result reaching the else branch,
     * clears the total and shows the generic error.
     */
    private void parseJSONResponse(String responseStrings)
    {
        try
        {
            Gson gson = new Gson();
            networkList = gson.fromJson(responseStrings,NetworkItem.class);
            if (networkList != null && networkList.content != null && networkList.status.equals("success"))
            {
                adapter = new NetworkListAdapter(mainActivity,networkList,this);
                networkListView.setAdapter(adapter);
                // For example, all_total_user "25" on the first entry makes the header read
                // "Total" on one line and "25" on the next.
                MainActivity.txtTotalUser.setText("Total\n"+networkList.content.get(0).all_total_user);
                Toast.makeText(getActivity(),networkList.message,Toast.LENGTH_SHORT).show();
                txtNoResult.setVisibility(View.GONE);
            }
            else
            {
                Utils.showErrorDialog(getActivity(),"Response From Server",networkList.message);
                txtNoResult.setVisibility(View.VISIBLE);
                MainActivity.txtTotalUser.setText("");
            }
        }
        catch (Exception e)
        {
            MainActivity.txtTotalUser.setText("");
            txtNoResult.setVisibility(View.VISIBLE);
            e.printStackTrace();
            Utils.showErrorDialog(getActivity(),Utils.exceptionErrorTitle,Utils.exceptionErrorMessage);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled with back; its only button, labelled Exit, dismisses
     * it and finishes the host activity, so a blocked user cannot stay on this screen.
     */
    private void showBlockedDialog(String message){
        final Dialog dialog = new Dialog(getActivity(),R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_block);
        dialog.setCancelable(false);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(Utils.font,Typeface.BOLD);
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
    //Send Credit to user
    private class sendCredit extends AsyncTask<String, Void, Boolean> {
        private String user_id;
        private String responseString;
        private Dialog progressDialog;

        public sendCredit() {
            // The user id is captured when the task is built on the UI thread, not when the
            // request runs.
            this.user_id = Utils.userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // Whether back can dismiss this dialog follows Utils.isDialogCancelable. It is created
            // here so that it exists before onPostExecute dismisses it.
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
            txtPleaseWait.setTypeface(Utils.font, Typeface.BOLD);
            txtPleaseWait.setText("Sending Credit");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean responseFlag;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("user_id", user_id));
                // click_status is read from the fragment field at this point, on the background
                // thread, not when the task was created.
                nameValuePair.add(new BasicNameValuePair("click_status", click_status));
                nameValuePair.add(new BasicNameValuePair("wifi_status",Utils.getWiFiStatus(getActivity())));

                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);
                urlEncodedFormEntity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");

                httpPost.setHeader("Accept", "application/json");
                httpPost.setEntity(urlEncodedFormEntity);

                DataLoader loader = new DataLoader();
                HttpResponse response = loader.secureLoadData(params[0], nameValuePair);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    responseString = EntityUtils.toString(response.getEntity());
                    responseFlag = true;
                } else {
                    responseFlag = false;
                }
            } catch (Exception e) {
                responseFlag = false;
            }
            return responseFlag;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // If the fragment has been detached while the request ran, the result is dropped.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();

            if (aBoolean) {
                parseCreditResponse(responseString);
            } else {
                //request failed
                Utils.showErrorDialog(getActivity(), Utils.internetErrorTitle, Utils.internetErrorMessage);
            }
        }
    }

    /**
     * Updates Utils.balance only when the reply has a balance, keeping the old value otherwise,
     * and refreshes the action bar before the status is checked. For "success" or any unknown
     * status, the message is shown if there is one. For "fail", content.out_click (default "0")
     * and content.is_block (default false) are read. For example, {out_click:"3", is_block:false}
     * plus a message gives a dialog titled "Out Click(3)", while is_block true shows the blocking
     * dialog instead. A missing status or non-JSON text ends in the generic error, after any
     * balance update.
     */
    private void parseCreditResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            Utils.balance = jsonObject.has("balance") ? jsonObject.getString("balance") : Utils.balance;
            MainActivity.setActionbarBalance(getActivity());
            if (jsonObject.getString("status").equals("success")) {
                if (jsonObject.has("message")) {
                    Utils.showErrorDialog(getActivity(), "Sending Credit", jsonObject.getString("message"));
                }
            } else if (jsonObject.getString("status").equals("fail")) {
                String out_click = "0";
                boolean isBlocked = false;
                if (jsonObject.has("content")) {
                    JSONObject temp = jsonObject.getJSONObject("content");
                    if (temp.has("out_click")) {
                        out_click = temp.getString("out_click");
                    } else {
                        out_click = "0";
                    }
                    if (temp.has("is_block")) {
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws JSONException and falls to the generic error.
                        isBlocked = temp.getBoolean("is_block");
                    } else {
                        isBlocked = false;
                    }
                }
                if (isBlocked) {
                    // optString gives an empty string when message is absent, so the blocking
                    // dialog still appears.
                    showBlockedDialog(jsonObject.optString("message"));
                } else {
                    if (jsonObject.has("message")) {
                        Utils.showErrorDialog(getActivity(), "Out Click(" + out_click + ")", jsonObject.getString("message"));
                    }
                }
            } else {
                if (jsonObject.has("message")) {
                    Utils.showErrorDialog(getActivity(), "Sending Credit", jsonObject.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showErrorDialog(getActivity(), Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
        }
    }

    //Load the user's network list
    private class networkRequest extends AsyncTask<String,Void,Boolean>
    {
        private String user_id,responseString;
        private Dialog progressDialog;

        public networkRequest(){
            this.user_id = Utils.userId;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
            txtPleaseWait.setTypeface(Utils.font,Typeface.BOLD);
        }
        @Override
        protected Boolean doInBackground(String... params)
        {
            Boolean responseFlag;
            try
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Utils.API_PATH+"network");

                // user_id is the only form field this request sends.
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
                nameValuePair.add(new BasicNameValuePair("user_id",user_id));

                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);
                urlEncodedFormEntity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");

                httpPost.setHeader("Accept", "application/json");
                httpPost.setEntity(urlEncodedFormEntity);

                DataLoader loader = new DataLoader();
                HttpResponse response = loader.secureLoadData(Utils.API_PATH+"network", nameValuePair);
                HttpEntity entity = response.getEntity();
                // As in sendCredit, success means the response had an entity, whatever its HTTP
                // status.
                if (entity != null)
                {
                    responseString = EntityUtils.toString(response.getEntity());
                    System.out.println("Response String"+responseString);
                    responseFlag = true;
                }
                else
                {
                    responseFlag = false;
                }
            }
            catch (Exception e)
            {
                responseFlag = false;
            }
            return responseFlag;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            // A detached fragment drops the result, since parseJSONResponse needs the activity for
            // its toast and dialogs.
            if (getActivity() == null)
            {
                return;
            }
            progressDialog.dismiss();

            if (aBoolean)
            {
                parseJSONResponse(responseString);
            }
            else
            {
                //request failed
                Utils.showErrorDialog(getActivity(),Utils.internetErrorTitle,Utils.internetErrorMessage);
            }
        }
    }
}
