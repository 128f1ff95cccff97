/*
 * Static checks for text input. Each one returns false for null instead of throwing, and the
 * regular expressions here must match the whole string, so an empty string fails them.
 */
package com.caldevo.mobile.utils;

/**
 * 输入格式校验
 */
public class FormatTools {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && CommonUtils.isMobileNO(mobiles);
    }

    /**
     * 是否全部为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 是否全部为字母
     */
    public static boolean isABC(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加校验位（数字或 X），校验位按 GB 11643 计算
     */
    public static boolean isIdCode(String code) {
        if (code == null) {
            return false;
        }
        // Fifteen digits pass with no checksum.
        if (code.matches("[0-9]{15}")) {
            return true;
        }
        if (!code.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected last character.
        // Seventeen 1s sum to 100 and 100 % 11 = 1, so the last character must be '0'. A lowercase
        // x is accepted through toUpperCase.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(code.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * 邮箱地址
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
