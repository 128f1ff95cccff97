package com.caldevo.mobile.scrollIndicatorView;

import android.view.View;
import android.view.ViewGroup;

/**
 * 顶部 tab 指示器: 每个 tab 一个 View, 当前 tab 下画 ScrollBar, 文字颜色随页面滑动渐变。
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** tab 的数量与 View */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /** 点击 tab */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** selectPercent: 1 为完全选中, 0 为未选中 */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
