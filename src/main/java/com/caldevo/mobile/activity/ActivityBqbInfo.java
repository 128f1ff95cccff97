/*
 * Shows a web page whose address arrives in the starting intent's "url" extra, inside a
 * ProgressWebView under a shared title bar. initBindView reads the address, then initView binds
 * the bar and finds the web view, then initData wires the callbacks and loads the page. initView
 * must run first because initData uses both the web view and the title helper that it sets. The
 * page title reported by the web view becomes the bar title. No network requests are made, so both
 * result callbacks do nothing.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.ProgressWebView;

public class ActivityBqbInfo extends BaseActivity {

    private AppUISimple title_master;
    private View action_bar_view;
    private ProgressWebView id_webView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bqb_info;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        String bqbUrl = getIntent().getStringExtra("url");
        initView();
        initData(bqbUrl);
    }

    /**
     * 初始化界面控件
     */
    private void initView(){
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The bar spans the full width and is 8% of the stored screen height tall, e.g. 160 px on
        // a screen 2000 px tall.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);

        id_webView = (ProgressWebView) findViewById(R.id.id_webView);

    }

    private void initData(String bqbUrl) {
        /**
         *  获得网页标题
         */
        id_webView.setWebViewText(new ProgressWebView.WebText() {
            @Override
            public void getTitle(String title) {
                title_master.setTopTitle(title);
            }
        });
        WebSettings webSettings = id_webView.getSettings();        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes pages laid out for a desktop width open
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        id_webView.setDownloadListener(new DownloadListener() {
            // 借用webView下载文件
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        // 设置Webview中点击网页中的链接 百度依然在WebView中打开
        id_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load clicked links itself instead of handing
                // them to another app.
                return false;
            }

            // HTML加载完后执行此方法
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        MyToast.showText(bqbUrl);
        // 加载网址
        id_webView.loadUrl(bqbUrl);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
