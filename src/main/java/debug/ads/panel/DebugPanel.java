/*
 * Adds an on-screen bar of ad test buttons to a running activity and provides tagged logging
 * helpers. showDebugPanel checks the build or log mode, a marker file on external storage and the
 * channel name read from manifest meta-data, then builds the bar through setLogView. Each button
 * carries a fixed view id, and one shared listener maps that id to an AdsManager call. The log
 * helpers write plain text in debug or show-log mode and otherwise write LogEncoder.encode output
 * between "#$#" markers.
 */
package debug.ads.panel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pdragon.ad.AdsManager;
import com.pdragon.common.AppKeys;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserAppHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.LogEncoder;

import java.io.File;

/**
 * Debug test tool entry: shows a bar of ad test buttons when the app runs in debug/log mode
 * and an ad test file exists under APP_TOOLS on external storage.
 */
public class DebugPanel {


    /**
     * Entry point. The context is later cast to Activity, so pass the activity whose content view
     * should receive the bar. The state summary is logged before any check, so it appears even
     * when no panel is shown.
     */
    public static void showDebugPanel(Context ctx){
        UserAppHelper.LogD("DAU-DEBUG", "检测测试工具apk勾选情况  " +
                "是否是debug包：" + UserAppHelper.isDebugVersion() +
                " 是否勾选了开启测试模式：" + UserAppHelper.isShowLog() +
                " 是否开启游戏测试模式：" + BaseActivityHelper.getAppDebugStatic() +
                " 是否开启广告测试模式：" + hasAdTestFile(ctx)
        );
        // Two conditions must both hold: a debug build or show-log mode, and the marker file from
        // hasAdTestFile. If either fails, the call ends with nothing added.
        if( !(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) || !hasAdTestFile(ctx) ) return;
        // The channel check comes last; a blocked channel also adds nothing.
        if (allowMarket(ctx) == false) return ;

        setLogView(ctx);
    }



    /**
     * Returns false for a short blocklist of UMENG_CHANNEL meta-data values and true otherwise,
     * including when the context is null. A missing key comes back from getMetaData as the text
     * "null", which matches no listed name, so the panel stays allowed.
     */
    private static boolean allowMarket(Context ctx) {
        if(ctx != null ){
            String marketName  = getMetaData(ctx, "UMENG_CHANNEL");
            UserAppHelper.LogD("DAU-DEBUG", "allowMarket 当前渠道 " + marketName);
             if ("233tg".equals(marketName) || "yxhz".equals(marketName)){
                 UserAppHelper.LogD("DAU-DEBUG", "allowMarket 自动关闭不支持233市场");
                 return false ;
             }

             if("360ly".equals(marketName)
                     || "360".equals(marketName)
                     || "360_pay".equals(marketName)) {
                 UserAppHelper.LogD("DAU-DEBUG", "allowMarket 自动关闭不支持360市场");
                 return false ;
             }

        }else{
            UserAppHelper.LogD("DAU-DEBUG", "allowInters context为空");
            return true;
        }
        return true;
    }

    /**
     * Follows the same pattern as allowMarket but gates only the "inters" button. The channel
     * "samsung" returns false; any other value, and a null context, return true.
     */
    private static boolean allowInterstitial(Context ctx) {
        if(ctx != null ){
            String marketName  = getMetaData(ctx, "UMENG_CHANNEL");
            if ("samsung".equals(marketName)){
                UserAppHelper.LogD("DAU-DEBUG", "allowInters 自动关闭不支持三星插屏");
                return false ;
            }

        }else{
            UserAppHelper.LogD("DAU-DEBUG", "allowInters context为空");
            return true;
        }
        return true;
    }

