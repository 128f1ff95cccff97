/*
 * Second-step choice list: each BrandSecond is labelled by its codeName through AdapterOutStep,
 * and a tapped item goes to the listener given at construction.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;

import com.caldevo.mobile.Bean.BrandSecond;

import java.util.List;

/**
 * 缺货登记第二步：所选品牌下的车型，点击回调onItem
 */
public class AdapterOutModel extends AdapterOutStep<BrandSecond> {

    private OnModelItemOnclick onItemOnclick;

    public AdapterOutModel(Context context, List<BrandSecond> list, OnModelItemOnclick onItemOnclick) {
        super(context, list);
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnModelItemOnclick {
        void onItem(BrandSecond bean);
    }

    @Override
    String name(BrandSecond bean) {
        return bean.codeName;
    }

    @Override
    void onItem(BrandSecond bean) {
        // A null listener is allowed, and taps are then ignored.
        if (onItemOnclick != null) {
            onItemOnclick.onItem(bean);
        }
    }
}
