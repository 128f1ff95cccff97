/*
 * A solid-colour ScrollBar: a plain View filled with one colour, as wide as the tab and placed at
 * its bottom. Page scrolling has no effect on it.
 */
package com.caldevo.mobile.scrollIndicatorView;

import android.content.Context;
import android.view.View;

/**
 * 纯色滚动条, 宽度与 tab 相同, 高度固定(px), 位于 tab 底部。
 */
public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public int getHeight(int tabHeight) {
        // A height of 0 makes the bar fill the whole tab: with height 0 and a 48 px tab the result
        // is 48, while height 6 always gives 6.
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }
}
