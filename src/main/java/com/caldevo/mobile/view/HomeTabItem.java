/*
 * Builds the tab in code as a centred vertical LinearLayout holding a 24 dp square icon and an 11
 * sp label 2 dp below it. setTab then fills both and sets the selected state.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航的一个 tab: 上图标下文字。
 */
public class HomeTabItem extends LinearLayout {
    private final ImageView tabImg;
    private final TextView tabName;

    public HomeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        tabImg = new ImageView(context);
        tabImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(tabImg, new LayoutParams((int) (24 * density), (int) (24 * density)));
        tabName = new TextView(context);
        tabName.setTextSize(11);
        tabName.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (2 * density);
        addView(tabName, lp);
    }

    /** iconRes: 普通或选中的图标; selected 决定文字颜色 */
    public void setTab(int iconRes, String label, boolean selected) {
        tabImg.setImageResource(iconRes);
        tabName.setText(label);
        // The selected and unselected text colors are fixed ARGB values, the same as the defaults
        // in OnTransitionTextListener.
        tabName.setTextColor(selected ? 0xFF1E9061 : 0xFF666666);
        // ViewGroup passes the selected state on to its children, so a state-list drawable in the
        // icon can react as well.
        setSelected(selected);
    }
}
