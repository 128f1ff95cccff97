/*
 * Keeps a tab Indicator and a ViewPager in step. The constructor links both directions: a tab tap
 * turns the pager with animation, scroll offsets are forwarded to the indicator, and a settled
 * page selects the matching tab. setAdapter gives one IndicatorFragmentPagerAdapter to both sides,
 * and its subclass supplies the count, the tab views and the page fragments, so the pager and the
 * tabs always agree on the number of pages.
 */
package com.caldevo.mobile.scrollIndicatorView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把 tab 指示器和 ViewPager 绑在一起: 翻页带动 tab, 点 tab 翻页。
 */
public class IndicatorViewPager {
    private final Indicator indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager pager) {
        this.indicatorView = indicator;
        this.viewPager = pager;
        indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Only the pager is moved here; the indicator then follows through onPageSelected
                // once the new page is selected.
                viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position, true);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter.indicatorAdapter);
        // This runs after both adapters are set, so the indicator starts on whatever page the
        // pager is showing.
        indicatorView.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * 页面是 Fragment 的适配器: 子类给出页数、每个 tab 的 View 和每页的 Fragment。
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        /**
         * Both inner adapters are built once in the constructor and call back into the abstract
         * methods, so the pager and the tabs read their count from the same getCount.
         */
        private final FragmentPagerAdapter pagerAdapter;
        private final Indicator.IndicatorAdapter indicatorAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter asks for a fragment only when it first creates that
                    // page, so getFragmentForPage is not called again for pages it already holds.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
            indicatorAdapter = new Indicator.IndicatorAdapter() {
                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getViewForTab(position, convertView, parent);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
