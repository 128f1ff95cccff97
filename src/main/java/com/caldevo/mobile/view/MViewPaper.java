/*
 * A ViewPager whose swipe handling can be switched off. While disableScroll is true, both touch
 * hooks return false without calling ViewPager, so the pager never starts a drag and child views
 * still get their touches.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势翻页的 ViewPager; 关闭后只能用 setCurrentItem 换页。
 */
public class MViewPaper extends ViewPager {
    private boolean disableScroll;

    public MViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onTouchEvent(ev);
    }
}
