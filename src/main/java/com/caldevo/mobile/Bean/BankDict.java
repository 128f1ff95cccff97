package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * 银行信息。bankUrl is an image URL stem ("-min.png" / "-bg.png" get appended); bankIntUrl is a
 * local drawable id used only by the WeChat/Alipay rows; logoRGBCode is 6 hex digits without '#'.
 */
public class BankDict implements Serializable {

    private String bankName;
    private String bankUrl;
    private int bankIntUrl;
    private String logoRGBCode;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public int getBankIntUrl() {
        return bankIntUrl;
    }

    public void setBankIntUrl(int bankIntUrl) {
        this.bankIntUrl = bankIntUrl;
    }

    public String getLogoRGBCode() {
        return logoRGBCode;
    }
}
