/*
 * Stand-in for the Google Mobile Ads banner view (an ad service is not rebuilt here): a plain
 * banner placeholder with the word "Ad". A tap opens the ad and the next tap closes it, telling
 * the AdListener each time.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean opened;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFD54F);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                opened = !opened;
                if (adListener == null) {
                    return;
                }
                if (opened) {
                    adListener.onAdOpened();
                } else {
                    adListener.onAdClosed();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.getWidth() * density));
        setMinHeight((int) (adSize.getHeight() * density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Shows the placeholder; nothing is fetched.
     */
    public void loadAd(AdRequest adRequest) {
        setVisibility(VISIBLE);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
