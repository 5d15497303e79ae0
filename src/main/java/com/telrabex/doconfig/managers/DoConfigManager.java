/*
 * Singleton that ties one Activity to a ConfigLoader and a DialogController. init stores a weak
 * Activity reference, records versionName, creates both helpers, clears stale saved state through
 * ConfigPrefs.checkConfigChanged and starts a fetch. Show requests run on a background thread that
 * skips the dialog when the configuration's code equals versionName. canShowUpdateEntrance applies
 * the same test together with the resident flag.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import com.telrabex.doconfig.utils.ConfigPrefs;
import com.pdragon.common.utils.Bc;
import com.pdragon.common.utils.hk;

import java.lang.ref.WeakReference;

public class DoConfigManager {

    private static DoConfigManager instance;
    private String versionName;//当前版本名字
    private ConfigLoader configLoader;
    private DialogController dialogController;
    private WeakReference<Activity> activityRef;
    private Thread loadThread;
    private Runnable loadTask;

    private void startDialogThread(final boolean isAutoCheck) {
        // While loadThread is non-null further requests are dropped, not queued; with no loaded or
        // saved config nothing happens.
        if (configLoader != null && configLoader.getCurrentConfig() != null &&
                dialogController != null && loadThread == null) {
            loadTask = new Runnable() {
                @Override
                public void run() {
                    if (isConfigCodeMatch()) { //配置对应当前版本，不展示
                        // Both exits clear the fields so that the next show request can start a
                        // new thread.
                        loadTask = null;
                        loadThread = null;
                        return;
                    }
                    dialogController.checkToShowDialog(configLoader.getCurrentConfig(), isAutoCheck);
                    loadTask = null;
                    loadThread = null;
                }
            };
            loadThread = new Thread(loadTask);
            loadThread.start();
        }

    }

    public static DoConfigManager getInstance() {
        if (instance == null) {
            synchronized (DoConfigManager.class) {
                if (instance == null) {
                    instance = new DoConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires versionName and a current config to be non-null; callers check the config first.
     */
    private boolean isConfigCodeMatch() {
        return versionName.equals(configLoader.getCurrentConfig().getConfigCode());
    }

    public void setDialogStatus(int status) {
        dialogController.setDialogStatus(status);
    }

    //退出清除该对象
    public void release() {
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadTask = null;
            loadThread = null;
        }
        // Dropping the instance makes the next getInstance create a fresh manager, which needs
        // init again.
        instance = null;
    }

    public void loadVersionConfig() {
        Bc.Gz("DoConfig", "startLoadVersionConfig..>");
        if (configLoader == null) return;
        configLoader.fetchConfig();
    }

    public void showClickDialog() {
        Bc.Gz("DoConfig", "showClickDialog");
        startDialogThread(false);
    }

    public void showConfigDialog() {
        Bc.Gz("DoConfig", "showConfigDialog");
        startDialogThread(true);
    }

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
        versionName = hk.syVd().Os(activityRef.get());
        dialogController = new DialogController(activityRef.get());
        configLoader = new ConfigLoader(activityRef.get());
        ConfigPrefs.checkConfigChanged(activityRef.get());
        loadVersionConfig();
    }

    public boolean canShowUpdateEntrance() {
        // The short-circuit order keeps isConfigCodeMatch from running without a config;
        // activityRef is set only in init, so this call must follow it.
        return activityRef.get() != null && configLoader != null &&
                configLoader.getCurrentConfig() != null &&
                configLoader.getCurrentConfig().isResident() == 1 &&
                !isConfigCodeMatch();
    }
}
