/*
 * Lazily cached category and brand menu objects backed by SharePreferenceHelper storage. Each
 * getter loads its object from storage on first use through MyApplication.mContext. Each setter
 * replaces the cache and saves the new value, so later getters return it without reading storage.
 */
package com.caldevo.mobile.utils;

import android.content.Context;

import com.caldevo.mobile.Bean.MenuBrandBean;
import com.caldevo.mobile.Bean.MenuCategoryBean;
import com.caldevo.mobile.activity.MyApplication;
import com.sjtu.baselib.util.SharePreferenceHelper;

/**
 * 分类和品牌
 */

public class MenuTools {

    private static MenuCategoryBean menuCategoryBean = null;
    private static MenuBrandBean menuBrandBean = null;

    public static MenuCategoryBean getMenuCategoryBean() {
        // If storage gives null, the cache stays null and the next call reads storage again.
        if (menuCategoryBean == null) {
            menuCategoryBean = SharePreferenceHelper.getObject(MyApplication.mContext, MenuCategoryBean.class);
        }
        return menuCategoryBean;
    }

    public static void setMenuCategoryBean(Context context, MenuCategoryBean mbean) {
        // The cache is updated before saving, so a getter returns the new value even if the save
        // does not persist.
        menuCategoryBean = mbean;
        SharePreferenceHelper.saveObject(context, menuCategoryBean);
    }

    public static MenuBrandBean getMenuBrandBean() {
        if (menuBrandBean == null) {
            menuBrandBean = SharePreferenceHelper.getObject(MyApplication.mContext, MenuBrandBean.class);
        }
        return menuBrandBean;
    }

    public static void setMenuBrandBean(Context context, MenuBrandBean mbean) {
        menuBrandBean = mbean;
        SharePreferenceHelper.saveObject(context, menuBrandBean);
    }
}
