/*
 * Colors the text of an indicator tab by how selected it is. onTransition finds the tab's TextView
 * and sets a color blended between the unselected and selected colors. Both colors start as fixed
 * ARGB values and can be replaced from color resources through setColorId, which returns this for
 * chaining.
 */
package com.caldevo.mobile.scrollIndicatorView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * tab 文字颜色: 在未选中色与选中色之间按选中比例渐变。
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor = 0xFF1E9061;
    private int unSelectColor = 0xFF666666;

    public OnTransitionTextListener() {
    }

    /** 参数是颜色资源 id */
    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        // ContextCompat resolves the resource ids to ARGB ints once here, so later transitions do
        // no resource lookups.
        selectColor = ContextCompat.getColor(context, selectColorId);
        unSelectColor = ContextCompat.getColor(context, unSelectColorId);
        return this;
    }

    /** tab 本身是 TextView 就用它, 否则找它里面第一个 TextView */
    public TextView getTextView(View tabItemView, int position) {
        // Searches depth-first in child order. The first TextView found wins, including subclasses
        // such as Button, and null comes back when there is none.
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = getTextView(group.getChildAt(i), position);
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView tv = getTextView(view, position);
        if (tv != null) {
            tv.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static int blend(int from, int to, float p) {
        // Each channel moves linearly from from to to by p. For p = 0.5 between 0xFF666666 and
        // 0xFF1E9061, red is 102 + (30 - 102) * 0.5 = 66 and blue is 102 + (97 - 102) * 0.5 =
        // 99.5, which the cast cuts to 99. Channels stay within 0..255 only while p is between 0
        // and 1.
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * p);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * p);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * p);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * p);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
