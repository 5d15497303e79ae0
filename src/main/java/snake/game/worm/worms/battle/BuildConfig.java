package snake.game.worm.worms.battle;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "snake.game.worm.worms.battle";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1301;
  public static final String VERSION_NAME = "1.301";
}
