/*
 * Callback pair that receives the outcome of a network action.
 */
package com.caldevo.mobile.net;

public interface AsyncHttpCallBack {
    void onSuccess(NetWorkAction action, String result);

    void onFail(NetWorkAction action, String result);
}
