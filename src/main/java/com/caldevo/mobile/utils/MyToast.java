/*
 * Shows a short toast through the application context kept in MyApplication, and shows nothing
 * while that field is still null.
 */
package com.caldevo.mobile.utils;

import android.widget.Toast;

import com.caldevo.mobile.activity.MyApplication;

/**
 * 统一的短提示，使用 Application 的 Context，所以调用时不需要传 Context。
 */
public class MyToast {

    public static void showText(String text) {
        if (MyApplication.mContext == null) {
            return;
        }
        Toast.makeText(MyApplication.mContext, text, Toast.LENGTH_SHORT).show();
    }
}
