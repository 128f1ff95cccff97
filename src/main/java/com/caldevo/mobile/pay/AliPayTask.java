/*
 * Runs an Alipay payment for a server-signed order string. pay starts a background thread for the
 * SDK's blocking payV2 call, then posts the returned map to the main thread. handleResult passes
 * the result string to OnSuccess on the success status and otherwise shows a toast. The listener
 * is read only when the result is handled, so it must be set by then.
 */
package com.caldevo.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.caldevo.mobile.utils.MyToast;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起 SDK（会阻塞到用户完成支付），结果回到主线程。
 * 成功（resultStatus 为 9000）时把 SDK 返回的 result 串交给 OnSuccess，由页面提交后台验证；
 * 其它情况只提示 memo。
 */
public class AliPayTask {

    private static final String STATUS_SUCCESS = "9000";

    /**
     * Bound to the main Looper so that handleResult, and the toast and listener it calls, run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSuccess onSuccess;

    public void setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * @param orderInfo 服务端签好名的订单串
     */
    public void pay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        }).start();
    }

    private void handleResult(Map<String, String> result) {
        String status = result == null ? null : result.get("resultStatus");
        // Calling equals on the constant keeps a null map or a missing key on the failure branch.
        if (STATUS_SUCCESS.equals(status)) {
            String message = result.get("result");
            if (onSuccess != null) {
                onSuccess.success(message == null ? "" : message);
            }
        } else {
            String memo = result == null ? null : result.get("memo");
            MyToast.showText(TextUtils.isEmpty(memo) ? "支付未完成" : memo);
        }
    }

    public interface OnSuccess {
        void success(String message);
    }
}
