// Stand-in for the maker's game SDK: the time of the first play, set once and kept.
package com.pdragon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class dIm {

    public static synchronized long dIm(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("dbt_app", Context.MODE_PRIVATE);
        long time = prefs.getLong("firstPlayTime", 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs.edit().putLong("firstPlayTime", time).apply();
        }
        return time;
    }
}
