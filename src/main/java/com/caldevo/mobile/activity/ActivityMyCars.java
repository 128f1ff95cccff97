/*
 * Shows a list of cars through AdapterMyCars, filled only by initData, which adds the same
 * BeanMyCars instance twice. The list therefore shows two rows built from identical data. No
 * request is made, so both network callbacks are empty.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.caldevo.mobile.Bean.BeanMyCars;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterMyCars;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */
public class ActivityMyCars extends BaseActivity {

	private AppUISimple title_master;
	private View action_bar_view;
	/**
	 * The adapter is given this same list object, so the entries added by initData are what it
	 * displays.
	 */
	private List<BeanMyCars> list = new ArrayList<BeanMyCars>();
	private AdapterMyCars adapter = null;
	private ListView listView;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_my_cars;
	}

	@Override
	public void initBindView() {
		super.initBindView();

		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);

		title_master.setLeftView(this);

		title_master.setTopTitle(R.string.myCarsTypeTitle);
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));

		// initData must run before the adapter is built, so the list already holds its two entries
		// when it is attached.
		initData();
		listView = (ListView) findViewById(R.id.my_car_list);
		adapter = new AdapterMyCars(ActivityMyCars.this, list);
		listView.setAdapter(adapter);
	}

	private void initData() {
		BeanMyCars bean = new BeanMyCars();
		list.add(bean);
		list.add(bean);
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {

	}

	@Override
	public void onFail(NetWorkAction action, String json) {

	}

}
