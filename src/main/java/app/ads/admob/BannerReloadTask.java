/*
 * Posted 15 s after a failed banner load, it requests a new ad into whichever AdView AdmobAds
 * holds at run time, using the listener's context.
 */
package app.ads.admob;

import com.google.android.gms.ads.AdRequest;

class BannerReloadTask implements Runnable{
    final BannerAdListener bannerListener;

    BannerReloadTask(BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void run() {
        if (bannerListener.admobAds.adView != null) {
            AdRequest adRequest = bannerListener.admobAds.buildAdRequest(bannerListener.context);
            bannerListener.admobAds.adView.loadAd(adRequest);
        }
    }
}
