// Stand-in for the consent SDK: personal ads are allowed only by a stored consent choice.
package com.google.ads.consent;

import android.content.Context;

public class GDPRHelper {

    private static final GDPRHelper instance = new GDPRHelper();

    public static GDPRHelper getInstance() {
        return instance;
    }

    public boolean isAllowShowPersonalAds(Context ctx) {
        return ctx.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE).getBoolean("personal_ads", false);
    }
}
