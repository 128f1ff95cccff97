/*
 * Callback with a single no-argument method that carries no result data.
 */
package com.caldevo.mobile.interfaces;

/**
 * 设置支付结果的回调接口
 */
public interface PayResult {

    public void payResultSta();
}
