/*
 * Lists the user's deposit records page by page, with a pop-up panel that filters them by
 * repayment status. getDatas posts userId, status, pageNumber and a fixed page size of 10.
 * onSuccess parses the reply into MarginModel items, then either replaces the list when
 * refreshType is "DOWN" or appends to it when it is "UP", and finally ends the pull animation. The
 * filter buttons, the refresh listener and the reply handlers all read and write page, status and
 * refreshType, so these must be set before getDatas is called. The text of the title bar's right
 * label decides whether tapping it opens or closes the panel.
 */
package com.caldevo.mobile.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldevo.mobile.PCbean.MarginModel;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterAssureCash;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 保证金查询
 *
 */
public class ActivityAssureCash extends BaseActivity implements View.OnClickListener {
	private AppUISimple title_master;
	private View action_bar_view;
	private PullToRefreshListView assure_list;

	private AdapterAssureCash adapter = null;
	/**
	 * The adapter holds this same list object, and onSuccess changes it in place with clear and
	 * addAll, so notifyDataSetChanged shows the new rows.
	 */
	private List<MarginModel> list = new ArrayList<MarginModel>();
	// 弹出窗口
	private PopupWindow popWindow;
	// 右边标签
	private TextView rightView;
	//全部
	private TextView select_all;
	//已还款
	private TextView select_already_repayment;
	//未还款
	private TextView select_no_repayment;
	//违规流失
	private TextView select_loss;
	
	
	/**
	 * 获取數據相關參數
	 */
	private int page = 1;
	//保证金状态 0 未还款 1 已还款 2 违规流失 
	private String status ="";
	//上拉加载或者下拉刷新
	private String refreshType = "DOWN";
	

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_assure_cash_layout;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		initViews();
		initDatas();
	}

	private void initDatas() {
		// The request goes out before the adapter exists, and onSuccess calls
		// adapter.notifyDataSetChanged, so the reply must arrive after this method has returned.
		getDatas();
		adapter = new AdapterAssureCash(this, list);
		assure_list.setMode(PullToRefreshBase.Mode.BOTH);
		assure_list.setAdapter(adapter);
		assure_list.setOnRefreshListener(refreshListener);
	}

	private void getDatas() {
		// pageNumber comes from page; after two pull-ups from the start it is 3. An empty status
		// asks for every status.
		RequestBody formBody = new FormBody.Builder()
				.add("userId", UserInfoTools.getUserId())
				.add("status", status)
				.add("pageNumber", "" + page)
				.add("pageSize", "10")
				.build();
		new OkHttpUtils<>(this, NetWorkAction.SEARCHMARGIN, formBody).post();
		
	}

	private void initViews() {
		title_master = AppUISimple.getInstance();
		action_bar_view = this.findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.assureCashTitle);
		// The label returned here is kept so that onClick can read its text and decide whether to
		// open or close the filter panel.
		rightView = (TextView) title_master.setRightTitleHideRightImage(R.string.screen);
		assure_list = (PullToRefreshListView) findViewById(R.id.assure_list);
		rightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each filter choice sets status ("" for all, "1", "0" or "2"), resets to page 1 in DOWN
		// mode so the reply replaces the list, restyles the buttons, closes the panel and fetches
		// again.
		case R.id.select_all:
			status = "";
			initSelector();
			setTextBg();
			select_all.setBackgroundResource(R.drawable.shape_button_checked_style);
			select_all.setTextColor(getResources().getColor(R.color.color_white));
			dismissPopWindow();
			getDatas();
			break;
		case R.id.select_already_repayment:
			status = "1";
			initSelector();
			setTextBg();
			select_already_repayment.setBackgroundResource(R.drawable.shape_button_checked_style);
			select_already_repayment.setTextColor(getResources().getColor(R.color.color_white));
			dismissPopWindow();
			getDatas();
			break;
		case R.id.select_no_repayment:
			status = "0";
			initSelector();
			setTextBg();
			select_no_repayment.setBackgroundResource(R.drawable.shape_button_checked_style);
			select_no_repayment.setTextColor(getResources().getColor(R.color.color_white));
			dismissPopWindow();
			getDatas();
			break;
		case R.id.select_loss:
			status = "2";
			initSelector();
			setTextBg();
			select_loss.setBackgroundResource(R.drawable.shape_button_checked_style);
			select_loss.setTextColor(getResources().getColor(R.color.color_white));
			dismissPopWindow();
			getDatas();
			break;
		case R.id.title_right:
			// If the label matches neither text, the tap does nothing.
			if (rightView.getText().toString().equals("收起")) {
				dismissPopWindow();
			} else if (rightView.getText().toString().equals("筛选")) {
				title_master.setRightTitleHideRightImage(R.string.stop);
				showPopupWindow();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 初始化刷新数据
	 */
	private void initSelector(){
		// Resetting to page 1 in DOWN mode makes the next reply replace the list instead of
		// appending to it.
		page = 1;
		refreshType = "DOWN";
	}

	private void dismissPopWindow() {
		title_master.setRightTitleHideRightImage(R.string.screen);
		// Clearing the reference matters: showPopupWindow inflates a fresh view on every call but
		// gives it only to a newly created window, so reusing an old window would leave the
		// select_ fields pointing at views that are not shown.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
	}

	private void showPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_select_assure_cash, null);
		if (popWindow == null) {
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setAnimationStyle(R.anim.push_up_in);
		// Because the window is neither focusable nor outside-touchable, tapping outside it does
		// not close it; it closes through the title label or a filter choice.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(false);
		popWindow.showAsDropDown(action_bar_view);
		// 类型选择
		select_all = (TextView) view.findViewById(R.id.select_all);
		// These fields are reassigned each time the panel opens, so setTextBg and the filter cases
		// in onClick work only after the panel has been shown once.
		select_already_repayment = (TextView) view.findViewById(R.id.select_already_repayment);
		select_no_repayment = (TextView) view.findViewById(R.id.select_no_repayment);
		select_loss= (TextView) view.findViewById(R.id.select_loss);
		select_all.setText("全部");
		select_already_repayment.setText("已还款");
		select_no_repayment.setText("未还款");
		select_loss.setText("违规流失");
		select_all.setOnClickListener(this);
		select_already_repayment.setOnClickListener(this);
		select_no_repayment.setOnClickListener(this);
		select_loss.setOnClickListener(this);
	}

	/**
	 * 设置文本框的背景颜色
	 */
	private void setTextBg() {
		// Puts all four buttons back to the unchecked style; the caller then highlights the chosen
		// one.
		select_all.setBackgroundResource(R.drawable.shape_button_style);
		select_already_repayment.setBackgroundResource(R.drawable.shape_button_style);
		select_no_repayment.setBackgroundResource(R.drawable.shape_button_style);
		select_loss.setBackgroundResource(R.drawable.shape_button_style);

		select_all.setTextColor(getResources().getColor(R.color.color_black));
		select_already_repayment.setTextColor(getResources().getColor(R.color.color_black));
		select_no_repayment.setTextColor(getResources().getColor(R.color.color_black));
		select_loss.setTextColor(getResources().getColor(R.color.color_black));
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
			Log.e("--success--", json);
			// The JSON is parsed as a list of MarginModel; a null result is handled in both
			// branches below.
			List<MarginModel> alist = JsonHelper.parserJson2List(json,
					new TypeToken<ArrayList<MarginModel>>() {
					}.getType());
			
			// DOWN replaces the list and empties it when nothing was parsed. UP appends, and if
			// the page is empty it only shows the no-more message.
			switch(refreshType)
			{
			//下拉刷新
			case "DOWN":
				if (list != null && alist != null) {
					list.clear();
					list.addAll(alist);
				} else {
					list.clear();
				}
				break;
			//上拉加载
			case "UP":
				if (alist == null||alist.size()==0) {
					MyToast.showText("暂无更多");
				} else {
					list.addAll(alist);
				}
				break;
			}
			
			Log.e("--success--", "" + list.size());
			adapter.notifyDataSetChanged();
			// This runs after either mode, so a DOWN reply with no items shows the no-results
			// message.
			if (list.size() == 0) {
				MyToast.showText("暂无搜索结果");
			}
		

		closeRefresh();

	}

	@Override
	public void onFail(NetWorkAction action, String json) {

		// The failure text from the server is shown as it is.
		MyToast.showText(json);
		// A failed pull-up undoes its page increment, so the next pull asks for that page again.
		if (page > 1) {
			page--;
		}

		closeRefresh();
	}

	/**
	 * 部件刷新监听事件
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 下拉刷新
			initSelector();
			// Pulling down also drops any status filter, so it always reloads the first page of
			// every status.
			status = "";
			getDatas();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 上拉加载
			refreshType = "UP";
			// Moving from page 1 asks for page 2 with the current status; refreshType stays "UP"
			// until initSelector resets it.
			page++;
			getDatas();
		}

	};
	
	/**
	 * 刷新关闭
	 */
	private void closeRefresh(){
		// onRefreshComplete is posted only while the widget is refreshing, so replies to filter
		// choices, which start no pull, leave the list as it is.
		if (assure_list.isRefreshing()) {
			
			assure_list.post(new Runnable() {

				@Override
				public void run() {
					// 关闭刷新
					assure_list.onRefreshComplete();
				}
			});
		}
	}

}
