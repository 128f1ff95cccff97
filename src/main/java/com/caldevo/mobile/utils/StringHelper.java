/*
 * String utilities for empty checks, masking phone numbers, bank cards, names and emails,
 * validating Chinese names, and grouping card numbers. Money strings are formatted with two
 * decimals or with thousands separators. The class also builds a device token from the Wi-Fi MAC
 * address, falling back to a hash of build properties, and normalises phone numbers by stripping
 * separators and dialling prefixes.
 */
package com.caldevo.mobile.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.caldevo.mobile.activity.MyApplication;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    /**
     * 检查这个字符串是有用的字符串
     */
    public static boolean isNotEmpty(String text) {
        // Only null and "" count as empty; whitespace-only text counts as not empty.
        return !(text == null || "".equals(text));
    }

    /**
     * 检查这个字符串是空的字符串
     */
    public static boolean isEmpty(String text) {
        boolean result = false;
        if (text == null) { // 判断字符串是否为null
            result = true;
        } else if ("".equals(text)) {// 判断字符串是否为""
            result = true;
        }
        return result;
    }

    /**
     * 隐藏部分手机号
     */
    public static String convertPhoneNumber(String s) {
        String result = "";
        if (!isEmpty(s)) {
            // Strings of 10 characters or fewer, like empty ones, give "".
            if (s.length() > 10) {
                String mask = "****";
                // firstLenght is always 3, so the first three characters are kept, the next four
                // are replaced by "****" and the rest is kept. For example, "13812345678" becomes
                // "138****5678".
                int firstLenght = s.length() - s.substring(3).length();
                String first = s.substring(0, firstLenght);
                String second = mask;
                String third = s.substring(firstLenght + mask.length());
                result = first + second + third;
            }
        }
        return result;
    }

    /**
     * 隐藏部分银行卡号
     */
    public static String convertBankCardNumber(String s){
        String result = "";
        // There is no length check here, unlike convertPhoneNumber. Input shorter than 7
        // characters throws. For example, "1234567890" becomes "123****890".
        if (!isEmpty(s)) {
            String mask = "****";
            int firstLenght = s.length() - s.substring(3).length();
            String first = s.substring(0, firstLenght);
            String second = mask;
            String third = s.substring(firstLenght + mask.length());
            result = first + second + third;
        }
        return result;

    }

    /**
     * 判断汉字指定的长度
     */
    public static boolean checkChineseName(String value, int length) {
        boolean validate = false;
        String str = "^[\u4e00-\u9fa5]+$";
        // The + in the pattern means "" never matches. The length limit is an upper bound only.
        if (Pattern.matches(str, value) && value.length() <= length) {
            validate = true;
        }
        return validate;
    }


    public static boolean checkChineseName(String value) {
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$");
        // Trims before matching and also accepts the compatibility-ideograph range. A null value
        // throws.
        Matcher matcher = pattern.matcher(value.trim());
        return matcher.matches();
    }

    /*
     * 格式化卡号
     * 4位空格
     */
    public static String getFormatCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Groups of four characters are joined by spaces. "123456789" gives "1234 5678 9", while a
        // length that divides by 4, such as 8, ends with a trailing space: "1234 5678 ".
        int j = cardNumber.length() % 4;
        if (j != 0) {
            int i = cardNumber.length() / 4;
            for (int m = 0; m < i; m++) {
                sb.append(cardNumber.subSequence(m * 4, (m + 1) * 4) + " ");
            }
            sb.append(cardNumber.subSequence(i * 4, cardNumber.length()));
        } else {
            int i = cardNumber.length() / 4;
            for (int m = 0; m < i; m++) {
                sb.append(cardNumber.subSequence(m * 4, (m + 1) * 4) + " ");
            }
        }
        return sb.toString();
    }


    /*
    * 金额格式化
    * 0 默认格式0.00
    * */
    public static String convertMoney(Object obj) {
        DecimalFormat df = new DecimalFormat("0.00");
        String pri = "";
        // Zero-like strings ("0", "0.0", "0.00", "." and "") give "0.00". Anything else is parsed
        // as a double, so "3.5" gives "3.50", and non-numeric text throws NumberFormatException.
        if (!"0".equals(obj.toString()) && !"".equals(obj.toString()) && !"0.0".equals(obj.toString())
                && !".".equals(obj.toString()) && !"0.00".equals(obj.toString())
                ) {
            pri = df.format(Double.parseDouble(obj.toString()));


        } else {
            pri = "0.00";
        }

        return pri;
    }

    /**
     * String 类型 添加千分符
     */
    public static String addComma(String amount) {
        // The amount must contain a "."; without one, indexOf gives -1 and substring throws.
        String str1 = amount.substring(0, amount.indexOf("."));//整数部分
        String str2 = amount.substring(amount.indexOf("."), amount.length());//小数部分
        String reverStr1 = new StringBuilder(str1).reverse().toString();//整数部分反转
        String strTemp = "";
        // The integer part is reversed and cut into threes. "1234567.89" reverses to "7654321" and
        // yields "765,432,1", which reverses to "1,234,567" before ".89" is appended.
        for (int i = 0; i < reverStr1.length(); i++) {
            // i * 3 + 3 > reverStr1.length()代表已经到了最后
            if (i * 3 + 3 > reverStr1.length()) {
                // 起始位置大于整数部分长度
                strTemp += reverStr1.substring(i * 3, reverStr1.length());
                break;
            }
            strTemp += reverStr1.substring(i * 3, i * 3 + 3) + ",";
        }
        // A digit count that divides by 3 leaves a trailing comma. For example, "654321" yields
        // "654,321,", so the comma is dropped here.
        if (strTemp.endsWith(",")) {
            strTemp = strTemp.substring(0, strTemp.length() - 1);
        }
        String resultStr = new StringBuilder(strTemp).reverse().toString();//整数反转回来
        return resultStr + str2;

    }

    /**
     * 获取后四位数字
     */
    public static String subStringToTailNumber(String text) {
        // Text shorter than four characters throws.
        return text.substring(text.length() - 4, text.length());
    }

    public static double convertStringToDounle(String text) {
        double amt = 0;
        try {
            // Unparseable text is caught, and the method returns 0.
            amt = Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amt;
    }

    /**
     * 将名转成*的格式
     */
    public static String convertName(String nameString) {
        String s = "";
        if (!TextUtils.isEmpty(nameString)) {
            int length = nameString.length();
            // Two characters give "*" plus the last character, and three give "**" plus the third.
            // Any other length, including 1, gives "***" plus the last character. For example,
            // "ab" becomes "*b".
            if (length == 2) {
                String name = nameString.substring(nameString.length() - 1, nameString.length());
                s = "*" + name;
            } else if (length == 3) {
                String name = nameString.substring(2, 3);
                s = "**" + name;
            } else {
                String name = nameString.substring(nameString.length() - 1, nameString.length());
                s = "***" + name;
            }
        }
        return s;
    }

    public static String StringName(String name) {
        StringBuilder sb = new StringBuilder();
        // Produces one star fewer than the name's length and keeps none of its characters. "abc"
        // gives "**", and a one-character or empty name gives "".
        int length = name.length() - 1;
        for (int i = 0, s = length; i < s; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    /**
     * 将邮箱隐藏
     */
    public static String convertEmail(String email) {
        String s = "";
        if (FormatTools.isEmail(email)) {
            int index = email.indexOf("@");
            String emailStr = email.substring(0, index);
            if (emailStr.length() <= 2) {
                emailStr = emailStr + "****";
            } else {
                emailStr = emailStr.substring(0, 2) + "****";
            }
            s = emailStr + email.substring(index, email.length());
        }
        return s;
    }

    /**
     * 获取银行卡组后四位
     */
    public static String getBankCardEndNumber(String bankCardNumber) {
        String s = "";
        if (TextUtils.isEmpty(bankCardNumber)) {
            return s;
        }
        // Text shorter than four characters throws here, although empty text returns "".
        int length = bankCardNumber.length();
        s = bankCardNumber.substring(length - 4, length);
        return s;
    }


    /*
    * 获取设备唯一标示
    * */
    public static String deviceToken() {
        String result = null;
        try {
            WifiManager wm = (WifiManager) MyApplication.mContext.getSystemService(Context.WIFI_SERVICE);
            wm.isWifiEnabled();
            // Any exception on the way is caught and leaves result null, which sends control to
            // the fallback below.
            result = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android 6 and later answer the same placeholder address on every device.
        if (result == null || "02:00:00:00:00:00".equals(result)) {
            // The fallback folds build properties into a long, multiplying by 31 at each step. The
            // same device build therefore yields the same decimal string.
            long hash;
            hash = Build.ID.hashCode();
            hash = 31 * hash + Build.DISPLAY.hashCode();
            hash = 31 * hash + Build.PRODUCT.hashCode();
            hash = 31 * hash + Build.DEVICE.hashCode();
            hash = 31 * hash + Build.BOARD.hashCode();
            hash = 31 * hash + Build.CPU_ABI.hashCode();
            hash = 31 * hash + Build.CPU_ABI2.hashCode();
            hash = 31 * hash + Build.MANUFACTURER.hashCode();
            hash = 31 * hash + Build.BRAND.hashCode();
            hash = 31 * hash + Build.MODEL.hashCode();
            hash = 31 * hash + Build.BOOTLOADER.hashCode();
            result = Long.toString(hash);
        }
        return result;
    }

    public static String GetNumber(String num) {
        if (!TextUtils.isEmpty(num)) {
            // Dashes and spaces are removed first, then at most one prefix is stripped. "+86" is
            // checked before "86". For example, "+86 138-1234-5678" becomes "13812345678".
            num = num.replaceAll("-", "").replaceAll(" ", "");

            if (num.startsWith("+86")) {
                num = num.substring(3);
            } else if (num.startsWith("86")) {
                num = num.substring(2);
            } else if (num.startsWith("17951")) {
                num = num.substring(5);
            } else if (num.startsWith("12593")) {
                num = num.substring(5);
            }
        }
        return num.trim();


    }


}
