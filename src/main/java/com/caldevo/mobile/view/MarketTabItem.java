/*
 * Compound tab item that inflates tabitem_market_layout into itself and offers setters for its
 * image, label and status arrow. The image can come from a drawable resource through
 * setImageStatus or setViews, or from a URL through the Universal Image Loader singleton, which
 * initView initialises and configures. Every constructor casts the Context to Activity, so the
 * view needs an Activity context and any other context throws ClassCastException.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.R;

public class MarketTabItem extends LinearLayout {
    // 上部图片
    private ImageView tabImg = null;
    // 文本
    private TextView tabName = null;
    // 下部是否显示图片
    private ImageView tabStatus = null;

    // 网络图片异步加载框架imageloader
    private ImageLoader imageLoader = null;
    // 图片
    private DisplayImageOptions options = null;

    public MarketTabItem(Context context) {
        super(context);
        initView((Activity) context);
    }

    public MarketTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    public MarketTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView((Activity) context);
    }

    /**
     * 初始化tabitem里面控件
     *
     * @param context
     */
    private void initView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabitem_market_layout, this);
        tabImg = (ImageView) view.findViewById(R.id.tab_iv);
        tabName = (TextView) view.findViewById(R.id.tab_tv);
        tabStatus = (ImageView) view.findViewById(R.id.tab_select_iv);

        // The ImageLoader is a shared singleton, and init is called on it again for every item
        // constructed.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        // RGB_565 uses two bytes per pixel, half the memory of ARGB_8888, but it has no alpha
        // channel. EXIF orientation is applied when images are decoded.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 设置名称内容
     *
     * @param name
     */
    public void setText(String name) {
        tabName.setText(name);
    }

    /**
     * 设置图片
     *
     * @param id
     */
    public void setImageStatus(int id) {
        // A non-positive id hides the image instead of setting it. A later positive id sets the
        // background but does not make it visible again; setUrlImage is the only method here that
        // sets it VISIBLE.
        if (id <= 0) {
            tabImg.setVisibility(View.GONE);
        } else {
            tabImg.setBackgroundResource(id);
        }
    }

    /**
     * 设置远程图片地址url,用imageloader读取
     *
     * @param imgUrl
     */
    public void setUrlImage(String imgUrl) {
        // displayImage loads asynchronously into the image content, not the background. The view
        // is made visible at once, not when loading finishes.
        imageLoader.displayImage(imgUrl, tabImg, options);
        tabImg.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否显示小图片
     */
    private void setImageStatus() {
        String name = tabName.getText().toString();
        if (null != name && name.equals("全部")) {
            tabStatus.setBackgroundResource(R.mipmap.common_filter_arrow_down);
        } else {
            tabStatus.setBackgroundResource(R.mipmap.common_filter_arrow_up);
        }
    }

    public void setViews(int id, String name) {
        if (id <= 0) {
            tabImg.setVisibility(View.GONE);
        } else {
            tabImg.setBackgroundResource(id);
        }

        tabName.setText(name);
        // setViews always resets the status arrow to the down image, whatever the name.
        tabStatus.setBackgroundResource(R.mipmap.common_filter_arrow_down);
    }
}
