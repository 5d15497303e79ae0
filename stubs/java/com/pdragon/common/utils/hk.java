// Stand-in for the maker's game SDK: the installed version name.
package com.pdragon.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class hk {

    private static final hk instance = new hk();

    public static hk syVd() {
        return instance;
    }

    public String Os(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
