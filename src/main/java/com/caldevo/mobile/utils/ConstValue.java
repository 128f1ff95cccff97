/*
 * Process-wide values kept in mutable static fields: device info, screen size, car type and
 * payment path, which other code sets and reads. isLogin checks for a stored user id and, when
 * there is none, sends the user to the login screen.
 */
package com.caldevo.mobile.utils;

import android.content.Intent;
import android.os.Environment;

import com.caldevo.mobile.activity.ActivityLogin;
import com.caldevo.mobile.activity.MyApplication;

public class ConstValue {
    public static int DIALOG_NUM = 0;

    public static final String KEY = "0";
    public static final String KEY_GOTO_PAGE = "key_goto_page";



    // 手机品牌
    public static String MODEL = "";
    public static String VERSION_SDK = "";
    public static String VERSION_RELEASE = "";
    // 车型
    public static int CAR_TYPE = 0;
    // 宽高
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    // 切换底部Activity广播
    public static String CHANGE_HOME_PAGE_RECEIVIR = "activity.receivir.change_home_num";
    // SDCARD路径
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/Aqsb/";

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // An empty user id counts as logged out. That shows a toast, starts ActivityLogin and
        // returns false. NEW_TASK lets the start work from a context that is not an Activity.
        boolean state = true;
        if (UserInfoTools.getUserId().equals("")) {
            state = false;
            MyToast.showText("请先登录..");
            Intent intent = new Intent(MyApplication.mContext, ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.mContext.startActivity(intent);
        }
        return state;
    }

    // 支付抵戳型值
    public static int PAY_PATH = 0;
}
