/*
 * Fifth-step choice list: each CategorySecond is labelled by its codeName through AdapterOutStep,
 * and a tapped item goes to the listener given at construction.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;

import com.caldevo.mobile.Bean.CategorySecond;

import java.util.List;

/**
 * 缺货登记第五步：配件，点击回调onItem
 */
public class AdapterOutParts extends AdapterOutStep<CategorySecond> {

    private OnPartsItemOnclick onItemOnclick;

    public AdapterOutParts(Context context, List<CategorySecond> list, OnPartsItemOnclick onItemOnclick) {
        super(context, list);
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnPartsItemOnclick {
        void onItem(CategorySecond bean);
    }

    @Override
    String name(CategorySecond bean) {
        return bean.codeName;
    }

    @Override
    void onItem(CategorySecond bean) {
        // With no listener given, taps do nothing.
        if (onItemOnclick != null) {
            onItemOnclick.onItem(bean);
        }
    }
}
