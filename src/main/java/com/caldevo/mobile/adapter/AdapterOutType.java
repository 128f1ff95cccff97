/*
 * Fourth-step choice list: each CategoryFirst is labelled by its codeName through AdapterOutStep,
 * and a tapped item goes to the listener given at construction.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;

import com.caldevo.mobile.Bean.CategoryFirst;

import java.util.List;

/**
 * 缺货登记第四步：配件大类，点击回调onItem
 */
public class AdapterOutType extends AdapterOutStep<CategoryFirst> {

    private OnTypeItemOnclick onItemOnclick;

    public AdapterOutType(Context context, List<CategoryFirst> list, OnTypeItemOnclick onItemOnclick) {
        super(context, list);
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnTypeItemOnclick {
        void onItem(CategoryFirst bean);
    }

    @Override
    String name(CategoryFirst bean) {
        return bean.codeName;
    }

    @Override
    void onItem(CategoryFirst bean) {
        // Taps are ignored when no listener was given.
        if (onItemOnclick != null) {
            onItemOnclick.onItem(bean);
        }
    }
}
