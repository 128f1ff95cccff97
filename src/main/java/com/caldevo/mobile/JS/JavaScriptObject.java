/*
 * Exposes function() to page JavaScript through @JavascriptInterface once registered on a WebView;
 * each call shows a fixed toast.
 */
package com.caldevo.mobile.JS;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.caldevo.mobile.utils.MyToast;

/**
 * Js调用原生交互类
 */

public class JavaScriptObject {

    private Context context;

    public JavaScriptObject(Context context) {
        this.context = context;
    }

    /**
     * JS调用原生调用的方法
     */
    @JavascriptInterface
    public void function() {
        MyToast.showText("JS点击");
    }

}
