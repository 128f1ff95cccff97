/*
 * Shows a paged list of StockOutBean records for the current user and opens the registration
 * screen from a button. getData posts the userId, a fixed page size of 10 and the shared
 * pageNumber to GOODSLIST, and the reply comes back to onSuccess or onFail. onResume, pull down
 * and the adapter's update callback all reset pageNumber to 1, while pull up advances it.
 * onSuccess then either replaces the list or appends to it, and an empty or failed later page
 * moves pageNumber back. The adapter holds the same list instance, so the list is changed in place
 * and the adapter is notified afterwards.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;

import com.caldevo.mobile.Bean.StockOutBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterRegisterList;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityOutOsRegisterList extends BaseActivity {

	private AppUISimple title_master;
	private View action_bar_view;
	
	private Button registerButton = null;
	/**
	 * The adapter is built on this exact instance, so it is only ever cleared and refilled;
	 * assigning a new list would leave the adapter showing the old items.
	 */
	private List<StockOutBean> list = new ArrayList<StockOutBean>();
	private AdapterRegisterList adapterRegisterList = null;
	private PullToRefreshListView pullToRefreshListView = null;
	

	@Override
	public int getContentLayoutId() {
		return R.layout.outregisterlist_layout;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The bar height is 8% of the screen height, truncated to int; for example, 1920 px gives
		// 153.6, which becomes 153.
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle("需求登记");
		
		registerButton = (Button)findViewById(R.id.register);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.market_list);
		
		// Passing onUpdate lets rows in the adapter ask this screen to reload from page 1.
		adapterRegisterList = new AdapterRegisterList(ActivityOutOsRegisterList.this, list,onUpdate);
		pullToRefreshListView.setAdapter(adapterRegisterList);
		// BOTH turns on the two gestures that onRefreshListener handles: pull down reloads page 1
		// and pull up loads the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ActivityOutOsRegisterList.this,ActivityOutOsRegisterInfo.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		// Runs on first show and on every return, including back from the register screen, and
		// loads page 1 again, where a new registration shows.
		super.onResume();
		pageNumber = 1;
		getData();
	}

	/**
	 * Holds the 1-based page being requested; it is advanced before the request and stepped back
	 * when that page brings nothing.
	 */
	private int pageNumber = 1;
	
	/**
	 * With 10 items per page, pageNumber 3 asks for the third block of 10; only this method reads
	 * pageNumber into a request.
	 */
	private void getData() {
		RequestBody body = new FormBody.Builder().add("userId", UserInfoTools.getUserInfoBean().getUserId())
				.add("pageSize", "10").add("pageNumber", pageNumber + "").build();
		new OkHttpUtils(this, NetWorkAction.GOODSLIST, body).post(false);
	}
	
	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// The indicator is stopped first, whatever the response contains.
		pullToRefreshListView.onRefreshComplete();
		// The anonymous TypeToken subclass keeps the generic ArrayList<StockOutBean> type, so the
		// parser can build typed elements.
		Type type = new TypeToken<ArrayList<StockOutBean>>() {}.getType();
		List<StockOutBean> jsonList = JsonHelper.parserJson2List(json, type);
		// Page 1 always clears the list, even when the result is null or empty, so an empty reply
		// shows an empty list.
		if (pageNumber == 1) {
			list.clear();
			if (jsonList != null && jsonList.size() > 0) {
				list.addAll(jsonList);
			}
			adapterRegisterList.notifyDataSetChanged();
		} else {
			if (jsonList != null && jsonList.size() > 0) {
				list.addAll(jsonList);
				adapterRegisterList.notifyDataSetChanged();
			} else {
				// For example, if page 3 comes back empty, pageNumber goes back to 2, so the next
				// pull up asks for page 3 again.
				pageNumber--;
				// 暂无更多数据
				MyToast.showText("暂无更多数据");
			}
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// Ends the pull indicator, which otherwise keeps spinning; a failed later page steps
		// pageNumber back, so the next pull up asks for it again.
		pullToRefreshListView.onRefreshComplete();
		if (pageNumber > 1) {
			pageNumber--;
		}
	}

	/**
	 * Rebuilds the whole list from page 1 instead of patching single rows.
	 */
	AdapterRegisterList.OnUpdate onUpdate = new AdapterRegisterList.OnUpdate() {

		@Override
		public void update() {
			pageNumber = 1;
			getData();
		}
	};
	
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNumber = 1;
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The increment happens before the fetch, and onSuccess or onFail undo it when the
			// page is empty or the request fails.
			pageNumber++;
			getData();
		}
	};

}
