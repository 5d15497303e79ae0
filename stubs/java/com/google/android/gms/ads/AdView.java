// Stand-in for the Google Mobile Ads SDK: a banner, shown as a plain block with a word on it; a tap
// reports a click and an open.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFD54F);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            adListener.onAdClicked();
            adListener.onAdOpened();
        });
    }

    /** The stand-in serves the same placeholder for every unit and size. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad(getContext(), () -> adListener.onAdLoaded(), error -> adListener.onAdFailedToLoad(error));
    }

    /** The stand-in has no refresh to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener, so a load still on its way reports nowhere. */
    public void destroy() {
        adListener = new AdListener() {
        };
    }
}
