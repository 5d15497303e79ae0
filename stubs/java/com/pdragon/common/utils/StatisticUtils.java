// Stand-in for the maker's statistics SDK: records each event to the log.
package com.pdragon.common.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;

public class StatisticUtils {

    public static void onNewEvent(String eventName, HashMap<String, Object> data) {
        Log.i("StatisticUtils", eventName + " " + new JSONObject(data));
    }
}
