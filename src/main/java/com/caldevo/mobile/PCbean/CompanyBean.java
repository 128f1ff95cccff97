/*
 * Parts company with a code, name, logo and selection status; only the status can change after
 * creation.
 */
package com.caldevo.mobile.PCbean;

/**
 * 拆车厂商。status "1" = selected.
 */
public class CompanyBean {

    /**
     * The code and the logo start as "" rather than null, so they can be used as text before any
     * value arrives.
     */
    private String companyCode = "";
    private String companyName;
    private String companyLogo = "";
    /**
     * Starts at "0", meaning not selected.
     */
    private String status = "0";

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
