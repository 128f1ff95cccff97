/*
 * Stateless helpers that read screen size and density from a Context's display metrics, convert
 * between dp and px, check a mobile number with a regex, and build the fixed home-menu entries.
 */
package com.caldevo.mobile.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.caldevo.mobile.Bean.MeunBean;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * 获取屏幕的宽度
     */
    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 根据手机的分辨率将dp的单位转成px（像素）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 判断手机号码是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of 11 digits whose first digit is 1. A longer, shorter or non-digit
        // string fails.
        String telRegex = "[1][0123456789]\\d{9}";// 验证手机号码
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 主页菜单
     */
    public static List<MeunBean> getHomeMeunData() {
        // A new list is built on each call, so callers may change it without touching later
        // results.
        List<MeunBean> list = new ArrayList<>();
        list.add(new MeunBean(R.mipmap.car_bus_icon, "轿车配件"));
        list.add(new MeunBean(R.mipmap.passenger_bus_icon, "客车配件"));
        list.add(new MeunBean(R.mipmap.truck_bus_icon, "卡车配件"));
        list.add(new MeunBean(R.mipmap.mine_vehicle, "整车配件"));
        list.add(new MeunBean(R.mipmap.want_resources, "材料资源"));
        list.add(new MeunBean(R.mipmap.dismantling, "单点拆解"));
        return list;
    }
}
