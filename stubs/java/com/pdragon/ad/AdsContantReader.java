// Stand-in for the maker's ad SDK: ad settings read from the app's meta-data.
package com.pdragon.ad;

import com.pdragon.common.UserApp;
import com.pdragon.common.utils.CommonUtil;

public class AdsContantReader {

    public static boolean getAdsContantValueBool(String key, boolean defaultValue) {
        String value = CommonUtil.getAppKey(key, UserApp.curApp());
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
