/*
 * A Dialog subclass that adds nothing beyond passing the context and theme style id to Dialog.
 */
package com.caldevo.mobile.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用对话框, 内容由调用者 setContentView。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
