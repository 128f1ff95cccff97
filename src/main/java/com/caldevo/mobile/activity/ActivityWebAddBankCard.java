/*
 * Screen that shows a bank-card binding web page. initBindView reads the "url" extra, builds the
 * title bar and then sets up the WebView. The page's own title replaces the bar title, JavaScript
 * and DOM storage are switched on, and links stay inside the view. With no url the view stays
 * blank, and both network callbacks are empty.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.ProgressWebView;

/**
 * 银联绑卡页：在 WebView 中打开 ActivityAddBank 传来的 "url"（服务端的 unionpay/open 页面），
 * 标题栏显示网页标题。
 */
public class ActivityWebAddBankCard extends BaseActivity {

    private AppUISimple title_master;
    private View action_bar_view;
    private ProgressWebView id_webView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_add_bank_card;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        // initView must run before initData, because initData uses the WebView that initView looks
        // up; swapping the two calls would throw NullPointerException.
        String url = getIntent().getStringExtra("url");
        initView();
        initData(url);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The bar height is 8% of the screen height: 1920 px gives 153.6, which the int cast cuts
        // to 153.
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.addBankTitle);

        id_webView = (ProgressWebView) findViewById(R.id.id_webView);
    }

    private void initData(String url) {
        // 获得网页标题
        id_webView.setWebViewText(new ProgressWebView.WebText() {
            @Override
            public void getTitle(String title) {
                title_master.setTopTitle(title);
            }
        });
        // The settings are applied before loadUrl, so the first page already loads with them.
        WebSettings webSettings = id_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales the page to the screen width instead of
        // showing it at desktop size.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的跳转（银联页面之间）仍在本 WebView 中打开
        id_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        });
        // A null url loads nothing and shows no error, so the screen stays empty apart from the
        // title bar.
        if (url != null) {
            id_webView.loadUrl(url);
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
