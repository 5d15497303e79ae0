// Stand-in for the maker's game SDK: the device id, made once and kept.
package com.pdragon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pdragon.common.UserApp;

import java.util.UUID;

public class HRp {

    private static final HRp instance = new HRp();

    public static HRp lrwl() {
        return instance;
    }

    public synchronized String fHcs() {
        SharedPreferences prefs = UserApp.curApp().getSharedPreferences("dbt_app", Context.MODE_PRIVATE);
        String id = prefs.getString("dbtId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("dbtId", id).apply();
        }
        return id;
    }
}
