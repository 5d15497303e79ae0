// Stand-in for the Cocos2d-x engine's activity: one full-screen placeholder view where the game would draw.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(0xFF2E7D32);
        setContentView(gameView);
    }
}
