/*
 * Builds the bidding-order screen: a title bar above a tab strip and a ViewPager holding four
 * order fragments. fragments and titles are parallel lists filled in the same order, so tab i
 * shows titles[i] over fragments[i]. IndicatorViewPager links the strip to the pager through
 * AdapterOrderPagerTabIndicator. The activity sends no requests, and its network callbacks have
 * empty bodies.
 */
package com.caldevo.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterOrderPagerTabIndicator;
import com.caldevo.mobile.fragment.FragmentAllOrders;
import com.caldevo.mobile.fragment.FragmentCompleteOrders;
import com.caldevo.mobile.fragment.FragmentWaitGetOrders;
import com.caldevo.mobile.fragment.FragmentWaitPayOrders;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.scrollIndicatorView.ColorBar;
import com.caldevo.mobile.scrollIndicatorView.IndicatorViewPager;
import com.caldevo.mobile.scrollIndicatorView.OnTransitionTextListener;
import com.caldevo.mobile.scrollIndicatorView.ScrollIndicatorView;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价订单
 */
public class ActivityBiddingOrders extends BaseActivity {
    private View action_bar_view;
    private AppUISimple title_master;
    /**
     * Must stay the same length and in the same order as titles, since the adapter pairs them by
     * position.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private ScrollIndicatorView tabPageIndicator;
    private ViewPager orderViewPager;
    private List<String> titles = new ArrayList<>();
    private IndicatorViewPager indicatorViewPager;//类似ViewPager 顶部标题栏
    private AdapterOrderPagerTabIndicator adapterOrderPagerTabIndicator;
    private String index = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_order;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        this.title_master = AppUISimple.getInstance();
        this.action_bar_view = findViewById(R.id.action_bar_view);
        this.title_master.bindTopView(this.action_bar_view);
        // The action bar height is 8% of the screen height, truncated to an int.
        this.title_master.setView(this.action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        this.title_master.setLeftView(this);
        this.title_master.setTopTitle(R.string.biddingOrdersTitle);

        fragments.add(new FragmentAllOrders());
        fragments.add(new FragmentWaitPayOrders());
        fragments.add(new FragmentWaitGetOrders());
        fragments.add(new FragmentCompleteOrders());

        titles.add("全部");
        titles.add("未付款");
        titles.add("待收货");
        titles.add("异常");

        tabPageIndicator = (ScrollIndicatorView) findViewById(R.id.indicator_pager_order);

        orderViewPager = (ViewPager) findViewById(R.id.pager_orders);

        int defaultPageColor = getResources().getColor(R.color.home_bg);

        // The indicator bar uses home_bg, the same color as the selected tab text set below.
        tabPageIndicator.setScrollBar(new ColorBar(this, defaultPageColor, 5));

        int selectColorId = R.color.home_bg;
        int unSelectColorId = R.color.tab_top_text_2;


        tabPageIndicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
        // With four pages and a limit of 4, every fragment stays alive once created instead of
        // being rebuilt on swipe.
        orderViewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(tabPageIndicator, orderViewPager);
        adapterOrderPagerTabIndicator = new AdapterOrderPagerTabIndicator(getApplicationContext(), getSupportFragmentManager(),
                fragments, titles);

        indicatorViewPager.setAdapter(adapterOrderPagerTabIndicator);
        // A non-empty index is parsed as an int and selects that tab with a smooth scroll; an
        // empty string leaves the first tab shown.
        if (!TextUtils.isEmpty(index)) {
            int position = Integer.parseInt(index);
            indicatorViewPager.setCurrentItem(position, true);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


        }
    };

    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
