package snake.game.worm.worms.battle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.pdragon.server.RemoteConfigServer;
import com.telrabex.doconfig.dialog.ConfigDialog;
import com.telrabex.doconfig.managers.DoConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.admob.AdmobAds;

/** Opens the game as a user would, and what the tests share to watch it. */
public final class GameLauncher {

    /** Clears the singletons that outlive one test in this JVM. */
    public static void reset() throws Exception {
        Field adapter = AdmobAds.class.getDeclaredField("instance");
        adapter.setAccessible(true);
        adapter.set(null, null);
        DoConfigManager.getInstance().release();
        ConfigDialog.isShowing = false;
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // Robolectric's wall clock starts near 1970; DateUtils.isToday reads it against the app's real times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The config server replacement on a free loopback port, with the app's setting pointed at it. */
    public static RemoteConfigServer startConfigServer() throws IOException {
        RemoteConfigServer server = new RemoteConfigServer();
        System.setProperty("dbt.url.remotecfg", server.baseUrl());
        return server;
    }

    /** The launcher activity, then the game screen it opens. */
    public static ActivityController<GameAct> launch() {
        StartAct start = Robolectric.setupActivity(StartAct.class);
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class, next).setup();
        idle();
        return game;
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A debug build with the ad test file on external storage, as a tester sets it up. */
    public static void enableDebugBar() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        createAdTestFile();
    }

    /** APP_TOOLS/<ad test key>_AdTest on external storage. */
    public static void createAdTestFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "APP_TOOLS/wormbattle_AdTest");
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    public static void setMetaData(String key, Object value) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }

    public static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The view under root showing text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view under root showing text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until condition holds; other threads post their work to it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private GameLauncher() {
    }
}
