/*
 * Read-only deposit record: status, goods number and name, deposit amount, login name, company and
 * creation time.
 */
package com.caldevo.mobile.PCbean;

/**
 * 保证金记录。status "0" 未还款, "1" 已还款, "2" 违规流失.
 */
public class MarginModel {

    /**
     * Starts as "", so a record without a status matches none of "0", "1" or "2", and equals calls
     * on it stay null-safe.
     */
    private String status = "";
    private String goodsNo;
    private String goodsName;
    private String margin;
    private String loginName;
    private String companyName;
    private String createTime;

    public String getStatus() {
        return status;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMargin() {
        return margin;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
