/*
 * Robolectric tests of how the game starts up, using a local config server that is made fresh
 * before each test and stopped after it. The start screen should open the game screen and finish
 * itself, including when it is offline. A start screen that is already finishing and then fails to
 * initialise should open nothing. A game screen reached through GameLauncher should show more
 * views than the base one, log a banner load, and make a request to the config server. A game
 * screen built directly should show only its base view and log no ad activity.
 */
package snake.game.worm.worms.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.pdragon.server.RemoteConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * A new server is created in setUp for each test, so lastRequest only ever holds requests made
     * by the current test.
     */
    private RemoteConfigServer server;

    @Before
    public void setUp() throws Exception {
        GameLauncher.reset();
        server = GameLauncher.startConfigServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this @After even when an assertion fails, so the server is always stopped.
        server.stop();
    }

    @Test
    public void startUpOpensGameAndFinishesStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        StartAct start = Robolectric.setupActivity(StartAct.class);
        // getNextStartedActivity removes and returns the earliest intent the activity sent, so the
        // game screen must be the first activity started.
        assertEquals(GameAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startUpFailureOpensGameUnlessFinishing() {
        GameLauncher.setOnline(false);
        StartAct start = Robolectric.setupActivity(StartAct.class);
        assertEquals(GameAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The activity is built without setup, so its lifecycle has not run and initFail can be
        // called directly once finish has marked it as finishing.
        StartAct finishing = Robolectric.buildActivity(StartAct.class).get();
        finishing.finish();
        finishing.initFail();
        // A null intent means initFail started no activity.
        assertNull(shadowOf(finishing).getNextStartedActivity());
    }

    @Test
    public void freshGameScreenStartsAdsDebugBarAndUpdates() throws Exception {
        GameLauncher.enableDebugBar();
        GameAct game = GameLauncher.launch().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Compare this with the single child in the restored case below: a fresh launch adds two
        // views on top of the base content.
        assertEquals(3, content.getChildCount());
        assertNotNull(GameLauncher.find(content, "showbanner"));
        assertTrue(GameLauncher.logs("DBT-AdsManager").contains("banner onReceiveAdSuccess"));
        // The config server is reached asynchronously, so the test polls until it has recorded a
        // request.
        GameLauncher.await(() -> server.lastRequest != null);
    }

    @Test
    public void restoredGameScreenStopsAfterBaseSetup() throws Exception {
        GameLauncher.enableDebugBar();
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class).setup();
        GameLauncher.idle();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // A directly built game screen has only its base view, with no banner or debug bar.
        assertEquals(1, content.getChildCount());
        assertTrue(GameLauncher.logs("DBT-AdsManager").isEmpty());
        // Drives the activity through the rest of its lifecycle so it is destroyed before the next
        // test.
        game.pause().stop().destroy();
    }
}
