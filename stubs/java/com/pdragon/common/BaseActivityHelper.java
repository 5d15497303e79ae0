// Stand-in for the maker's game SDK: whether the game's test mode is on.
package com.pdragon.common;

import com.pdragon.common.utils.Bc;

public class BaseActivityHelper {

    public static boolean getAppDebugStatic() {
        return Bc.Bc();
    }
}
