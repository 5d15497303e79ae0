// Stand-in for the maker's game SDK: logging at debug (Gz), error (dIm) and info (vgxET), and the
// test mode (Bc), from the TEST_MODE meta-data.
package com.pdragon.common.utils;

import android.util.Log;

import com.pdragon.common.UserApp;

public class Bc {

    public static void Gz(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dIm(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void vgxET(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static boolean Bc() {
        return Boolean.parseBoolean(CommonUtil.getAppKey("TEST_MODE", UserApp.curApp()));
    }
}
