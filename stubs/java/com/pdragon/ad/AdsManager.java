// Stand-in for the maker's ad host: it runs the AdMob adapter with listeners that log each callback,
// and forwards the game's ad calls to it.
package com.pdragon.ad;

import android.app.Activity;
import android.content.Context;

import com.pdragon.common.UserAppHelper;

import ads.callback.AdEventListener;
import ads.callback.AdShowListener;
import ads.callback.VideoAdListener;
import app.ads.admob.AdmobAds;

public class AdsManager {

    private static final String TAG = "DBT-AdsManager";
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void initAds(Activity activity) {
        AdmobAds ads = AdmobAds.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initBanner(activity, new AdShowListener() {
            @Override public void onClickAd() { log("banner onClickAd"); }
            @Override public void onCloseAd() { log("banner onCloseAd"); }
            @Override public void onReceiveAdSuccess() { log("banner onReceiveAdSuccess"); }
            @Override public void onShowAd() { log("banner onShowAd"); }
        });
        ads.loadInterstitial(activity, new AdEventListener() {
            @Override public void onReceiveAdSuccess() { log("interstitial onReceiveAdSuccess"); }
            @Override public void onReceiveAdFailed(String msg) { log("interstitial onReceiveAdFailed " + msg); }
            @Override public void onShowAd() { log("interstitial onShowAd"); }
            @Override public void onCloseAd() { log("interstitial onCloseAd"); }
            @Override public void onClickAd() { log("interstitial onClickAd"); }
        });
        ads.loadRewardedVideo(activity, new VideoAdListener() {
            @Override public void onVideoAdLoaded() { log("video onVideoAdLoaded"); }
            @Override public void onVideoAdFailedToLoad(String errorMessage) { log("video onVideoAdFailedToLoad " + errorMessage); }
            @Override public void onVideoAdClick() { log("video onVideoAdClick"); }
            @Override public void onVideoAdClosed() { log("video onVideoAdClosed"); }
            @Override public void onVideoRewarded(String type) { log("video onVideoRewarded " + type); }
            @Override public void onVideoStarted() { log("video onVideoStarted"); }
            @Override public void onVideoCompleted() { log("video onVideoCompleted"); }
        });
        ads.initAds(activity);
    }

    public void showBanner(int position, boolean highMode) {
        AdmobAds.getInstance().showBanner(position);
    }

    public void hiddenBanner() {
        AdmobAds.getInstance().hideBanner();
    }

    public void showInterstitialAtOnce(String tag) {
        AdmobAds.getInstance().showInterstitial(tag);
    }

    public void showVideo(Context ctx, int id) {
        AdmobAds.getInstance().showVideo();
    }

    private static void log(String msg) {
        UserAppHelper.LogD(TAG, msg);
    }
}
