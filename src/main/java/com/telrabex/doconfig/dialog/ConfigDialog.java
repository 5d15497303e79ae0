/*
 * Dialog base class whose static volatile isShowing flag is shared by all instances and visible
 * across threads; the dismiss override clears it, then closes.
 */
package com.telrabex.doconfig.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 更新弹窗；isShowing 标记是否有弹窗在展示，关闭时清除
 */
public class ConfigDialog extends Dialog {

    public static volatile boolean isShowing = false;

    public ConfigDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        isShowing = false;
        super.dismiss();
    }
}
