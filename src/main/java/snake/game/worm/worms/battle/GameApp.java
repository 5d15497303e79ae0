/*
 * Application subclass that adds nothing to the base GameApp's startup.
 */
package snake.game.worm.worms.battle;

public class GameApp extends com.pdragon.game.GameApp{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
