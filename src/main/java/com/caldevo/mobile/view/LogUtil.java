/*
 * Thin wrappers around android.util.Log and System.out that forward a message only while the
 * static isDug flag is true, so clearing the flag silences every call made through this class.
 */
package com.caldevo.mobile.view;

import android.util.Log;

public class LogUtil {
    /**
     * Public and mutable, so any caller can turn logging on or off for all later calls.
     */
    public static boolean isDug = true;

    public static final void i(String tag, String msg) {
        if (isDug) {
            Log.i(tag, msg);
        }
    }

    public static final void e(String tag, String msg) {
        if (isDug) {
            Log.e(tag, msg);
        }
    }

    public static final void w(String tag, String msg) {
        if (isDug) {
            Log.w(tag, msg);
        }
    }

    public static final void v(String tag, String msg) {
        if (isDug) {
            Log.v(tag, msg);
        }
    }

    public static final void d(String tag, String msg) {
        if (isDug) {
            Log.d(tag, msg);
        }
    }

    public static final void print(String msg) {
        if (isDug) {
            System.out.println(msg);
        }
    }

}
