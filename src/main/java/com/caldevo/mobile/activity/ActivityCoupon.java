/*
 * Shows a coupon list screen. After the base class inflates the layout from getContentLayoutId,
 * initBindView sets up the shared title bar and fills the ListView through AdapterCoupon with four
 * CouponBean entries that getData builds locally. No network request is made here, so onSuccess
 * and onFail have nothing to handle.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.caldevo.mobile.Bean.CouponBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterCoupon;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;

import java.util.ArrayList;
import java.util.List;

public class ActivityCoupon extends BaseActivity {

	private AppUISimple title_master;
	private View action_bar_view;

	private ListView listCoupon;
	/**
	 * Backing list for the adapter; getData appends to it and returns this same instance, so the
	 * adapter and the field share one list.
	 */
	private List<CouponBean> cList = new ArrayList<CouponBean>();
	private AdapterCoupon adapterCoupon;
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_coupon;
	}

	@Override
	public void initBindView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The title bar takes the full width and 8% of ConstValue.SCREEN_HEIGHT, truncated to int;
		// a 1920-pixel-high screen gives 153 pixels.
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.couponTitle);
		listCoupon = (ListView) findViewById(R.id.listCoupon);
		adapterCoupon = new AdapterCoupon(this, getData());
		listCoupon.setAdapter(adapterCoupon);
	}
	
	/**
	 * Builds four coupons with the same amount, title and restriction text; they differ only in
	 * date and state, with state "1" on the first and "0" on the other three.
	 */
	private List<CouponBean> getData() {
		CouponBean rBean = new CouponBean();
		rBean.setMoney("200");
		rBean.setTitle("满五万元可以使用");
		rBean.setContext("限尾号1728的手机实用");
		rBean.setDate("2014-02-09 24：00");
		rBean.setState("1");
		cList.add(rBean);
		
		CouponBean rBean1 = new CouponBean();
		rBean1.setMoney("200");
		rBean1.setTitle("满五万元可以使用");
		rBean1.setContext("限尾号1728的手机实用");
		rBean1.setDate("2014-05-01 24：00");
		rBean1.setState("0");
		cList.add(rBean1);
		
		CouponBean rBean2 = new CouponBean();
		rBean2.setMoney("200");
		rBean2.setTitle("满五万元可以使用");
		rBean2.setContext("限尾号1728的手机实用");
		rBean2.setDate("2014-03-09 24：00");
		rBean2.setState("0");
		cList.add(rBean2);
		
		CouponBean rBean3 = new CouponBean();
		rBean3.setMoney("200");
		rBean3.setTitle("满五万元可以使用");
		rBean3.setContext("限尾号1728的手机实用");
		rBean3.setDate("2014-02-10 24：00");
		rBean3.setState("0");
		cList.add(rBean3);
		
		return cList;
	}

	/**
	 * Left empty because this screen starts no request.
	 */
	@Override
	public void onSuccess(NetWorkAction action, String json) {

	}

	@Override
	public void onFail(NetWorkAction action, String json) {

	}

}
