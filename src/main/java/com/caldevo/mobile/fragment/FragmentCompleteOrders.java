/*
 * Loads the user's orders with order status "4" page by page into a pull-to-refresh list. Setup in
 * initBindView attaches the adapter and listeners, then a Handler message triggers the first
 * getData(true). Pull-down reloads page 1 and pull-up asks for the next page. Both paths share the
 * page field that onSuccess and onFail consult when the reply arrives. showCancelDialog offers a
 * confirmation prompt that only closes itself.
 */
package com.caldevo.mobile.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.OrdersBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityMarketOrders;
import com.caldevo.mobile.adapter.AdapterAllOrders;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.CustomDialog;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FragmentCompleteOrders extends BaseFragment {

	private PullToRefreshListView listView;
	private AdapterAllOrders adapterAllOrders = null;
	private List<OrdersBean> dataList = new ArrayList<OrdersBean>();
	private CustomDialog customDialog = null;
	private View view;
	/**
	 * Current page; 1 after a refresh, one higher per pull-up, and stepped back by onFail if that
	 * later page fails.
	 */
	private int page = 1;
	private String sign = "";

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// Replies for other actions are ignored.
		if (action == NetWorkAction.COMMONORDER) {
			// Ending the refresh first means the spinner stops even if parsing returns null.
			listView.onRefreshComplete();
			Type type = new TypeToken<ArrayList<OrdersBean>>() {
			}.getType();
			List<OrdersBean> data = JsonHelper
					.parserJson2List(json, type);
			// With a null result nothing changes, not even page. Page 1 swaps in the new rows; any
			// later page adds them at the end, so a second pull-up (page 3) appends to the twenty
			// rows already shown.
			if (data != null) {
				if (page == 1) {
					dataList.clear();
				}
				dataList.addAll(data);
				adapterAllOrders.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// A failed first-page load clears rows left from an earlier load. A failed later page
		// keeps the rows already shown and steps the page back, so the next pull-up asks for it
		// again.
		if (page == 1) {
			dataList.clear();
		} else {
			page--;
		}
		adapterAllOrders.notifyDataSetChanged();
		listView.onRefreshComplete();
		// Only when ActivityMarketOrders.getPageFragment() returns 4 is the failure text toasted;
		// FragmentComplete checks for 2.
		if (ActivityMarketOrders.getPageFragment() == 4)
			MyToast.showText(json);
	}

	/**
	 * Uses the Looper of the creating thread, since no Looper is passed; whatever message arrives,
	 * it reloads from page 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getData(true);
		}
	};

	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_allorders;
	}

	@Override
	public void initBindView(View view) {
		super.initBindView(view);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.allorders_listview);
		// Pull in both directions is turned on; initDatas routes pull-down to getData(true) and
		// pull-up to getData(false).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initDatas();
		// Posting the message defers the first load until after this method returns, when the
		// adapter is already set.
		handler.sendEmptyMessage(0);
	}

	/**
	 * true resets to page 1 and false advances one page; the change happens first because the
	 * callbacks rely on page to know what the reply was for.
	 */
	public void getData(boolean refresh) {
		if (refresh)
			page = 1;
		else
			page++;
		// Sends the user id, the fixed orderStatus "4", the page number and a page size of 10.
		RequestBody requestBody = new FormBody.Builder()
				.add("id", UserInfoTools.getUserId())
				.add("orderStatus", "4")
				.add("pageNumber", String.valueOf(page))
				.add("pageSize", "10").build();
		new OkHttpUtils(this, NetWorkAction.COMMONORDER, requestBody).post();

	}

	private void initViews() {
	}

	private void initDatas() {
		// dataList is the same list object that the callbacks clear and fill before calling
		// notifyDataSetChanged.
		adapterAllOrders = new AdapterAllOrders(getActivity(), dataList);
		listView.setAdapter(adapterAllOrders);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载
				getData(false);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Builds a prompt on the dialog_app_checkupdate layout with the title and its divider hidden
	 * and the message centred. A fresh CustomDialog replaces the customDialog field on every call,
	 * and the click handlers dismiss whichever one that field holds.
	 */
	public void showCancelDialog(final OrdersBean bean) {
		customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_app_checkupdate, null);
		customDialog.setContentView(dialogView);
		View titleDivider = dialogView.findViewById(R.id.view2);
		View contentDivider = dialogView.findViewById(R.id.id_view);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_title);
		TextView tvContent = (TextView) dialogView
				.findViewById(R.id.updateContents);
		Button okBut = (Button) dialogView
				.findViewById(R.id.dialog_update_confirm);
		Button cancleBut = (Button) dialogView
				.findViewById(R.id.dialog_update_cancle);
		titleDivider.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
		tvContent.setText("是否取消订单");
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setVisibility(View.VISIBLE);
		cancleBut.setVisibility(View.VISIBLE);
		cancleBut.setTextColor(getResources().getColor(
				R.color.blue_circle_color));
		okBut.setText("确认");
		okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
		// Each button simply dismisses the dialog.
		okBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			}
		});
		cancleBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			}
		});
		cancleBut.setText("取消");
		customDialog.show();
		// Back presses and outside touches cannot close it, so the buttons are the only way out.
		customDialog.setCancelable(false);
	}

}
