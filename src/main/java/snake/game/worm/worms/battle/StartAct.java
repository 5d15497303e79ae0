/*
 * Welcome screen that opens GameAct whether the base class's initialisation succeeds or fails.
 */
package snake.game.worm.worms.battle;

import com.pdragon.common.UserApp;
import com.pdragon.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {

    @Override
    public void initFail() {
        // On failure, nothing opens if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        UserApp.startActivity(this, GameAct.class, true, null);
    }

    @Override
    public void initSuccess() {

        UserApp.startActivity(this, GameAct.class, true, null);
    }
}
