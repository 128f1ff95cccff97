/*
 * Pulls a verification code out of message text that contains the marker "验证码【". A callback
 * interface is declared for passing such a code on.
 */
package com.caldevo.mobile.utils;

public class MatchesUtil {

    public interface DynamicCodeInterface {
        public void setDynamicCode(String code);
    }


    public static String getDynamicPassword(String str) {
        String dynamicPassword = "";
        if (null != str && str.contains("验证码【")) {
            int start = str.indexOf("验证码【");
            // The end index works out to start + 8. That takes exactly the four characters after
            // the four-character marker, and fewer than four characters after it throws.
            dynamicPassword = str.substring(start + 4,
                    str.length() - str.substring(start + 8).length());
        }
        return dynamicPassword;
    }


}
