/*
 * Robolectric tests that drive the AdMob adapter through the launched game and through direct
 * AdmobAds calls. They judge it by log lines: host listener messages under DBT-AdsManager and
 * adapter lines under DAU-DEBUG, read with GameLauncher.logs. setUp clears the singletons and
 * enables the debug bar, so counts start from zero in each test. Timing checks advance the main
 * looper to just before a retry delay and then to it, which pins the delay exactly.
 */
package app.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import snake.game.worm.worms.battle.GameAct;
import snake.game.worm.worms.battle.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * reset must run before any launch, since AdmobAds keeps a static instance whose earlier state
     * would change the counts.
     */
    @Before
    public void setUp() throws Exception {
        GameLauncher.reset();
        GameLauncher.enableDebugBar();
    }

    /**
     * Frequency uses exact equality, so a message carrying extra text, such as a failure code, is
     * not counted.
     */
    private static int hostHeard(String message) {
        return Collections.frequency(GameLauncher.logs("DBT-AdsManager"), message);
    }

    /**
     * Each reload that runs logs this exact line once, so the count equals the number of reloads
     * so far.
     */
    private static int videoReloads() {
        return Collections.frequency(GameLauncher.logs("DAU-DEBUG"), "reloadVideoDelay  initVideo: ");
    }

    /** The full-screen ad on screen, after checking its word. */
    private static View fullScreenAd(String word) {
        // The full-screen ad is expected to be the most recent dialog Robolectric recorded, and to
        // be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(GameLauncher.find(root, word));
        return root;
    }

    /**
     * getRules is indexed by verb; RelativeLayout.TRUE at ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM
     * tells which edge the banner layout is pinned to.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void debugBarButtonsReachTheAdapter() {
        // The game window's root, where the debug bar buttons are found by their text.
        View screen = GameLauncher.launch().get().getWindow().getDecorView();
        AdmobAds ads = AdmobAds.getInstance();

        GameLauncher.tap(screen, "showbanner");
        assertTrue(ads.adView.isShown());
        GameLauncher.tap(screen, "hidebanner");
        assertFalse(ads.adView.isShown());

        // Each pair is a debug-bar button and the word its full-screen ad shows. Two buttons open
        // an interstitial and two a rewarded ad, which is why two closes of each are expected
        // below.
        for (String[] button : new String[][] {{"inters", "Interstitial Ad"}, {"video", "Rewarded Ad"},
                {"home", "Interstitial Ad"}, {"insertvideo", "Rewarded Ad"}}) {
            GameLauncher.tap(screen, button[0]);
            GameLauncher.tap(fullScreenAd(button[1]), "Close");
            GameLauncher.idleFor(3000);  // the interstitial reloads 3 s after it closes
        }
        assertEquals(2, hostHeard("interstitial onCloseAd"));
        assertEquals(2, hostHeard("video onVideoAdClosed"));
    }

    @Test
    public void initAdsLogsAdapterStatusesAndLoadsAllThreeWithTheHostListeners() {
        // Read before launch, so this is the height reported before any adaptive banner size
        // exists.
        assertEquals(50, AdmobAds.getInstance().getBannerHeight());
        GameLauncher.launch();
        assertTrue(GameLauncher.logs("DAU-DEBUG").stream().anyMatch(m -> m.startsWith(
                "Admob MobileAds.initializeAdapter name: com.google.android.gms.ads.MobileAds, Description: Ready")));
        // Each loads once when the host registers its listener and once more from initAds.
        assertEquals(2, hostHeard("banner onReceiveAdSuccess"));
        assertEquals(2, hostHeard("interstitial onReceiveAdSuccess"));
        assertEquals(2, hostHeard("video onVideoAdLoaded"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-xxhdpi")
    public void portraitBannerTakesTheScreenWidthCappedAt1536Px() {
        // At 800 dp and xxhdpi (3x) the screen is 2400 px wide; the 1536 px cap divided by 3 gives
        // the 512 dp width the log must show.
        GameAct game = GameLauncher.launch().get();
        assertTrue(GameLauncher.logs("DAU-DEBUG").contains("initBanner adSize.getWidth ： 512"));
        // The reported height must match the anchored adaptive size computed for that same 512 dp
        // width.
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(game, 512);
        assertEquals(size.getHeightInPixels(game), AdmobAds.getInstance().getBannerHeight());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerIs360Dp() {
        GameLauncher.launch();
        // In landscape the logged width must be 360 dp, whatever the screen size.
        assertTrue(GameLauncher.logs("DAU-DEBUG").contains("initBanner adSize.getWidth ： 360"));
    }

    @Test
    public void bannerClickIsReportedOnceAndShowBannerAtTopAlignsItTop() {
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        ads.showBanner(1);
        // The adView sits in a container inside the banner layout, so the view carrying the
        // alignment rules is two parents up.
        View bannerLayout = (View) ads.adView.getParent().getParent();
        assertEquals(RelativeLayout.TRUE, rule(bannerLayout, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Two clicks must produce one onClickAd, so repeat clicks on the same banner are not
        // reported again.
        ads.adView.performClick();
        ads.adView.performClick();
        assertEquals(1, hostHeard("banner onClickAd"));

        ads.hideBanner();
        assertFalse(ads.adView.isShown());
        ads.showBannerAtTop(2, false, 0);
        assertTrue(ads.adView.isShown());
        assertEquals(RelativeLayout.TRUE, rule(bannerLayout, RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void recreatedGameScreenShowsOnlyTheNewBanner() {
        ActivityController<GameAct> game = GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        ads.showBanner(1);
        View first = ads.adView;
        // recreate destroys and rebuilds the game activity; the next showBanner must detach the
        // old view and attach a new one.
        game.recreate();
        GameLauncher.idle();
        ads.showBanner(1);
        assertNull(first.getParent());
        assertTrue(ads.adView.isShown());
        // The root view being the new decor view proves the banner sits in the recreated screen.
        assertSame(game.get().getWindow().getDecorView(), ads.adView.getRootView());
    }

    @Test
    public void failedBannerReloadsAfter15sAndAShowAskedMeanwhileFollowsTheLoad() {
        // Offline at launch, the first banner load fails, so showBanner(2) can only be held, with
        // nothing attached yet.
        GameLauncher.setOnline(false);
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        ads.showBanner(2);
        assertNull(ads.adView.getParent());
        GameLauncher.setOnline(true);
        // Nothing is attached at 14 s. At 15 s the retry loads, and the held request attaches the
        // banner at the top, as showBanner(2) asks.
        GameLauncher.idleFor(14000);
        assertNull(ads.adView.getParent());
        GameLauncher.idleFor(1000);
        assertTrue(ads.adView.isShown());
        assertEquals(RelativeLayout.TRUE, rule((View) ads.adView.getParent().getParent(), RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void interstitialShowReportsShownClickAndOneCloseThenReloadsAfter3s() {
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        // Showing consumes the loaded interstitial, so it reads as not ready until a reload.
        assertTrue(ads.isInterstitialReady("auto"));
        ads.showInterstitial("auto");
        assertFalse(ads.isInterstitialReady("auto"));
        assertEquals(1, hostHeard("interstitial onShowAd"));
        View ad = fullScreenAd("Interstitial Ad");
        GameLauncher.tap(ad, "Interstitial Ad");
        assertEquals(1, hostHeard("interstitial onClickAd"));
        GameLauncher.tap(ad, "Close");
        assertEquals(1, hostHeard("interstitial onCloseAd"));
        // 2 s after the close there is no reload yet; 1 s later, 3 s in total, it is ready again.
        GameLauncher.idleFor(2000);
        assertFalse(ads.isInterstitialReady("auto"));
        GameLauncher.idleFor(1000);
        assertTrue(ads.isInterstitialReady("auto"));
    }

    @Test
    public void failedInterstitialTellsTheListenerRetriesAfter30sAndAShowPullsTheRetryForward() {
        // Offline at launch, the load fails with code 2 and the host hears it; the retry is then
        // pinned between 29 s and 30 s.
        GameLauncher.setOnline(false);
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        assertTrue(hostHeard("interstitial onReceiveAdFailed Admob Interstitial FailedToLoad = 2") > 0);
        GameLauncher.setOnline(true);
        GameLauncher.idleFor(29000);
        assertFalse(ads.isInterstitialReady("auto"));
        GameLauncher.idleFor(1000);
        assertTrue(ads.isInterstitialReady("auto"));

        // While offline, a manual reload fails and schedules the 30 s retry. idle runs only due
        // tasks without moving the clock, so readiness afterwards proves the show, asked with no
        // ad ready, started the load at once.
        GameLauncher.setOnline(false);
        ads.showInterstitial("auto");
        GameLauncher.tap(fullScreenAd("Interstitial Ad"), "Close");
        ads.reloadInterstitial();
        GameLauncher.idle();
        GameLauncher.setOnline(true);
        ads.showInterstitial("auto");
        GameLauncher.idle();
        assertTrue(ads.isInterstitialReady("auto"));
    }

    @Test
    public void rewardedShowReportsStartRewardCompletedClosedInOrderAndReloads() {
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        assertTrue(ads.isVideoReady());
        ads.showVideo();
        assertFalse(ads.isVideoReady());
        // A second show while the first ad is on screen is refused and reported as a failed load
        // with the host's 播放失败 message.
        ads.showVideo();
        assertEquals(1, hostHeard("video onVideoAdFailedToLoad 播放失败"));
        GameLauncher.tap(fullScreenAd("Rewarded Ad"), "Close");
        List<String> heard = GameLauncher.logs("DBT-AdsManager");
        int started = heard.indexOf("video onVideoStarted");
        // Takes the video messages from this show onward and fixes their order: start, the refused
        // show, reward, completed, closed, then the reload's loaded.
        assertEquals(List.of("video onVideoStarted", "video onVideoAdFailedToLoad 播放失败", "video onVideoRewarded coins",
                "video onVideoCompleted", "video onVideoAdClosed", "video onVideoAdLoaded"),
                heard.subList(started, heard.size()).stream().filter(m -> m.startsWith("video")).toList());
        assertTrue(ads.isVideoReady());
    }

    @Test
    public void showsThatFailAsTheGameScreenFinishesAreReportedAndReload() throws Exception {
        GameAct game = GameLauncher.launch().get();
        AdmobAds ads = AdmobAds.getInstance();
        // The engine asks from its own thread; the screen finishes before the show runs.
        Thread engine = new Thread(ads::showVideo);
        engine.start();
        engine.join();
        // The screen finishes before idle runs the posted show, so the show finds no live screen;
        // it must be reported as failed, and a video must be ready afterwards.
        game.finish();
        GameLauncher.idle();
        assertEquals(1, hostHeard("video onVideoAdFailedToLoad 播放失败"));
        assertTrue(ads.isVideoReady());

        // With the screen gone, showInterstitial must report a close at once, and the reload 3 s
        // later makes it ready.
        ads.showInterstitial("auto");
        assertEquals(1, hostHeard("interstitial onCloseAd"));
        GameLauncher.idleFor(3000);
        assertTrue(ads.isInterstitialReady("auto"));
    }

    @Test
    public void failedVideoRetriesAfter5sFiveTimesThenAfter60sAndAfter60sOffline() {
        GameLauncher.launch();
        AdmobAds ads = AdmobAds.getInstance();
        // A no-fill error (code 3) fed straight into the rewarded load callback, without any
        // network load.
        LoadAdError noFill = new LoadAdError(3, "No fill");
        // Each of the first five failures must reload after exactly 5 s, so the count rises by one
        // per step.
        for (int i = 1; i <= 5; i++) {
            ads.rewardedLoadCallback.onAdFailedToLoad(noFill);
            GameLauncher.idleFor(5000);
            assertEquals(i, videoReloads());
        }
        // The sixth failure in a row waits 60 s: still five reloads at 59 s, six at 60 s.
        ads.rewardedLoadCallback.onAdFailedToLoad(noFill);
        GameLauncher.idleFor(59000);
        assertEquals(5, videoReloads());
        GameLauncher.idleFor(1000);
        assertEquals(6, videoReloads());

        // Offline, the failure also waits 60 s, and that reload fails too, so no video is ready.
        GameLauncher.setOnline(false);
        ads.rewardedLoadCallback.onAdFailedToLoad(noFill);
        GameLauncher.idleFor(59000);
        assertEquals(6, videoReloads());
        GameLauncher.idleFor(1000);
        assertEquals(7, videoReloads());
        assertFalse(ads.isVideoReady());

        GameLauncher.setOnline(true);
        // A direct loadVideo once back online must load without waiting for any schedule.
        ads.loadVideo();
        GameLauncher.idle();
        assertTrue(ads.isVideoReady());
    }

    @Test
    public void requestsAskNonPersonalAdsWithoutConsentAndNameTheTestDeviceInTestMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID lets the expected test device id be computed below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        AdmobAds ads = AdmobAds.getInstance();
        // With no stored consent, the AdMob extras must carry npa "1", and no test device may be
        // registered yet.
        assertEquals("1", ads.buildAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().isEmpty());

        // Stored personal_ads consent plus test mode must drop npa and register exactly one test
        // device id.
        app.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE).edit().putBoolean("personal_ads", true).commit();
        GameLauncher.setMetaData("GoogleAdsTestMode", true);
        assertNull(ads.buildAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // The expected id is the MD5 of the ANDROID_ID as 32 uppercase hex digits, zero-padded
        // from a positive BigInteger.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("device-7".getBytes("UTF-8"));
        assertEquals(List.of(String.format("%032X", new BigInteger(1, md5))),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
    }
}
