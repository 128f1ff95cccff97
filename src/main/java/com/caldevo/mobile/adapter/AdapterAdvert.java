/*
 * Pager adapter that shows a fixed array of images in an endless loop. instantiateItem reuses the
 * one ImageView that a page maps to, detaching it from any earlier parent first. The owners array
 * records which page currently holds each image, so destroyItem removes a view only from the page
 * that still owns it.
 */
package com.caldevo.mobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 首页轮播图：页数取很大的值以便无限轮播，第p页显示views[p % views.length]
 */
public class AdapterAdvert extends PagerAdapter {

    /**
     * Each entry is shared by every page whose position maps to it.
     */
    private ImageView[] views;
    /** 每张图片当前所在的页 */
    private int[] owners;

    public AdapterAdvert(ImageView[] views) {
        this.views = views;
        // One slot per image, each starting at page 0.
        this.owners = new int[views.length];
    }

    @Override
    public int getCount() {
        // 没有图片时为0页，ViewPager.setCurrentItem此时直接返回
        return views.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images, position 7 maps to index 1, so pages 1, 4 and 7 all show the
        // same view.
        int index = position % views.length;
        ImageView view = views[index];
        // 同一张图片可能还挂在相邻页上(图片少时)，先移除再添加
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        // The newest page to show this image becomes its owner, and an older page can no longer
        // remove it.
        owners[index] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % views.length;
        // 图片已被别的页拿走时不移除
        if (owners[index] == position) {
            container.removeView((View) object);
        }
    }
}