    /**
     * Reads a manifest application meta-data value as text. Returns "" when the context is null,
     * when there is no meta-data bundle, or when the package lookup throws NameNotFoundException.
     */
    private static String getMetaData(Context ctx, String name){
        if(ctx != null ){
            String marketName = "";
            try {
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if(info != null && info.metaData != null) {
                    // String.valueOf on the Object from Bundle.get turns a missing key into the
                    // string "null", not "".
                    marketName = String.valueOf(info.metaData.get(name));
                }else{
                    UserAppHelper.LogD("DAU-DEBUG", "getMetaData info.metaData为空");
                }
                return marketName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached both for a null context and after a caught NameNotFoundException, so the same
        // log line is written in either case.
        UserAppHelper.LogD("DAU-DEBUG", "getMetaData context为空");
        return "";
    }

    /**
     * Builds the bar as a semi-transparent RelativeLayout over the activity content. It holds a
     * HorizontalScrollView, which holds a horizontal LinearLayout of buttons. Five buttons are
     * added unconditionally, and a sixth ("inters") only when allowInterstitial returns true.
     */
    private static void setLogView(Context ctx) {
        UserAppHelper.LogD("DAU-DEBUG", "setLogView");
        RelativeLayout logView = new RelativeLayout(ctx);

        // The height is a fixed 300 pixels, not dp, anchored to the bottom of the content frame.
        // The 55 dp bottom margin, converted with CommonUtil.dip2px, lifts the bar off the bottom
        // edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 300, Gravity.BOTTOM);
        lp.setMargins(0, 0, 0, CommonUtil.dip2px(UserAppHelper.curApp(), 55));
        // 0x55000000 is ARGB: alpha 0x55 (85 of 255) over black. addContentView then needs ctx to
        // be an Activity; any other Context fails the cast.
        logView.setBackgroundColor(0x55000000);
        ((Activity) ctx).addContentView(logView, lp);

        // Wrapping the buttons in a horizontal scroll view lets the row grow wider than the screen
        // and scroll.
        HorizontalScrollView scrollView = new HorizontalScrollView(ctx);
        RelativeLayout.LayoutParams lpInner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpInner.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpInner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logView.addView(scrollView, lpInner);


        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lpInner2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpInner2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scrollView.addView(ll, lpInner2);

        // The ids 100001 to 100006 are the keys the shared buttonListener switches on. Changing an
        // id here requires changing its case there.
        Button bt1 = new Button(ctx);
        bt1.setId(100001);
        setupButton(bt1, "showbanner");
        ll.addView(bt1);

        Button bt2 = new Button(ctx);
        bt2.setId(100002);
        setupButton(bt2, "hidebanner");
        ll.addView(bt2);

        // When this check is false, id 100003 is never created and its case in the listener goes
        // unused.
        if (allowInterstitial(ctx)){
            Button bt3 = new Button(ctx);
            bt3.setId(100003);
            setupButton(bt3, "inters");
            ll.addView(bt3);
        }


        Button bt4 = new Button(ctx);
        bt4.setId(100004);
        setupButton(bt4, "video");
        ll.addView(bt4);

        Button bt5 = new Button(ctx);
        bt5.setId(100005);
        setupButton(bt5, "home");
        ll.addView(bt5);

        Button bt6 = new Button(ctx);
        bt6.setId(100006);
        setupButton(bt6, "insertvideo");
        ll.addView(bt6);

    }

    /**
     * Every button shares the one static listener. The title is only the visible label and plays
     * no part in dispatch.
     */
    private static void setupButton(Button btn, String title){
        btn.setText(title);
        btn.setOnClickListener(buttonListener);
    }
    // Dispatches by the view ids assigned to the test buttons in setLogView
    private static View.OnClickListener buttonListener = new  View.OnClickListener(){

        @Override
        public void onClick(View v) {
            UserAppHelper.LogD("DAU-DEBUG", "    ....." + v.getId());
            // An id with no matching case does nothing.
            switch(v.getId()){
                case 100001:
                    UserAppHelper.LogD("DAU-DEBUG", "    .....100001");
                    AdsManager.getInstance().showBanner(0, false);
                    break;
                case 100002:
                     AdsManager.getInstance().hiddenBanner();
                    break;
                case 100003:
                    AdsManager.getInstance().showInterstitialAtOnce("auto");
                    break;
                case 100004:
                    // The two video buttons differ only in the second argument to showVideo: 0
                    // here, 100 for id 100006.
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 0);
                    break;

                case 100005:
                    // The "inters" and "home" buttons both call showInterstitialAtOnce, passing
                    // "auto" and "home" respectively.
                    AdsManager.getInstance().showInterstitialAtOnce("home");
                    break;

                case 100006:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 100);
                    break;
            }
        }
    };

    /**
     * Builds the marker path from the adTestKey app key. With key "k", the file checked is
     * <external storage>/APP_TOOLS/k_AdTest. Only its existence matters; the content is not read.
     */
    public static boolean hasAdTestFile(Context ctx) {
        String adTestKey = CommonUtil.getAppKey(AppKeys.adTestKey.name, ctx);
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + adTestKey + "_AdTest";
        return new File(filename).exists();
    }

    /**
     * In debug or show-log mode the text is logged as is under tag "DAU-DEBUG". Otherwise it is
     * encoded and wrapped as "#$#<encoded>#$#" under the same tag.
     */
    public static void logDebug(String info){
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()){
            UserAppHelper.LogD("DAU-DEBUG", info);
        }else{
            UserAppHelper.LogD("DAU-DEBUG", "#$#" + LogEncoder.encode(info) + "#$#");
        }
    }

    /**
     * Uses the same mode switch as logDebug, but at error level under tag "DAU".
     */
    public static void logError(String info){
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()){
            UserAppHelper.LogE("DAU", info);
        }else{
            UserAppHelper.LogE("DAU", "#$#" + LogEncoder.encode(info) + "#$#");
        }
    }

    /**
     * Uses the same mode switch as logDebug, under tag "ADS-TIMER".
     */
    public static void logAdTimer(String info){
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()){
            UserAppHelper.LogD("ADS-TIMER", info);
        }else{
            UserAppHelper.LogD("ADS-TIMER", "#$#" + LogEncoder.encode(info) + "#$#");
        }
    }

    /**
     * Routes to logDebug, so it follows the same mode check and tag.
     */
    public static void logMessage(String info){
        logDebug(info);
    }
}
