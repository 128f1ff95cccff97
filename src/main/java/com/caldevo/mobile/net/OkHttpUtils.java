/*
 * Sends a POST to the server path named by a NetWorkAction and hands the outcome to an
 * AsyncHttpCallBack. The constructor builds an OkHttpClient whose cookie jar keeps cookies in this
 * instance's own map. post runs the blocking call on a new thread and sends the raw body, or a
 * failure flag, to the handler. The handler reads the JSON envelope, routes to onSuccess, onFail
 * or an app-update prompt, then clears the client and dismisses progress.
 */
package com.caldevo.mobile.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.Utils;
import com.sjtu.baselib.util.JsonHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Okhttp3工具
 */
public class OkHttpUtils<PersistentCookieStore> {
    private AsyncHttpCallBack callBack = null;
    private NetWorkAction action = null;//执行的方法名字枚举
    private OkHttpClient okHttpClient = null;
    private RequestBody body = null;
    /**
     * Keyed by the exact request URL, so cookies are sent back only to the URL that set them, and
     * only within this instance.
     */
    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

    public OkHttpUtils(AsyncHttpCallBack callBack, NetWorkAction action, RequestBody body) {
        this.action = action;
        this.body = body;
        this.callBack = callBack;
        if (this.okHttpClient == null) {
            this.okHttpClient = new OkHttpClient.Builder()
                    //设置连接超时
                    .connectTimeout(10, TimeUnit.SECONDS)
                    //设置读取数据超时
                    .readTimeout(20, TimeUnit.SECONDS)
                    //设置cookie
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                            // Replaces, rather than merges, any cookies already held for that URL.
                            OkHttpUtils.this.cookieStore.put(httpUrl, list);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                            List<Cookie> cookies = OkHttpUtils.this.cookieStore.get(httpUrl);
                            return cookies != null ? cookies : new ArrayList();
                        }
                    })
                    .build();
        }
    }

    /**
     * Always shows progress first; the matching dismiss happens in the handler after either
     * outcome.
     */
    public void post() {
        Log.e("aaaaaa", this.action.functionName + "=====方法名");
        Utils.showProgress(this.action);
        (new Thread(new Runnable() {
            public void run() {
                // Runs off the calling thread because Android forbids network I/O on the main
                // thread. The URL is the base address plus the action's path, so LOGIN appends
                // "login". The OS header joins model and release with no separator.
                try {
                    Request request = new Request.Builder()
                            .addHeader("platform", "android")
                            .addHeader("appVersion", ConstValue.VERSION_SDK)
                            .addHeader("OS", ConstValue.MODEL+ ConstValue.VERSION_RELEASE)
                            .url(MyApplication.URL_ADDRESS + OkHttpUtils.this.action.functionName)
                            .post(OkHttpUtils.this.body)
                            .build();
                    Response response = OkHttpUtils.this.okHttpClient.newCall(request).execute();
                    // A non-2xx status becomes an IOException, so it lands in the same catch block
                    // as a network error.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String body = response.body().string();
                        Log.e("aaaaaa", OkHttpUtils.this.action.functionName + "方法名=====");
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = body;
                        OkHttpUtils.this.handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // No obj is set, so the handler reads no data for what=1.
                    Message msg = new Message();
                    msg.what = 1;
                    OkHttpUtils.this.handler.sendMessage(msg);
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * Same request as post(), without the log line. Progress is shown only when isShow is true,
     * but the handler still calls dismissProgress.
     */
    public void post(boolean isShow) {
        if (isShow) { // true则显示进度条
            Utils.showProgress(this.action);
        }
        (new Thread(new Runnable() {
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .addHeader("platform", "android")
                            .addHeader("appVersion", ConstValue.VERSION_SDK)
                            .addHeader("OS", ConstValue.MODEL + ConstValue.VERSION_RELEASE)
                            .url(MyApplication.URL_ADDRESS + OkHttpUtils.this.action.functionName)
                            .post(OkHttpUtils.this.body)
                            .build();
                    Response response = OkHttpUtils.this.okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String body = response.body().string();
                        Log.e("aaaaaa", OkHttpUtils.this.action.functionName + "方法名=====");
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = body;
                        OkHttpUtils.this.handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    Message msg = new Message();
                    msg.what = 1;
                    OkHttpUtils.this.handler.sendMessage(msg);
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs OkHttpUtils. That
     * thread must have a Looper, and the callbacks run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                case 0: //網絡連接
                    // A "statue" of "1" passes "result" to onSuccess and "0" goes to the failure
                    // branch. Any other value delivers no callback, though progress is still
                    // dismissed.
                    String status = JsonHelper.getJSONValueByKey(data, "statue");
                    if (status.equals("1")) {  //成功
                        String result = JsonHelper.getJSONValueByKey(data, "result");
                        OkHttpUtils.this.callBack.onSuccess(OkHttpUtils.this.action, result);
                    } else if (status.equals("0")) {// 失败
                        String errstring = JsonHelper.getJSONValueByKey(data, "resultmess");
                        String errorCode = JsonHelper.getJSONValueByKey(data, "errorCode");
                        // Error codes VU and NU skip onFail and instead pass downloadUrl to
                        // Utils.updateApp.
                        if (errorCode.equals("VU") || errorCode.equals("NU")) {// 当前版本不是最新版本
                            String downloadUrl = JsonHelper.getJSONValueByKey(data, "downloadUrl");
                            Utils.updateApp(errorCode,downloadUrl);
                        }else{
                            OkHttpUtils.this.callBack.onFail(OkHttpUtils.this.action, errstring);
                        }
                    }

                    break;
                case 1: //連接超時
                    // Reached for both I/O errors and non-2xx responses, always with this fixed
                    // message.
                    OkHttpUtils.this.callBack.onFail(OkHttpUtils.this.action, "网络连接超时...");
                    break;
            }

            // Runs after every message.
            OkHttpUtils.this.okHttpClient = null;
            Utils.dismissProgress();
        }
    };

}
