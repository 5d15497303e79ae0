/*
 * Tests DebugPanel's visibility rules and log output on a bare game screen built without the
 * launcher. The bar count is the number of content children beyond the first after showDebugPanel.
 * Log lines are expected encoded with LogEncoder between #$# markers unless LOG_MODE is on.
 */
package debug.ads.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.pdragon.common.utils.LogEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import snake.game.worm.worms.battle.GameAct;
import snake.game.worm.worms.battle.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    private GameAct game;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        GameLauncher.reset();
        // A game screen with its base setup only, where the bar is tried.
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        content = game.findViewById(android.R.id.content);
    }

    private int barsAfterShow() {
        DebugPanel.showDebugPanel(game);
        // One child exists before any bar is added, so 0 means no bar.
        return content.getChildCount() - 1;
    }

    @Test
    public void barNeedsADebugBuildOrLogModeAndTheAdTestFile() throws Exception {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Debuggable without the test file gives no bar, and the file without debug gives none;
        // the file with LOG_MODE gives one.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(0, barsAfterShow());
        GameLauncher.createAdTestFile();
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(0, barsAfterShow());
        GameLauncher.setMetaData("LOG_MODE", true);
        assertEquals(1, barsAfterShow());
    }

    @Test
    public void barIsNeverOnTheListedChannelsAndHasNoIntersOnSamsung() throws Exception {
        GameLauncher.enableDebugBar();
        // Each listed channel blocks the bar even with debug and the file in place; the assertion
        // message names the failing channel.
        for (String channel : new String[] {"233tg", "yxhz", "360ly", "360", "360_pay"}) {
            GameLauncher.setMetaData("UMENG_CHANNEL", channel);
            assertEquals(channel, 0, barsAfterShow());
        }
        // On this channel the bar shows without the inters button but keeps insertvideo.
        GameLauncher.setMetaData("UMENG_CHANNEL", "samsung");
        assertEquals(1, barsAfterShow());
        assertNull(GameLauncher.find(content, "inters"));
        assertNotNull(GameLauncher.find(content, "insertvideo"));
    }

    @Test
    public void logsArePlainInDebugOrLogModeElseEncodedBetweenMarkers() {
        // Without LOG_MODE, logDebug and logMessage go to DAU-DEBUG, logError to DAU and
        // logAdTimer to ADS-TIMER, each encoded.
        DebugPanel.logDebug("a");
        DebugPanel.logError("b");
        DebugPanel.logAdTimer("c");
        DebugPanel.logMessage("d");
        assertEquals(List.of(hidden("a"), hidden("d")), GameLauncher.logs("DAU-DEBUG"));
        assertEquals(List.of(hidden("b")), GameLauncher.logs("DAU"));
        assertEquals(List.of(hidden("c")), GameLauncher.logs("ADS-TIMER"));

        GameLauncher.setMetaData("LOG_MODE", true);
        DebugPanel.logDebug("e");
        DebugPanel.logError("f");
        DebugPanel.logAdTimer("g");
        DebugPanel.logMessage("h");
        // With LOG_MODE on, the same tags get plain text; containsAll is used because the earlier
        // encoded lines are still in the log.
        assertTrue(GameLauncher.logs("DAU-DEBUG").containsAll(List.of("e", "h")));
        assertTrue(GameLauncher.logs("DAU").contains("f"));
        assertTrue(GameLauncher.logs("ADS-TIMER").contains("g"));
    }

    private static String hidden(String text) {
        return "#$#" + LogEncoder.encode(text) + "#$#";
    }
}
