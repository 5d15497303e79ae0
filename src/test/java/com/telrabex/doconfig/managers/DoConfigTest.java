/*
 * Robolectric tests for the update-config flow. The game is launched against a local
 * RemoteConfigServer, whose strategy for the game package each test edits. Results are read from
 * the com_do_config.xml preferences, the StatisticUtils log and the latest Robolectric dialog. The
 * fetch runs on an HttpClient thread, so tests wait for the saved strategy and for those threads
 * to end before asserting. setUp resets the manager and the isShowing flag before starting a fresh
 * server, and tearDown stops it.
 */
package com.telrabex.doconfig.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.pdragon.server.RemoteConfigServer;
import com.telrabex.doconfig.data.ConfigBase;
import com.telrabex.doconfig.dialog.ConfigDialog;
import com.telrabex.doconfig.dialog.ConfigDialogView;
import com.telrabex.doconfig.utils.ConfigPrefs;
import com.telrabex.doconfig.utils.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import snake.game.worm.worms.battle.GameAct;
import snake.game.worm.worms.battle.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class DoConfigTest {

    private static final String PKG = "snake.game.worm.worms.battle";

    /** As the game's code holds it. */
    private final DoConfigHelper helper = new DoConfigHelper();
    private RemoteConfigServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        GameLauncher.reset();
        // startConfigServer points the app's remote config setting at the new server, so it must
        // run before any launch.
        server = GameLauncher.startConfigServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The preferences whose keys the tests seed and read directly.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("com_do_config.xml", Context.MODE_PRIVATE);
    }

    private JsonObject strategy() {
        // A live object held by the server, so properties added here change what the next fetch
        // returns.
        return server.strategies.getAsJsonObject(PKG);
    }

    private void awaitSavedStrategy(String strategyId) throws InterruptedException {
        // Polls until the saved config carries the given strategy ID, or, for null, until none is
        // saved.
        GameLauncher.await(() -> {
            ConfigBase saved = ConfigPrefs.getSavedConfig(app);
            return strategyId == null ? saved == null : saved != null && strategyId.equals(saved.getStrategyID());
        });
        // The fetch thread goes on to save the version name and reset the show record.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // A thread whose stack is in HttpClient code is a running request; each one gets up to
            // 5 s to finish.
            if (Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(HttpClient.class.getName()))) {
                thread.getKey().join(5000);
            }
        }
    }

    /** The game screen with the server's strategy applied, on top of its task. */
    private ActivityController<GameAct> launchOnTop() throws InterruptedException {
        ActivityController<GameAct> game = GameLauncher.launch();
        // Strategy 1 is what the server returns before any test edits it.
        awaitSavedStrategy("1");
        putOnTop(game.get());
        return game;
    }

    private void putOnTop(Activity activity) {
        // The shadowed ActivityManager then reports this single task, so the activity counts as on
        // top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }

    /** Runs one dialog check to its end; automatic as the game asks, else a tap on the update entrance. */
    private void check(boolean automatic) throws Exception {
        if (automatic) {
            helper.showConfigDialog();
        } else {
            helper.showClickDialog();
        }
        // The manager's private loadThread is read by reflection and joined, so a check that
        // fetched has finished; it may be null when nothing was loaded.
        Field field = DoConfigManager.class.getDeclaredField("loadThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(DoConfigManager.getInstance());
        if (thread != null) {
            thread.join(5000);
        }
        // Then runs main-thread work the load posted, such as showing the dialog.
        GameLauncher.idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog or a dialog of another type reads as null.
        return dialog instanceof ConfigDialogView && dialog.isShowing() ? dialog : null;
    }

    private static boolean reported(String type) {
        // Matches the event type as a quoted string inside the logged text.
        return GameLauncher.logs("StatisticUtils").stream().anyMatch(event -> event.contains("\"" + type + "\""));
    }

    private int shows() {
        // A missing count reads as 0.
        return prefs().getInt("alert_display_count", 0);
    }

    @Test
    public void createReportsANewInstallThenFetchesWithTheEncodedParametersAndSavesTheStrategy() throws Exception {
        // A held 1.301 config with an older recorded name, 1.300, is expected to be reported as a
        // new install, and the recorded name moves to 1.301.
        prefs().edit().putString("old_config_name", "1.300")
                .putString("do_config_bean", "{\"strategyID\":\"0\",\"configCode\":\"1.301\",\"isUpdate\":true}").commit();
        GameLauncher.launch();
        assertTrue(reported("install_package_success"));
        awaitSavedStrategy("1");
        assertEquals("1.301", prefs().getString("old_config_name", ""));
        // The last decoded request must carry the package, the held config's code as
        // currentVersion, and fixed channel, platform and test-mode values.
        JsonObject sent = server.lastRequest;
        assertEquals(PKG, sent.get("pkg").getAsString());
        assertEquals("1.301", sent.get("currentVersion").getAsString());
        assertEquals(1.0, sent.get("apiVersion").getAsDouble(), 0);
        assertEquals("official", sent.get("chnl").getAsString());
        assertEquals(0, sent.get("isTestMode").getAsInt());
        assertEquals("1", sent.get("platform").getAsString());
        assertFalse(sent.get("dbtId").getAsString().isEmpty());
        assertTrue(sent.get("firstPlayTime").getAsLong() > 0);
    }

    @Test
    public void aNewConstrainedStrategyResetsTheShowRecord() throws Exception {
        // A count of 2 and a display just now would block the dialog. The newly fetched
        // constrained strategy must reset the last display time to 0, and no install is reported
        // here.
        prefs().edit().putString("old_config_name", "1.301")
                .putString("do_config_bean", "{\"strategyID\":\"0\",\"configCode\":\"1.302\",\"isUpdate\":true}")
                .putInt("alert_display_count", 2).putLong("alert_last_display_time", System.currentTimeMillis()).commit();
        GameLauncher.launch();
        awaitSavedStrategy("1");
        assertFalse(reported("install_package_success"));
        assertEquals(0, prefs().getLong("alert_last_display_time", -1));
    }

    @Test
    public void doVersionConfigAppliesTheServersCurrentAnswer() throws Exception {
        launchOnTop();
        // A new strategy ID from the server must replace the saved one.
        strategy().addProperty("strategyID", "2");
        helper.doVersionConfig();
        awaitSavedStrategy("2");
        // Served configCode 1.301, the installed version in these tests, must clear the saved
        // config and old_config_name, so no dialog can show.
        strategy().addProperty("configCode", "1.301");
        helper.doVersionConfig();
        awaitSavedStrategy(null);
        assertEquals("", prefs().getString("old_config_name", ""));
        check(false);
        assertNull(dialog());
    }

    @Test
    public void automaticDialogNeedsTopAndResumedAndKeepsToTheDailyCountAndFrequency() throws Exception {
        ActivityController<GameAct> game = GameLauncher.launch();
        awaitSavedStrategy("1");
        // Not yet on top, so the automatic check shows nothing.
        check(true);
        assertNull(dialog());
        putOnTop(game.get());
        // On top but paused still shows nothing; only after resume does the check show the dialog
        // and record one display.
        helper.onActivityPause();
        check(true);
        assertNull(dialog());
        helper.onActivityResume();
        check(true);
        assertTrue(reported("update_dialog_show"));
        assertEquals(1, shows());
        GameLauncher.tap(dialog().getWindow().getDecorView(), "Not now");

        // Right after a display, the frequency limit blocks another.
        check(true);
        assertNull(dialog());
        // Moving the last display 31 minutes back clears the frequency limit, so the second
        // display of the day is allowed.
        long thirtyOneMinutesAgo = System.currentTimeMillis() - 31 * 60 * 1000;
        prefs().edit().putLong("alert_last_display_time", thirtyOneMinutesAgo).commit();
        check(true);
        assertEquals(2, shows());
        GameLauncher.tap(dialog().getWindow().getDecorView(), "Not now");
        // The time is moved back again, yet a third display is refused because the daily count of
        // 2 is reached.
        prefs().edit().putLong("alert_last_display_time", thirtyOneMinutesAgo).commit();
        check(true);
        assertNull(dialog());
    }

    @Test
    public void unconstrainedDialogShowsWithoutLimitsOrRecord() throws Exception {
        // Set before launch so the first saved strategy is unconstrained.
        strategy().addProperty("isConstraint", 0);
        launchOnTop();
        // Limits already reached are ignored, and the count stays at 2 because nothing is
        // recorded.
        prefs().edit().putInt("alert_display_count", 2).putLong("alert_last_display_time", System.currentTimeMillis()).commit();
        check(true);
        assertNotNull(dialog());
        assertEquals(2, shows());
    }

    @Test
    public void entranceTapIsReportedAndShowsPastTheLimitsWithoutRecord() throws Exception {
        launchOnTop();
        // With both limits reached, the entrance tap still shows the dialog and records nothing.
        prefs().edit().putInt("alert_display_count", 2).putLong("alert_last_display_time", System.currentTimeMillis()).commit();
        check(false);
        assertTrue(reported("click_update_entrance"));
        Dialog shown = dialog();
        assertNotNull(shown);
        assertEquals(2, shows());
        // A second tap while the dialog shows creates no new dialog.
        check(false);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogButtonsReportAndActAndAClosedDialogCanShowAgain() throws Exception {
        Activity game = launchOnTop().get();
        check(false);
        GameLauncher.tap(dialog().getWindow().getDecorView(), "Update");
        assertTrue(reported("click_to_market"));
        // Update leaves the dialog open; its intent targets this package's market listing.
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PKG, market.getDataString());

        GameLauncher.tap(dialog().getWindow().getDecorView(), "Not now");
        assertTrue(reported("click_give_up_update"));
        assertNull(dialog());
        // Give-up clears the shared flag, so the next entrance tap can show the dialog again.
        assertFalse(ConfigDialog.isShowing);

        check(false);
        GameLauncher.tap(dialog().getWindow().getDecorView(), "Exit game");
        assertTrue(reported("click_exit_game"));
        assertNull(dialog());
        assertTrue(game.isFinishing());
    }

    @Test
    public void entranceOnlyForAResidentConfigOfAnotherVersion() throws Exception {
        ActivityController<GameAct> game = launchOnTop();
        assertTrue(helper.checkShowUpdateEntrance());
        // Strategy 2 with isResident 0 hides the entrance.
        strategy().addProperty("strategyID", "2");
        strategy().addProperty("isResident", 0);
        helper.doVersionConfig();
        awaitSavedStrategy("2");
        assertFalse(helper.checkShowUpdateEntrance());

        // A held config for the installed version, with the server out of reach.
        prefs().edit().putString("do_config_bean",
                "{\"strategyID\":\"3\",\"configCode\":\"1.301\",\"isUpdate\":true,\"isResident\":1}").commit();
        // With the server stopped, onActivityCreate keeps the held config. That config is for the
        // installed version, so neither the entrance nor the dialog shows.
        server.stop();
        helper.onActivityCreate(game.get());
        assertFalse(helper.checkShowUpdateEntrance());
        check(false);
        assertNull(dialog());

        // The server back with a newer version: the entrance and its dialog return.
        server = GameLauncher.startConfigServer();
        helper.doVersionConfig();
        awaitSavedStrategy("1");
        assertTrue(helper.checkShowUpdateEntrance());
        check(false);
        assertNotNull(dialog());
    }

    @Test
    public void destroyReleasesTheManagerAndTheNextCreateStartsAfresh() throws Exception {
        ActivityController<GameAct> game = launchOnTop();
        DoConfigManager released = DoConfigManager.getInstance();
        // Destroying the game screen must release the manager, so getInstance then returns a new
        // one.
        game.pause().stop().destroy();
        assertNotSame(released, DoConfigManager.getInstance());
        // Cleared so the next assertion proves the relaunch fetched again.
        server.lastRequest = null;
        launchOnTop();
        assertNotNull(server.lastRequest);
        check(false);
        assertNotNull(dialog());
    }
}
