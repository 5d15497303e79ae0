// Stand-in for the maker's game SDK: the app's channel, from the UMENG_CHANNEL meta-data.
package com.pdragon.common.utils;

import com.pdragon.common.UserApp;

public class Gz {

    private static final Gz instance = new Gz();

    public static Gz DaE() {
        return instance;
    }

    public String faW() {
        return CommonUtil.getAppKey("UMENG_CHANNEL", UserApp.curApp());
    }
}
