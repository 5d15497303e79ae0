/*
 * Hosts the Cocos2d-x game activity. On a fresh start it initialises AdsManager, shows the debug
 * panel and creates a DoConfigHelper tied to this activity. The helper then receives pause, resume
 * and destroy calls from the matching lifecycle methods.
 */
package snake.game.worm.worms.battle;

import android.os.Bundle;

import com.pdragon.ad.AdsManager;
import com.pdragon.common.UserApp;
import com.telrabex.doconfig.managers.DoConfigHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

import debug.ads.panel.DebugPanel;

public class GameAct extends Cocos2dxActivity{

    // Stays null when restored, so the lifecycle calls below reach no uninitialised SDK.
    private DoConfigHelper doConfigHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored check runs after super.onCreate, so the base activity still sets itself up;
        // only the ad, panel and helper setup is skipped.
        if (UserApp.curApp().isRestored()) {
            return;
        }
        AdsManager.getInstance().initAds(this);
        DebugPanel.showDebugPanel(this);
        doConfigHelper = new DoConfigHelper();
        doConfigHelper.onActivityCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (doConfigHelper != null) {
            doConfigHelper.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (doConfigHelper != null) {
            doConfigHelper.onActivityResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is notified before super.onDestroy runs.
        if (doConfigHelper != null) {
            doConfigHelper.onActivityDestroy();
        }
        super.onDestroy();
    }
}
