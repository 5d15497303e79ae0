/*
 * Stores update-prompt state in the private preferences file com_do_config.xml: the configuration
 * JSON, today's display count, the last display time in milliseconds and the last saved version
 * name. The limit checks read these values, recordDialogShow updates count and time after a dialog
 * is shown, and checkConfigChanged compares the stored name with the current one to wipe the
 * state. All writes use apply, so they reach disk asynchronously.
 */
package com.telrabex.doconfig.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrabex.doconfig.data.ConfigBase;
import com.telrabex.doconfig.data.ConfigBean;
import com.pdragon.common.utils.Bc;
import com.pdragon.common.utils.hk;

public class ConfigPrefs {

    //清除sp保存的配置
    public static void clearConfig(Context appContext){
        SharedPreferences sp = getPrefs(appContext);
        SharedPreferences.Editor edit = sp.edit();
        // Putting null removes these string keys; a display time of 0 makes the next count read
        // treat the last showing as not today.
        edit.putString(KEY_CONFIG_BEAN, null);
        edit.putInt(KEY_DISPLAY_COUNT, 0);
        edit.putLong(KEY_DISPLAY_TIME, 0);
        edit.putString(OLD_CONFIG_NAME, null);
        edit.apply();
    }

    //保存弹窗展示的次数
    public static void saveDialogShowCount(Context appContext, int count) {
        Bc.Gz("DoConfig", "保存弹窗展示次数：" + count);
        getPrefs(appContext).edit().putInt(KEY_DISPLAY_COUNT, count).apply();
    }

    //保存本地配置
    public static void saveConfigBean(Context appContext, ConfigBase configBean) {
        if (configBean == null) return;
        getPrefs(appContext).edit().putString(KEY_CONFIG_BEAN, new Gson().toJson(configBean)).apply();
    }

    //获取保存的本地配置
    public static @Nullable
    ConfigBase getSavedConfig(Context appContext) {
        String configStr = getPrefs(appContext).getString(KEY_CONFIG_BEAN, null);
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // The stored JSON is always read back as a ConfigBean.
        return new Gson().fromJson(configStr, new TypeToken<ConfigBean>() {
        }.getType());
    }

    //检查是否超过当日弹窗展示次数
    public static boolean isOverDailyLimit(Context appContext, int showCountLimit) {
        int displayCount = getTodayDisplayCount(appContext);
        // Example: limit 3 with 3 showings today returns true; a limit of 0 or less never blocks.
        return (showCountLimit > 0 && (showCountLimit <= displayCount));
    }

    private static SharedPreferences getPrefs(Context appContext) {
        return appContext.getSharedPreferences("com_do_config.xml", Context.MODE_PRIVATE);
    }

    //获取今日弹窗展示次数
    public static int getTodayDisplayCount(Context appContext) {
        long lastDisplayTime = getLastDisplayTime(appContext); //获取上次弹出弹窗的时间
        // A stored time of 0, meaning never shown or reset, is not today either, so the count is
        // rewritten as 0; this read therefore also writes.
        if (!DateUtils.isToday(lastDisplayTime)) { //如果上次不为今天日期，则返回次数为0
            saveDialogShowCount(appContext, 0);
            return 0;
        }
        return getPrefs(appContext).getInt(KEY_DISPLAY_COUNT, 0);
    }

    //重置弹窗展示次数和上次弹出时间
    public static void resetDialogRecord(Context appContext) {
        SharedPreferences sp = getPrefs(appContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(KEY_DISPLAY_COUNT, 0);
        edit.putLong(KEY_DISPLAY_TIME, 0);
        edit.apply();
    }

    //检测是否超过出现弹窗频率
    public static boolean isOverFrequencyLimit(Context appContext,
                                               int showFrequencyLimit) {
        // A limit of 0 or less disables the frequency check.
        if (showFrequencyLimit <= 0) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        long lastDisplayTime = getLastDisplayTime(appContext);

        if (lastDisplayTime == 0) { //没弹弹窗，返回false
            return false;
        }

        // Integer division truncates, so 119 seconds counts as 1 minute; with a limit of 30 and 10
        // minutes passed this returns true.
        long passedMinutes = (nowTime - lastDisplayTime) / 1000 / 60;

        return (passedMinutes < showFrequencyLimit);
    }

    //记录弹窗弹出信息，次数，弹出日期
    public static void recordDialogShow(Context appContext, int showCountLimit) {
        // A count limit of 0 still records the showing, since only negative limits skip it.
        if (showCountLimit >= 0) {
            // Building on today's count means the first showing on a new day stores 1.
            int todayDisplayCount = getTodayDisplayCount(appContext);
            todayDisplayCount += 1;
            saveDialogShowCount(appContext, todayDisplayCount);
            saveLastDisplayTime(appContext);
        }
    }

    //保存当前弹出时间
    private static void saveLastDisplayTime(Context appContext) {
        Bc.Gz("DoConfig", "保存当前弹出时间");
        getPrefs(appContext).edit().putLong(KEY_DISPLAY_TIME, System.currentTimeMillis()).apply();
    }

    //获取上次弹出时间
    public static long getLastDisplayTime(Context appContext) {
        return getPrefs(appContext).getLong(KEY_DISPLAY_TIME, 0);
    }

    //判断配置更新了，则加载新的配置
    public static boolean checkConfigChanged(Context appContext) {
        SharedPreferences prefs = getPrefs(appContext.getApplicationContext());
        String oldVerName = prefs.getString(OLD_CONFIG_NAME, "");  //上一个版本名字
        String newVerName = hk.syVd().Os(appContext);
        // An empty stored name, as on first run or after clearConfig, never counts as a change.
        boolean isConfigChanged = !TextUtils.isEmpty(oldVerName) && !oldVerName.equals(newVerName);
        if (isConfigChanged) { //配置改变
            Bc.vgxET("DoConfig", "load new Config.newVersionName>" + newVerName);
            StatReporter.reportInstallPackageSuccess(); //新包安装成功
            clearConfig(appContext);//清除旧配置信息
        }
        return isConfigChanged;
    }

    //保存当前版本名字
    public static void saveConfigName(Context appContext) {
        SharedPreferences.Editor edit = getPrefs(appContext.getApplicationContext()).edit();
        // Stores the current value from the same source that checkConfigChanged compares against.
        edit.putString(OLD_CONFIG_NAME, hk.syVd().Os(appContext));
        edit.apply();
    }


    private final static String KEY_CONFIG_BEAN = "do_config_bean";
    private final static String KEY_DISPLAY_COUNT = "alert_display_count";
    private final static String KEY_DISPLAY_TIME = "alert_last_display_time"; //上次弹窗时间,记录时间戳
    private final static String OLD_CONFIG_NAME = "old_config_name";
}
