/*
 * A LinearLayout subclass that only adds the constructor used when inflating it from XML.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 订单条目里的内层布局(调用者给它设置触摸监听)。
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
