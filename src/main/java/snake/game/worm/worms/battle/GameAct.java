package snake.game.worm.worms.battle;

import android.os.Bundle;

import com.pdragon.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored, nothing after the base setup runs; add new setup below.
        if (UserApp.curApp().isRestored()) {
            return;
        }
    }


}
