/*
 * Distinct integer request codes 1 to 3, used to tell the three kinds of request apart.
 */
package com.caldevo.mobile.utils;

public class Constants {
    public static final int WRITE_EXTERNAL_CODE=1;
    public static final int CALL_PHONE_CODE=2;
    public static final int READ_PHONE_STATE=3;


}
