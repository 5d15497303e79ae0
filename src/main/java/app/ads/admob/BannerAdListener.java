/*
 * Forwards banner AdView events from one initBanner call to the app's AdShowListener and keeps the
 * shared banner flags in AdmobAds in step. A load marks the banner loaded and replays a pending
 * showBanner with the saved position; a failure clears the flag and posts a BannerReloadTask after
 * 15 s on the shared handler.
 */
package app.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import ads.callback.AdShowListener;
import debug.ads.panel.DebugPanel;

class BannerAdListener extends AdListener {
    final AdmobAds admobAds;
    final AdShowListener listener;
    final Context context;


    BannerAdListener(AdmobAds admobAds, AdShowListener listener, Context context) {
        this.admobAds = admobAds;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onAdClicked() {
        DebugPanel.logDebug("Admob Banner onAdClicked mHasBannerClick : " + admobAds.bannerClicked);

        // Clicks and opens share the bannerClicked flag, so only the first of them reports
        // onClickAd while the flag stays set.
        if (!admobAds.bannerClicked){
            admobAds.bannerClicked = true;
            listener.onClickAd();
        }
    }

    @Override
    public void onAdClosed() {
        DebugPanel.logDebug("Admob Banner Closed");
        listener.onCloseAd();
    }

    // 当错误返回的时候，需要重新加载广告
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        admobAds.bannerLoaded = false;
        DebugPanel.logDebug("Admob Banner FailedToLoad = " + loadAdError.getCode());
        admobAds.handler.postDelayed( new BannerReloadTask(this), 15*1000 );
    }

    @Override
    public void onAdImpression() {
        DebugPanel.logDebug("Admob Banner onAdImpression");
    }

    @Override
    public void onAdLoaded() {
        DebugPanel.logDebug("Admob Banner Loaded");
        admobAds.bannerLoaded = true;
        if (admobAds.bannerShowRequested) {
            DebugPanel.logDebug("admob loaded显示Banner");
            admobAds.showBanner(AdmobAds.bannerPosition);
        }
        // Success and onShowAd are reported on every load, whether or not the banner was
        // requested.
        listener.onReceiveAdSuccess();
        listener.onShowAd();

    }

    @Override
    public void onAdOpened() {
        DebugPanel.logDebug("Admob Banner onAdOpened  mHasBannerClick : " +admobAds.bannerClicked);
        if (admobAds.bannerClicked == false){
            admobAds.bannerClicked = true;
            listener.onClickAd();
        }
    }
}
