// Stand-in for the maker's game SDK: the Application base that keeps the running app and opens the game.
package com.pdragon.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UserApp extends Application {

    private static UserApp current;
    // Only the start activity opens the game through startActivity; without it Android restored the game.
    private boolean restored = true;

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    public static UserApp curApp() {
        return current;
    }

    public boolean isRestored() {
        return restored;
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    public static void startActivity(Activity from, Class<?> target, boolean finish, Bundle extras) {
        curApp().restored = false;
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        if (finish) {
            from.finish();
        }
    }
}
