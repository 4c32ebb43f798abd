package com.talvezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state of the app: the logged-in user's details, screen sizes, the font and the helpers
 * that every screen calls.
 */
public class Utils {

    public static Typeface font;
    /**
     * A file in assets.
     */
    public static String fontName = "fonts/DejaVuSans.ttf";
    public static int screenWidth, screenHeight, textBoxSize;

    public static String userId = "", userName = "", mobileNo = "", status = "", block_reason = "",
            total_join = "", balance = "", imeiNo;
    /**
     * Banner ad unit ids of the user, one for each screen; null when the user has none.
     */
    public static JSONArray bannerIds;
    /**
     * Milliseconds a banner ad must stay open to earn credit.
     */
    public static String adTime = "0";
    public static boolean isAdsClickable, isClickable, isDialogCancelable;

    /**
     * The backend; the stand-in in stubs/backend listens here by default.
     */
    public static String API_PATH = "http://127.0.0.1:8088/";

    public static final String internetErrorTitle = "No Internet Connection";
    public static final String internetErrorMessage = "Please check your internet connection and try again.";
    public static final String exceptionErrorTitle = "Something Went Wrong";
    public static final String exceptionErrorMessage = "The server sent a reply that could not be read. Please try again.";

    private static final String PREFERENCES = "talvezo";
    private static final String USER_DETAIL = "user_detail";
    private static final String TIMER = "timer";
    private static JSONArray fullScreenIds;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Saves the user's details as the login reply gives them.
     */
    public static void setUserDetail(Context context, JSONObject userDetail) {
        getPreferences(context).edit().putString(USER_DETAIL, userDetail.toString()).apply();
    }

    /**
     * Loads the saved user's details; with none saved, the strings are empty.
     */
    public static void getUserDetail(Context context) {
        JSONObject userDetail;
        try {
            userDetail = new JSONObject(getPreferences(context).getString(USER_DETAIL, "{}"));
        } catch (JSONException e) {
            userDetail = new JSONObject();
        }
        userId = userDetail.optString("id");
        userName = userDetail.optString("username");
        mobileNo = userDetail.optString("mobile_no");
        status = userDetail.optString("status");
        block_reason = userDetail.optString("block_reason");
        total_join = userDetail.optString("total_join");
        balance = userDetail.optString("balance");
        bannerIds = userDetail.optJSONArray("banner_ids");
        fullScreenIds = userDetail.optJSONArray("full_screen_ids");
        adTime = userDetail.optString("ad_time", "0");
        isAdsClickable = userDetail.optBoolean("ads_clickable");
    }

    public static void removeUserDetail(Context context) {
        getPreferences(context).edit().remove(USER_DETAIL).apply();
    }

    public static void setTimer(Context context, long time) {
        getPreferences(context).edit().putLong(TIMER, time).apply();
    }

    public static long getTimer(Context context) {
        return getPreferences(context).getLong(TIMER, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * "1" when the connected network is Wi-Fi, else "0".
     */
    public static String getWiFiStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }

    public static void showErrorDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the full-screen ad at that index of the user's ids, when the user has one.
     */
    public static void ShowFullScreenAds(Activity activity, int index) {
        if (fullScreenIds == null || fullScreenIds.optString(index).isEmpty()) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(fullScreenIds.optString(index));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.show();
    }
}
