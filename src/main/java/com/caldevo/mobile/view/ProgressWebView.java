/*
 * A WebView that lays a thin horizontal ProgressBar over the page and forwards page titles to an
 * optional WebText callback. Both features come from the WebChromeClient installed in the
 * constructor, so a later setWebChromeClient call replaces it and ends both.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView, 通过 WebText 报告网页标题。
 */
public class ProgressWebView extends WebView {

    /** 收到网页标题时回调 */
    public interface WebText {
        void getTitle(String title);
    }

    private final ProgressBar progressBar;
    private WebText webText;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3 dp high and full width. It is placed through AbsoluteLayout params because
        // WebView lays out its children as an AbsoluteLayout.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new load brings
                // it back.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before setWebViewText is called are dropped.
                if (webText != null) {
                    webText.getTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    public void setWebViewText(WebText webText) {
        this.webText = webText;
    }

    /** 进度条跟着页面滚动, 始终在可见区顶部 */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Children of a WebView move with its content, so the bar is placed at the scroll offset
        // to stay at the top-left of the visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
