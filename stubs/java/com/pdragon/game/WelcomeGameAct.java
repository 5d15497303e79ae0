// Stand-in for the maker's game SDK: the start screen, whose start-up ends in initSuccess, or initFail offline.
package com.pdragon.game;

import android.app.Activity;
import android.os.Bundle;

import com.pdragon.common.net.NetworkStatus;

public abstract class WelcomeGameAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NetworkStatus.getInstance().isNetworkAvailable(this)) {
            initSuccess();
        } else {
            initFail();
        }
    }

    public abstract void initSuccess();

    public abstract void initFail();
}
