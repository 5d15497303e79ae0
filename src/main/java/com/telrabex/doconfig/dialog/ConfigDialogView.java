/*
 * Builds the update dialog for one config: the title is formatted with the config code, and the
 * content is inflated from the dialog layout. Each of its three buttons reports its click before
 * acting. Update opens the store listing and leaves the dialog open, give-up only dismisses, and
 * exit dismisses and then finishes the host activity.
 */
package com.telrabex.doconfig.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telrabex.doconfig.R;
import com.telrabex.doconfig.data.ConfigBase;
import com.telrabex.doconfig.utils.StatReporter;
import com.telrabex.doconfig.utils.ViewHelper;

/**
 * 更新弹窗界面：去更新、暂不更新、退出游戏
 */
public class ConfigDialogView extends ConfigDialog {

    public ConfigDialogView(final Activity activity, ConfigBase configBean) {
        super(activity);
        setTitle(activity.getString(R.string.do_config_title, configBean.getConfigCode()));
        setContentView(ViewHelper.inflateView(activity, R.layout.do_config_dialog));

        findViewById(R.id.do_config_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportClickToMarket();
                // The market: URI is built from the running package name, so the listing opened is
                // always this app's own.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        findViewById(R.id.do_config_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportClickGiveUpUpdate();
                dismiss();
            }
        });
        findViewById(R.id.do_config_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportClickExitGame();
                // Dismissed before finishing, so the shared isShowing flag in ConfigDialog is
                // cleared on exit as well.
                dismiss();
                activity.finish();
            }
        });
    }
}
