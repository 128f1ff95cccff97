/*
 * Read-only WeChat Pay request parameters: app id, partner id, prepay id, nonce, timestamp and
 * signature, all as text.
 */
package com.caldevo.mobile.Bean;

/**
 * 微信支付参数 ("packages" is read from the raw JSON, not here).
 */
public class WXPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is text and is passed on without any numeric conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
