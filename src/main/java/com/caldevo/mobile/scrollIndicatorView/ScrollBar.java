/*
 * Contract for a sliding indicator view: an implementation supplies the view, sizes it from the
 * tab height and width it is given, reports where it sits, and follows page scroll progress.
 */
package com.caldevo.mobile.scrollIndicatorView;

import android.view.View;

public interface ScrollBar {
    //滚动条位置（顶部/底部/中间）
    public enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT,CENTENT_BACKGROUND
    }
    public View getSlideView();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public int getHeight(int tabHeight);

    public int getWidth(int tabWidth);

    public Gravity getGravity();
}
