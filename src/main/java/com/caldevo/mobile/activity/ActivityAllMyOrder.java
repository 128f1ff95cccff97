/*
 * Shows the user's orders in a pull-to-refresh list that allows both pulling down and pulling up.
 * initBindView sets up the title bar, fills the list with five empty OrdersBean entries through
 * getList, and then binds the adapter over that list in initDatas. The refresh handlers only show
 * a toast and end the refresh. No request is sent, so onSuccess and onFail have nothing to handle.
 * showCancelDialog builds a confirmation dialog from the update-check layout and stores the given
 * order and its status in fields, but both of its buttons only dismiss it.
 */
package com.caldevo.mobile.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevo.mobile.Bean.OrdersBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterAllMyOrder;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.CustomDialog;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单界面
 * 
 */

public class ActivityAllMyOrder extends BaseActivity {

	private AdapterAllMyOrder adapterAllOrders = null;
	private PullToRefreshListView listView;
	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private String page = "1";
	/**
	 * Holds the status of the order most recently passed to showCancelDialog.
	 */
	private String sign = "";
	private OrdersBean ordersBean;

	private AppUISimple title_master;
	private View action_bar_view;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_all_my_order;
	}

	@Override
	public void initBindView() {
		super.initBindView();

		title_master = AppUISimple.getInstance();
		action_bar_view = this.findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The title bar is 8% of the screen height; a 1280 px screen gives 102 px after the cast
		// drops 0.4.
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.allOrderTitle);

		listView = (PullToRefreshListView) findViewById(R.id.allorders_listview);
		// BOTH enables pulling in either direction, so either of the two refresh callbacks below
		// can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// getList must run before initDatas, because the adapter is built over this same list.
		getList();
		initDatas();
	}

	private void getList() {
		// The five default-constructed beans mean the list always opens with five rows.
		for (int i = 0; i < 5; i++) {
			OrdersBean bean = new OrdersBean();
			list.add(bean);
		}
	}

	private void initDatas() {
		adapterAllOrders = new AdapterAllMyOrder(this, list);
		listView.setAdapter(adapterAllOrders);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Toast.makeText(ActivityAllMyOrder.this, "www", Toast.LENGTH_SHORT).show();
				// onRefreshComplete is posted to the list's queue rather than called directly, so
				// it runs after this callback has returned.
				listView.post(new Runnable() {

					@Override
					public void run() {
						// 关闭刷新
						listView.onRefreshComplete();
					}
				});
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Toast.makeText(ActivityAllMyOrder.this, "xxx", Toast.LENGTH_SHORT).show();
				listView.post(new Runnable() {

					@Override
					public void run() {
						// 关闭刷新
						listView.onRefreshComplete();
					}
				});

			}
		});

		// item的点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
	}

	private CustomDialog customDialog = null;

	/**
	 * 取消订单的弹窗
	 */
	public void showCancelDialog(OrdersBean ordersBean) {
		// Both the status and the order are kept in fields, although neither button below reads
		// them.
		sign = ordersBean.getStatus();
		this.ordersBean = ordersBean;
		customDialog = new CustomDialog(this, R.style.CustomerDialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog reuses the update-check layout, which is why its title and title divider are
		// hidden below.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_checkupdate, null);
		customDialog.setContentView(view);

		// 查询控件
		View titleDivider = view.findViewById(R.id.view2);
		View contentDivider = view.findViewById(R.id.id_view);
		TextView id_title = (TextView) view.findViewById(R.id.id_title);
		TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
		Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
		Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
		// 设置控件
		titleDivider.setVisibility(View.GONE);
		// With the title gone, the dialog shows only the question text and the two buttons.
		id_title.setVisibility(View.GONE);
		tvContent.setText("是否取消订单");
		tvContent.setGravity(Gravity.CENTER);
		cancleBut.setVisibility(View.VISIBLE);
		cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
		okBut.setText("确认");
		okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
		// 事件绑定
		okBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming only closes the dialog; no cancel request is sent.
				customDialog.dismiss();
			}
		});
		cancleBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		cancleBut.setText("取消");
		customDialog.show();
		// With cancelable set to false, the back key does not close the dialog; only its two
		// buttons do.
		customDialog.setCancelable(false);
	}

}
