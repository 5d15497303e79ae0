/*
 * Decides whether the update dialog may appear over one Activity and shows it on the UI thread.
 * checkToShowDialog reports a click for manual requests and calls showDialog, which runs
 * shouldBlockDialog on the calling thread and then, on the UI thread, builds the dialog and shows
 * it only when the Activity is topmost, mStatus is 0 and no dialog is flagged as showing. The
 * static ConfigDialog.isShowing flag is shared state read and written here, and mStatus follows
 * the host's pause and resume.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import com.telrabex.doconfig.data.ConfigBase;
import com.telrabex.doconfig.dialog.ConfigDialog;
import com.telrabex.doconfig.dialog.ConfigDialogView;
import com.telrabex.doconfig.utils.ConfigPrefs;
import com.telrabex.doconfig.utils.StatReporter;
import com.telrabex.doconfig.utils.ViewHelper;
import com.pdragon.common.utils.Bc;

import java.lang.reflect.UndeclaredThrowableException;

public class DialogController {

    /**
     * Status 1 blocks automatic prompts in shouldBlockDialog; any value other than 0 stops the
     * UI-thread step from showing the dialog.
     */
    public void setDialogStatus(int status) {
        mStatus = status;
    }

    /**
     * isAutoCheck true means an automatic check. False means a tap on the update entrance,
     * which is reported before showing.
     */
    public void checkToShowDialog(ConfigBase configBean, boolean isAutoCheck) {
        try {
            if (isAutoCheck) {
                Bc.Gz(logTag, "checkToShowDialog");
            } else {
                Bc.Gz(logTag, "showClickDialog");
                StatReporter.reportClickUpdateEntrance(); //点击更新入口
            }
            showDialog(configBean, isAutoCheck);
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
        }
    }


    public boolean isDialogShowing() {
        return ConfigDialog.isShowing;
    }

    public void showDialog(final ConfigBase configBean, final boolean isAutoCheck) {
        if (shouldBlockDialog(isAutoCheck, configBean)) {
            return;
        }
        // State can change between the block check and this runnable, so visibility, status and
        // the showing flag are checked again here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog view is created before the checks, even when it ends up not being
                // shown.
                dialog = new ConfigDialogView(activity, configBean);
                boolean current = ViewHelper.isActivityTopmost(activity, activity.getClass().getName());
                Bc.Gz(logTag, "showDialog mStatus: " + mStatus + "<.dialog.isShow.>" + ConfigDialog.isShowing + "<.foreground.>" + current);
                if (current && mStatus == 0 && !ConfigDialog.isShowing) {
                    Bc.Gz(logTag, "config dialog show ~");
                    dialog.show();
                    StatReporter.reportDialogShow();//弹窗展示上报
                    ConfigDialog.isShowing = true;
                    // Only automatic, constrained showings are counted, so taps on the update
                    // entrance never use up the daily limit.
                    if (configBean.isConstraint() != 0 && isAutoCheck) { //限制弹窗次数，且非点击更新入口,则记录本次弹窗
                        ConfigPrefs.recordDialogShow(activity.getApplicationContext(),
                                configBean.getShowCountLimit());
                    }
                } else {
                    ConfigDialog.isShowing = false;
                }
            }
        });
    }


    private boolean shouldBlockDialog(boolean isAutoCheck, ConfigBase configBean) {
        if (activity == null || activity.isFinishing()) {
            Bc.dIm(logTag, "context 为空，或 当前界面正在结束");
            return true;
        } else if (isDialogShowing()) {
            Bc.dIm(logTag, "当前有弹窗正在展示");
            return true;
        }
        if (isAutoCheck) { //点击更新入口时不判断次数、频率
            // Example: constraint 1, limit 2 and two showings today blocks; frequency 30 with the
            // last showing 10 minutes ago also blocks.
            if (configBean.isConstraint() == 0 || (!(ConfigPrefs.isOverDailyLimit(activity.getApplicationContext(),
                    configBean.getShowCountLimit())|| ConfigPrefs.isOverFrequencyLimit(activity.getApplicationContext(),
                    configBean.getShowFrequencyLimit())))) { //限制弹窗次数时，次数限制或频率限制任一满足则不展示弹窗
                // The pause check applies only on the automatic path once the limits allow a
                // showing.
                if (mStatus == 1) {
                    Bc.dIm(logTag, "当前 Activity 为 onPause ....");
                    return true;
                }
            } else {
                Bc.dIm(logTag, "次数限制 或者 频率限制，不展示弹窗");
                return true;
            }

        }
        return false;
    }

    private final static String logTag = "DoConfig-" + DialogController.class.getSimpleName();
    private  final Activity activity; //当前activity对象
    private  int mStatus = 0; //弹框状态，0为正常状态，1 为onPause
    private ConfigDialog dialog;

    public DialogController(Activity activity) {
        this.activity = activity;
    }
}
