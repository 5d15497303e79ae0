/*
 * Wraps the Google Mobile Ads SDK as one shared object that loads and shows banner, interstitial
 * and rewarded video ads and forwards their events to app listeners. initAds starts the SDK and
 * then loads all three formats; load callbacks set the ready flags, attach full-screen callbacks
 * and report to the listener stored by the latest load call. Reloads run on the Handler from
 * initApplication: interstitials 30 s after a failed load or 3 s after closing, videos 5 s or 60 s
 * after a failure, banners 15 s later via BannerReloadTask. Banner display waits for a load:
 * showBanner records the request and BannerAdListener replays it.
 */
package app.ads.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pdragon.ad.AdsContantReader;
import com.pdragon.common.UserApp;
import com.pdragon.common.net.NetworkStatus;
import com.pdragon.common.utils.CommonUtil;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.callback.AdEventListener;
import ads.callback.AdShowListener;
import ads.callback.VideoAdListener;
import debug.ads.panel.DebugPanel;

/**
 * Context, listeners and the interstitial load callback are overwritten by each init or load call,
 * so later callbacks and reloads use whatever the most recent call stored.
 */
public class AdmobAds {
    /**
     * Last context passed to initBanner, initAds or a load method; showInterstitial and showVideo
     * cast it to the Activity that shows the ad, and showBanner builds its containers with it.
     */
    private Context context;
    static AdmobAds instance;
    private VideoAdListener videoListener;
    private AdEventListener interstitialListener;
    /**
     * Uppercase MD5 hex of the device's ANDROID_ID, recomputed on every getInstance call and
     * registered as a test device by buildAdRequest in test mode.
     */
    public static String testDeviceId;

    private RewardedAd rewardedAd = null;
    private InterstitialAd interstitialAd = null;
    /**
     * Built by the latest loadInterstitial; interstitialRetryTask reuses it so retries report to
     * the same listener.
     */
    private InterstitialAdLoadCallback interstitialLoadCallback;

    private RelativeLayout bannerLayout;  //Banner 容器
    private RelativeLayout bannerWrapper;  //Banner 容器
    AdView adView = null;
    /**
     * new Handler() in initApplication; every delayed retry and reload is posted here, so
     * initApplication has to run before any ad load fails or an interstitial closes.
     */
    Handler handler;
    /**
     * Full-screen overlay in the Activity that last called initBanner; replaced when initBanner
     * gets a different context.
     */
    private RelativeLayout bannerRoot;
    /**
     * Anchored adaptive banner height in pixels, set in initBanner and used for every container
     * height in showBanner.
     */
    private int bannerHeight;
    private boolean videoReady = false;  //视频广告是否准备好
    private boolean interstitialReady = false;  //插屏广告是否准备好
    /**
     * Cleared in showInterstitial and set on the first dismiss or failed show, so onCloseAd and
     * the reload run once per show.
     */
    private boolean interstitialClosed = false;  // 避免插屏关闭两次
    boolean bannerClicked = false;  //是否已经点击过Banner

    private int retryCount = 0;   // 视频重连接次数
    /**
     * Used only after a failed load; the reload after a close uses a fixed 3 s instead.
     */
    private int retryDelay = 30 * 1000;   // 插屏重试间隔时间
    /**
     * Alignment from the last showBanner call: 2 puts the banner at the top, any other value at
     * the bottom. Static so BannerAdListener can replay it after a load.
     */
    static int bannerPosition = 1;
    private boolean interstitialWaitLoad = false;  //插屏广告没有准备好，正在加载中
    boolean bannerShowRequested = false;                //请求显示banner，advs未加载完成的时候设为true，加载后再判断是否显示
    boolean bannerLoaded = false;                       //标记Banner是否已经加载


    /**
     * 定时重新加载插屏
     */
    private Runnable interstitialRetryTask = new Runnable() {
        public void run() {
            DebugPanel.logDebug("InterTimeDownRunnable run");
            // Clearing the wait flag first stops showInterstitial from reposting this task while
            // the load it starts is in flight.
            interstitialWaitLoad = false;
            if (interstitialLoadCallback != null) {
                InterstitialAd.load(context, "ca-app-pub-0000000000000000/1111111111", buildAdRequest(context),
                        interstitialLoadCallback);
            }
        }
    };


