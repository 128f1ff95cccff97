/*
 * Supplies a ViewPager with fragments from a caller-owned list, one page per element in list
 * order.
 */
package com.caldevo.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部五个tab对应的Fragment，按列表顺序一页一个
 */
public class AdapterMyFragmentPager extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public AdapterMyFragmentPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it is first created and keeps that
        // fragment in the FragmentManager, so later changes to the list do not replace pages that
        // already exist.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
