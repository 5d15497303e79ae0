// Stand-in for the maker's game SDK: logging and the app's debug and log-mode flags.
package com.pdragon.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.pdragon.common.utils.CommonUtil;

public class UserAppHelper {

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isDebugVersion() {
        return (curApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Log mode: the LOG_MODE meta-data. */
    public static boolean isShowLog() {
        return Boolean.parseBoolean(CommonUtil.getAppKey("LOG_MODE", curApp()));
    }

    public static Context curApp() {
        return UserApp.curApp();
    }
}