    /**
     * The full-screen callback attached on load reports clicks and opens to this listener, while
     * close handling goes through the interstitialListener field.
     */
    private InterstitialAdLoadCallback createInterstitialCallback(AdEventListener listener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Both outcomes remove any pending post of the retry task, so no stale reload
                // fires; a failure then queues a fresh one after retryDelay.
                if (handler != null) {
                    handler.removeCallbacks(interstitialRetryTask);
                }
                DebugPanel.logDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                scheduleInterstitialRetry();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                if (handler != null) {
                    handler.removeCallbacks(interstitialRetryTask);
                }
                DebugPanel.logDebug("Admob Interstitial Loaded");
                interstitialAd = loadedAd;
                interstitialReady = true;
                listener.onReceiveAdSuccess();
                // A callback is attached to each loaded ad. Dismissal or a failed show leads to
                // onInterstitialClosed, which reloads after 3 s.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DebugPanel.logDebug("Admob Interstitial onAdClicked");
                        listener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DebugPanel.logDebug("Admob Interstitial Closed");
                        onInterstitialClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DebugPanel.logDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        onInterstitialClosed();
                    }


                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DebugPanel.logDebug("Admob Interstitial Opened");
                        listener.onShowAd();
                    }
                });
            }
        };
    }

    public static AdmobAds getInstance() {
        // Runs on every call, outside the lock; a null ANDROID_ID makes md5Hex fail and return an
        // empty string.
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        testDeviceId = md5Hex(id).toUpperCase();

        // Double-checked creation: only a caller that still finds instance null while holding the
        // class lock constructs it.
        if (instance == null) {
            synchronized (AdmobAds.class) {
                if (instance == null) {
                    instance = new AdmobAds();
                }
            }
        }
        return instance;
    }


    public void initApplication(Application application) {
        DebugPanel.logDebug("Admob initApplication");
        // new Handler() uses the calling thread's Looper, so every retry later runs on that
        // thread; a thread without a Looper makes this throw.
        handler = new Handler();
    }


    /**
     * Runs on dismissal: reports completion and close, clears the ready flag, then starts the next
     * load with the stored context and listener.
     */
    private void onRewardVideoClosed() {
        videoListener.onVideoCompleted();
        videoReady = false;
        videoListener.onVideoAdClosed();
        DebugPanel.logDebug("admob onRewardedAdClosed  initVideo: ");
        loadRewardedVideo(context, videoListener);
    }


    /**
     * 激励视频Callback回调
     */
    RewardedAdLoadCallback rewardedLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            videoReady = false;
            DebugPanel.logDebug("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            videoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            // A failure schedules a delayed reload through retryVideoLoad instead of loading again
            // at once.
            retryVideoLoad();
        }

        @Override
        public void onAdLoaded(RewardedAd loadedAd) {
            videoReady = true;
            DebugPanel.logDebug("admob onRewardedAdLoaded");
            // Each load yields a new RewardedAd, so the full-screen callback has to be attached
            // again every time.
            rewardedAd = loadedAd;
            videoListener.onVideoAdLoaded();
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    DebugPanel.logDebug("admob onRewardedAd Clicked");
                    videoListener.onVideoAdClick();
                }


                @Override
                public void onAdDismissedFullScreenContent() {
                    DebugPanel.logDebug("admob onRewardedAdClosed");
                    onRewardVideoClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    DebugPanel.logDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                    // A failed show is reported as a load failure and reloads immediately, without
                    // the retry delay.
                    videoListener.onVideoAdFailedToLoad("播放失败");
                    loadRewardedVideo(context, videoListener);
                }

                @Override
                public void onAdImpression() {
                    DebugPanel.logDebug("admob onRewardedAd onAdImpression");

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DebugPanel.logDebug("admob onRewardedAdOpened");
                    videoListener.onVideoStarted();
                }
            });
        }
    };

    private boolean rewardEarned =false;


    /**
     * Hex-encodes the MD5 digest byte by byte: value & 0xFF turns a signed byte into 0 to 255 and
     * the loop left-pads to two digits, so byte 0x0A becomes "0a" and the 16-byte digest gives 32
     * characters.
     */
    private static String md5Hex(String src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src.getBytes());
            byte[] b = md5.digest();
            StringBuilder builder = new StringBuilder();
            for (byte value : b) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(value & 0xFF));
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (Exception e) {
            DebugPanel.logDebug("\u83B7\u53D6MD5\u503C\u5931\u8D25\uFF0C\u6CA1\u6709\u83B7\u5F97TestDevicesId");


            // A null src throws inside the try and also ends here, so the caller gets an empty
            // string instead of an exception.
            return "";
        }
    }


    /**
     * Marks a retry as pending so showInterstitial can pull it forward, then posts
     * interstitialRetryTask after retryDelay (30 s).
     */
    private void scheduleInterstitialRetry() {
        interstitialWaitLoad = true;
        handler.postDelayed(interstitialRetryTask, retryDelay);
    }

    private void onInterstitialClosed() {
        if (interstitialClosed) return;
        interstitialClosed = true;
        interstitialListener.onCloseAd();
        // The reload after a close leaves interstitialWaitLoad false, so showInterstitial during
        // these 3 s does not run the task early.
        delayInterstitialRetry();
    }


    /**
     * 设置广告信息
     *
     * @return AdRequest
     */

    final AdRequest buildAdRequest(Context context) {
        Bundle extras = new Bundle();
        // The npa extra set to 1 requests non-personalized ads when GDPRHelper reports that
        // personalized ads are not allowed.
        if (!GDPRHelper.getInstance().isAllowShowPersonalAds(context)) {
            extras.putString("npa", "1");
        }
        // Test mode updates the global MobileAds request configuration, which then applies to
        // every later request; the returned request is built the same way in both branches.
        if (AdsContantReader.getAdsContantValueBool("GoogleAdsTestMode", false)) {
            List<String> testDeviceIds = Arrays.asList(testDeviceId);
            RequestConfiguration configuration =
                    MobileAds.getRequestConfiguration()
                            .toBuilder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
            MobileAds.setRequestConfiguration(configuration);
            return new AdRequest.Builder()
                    // Google Extras
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            return new AdRequest.Builder()
                    // Google Extras
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
    }

    private void retryVideoLoad() {
        //视频重试逻辑
        long reloadDelay;
        // While online, each failure retries after 5 s and increments retryCount until it reaches
        // 5; the next failure, or any failure offline, waits 60 s and resets the count. Online,
        // that gives five 5 s retries, then one 60 s wait.
        if (NetworkStatus.getInstance().isNetworkAvailable(context) && retryCount < 5) {
            reloadDelay = 5000;   // 重新加载 5s
            retryCount++;
        } else {
            retryCount = 0;
            reloadDelay = 60000;   // 间隔1分钟
        }
        postVideoReload(reloadDelay);

    }


    /**
     * Converts a pixel width to a whole dp width for an anchored adaptive banner, capping the
     * input at 1536 px first. For example, 1080 px at density 2.75 gives 392 dp after truncation;
     * 1600 px at density 2 is capped to 1536 and gives 768 dp.
     */
    private AdSize getAdaptiveBannerSize(int widthPixels) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixelsInPx = widthPixels;
        float density = outMetrics.density;
        DebugPanel.logDebug("初始化AdmobBanner" + " widthPixels " +  widthPixels);
        if (widthPixelsInPx > 1536){    // 宽度最多取1536像素
            widthPixelsInPx =  1536;
        }
        int adWidth = (int) (widthPixelsInPx / density);
        DebugPanel.logDebug("getAdSize 初始化AdmobBanner" + " density " +  density);
        DebugPanel.logDebug("getAdSize 初始化AdmobBanner" + " adWidth " +  adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

    }


    /**
     * Loads only if initBanner already created adView; initAds calls this too, so a banner created
     * before SDK initialization completes gets a second request.
     */
    private void loadBannerAd(Context context) {
        if (adView != null) {
            AdRequest adRequest = buildAdRequest(context);
            adView.loadAd(adRequest);
        }
    }


    /**
     * Each call posts a new anonymous Runnable and cancels nothing, so earlier pending reloads
     * still run.
     */
    private void postVideoReload(long reloadDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugPanel.logDebug("reloadVideoDelay  initVideo: ");
                loadRewardedVideo(context, videoListener);
            }
        }, reloadDelay);


    }


    private void delayInterstitialRetry() {
        handler.postDelayed(interstitialRetryTask, 3 * 1000);
    }


    /**
     * Needs both the ready flag and an ad. The flag is cleared right after show, so one loaded ad
     * is shown at most once. context must be an Activity here.
     */
    public void showInterstitial(String tag) {
        if (interstitialReady && interstitialAd != null) {
            DebugPanel.logDebug("mInterstitialAd show");
            interstitialClosed = false;
            interstitialAd.show((Activity) context);
            interstitialReady = false;
        } else {
            DebugPanel.logDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + interstitialWaitLoad);
            // Not ready: if a failed-load retry is pending, cancel its delay and run it now;
            // otherwise nothing is loaded.
            if (interstitialWaitLoad) {
                handler.removeCallbacks(interstitialRetryTask);
                handler.postDelayed(interstitialRetryTask, 0);
            }
        }

    }


    /**
     * bannerRoot is added to each Activity's content once, as a full-screen overlay. Each call
     * creates a fresh AdView and listener and replaces adView, removing and destroying the old one.
     * appContext must be an Activity.
     */
    public void initBanner(Context appContext, AdShowListener listener) {
        this.context = appContext;
        DebugPanel.logDebug("初始化AdmobBanner");
        // A new root is built for a new Activity; clearing bannerLayout and bannerWrapper makes
        // showBanner rebuild them under it instead of reusing views from the old Activity.
        if (bannerRoot == null || bannerRoot.getContext() != appContext) {
            bannerRoot = new RelativeLayout(appContext);
            bannerLayout = null;
            bannerWrapper = null;
            RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity) appContext).addContentView(bannerRoot, rootParam);
        }
        BannerAdListener bannerListener = new BannerAdListener(this, listener, appContext);
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
        }
        adView = new AdView(appContext);
        adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        AdSize adSize;
        // Portrait sizes the banner from the full screen width; landscape uses a fixed 360 dp
        // width, matched by the 360 dp wrapper that showBanner centers.
        if (appContext.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            int screenWidth = CommonUtil.getScreenWidth(context);

            DebugPanel.logDebug("竖屏初始化AdmobBanner" + " banner容器宽度 " + screenWidth );

            adSize = getAdaptiveBannerSize(screenWidth);
            DebugPanel.logDebug("initBanner 原始adSize.getHeight ： " + adSize.getHeight());
            DebugPanel.logDebug("initBanner 原始adSize.getHeightInPixels ： " + adSize.getHeightInPixels(appContext));
        } else {
            DebugPanel.logDebug("横屏初始化AdmobBanner" + " banner容器宽度" + " 360dp");

            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 360);
        }
        // Fixed here in pixels; showBanner and getBannerHeight read it until the next initBanner.
        bannerHeight = adSize.getHeightInPixels(appContext);

        adView.setAdSize(adSize);
        adView.setAdListener(bannerListener);
        // Requests the first ad right away; BannerAdListener then shows it if showBanner was
        // already called.
        loadBannerAd(appContext);

        DebugPanel.logDebug("initBanner adSize.getWidth ： " + adSize.getWidth());
        DebugPanel.logDebug("initBanner adSize.getHeight ： " + adSize.getHeight());
        DebugPanel.logDebug("initBanner mBannerHeight ： " + bannerHeight);
    }


    /**
     * False until a first rewarded load has succeeded; after that it mirrors videoReady, which
     * clears on each show and each new load.
     */
    public boolean isVideoReady() {
        if (rewardedAd != null) {
            return videoReady;
        } else {
            DebugPanel.logError("No init Video");
            return false;
        }
    }

    /**
     * Position and request are recorded before any check, so a call made before loading is
     * replayed by BannerAdListener.onAdLoaded.
     */
    public void showBanner(int align) {
        DebugPanel.logError("showBanner");
        bannerPosition = align;
        bannerShowRequested = true;
        if (!bannerLoaded) {
            DebugPanel.logDebug("Admob banner没有loaded，延迟显示");
            return;
        }
        if (adView == null) {
            DebugPanel.logError("No init Banner");
            return;
        }

        // Views nest as bannerRoot, bannerLayout (full width, bannerHeight tall, pinned top or
        // bottom), bannerWrapper (full width in portrait, 360 dp centered in landscape), then
        // adView. Containers are created once per root and their layout params reset on each call,
        // so a new align moves the existing banner.
        if (bannerLayout == null) {
            bannerLayout = new RelativeLayout(context);
            bannerRoot.addView(bannerLayout);
        }

        int addRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // 2 aligns to the top; 1 and any other value align to the bottom.
        switch (align) {
            case 1:
            default:
                addRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 2:
                addRule = RelativeLayout.ALIGN_PARENT_TOP;
                break;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        layoutParams.addRule(addRule, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bannerLayout.setLayoutParams(layoutParams);
        if (bannerWrapper == null) {
            bannerWrapper = new RelativeLayout(context);
            bannerLayout.addView(bannerWrapper);
        }

        RelativeLayout.LayoutParams wrapParam;
        if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            wrapParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
            wrapParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            wrapParam = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(context, 360.0F), bannerHeight);
            wrapParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            wrapParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        bannerWrapper.setLayoutParams(wrapParam);
        // The AdView is added only when it has no parent, since adding a view that already has one
        // throws; on repeat calls it stays where it is.
        ViewGroup parent = (ViewGroup) adView.getParent();
        DebugPanel.logMessage("showBanner parent : " + parent);
        if (parent == null) {
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
            adParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            adParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            adView.setLayoutParams(adParam);
            bannerWrapper.addView(adView);
        }
        // Undoes the pause and GONE state set by hideBanner.
        adView.resume();
        adView.setVisibility(View.VISIBLE);


    }


    public void showBannerAtTop(int adAlign, boolean isRemove, int bannerTopY) {
        DebugPanel.logMessage("showBanner mBannerTopY : " + bannerTopY);

        showBanner(adAlign);
    }

    public void pauseBanner(Context appContext) {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * The ready check runs on the caller's thread, while show runs on the UI thread. After show,
     * the ready flag stays false until dismissal or a failed show triggers the next load.
     */
    public void showVideo() {
        if (rewardedAd != null && videoReady) {
            // Returns without any callback when there is no context or the Activity is finishing.
            if (context == null || ((Activity) context).isFinishing()) return;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardEarned = false;
                    rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            DebugPanel.logDebug("admob onUserEarnedReward");
                            videoListener.onVideoRewarded(rewardItem.getType());
                            rewardEarned = true;
                        }
                    });

                    videoReady = false;

                }
            });
        } else {
            // Not ready: the failure goes through the load-failure callback, but only if a
            // listener has been stored.
            if (videoListener != null) {
                videoListener.onVideoAdFailedToLoad("播放失败");
            }
        }
    }


    public void resumeBanner(Context appContext) {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Stores context and listener for later reloads and builds a callback bound to this listener;
     * each call starts a new load even if one is already in flight.
     */
    public void loadInterstitial(Context appContext, AdEventListener listener) {
        this.context = appContext;
        this.interstitialListener = listener;
        interstitialLoadCallback = createInterstitialCallback(listener);
        InterstitialAd.load(appContext, "ca-app-pub-0000000000000000/1111111111", buildAdRequest(appContext),
                interstitialLoadCallback);
    }

    public void reloadInterstitial() {
        DebugPanel.logDebug("admob loadInterstitial");
        loadInterstitial(context, interstitialListener);
    }

    public void loadVideo() {
        DebugPanel.logDebug("admob loadVideo");
        loadRewardedVideo(context, videoListener);
    }


    public void release() {
    }

    /**
     * Clearing the request keeps a later BannerAdListener.onAdLoaded from showing the banner; the
     * view stays attached, paused and GONE.
     */
    public void hideBanner() {
        DebugPanel.logDebug("Admob广告隐藏了");
        bannerShowRequested = false;
        if (adView != null) {
            adView.pause();
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * One shared ready flag answers for every locationId.
     */
    public boolean isInterstitialReady(String locationId) {
        return interstitialReady;
    }


    public void initAds(Context appContext) {
        this.context = appContext;
        DebugPanel.logDebug("Admob initAds 111");
        MobileAds.initialize(appContext, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                DebugPanel.logDebug("Admob initAds 222");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    DebugPanel.logDebug("Admob MobileAds.initialize" + String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                DebugPanel.logDebug("Admob 初始化Start loading ads here");
                // Once the SDK is ready, all three formats load with the context and listeners
                // stored earlier. The interstitial and video callbacks call those listeners
                // without null checks, so loadInterstitial and loadRewardedVideo must have set
                // them by then.
                loadBannerAd(appContext);
                loadInterstitial(context, interstitialListener);
                loadRewardedVideo(context, videoListener);
            }
        });

    }

    /**
     * Every load shares rewardedLoadCallback and overwrites the stored context and listener;
     * videoReady is cleared first, so isVideoReady is false while the request is in flight.
     */
    public void loadRewardedVideo(Context appContext, VideoAdListener listener) {
        this.context = appContext;
        this.videoListener = listener;

        DebugPanel.logDebug("initVideo");
        videoReady = false;
        AdRequest adRequest = buildAdRequest(appContext);
        RewardedAd.load(appContext, "ca-app-pub-0000000000000000/3333333333", adRequest,
                rewardedLoadCallback);
    }

    public int getBannerHeight() {
        // Falls back to 50 until initBanner has measured a positive height.
        return bannerHeight > 0 ? bannerHeight : 50;
    }


    public boolean isPreloadEnabled() {
        return false;
    }


    /**
     * Only logs; bannerHeight and the AdView size are recomputed only by a later initBanner.
     */
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        DebugPanel.logDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
    }




}
