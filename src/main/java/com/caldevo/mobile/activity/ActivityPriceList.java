/*
 * Shows price quotes for one of two resource types in three views: today, forward and past. The
 * radio group decides which of the three views is visible. The "type" extra chooses the starting
 * title and resourceType. Tapping the title toggles a popup whose two entries call setTitle, which
 * refetches the data and closes the popup. onSuccess parses a BeanPrice, resets the price state of
 * every item, and passes each list to its own view. initBindView must run getIntentData, then
 * initView, then initData, because each step uses fields the one before it set.
 */
package com.caldevo.mobile.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanPrice;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PriceDayView;
import com.caldevo.mobile.view.PriceFutureView;
import com.caldevo.mobile.view.PriceHistoryView;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 行情信息列表页面
 */
public class ActivityPriceList extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View action_bar_view;
	private AppUISimple title_master;
	private RadioGroup id_radioGroup;
	private RadioButton id_radio0, id_radio1, id_radio2;
	private PriceDayView mDayView;
	private PriceFutureView mFutureView;
	private PriceHistoryView mHistoryView;
	private PopupWindow popWindow;
	
	/**
	 * titleId and resourceType always change as a pair: the complete title goes with "2" and the
	 * parts title with "3", both here and in onClick.
	 */
	private int titleId;
	private String resourceType;
	private TextView topTitle;
	/**
	 * The raw intent extra; only getIntentData reads it.
	 */
	private String type;

	/**
	 * Replaced by a freshly parsed object on every successful response.
	 */
	private BeanPrice mBeanPrices = new BeanPrice();
	
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_price_list;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		// getIntentData sets titleId, which initView needs for the title; initView creates
		// topTitle and popWindow, which initData and showPop use.
		getIntentData();
		initView();
		initData();
	}
	
	private void getIntentData(){
		type = getIntent().getStringExtra("type");
		// Only "1" selects the complete title with resourceType "2"; any other value selects the
		// parts title with "3".
		if(type.equals("1")){
			titleId = R.string.priceCompleteTitle;
			resourceType = "2";
		}else{
			titleId = R.string.pricePartsTitle;
			resourceType = "3";
		}
	}
	
	private void initView(){
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(titleId);
		// This view is looked up by the same titleId, and initData later sets this activity as its
		// click listener.
		topTitle = (TextView) title_master.getTitleView(titleId);
		
		id_radioGroup = (RadioGroup) findViewById(R.id.id_radioGroup);
		id_radio0 = (RadioButton) findViewById(R.id.id_radio0);
		id_radio1 = (RadioButton) findViewById(R.id.id_radio1);
		id_radio2 = (RadioButton) findViewById(R.id.id_radio2);
		
		// 当前报价
		mDayView = (PriceDayView) findViewById(R.id.id_priceDayView);
		// 远期报价
		mFutureView = (PriceFutureView) findViewById(R.id.id_priceFutureView);
		// 往期报价
		mHistoryView = (PriceHistoryView) findViewById(R.id.id_priceHistoryView);
		
		setPopupWindow();
	}
	
	private void initData(){
		topTitle.setOnClickListener(this);
		id_radioGroup.setOnCheckedChangeListener(this);
		getNetData();
	}

	/*获取报价列表*/
	private void getNetData(){
		// resourceType is read at call time, so setTitle must update it before
		// calling this.
		RequestBody body = new FormBody.Builder()
				.add("resourceType", resourceType)
				.add("userId", UserInfoTools.getUserId()).build();
		new OkHttpUtils(this, NetWorkAction.PRICE_LIST, body).post();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the title and both popup entries: the title toggles the popup, and
		// each entry switches the quote type.
		switch (v.getId()) {

		case R.id.title_name:
			showPop();
			break;
		case R.id.id_title1:
			setTitle(R.string.priceCompleteTitle, "2");
			break;
		case R.id.id_title2:
			setTitle(R.string.pricePartsTitle, "3");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each matching id leaves exactly one of the three views visible; an id that matches none
		// of them leaves visibility unchanged.
		if (checkedId == id_radio0.getId()) {
			mDayView.setVisibility(View.VISIBLE);
			mFutureView.setVisibility(View.GONE);
			mHistoryView.setVisibility(View.GONE);
		} else if (checkedId == id_radio1.getId()) {
			mDayView.setVisibility(View.GONE);
			mFutureView.setVisibility(View.VISIBLE);
			mHistoryView.setVisibility(View.GONE);
		} else if (checkedId == id_radio2.getId()) {
			mDayView.setVisibility(View.GONE);
			mFutureView.setVisibility(View.GONE);
			mHistoryView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**切换报价类型并重新加载数据**/
	private void setTitle(int title, String type) {
		// The state is set before getNetData because the request reads resourceType when it is
		// built; showPop then dismisses the popup, which is open since its entry was just tapped.
		titleId = title;
		resourceType = type;
		title_master.setTopTitle(titleId);
		getNetData();
		showPop();
	}

	public void showPop() {
		// Toggles the popup: a showing popup is dismissed, otherwise it drops below the radio
		// group, shifted right by 30% of the screen width (324 px on a 1080 px screen) and moved
		// up by -45 run through dip2px.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			popWindow.showAsDropDown(id_radioGroup, (int) (ConstValue.SCREEN_WIDTH * 0.3), CommonUtils
					.dip2px(this, -45));
		}
	}
	
	private void setPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_price, null);
		// The popup is created only when none exists, 40% of the screen wide, for example 432 px
		// on a 1080 px screen.
		if (popWindow == null) {
			popWindow = new PopupWindow(view, (int) (ConstValue.SCREEN_WIDTH * 0.4),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setAnimationStyle(R.anim.push_up_in);
		// The popup is not focusable, so its opening and closing are driven by showPop and
		// setTitle.
		popWindow.setFocusable(false);
		TextView id_title1 = (TextView) view.findViewById(R.id.id_title1);
		TextView id_title2 = (TextView) view.findViewById(R.id.id_title2);

		// Both entries report to onClick, where their ids select the quote type.
		id_title1.setOnClickListener(this);
		id_title2.setOnClickListener(this);

	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		Log.e("aaaaaa", json);

		mBeanPrices = JsonHelper.parserJson2Object(json, BeanPrice.class);

		// The price state of every item in all three lists is set to an empty string before the
		// views receive them.
		for (int i = 0; i < mBeanPrices.getTodayBidGoods().size(); i++) {
			mBeanPrices.getTodayBidGoods().get(i).setPriceState("");
		}

		for (int i = 0; i < mBeanPrices.getFultureBidGoods().size(); i++) {
			mBeanPrices.getFultureBidGoods().get(i).setPriceState("");
		}

		for (int i = 0; i < mBeanPrices.getHistoryBidGoods().size(); i++) {
			mBeanPrices.getHistoryBidGoods().get(i).setPriceState("");
		}

		// Each view gets its own list; views that are hidden are filled too, so switching radio
		// buttons needs no new request.
		mDayView.initData(mBeanPrices.getTodayBidGoods());
		mFutureView.initData(mBeanPrices.getFultureBidGoods());
		mHistoryView.initData(mBeanPrices.getHistoryBidGoods());
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// The response text is shown as a toast, and the three views keep whatever data they last
		// received.
		MyToast.showText(json);
	}

}
