/*
 * Sends update-prompt analytics, each under the event name dbt_app_update through
 * StatisticUtils.onNewEvent. Click events set type to click_type and put the specific action under
 * a click_type key, while the dialog-show and install events carry only a type value.
 */
package com.telrabex.doconfig.utils;

import com.pdragon.common.utils.Bc;
import com.pdragon.common.utils.StatisticUtils;

import java.util.HashMap;

public class StatReporter {

    //点击退出游戏
    public static void reportClickExitGame() {
        Bc.Gz("DoConfig", "reportClickExitGame");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "click_type");
        reportData.put("click_type", "click_exit_game");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }

    //点击更新入口
    public static void reportClickUpdateEntrance() {
        // Called from DialogController for manual requests, before the block checks, so it counts
        // taps even when no dialog appears.
        Bc.Gz("DoConfig", "reportClickUpdateEntrance");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "click_type");
        reportData.put("click_type", "click_update_entrance");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }

    //点击暂不更新
    public static void reportClickGiveUpUpdate() {
        Bc.Gz("DoConfig", "reportClickGiveUpUpdate");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "click_type");
        reportData.put("click_type", "click_give_up_update");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }

    //弹窗展示上报
    public static void reportDialogShow() {
        // Called right after the dialog is shown on the UI thread, for both automatic and manual
        // showings.
        Bc.Gz("DoConfig", "reportDialogShow");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "update_dialog_show");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }

    //点击去商店
    public static void reportClickToMarket() {
        Bc.Gz("DoConfig", "reportClickToMarket");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "click_type");
        reportData.put("click_type", "click_to_market");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }

    //上报新包安装成功
    public static void reportInstallPackageSuccess() {
        // Called from checkConfigChanged when the stored name differs from the current one, before
        // the old state is cleared.
        Bc.Gz("DoConfig", "reportInstallPackageSuccess");
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("type", "install_package_success");
        StatisticUtils.onNewEvent("dbt_app_update", reportData);
    }
}
