/*
 * Starts WeChat Pay from the app. The constructor creates a WeChat API object and registers it
 * with APP_ID. pay fills a PayReq from the given fields and sends it through that object. PayTask
 * sends a prepared request in a background task, with progress shown while it runs. genAppSign
 * builds an MD5 signature over name-value pairs.
 */
package com.caldevo.mobile.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.caldevo.mobile.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 *微信支付
 */
public class WXPayTask {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";//商户秘钥
    private IWXAPI api;

    public WXPayTask(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, APP_ID);// 填写自己的appId
        api.registerApp(APP_ID);// 填写自己的appId
    }

    public void pay(String appId, String partnerid, String prepayid, String noncestr, String timestamp,
            String packageValue, String sign) {
        // 调起微信支付
        final PayReq requst = new PayReq();
        requst.appId = appId;
        requst.partnerId = partnerid;
        requst.prepayId = prepayid;
        requst.nonceStr = noncestr;
        requst.timeStamp = timestamp;
        requst.packageValue = packageValue;
        requst.extData = "app data";
        requst.sign = sign;
        // Sent on the calling thread; the result is only logged.
        boolean result = api.sendReq(requst);

        Log.e("支付返回","====="+result);
    }


    public class PayTask extends AsyncTask {
        private PayReq bean;

        /**
         * Private, so only WXPayTask can create it. Progress is shown here and hidden in
         * onPostExecute.
         */
        private PayTask(PayReq bean) {
            Utils.showProgress();
            this.bean = bean;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Log.e("进来支付","=====");
            api.sendReq(bean);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Utils.dismissProgress();
        }


    }

    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        // Pairs are joined in list order, so the caller fixes the order. For example,
        // [(a,1),(b,2)] gives "a=1&b=2&key=" followed by API_KEY.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(API_KEY);

        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }

}
