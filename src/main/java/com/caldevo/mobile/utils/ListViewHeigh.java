/*
 * Measures every row the adapter would produce, using fresh views and an unbounded height. It sums
 * their heights, the dividers and the list's top and bottom padding, then writes the total into
 * the list's layout params.
 */
package com.caldevo.mobile.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在 ScrollView 或列表行里的 ListView 不能自己滚动，把它的高度设为所有行高之和。
 * 必须在 setAdapter 之后调用。
 */
public class ListViewHeigh {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 列表还没布局时宽度为 0，只能不限宽度测量
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unbounded height lets each row report its full content height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Three rows of 100 px, 2 px dividers and 8 px padding top and bottom give 300 + 4 + 16 =
        // 320 px. An empty adapter gives just the padding.
        int count = listAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(widthSpec, heightSpec);
            totalHeight += listItem.getMeasuredHeight();
        }
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list without layout params gets new ones with a width matching its parent.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
    }
}
