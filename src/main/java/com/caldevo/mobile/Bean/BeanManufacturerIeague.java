/*
 * Read-only record of one manufacturer on the franchise list: name, online goods count, contact
 * number, address, level, credit and logo.
 */
package com.caldevo.mobile.Bean;

/**
 * 厂商加盟。All values are text (TextView / GradeBar.setGrade(String)).
 */
public class BeanManufacturerIeague {

    private String companyName;
    /**
     * The count is text and is shown without parsing, so no numeric check happens here.
     */
    private String goodsCountOnLine;
    private String contactNum;
    private String companyAddress;
    private String companyLevel;
    private String companyCredit;
    /**
     * Logo reference as received; it is null when the reply omits it.
     */
    private String companyLogo;

    public String getCompanyName() {
        return companyName;
    }

    public String getGoodsCountOnLine() {
        return goodsCountOnLine;
    }

    public String getContactNum() {
        return contactNum;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyLevel() {
        return companyLevel;
    }

    public String getCompanyCredit() {
        return companyCredit;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }
}
