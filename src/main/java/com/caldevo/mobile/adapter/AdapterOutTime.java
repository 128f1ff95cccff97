/*
 * Third-step choice list: the items are plain strings shown as they are, and a tapped string goes
 * to the listener given at construction.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;

import java.util.List;

/**
 * 缺货登记第三步：年份，点击回调onItem
 */
public class AdapterOutTime extends AdapterOutStep<String> {

    private OnTimeItemOnclick onItemOnclick;

    public AdapterOutTime(Context context, List<String> list, OnTimeItemOnclick onItemOnclick) {
        super(context, list);
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnTimeItemOnclick {
        void onItem(String bean);
    }

    @Override
    String name(String bean) {
        // The string serves as its own label.
        return bean;
    }

    @Override
    void onItem(String bean) {
        if (onItemOnclick != null) {
            onItemOnclick.onItem(bean);
        }
    }
}
