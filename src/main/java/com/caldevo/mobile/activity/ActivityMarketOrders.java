/*
 * Shows the user's market orders as five tabs, each holding an order-list fragment in a ViewPager
 * under a scrolling tab indicator. initBindView builds the fragments and their tab titles in
 * matching order, then wires the adapter and indicator together. When a "pay" intent arrives, a
 * message is sent to the handler, and sending it first makes three of the fragments reload their
 * data. The static indicatorViewPager lets other code ask which tab is showing through
 * getPageFragment.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterOrderPagerTabIndicator;
import com.caldevo.mobile.fragment.FragmentAllOrders;
import com.caldevo.mobile.fragment.FragmentComplete;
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

public class ActivityMarketOrders extends BaseActivity {

	private View action_bar_view;
	private AppUISimple title_master;
	
	private AdapterOrderPagerTabIndicator adapterOrderPagerTabIndicator;
	private ViewPager orderViewPager;
	private ScrollIndicatorView tabPageIndicator;

	private FragmentAllOrders fragmentAllOrders = null;
	private FragmentWaitPayOrders fragmentWaitPayOrders = null;
	private FragmentComplete fragmentComplete = null;
	private FragmentWaitGetOrders fragmentWaitGetOrders = null;
	private FragmentCompleteOrders fragmentCompleteOrders = null;
	/**
	 * Parallel to titles: the fragment at index i sits under the title at index i, so both lists
	 * must be filled in the same order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	private FragmentManager fm = null;
	private String index = "";
	/**
	 * Static, so it holds the pager of the most recently built instance. getPageFragment may be
	 * called only after initBindView has set it.
	 */
	private static IndicatorViewPager indicatorViewPager;

	/**
	 * Sending a message goes through sendMessageAtTime, so each send first calls getData(true) on
	 * the all, unpaid and paid fragments, then queues the message. There is no handleMessage, so
	 * the message itself does nothing.
	 */
	private Handler handler = new Handler() {
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			fragmentAllOrders.getData(true);
			fragmentWaitPayOrders.getData(true);
			fragmentComplete.getData(true);
			return super.sendMessageAtTime(msg, uptimeMillis);
		};
	};

	public static int getPageFragment() {
		return indicatorViewPager.getCurrentItem();
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent carrying "pay" sends the message that refreshes the first three tabs.
		if (intent.hasExtra("pay")) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_market_order;
	}

	

	@Override
	public void initBindView() {		
		super.initBindView();
		title_master=AppUISimple.getInstance();
		action_bar_view=findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int)(ConstValue.SCREEN_HEIGHT*0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.marketOrdersTitle);
		
		fragmentAllOrders = new FragmentAllOrders();
		fragmentWaitPayOrders = new FragmentWaitPayOrders();
		fragmentComplete = new FragmentComplete();
		fragmentWaitGetOrders = new FragmentWaitGetOrders();
		fragmentCompleteOrders = new FragmentCompleteOrders();
		
		fragments.add(fragmentAllOrders);
		fragments.add(fragmentWaitPayOrders);
		fragments.add(fragmentComplete);
		fragments.add(fragmentWaitGetOrders);
		fragments.add(fragmentCompleteOrders);
		
		titles.add("全部");
		titles.add("未付款");
		titles.add("已付款");
		titles.add("已发货");
		titles.add("交易完成");
		
		tabPageIndicator=(ScrollIndicatorView)findViewById(R.id.indicator_pager_order);
		orderViewPager=(ViewPager)findViewById(R.id.pager_orders);
		// 滚动条
		int backgroundColor = getResources().getColor(R.color.home_bg);
		// The scroll bar under the tabs uses the home_bg color, with 5 as its size.
		tabPageIndicator.setScrollBar(new ColorBar(this, backgroundColor, 5));
		fm = getSupportFragmentManager();
		
		int selectColorId = R.color.home_bg;
		int unSelectColorId = R.color.tab_top_text_2;
		tabPageIndicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
		// A limit of 4 with five pages keeps every fragment in memory, so the handler's refresh
		// calls reach fragments that stay alive.
		orderViewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(tabPageIndicator, orderViewPager);

		// The adapter gets the application context and the support FragmentManager along with the
		// two parallel lists.
		adapterOrderPagerTabIndicator = new AdapterOrderPagerTabIndicator(getApplicationContext(), fm, fragments, titles);

		indicatorViewPager.setAdapter(adapterOrderPagerTabIndicator);

		if (!TextUtils.isEmpty(index)) {
			int position = Integer.parseInt(index);
			indicatorViewPager.setCurrentItem(position, true);
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {

	}

	@Override
	public void onFail(NetWorkAction action, String json) {

	}

}
