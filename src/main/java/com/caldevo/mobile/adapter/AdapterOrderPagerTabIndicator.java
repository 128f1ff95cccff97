/*
 * Gives IndicatorViewPager both the tabs and the pages of the order screen: tab i is labelled
 * titles.get(i) and page i is fragments.get(i). The count is taken from fragments only, while
 * titles is read at the same positions, so the two lists must be the same length and in the same
 * order.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.scrollIndicatorView.IndicatorViewPager;

import java.util.List;

/**
 * 订单页的tab和页面：第i个tab显示titles.get(i)，第i页是fragments.get(i)
 */
public class AdapterOrderPagerTabIndicator extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;

    public AdapterOrderPagerTabIndicator(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // tab本身就是TextView，文字颜色由OnTransitionTextListener设置
        if (convertView == null) {
            // The inflated root is cast straight to TextView below, so row_order_tab must have a
            // TextView as its root; the text is set on every call because a recycled tab may still
            // hold another title.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_order_tab, container, false);
        }
        ((TextView) convertView).setText(titles.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
