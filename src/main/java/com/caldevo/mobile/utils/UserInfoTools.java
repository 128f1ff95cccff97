/*
 * Caches the signed-in user's UserInfoBean in one static field and reads and writes its fields
 * through static getters and setters. When nothing is cached, the first getter call loads the bean
 * once from SharePreferenceHelper using MyApplication.mContext, and later calls read the cached
 * object. setUserInfoBean replaces the cache and saves it. The single-field setters change only
 * the cached object in memory, so their values are stored only when setUserInfoBean later saves a
 * bean. Those setters need a bean already cached by a getter or by setUserInfoBean.
 */
package com.caldevo.mobile.utils;

import android.content.Context;

import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.activity.MyApplication;
import com.sjtu.baselib.util.SharePreferenceHelper;

/**
 * 用户信息
 */
public class UserInfoTools {

    /**
     * Shared cache for every method here; it stays null until a getter loads it or setUserInfoBean
     * sets it.
     */
    private static UserInfoBean bean = null;

    public static UserInfoBean getUserInfoBean() {
        if (bean == null){
            // Loads only while the cache is empty, so if getObject yields null, the next call
            // tries to load again.
            bean = SharePreferenceHelper.getObject(MyApplication.mContext, UserInfoBean.class);
        }

        return bean;
    }

    public static void setUserInfoBean(Context context,UserInfoBean mbean) {
        bean = mbean;
        // Saves the bean so that getUserInfoBean can reload it from preferences once the static
        // cache is empty again.
        SharePreferenceHelper.saveObject(context,bean);
    }
    /**
     * 用户Id
     * @return
     */
    public static String getUserId() {
        if (bean != null) {
            return bean.getUserId();
        }
        // Falls back to the lazy loader when nothing is cached; every getter below uses the same
        // pattern.
        return getUserInfoBean().getUserId();
    }

    public static void setUserId(Context context,String userid) {
        // Requires a cached bean, since it calls through the field directly; the value is not
        // saved until setUserInfoBean runs.
        bean.setUserId(userid);
    }

    public static boolean getIsLogin() {
        boolean loginFlag = false;
        if (bean != null) {
            // A user counts as logged in only when userId is neither null nor empty: userId ""
            // gives false, "123" gives true.
            if("".equals(bean.getUserId()) || bean.getUserId() == null) {
                loginFlag = false;
            } else {
                loginFlag = true;
            }
        } else {
            // With an empty cache, the first getUserInfoBean call loads the bean and the second
            // call reuses the cached one.
            if(getUserInfoBean().getUserId() == null || "".equals(getUserInfoBean().getUserId())) {
                loginFlag = false;
            } else {
                loginFlag = true;
            }
        }
        return loginFlag;
    }
    /**
     * 帐号，登陆用
     * */
    public static String getLoginName() {
        if (bean != null) {
            return bean.getLoginName();
        }
        return getUserInfoBean().getLoginName();
    }

    public static void setLoginName(Context context,String username) {
        bean.setLoginName(username);
    }
    /**
     * 角色Id
     * @return
     */
    public static String getRoleId() {
        if (bean != null) {
            return bean.getRoleId();
        }
        return getUserInfoBean().getRoleId();
    }

    public static void setRoleId(Context context,String roleId) {
        bean.setRoleId(roleId);
    }
    /**
    地址
     */
    public static String getAddress() {
        if (bean != null) {
            return bean.getAddress();
        }
        return getUserInfoBean().getAddress();
    }

    public static void setAddress(Context context,String address) {
        bean.setAddress(address);
    }

    /**
     * 所在省
     */

    public static String getProvince() {
        if (bean != null) {
            return bean.getProvince();
        }
        return getUserInfoBean().getProvince();
    }
    public static void setProvince(Context context,String province) {
        bean.setProvince(province);
    }

    /**
     * 所在市
     */
    public static String getCity() {
        if (bean != null) {
            return bean.getCity();
        }
        return getUserInfoBean().getCity();
    }
    public static void setCity(Context context,String city) {
        bean.setCity(city);
    }

    /**
     * 所在区
     */
    public static String getArea() {
        if (bean != null) {
            return bean.getArea();
        }
        return getUserInfoBean().getArea();
    }

    public static void setArea(Context context,String area) {
        bean.setArea(area);
    }
    /**
     * 证件号
     */
    public static String getCardId() {
        if (bean != null) {
            return bean.getCardId();
        }
        return getUserInfoBean().getCardId();
    }

    public static void setCardId(Context context,String cardId) {
        bean.setCardId(cardId);
    }
    /**
     * 用户名
     */
    public static String getName() {
        if (bean != null) {
            return bean.getName();
        }
        return getUserInfoBean().getName();
    }
    public static void setName(Context context,String name) {
        bean.setName(name);
    }
    /**
     * 注册手机号
     */
    public static String getRegistMobile() {
        if (bean != null) {
            return bean.getRegistMobile();
        }
        return getUserInfoBean().getRegistMobile();
    }

    /**
     * 电话
     */
    public static String getTelepnone() {
        if (bean != null) {
            return bean.getTelepnone();
        }
        return getUserInfoBean().getTelepnone();
    }
    public static void setTelepnone(Context context,String telepnone) {
        bean.setTelepnone(telepnone);
    }

    /**
     * 是否已设置交易密码
     */
    public static String getHasTradePass() {
        if (bean != null) {
            return bean.getHasTradePass();
        }
        return getUserInfoBean().getHasTradePass();
    }
    /**
     * Unlike the other setters it takes no Context, but it likewise changes only the cached bean.
     */
    public static void setHasTradePass(String hasTradePass) {
        bean.setHasTradePass(hasTradePass);
    }
}
