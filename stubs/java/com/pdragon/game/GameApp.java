// Stand-in for the maker's game SDK: the game's Application base.
package com.pdragon.game;

import com.pdragon.common.UserApp;

public class GameApp extends UserApp {
}
