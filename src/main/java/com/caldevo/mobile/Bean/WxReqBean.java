package com.caldevo.mobile.Bean;

/**
 * 微信支付结果 (EventBus event). errCode: 0 success, -1 error, -2 cancelled.
 */
public class WxReqBean {

    public int errCode;
    public String transaction;
}
