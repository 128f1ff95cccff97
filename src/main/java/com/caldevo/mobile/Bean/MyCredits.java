/*
 * One read-only row of the income and expense list; the tag decides whether it is drawn as a
 * header or as an entry.
 */
package com.caldevo.mobile.Bean;

/**
 * 收支明细一行。tag "0" is a month header, "1" an entry; create_time is "yyyy-MM-dd HH:mm:ss".
 */
public class MyCredits {

    private String tag;
    private String create_time;
    private String remark;
    private String tradeTypeCt;
    /**
     * This is a double, unlike the text fields around it, so binary rounding applies when values
     * are summed or formatted.
     */
    private double credits;

    public String getTag() {
        return tag;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getTradeTypeCt() {
        return tradeTypeCt;
    }

    public double getCredits() {
        return credits;
    }
}
