/*
 * Small view helpers: inflating a layout with no parent, and testing whether a named Activity
 * class is at the top of the front task.
 */
package com.telrabex.doconfig.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class ViewHelper {

    //通过android.view.View.inflate获取view
    public static View inflateView(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    //判断当前Activity是否处于栈顶
    public static boolean isActivityTopmost(Context context, String className) {
        // A null context or an empty class name returns false before any system service is
        // queried.
        if (context == null || TextUtils.isEmpty(className)) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested; a null or empty list returns false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            return (className.equals(runningTaskInfo.get(0).topActivity.getClassName()));
        }
        return false;
    }
}
