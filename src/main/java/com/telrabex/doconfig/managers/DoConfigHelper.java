/*
 * Public entry points for the host Activity, each forwarding to the DoConfigManager singleton.
 * onActivityCreate must come first because it sets up the Activity reference, controller and
 * loader that the other calls use. Pause and resume map to dialog status 1 and 0, and destroy
 * drops the singleton.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import androidx.annotation.Keep;

/**
 * SDK对外输出的本地方法对象
 */
@Keep
public class DoConfigHelper {

    public DoConfigHelper() {
    }

    //初始化，加入activity对象，判断配置是否发生改变，发生改变清除旧配置
    public void onActivityCreate(Activity activity) {
        DoConfigManager.getInstance().init(activity);
    }

    //请求配置
    public void doVersionConfig() {
        DoConfigManager.getInstance().loadVersionConfig();
    }

    //展示弹窗
    public void showConfigDialog() {
        DoConfigManager.getInstance().showConfigDialog();
    }

    //点击更新入口时调用
    public void showClickDialog() {
        DoConfigManager.getInstance().showClickDialog();
    }

    //判断是否可展示入口
    public boolean checkShowUpdateEntrance() {
        return DoConfigManager.getInstance().canShowUpdateEntrance();
    }

    //退出时释放
    public void onActivityDestroy() {
        DoConfigManager.getInstance().release();
    }

    public void onActivityPause() {
        DoConfigManager.getInstance().setDialogStatus(1);
    }

    public void onActivityResume() {
        DoConfigManager.getInstance().setDialogStatus(0);
    }
}
