/*
 * Shows the checkout screen for a settlement that arrives as an intent extra, and submits it as an
 * order. Start-up runs in a fixed order: getIntentData fills the settlement, initView binds
 * widgets, then initData fills the address, invoice, pay-type and goods list. Address and invoice
 * choices come back through onNewIntent and are kept in addressId and invoiceId. Tapping pay sends
 * ADD_ORDER. On success, online payment chains a TURNTOPAY request whose result opens ActivityPay,
 * while offline payment shows a result dialog.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanOrder;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterSettlement;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.ListViewHeigh;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.caldevo.mobile.view.TransactionSuccessfailDialog;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 结算
 */
public class ActivitySettlement extends BaseActivity implements View.OnClickListener {

	private AppUISimple title_master;
	/**
	 * Created on each pay tap, before the ADD_ORDER request is sent, so that onSuccess and onFail
	 * can show it for offline payment.
	 */
	private TransactionSuccessfailDialog resultDialog;// 支付结果状态提示框
	private View action_bar_view;
	private PullToRefreshScrollView id_RefreshScrollView;//刷新布局

	private RadioGroup id_lineTopDown;// 上线下线支付
	private RadioButton id_top, id_down;//线上线下支付

	private ListView id_orderList;//订单活动列表
	private AdapterSettlement adapterSettlement;//显示商品数据的适配器 

	private RelativeLayout id_addressRelative;// 收货人布局
	private TextView id_noAddress;// 添加新的收货地址
	private TextView id_name, id_phone, id_address;// 收货人姓名、电话、地址

	private Button id_butAdd;// 立即付款

	/**
	 * Replaced by the intent extra in getIntentData; each Params group's companyCode, payType and
	 * transType are copied into every order line built in onClick.
	 */
	private BeanOrderSettlement beanOrderSettlement = new BeanOrderSettlement();//结算信息

	/**
	 * Starts as the default address id and is replaced when the address screen returns a
	 * consignee; it is sent as consigneeId.
	 */
	private String addressId;// 收货地址Id
	/**
	 * An empty value means no invoice; it is posted as is in the invoiceId field.
	 */
	private String invoiceId = "";// 发票Id
	private String radioHeadTypeStr = "";// 抬头
	private String companyNameStr = "";// 公司名称

	/**
	 * Also decides what onSuccess does after ADD_ORDER (pay request or dialog) and whether onFail
	 * shows the failed dialog.
	 */
	private String payType = "1";//线上支付的参数为1，线下支付的参数为2

	private PayInfoBean payInfoBean;

	private RelativeLayout id_invoiceRelative;// 发票布局
	private RelativeLayout id_invoiceR;// 有发票布局
	private TextView id_invoiceType, id_Invoice;// 发票抬头、发票内容
	private TextView id_noInvoice;// 发票

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The marker extra tells which screen delivered the result; an intent with neither marker
		// is ignored.
		if (intent.hasExtra("ActivityAddress")) {// 修改默认收货地址
			isAddressGone(false);
			addressId = intent.getStringExtra("consigneeId");
			id_name.setText(intent.getStringExtra("consigneeName"));
			id_phone.setText(intent.getStringExtra("consigneeMobile"));
			id_address.setText(intent.getStringExtra("address"));
		} else if (intent.hasExtra("ActivityInvoice")) {// 获取发票信息
			// A radioType of "0" means no invoice: the display switches back and no invoice is
			// sent with the order.
			if (intent.getStringExtra("radioType").equals("0")) {// 无发票
				invoiceId = "";
				setInvoice(true);
			} else {
				invoiceId = intent.getStringExtra("invoiceId");
				radioHeadTypeStr = intent.getStringExtra("radioHeadType");
				companyNameStr = intent.getStringExtra("companyName");
				setInvoice(false);
			}
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_settlement;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		getIntentData();
		initView();
		initData();
	}

	public void getIntentData() {

		if (this.getIntent().hasExtra("beanOrderSettlement")) {
			beanOrderSettlement = (BeanOrderSettlement) getIntent().getSerializableExtra("beanOrderSettlement");
			// Marks every group and every goods item as transType "2" (express), so setPayType
			// later treats all groups as express.
			for (int i = 0; i < beanOrderSettlement.getParams().size(); i++) {
				beanOrderSettlement.getParams().get(i).setTransType("2");
				for (int j = 0; j < beanOrderSettlement.getParams().get(i).getGoods().size(); j++) {
					beanOrderSettlement.getParams().get(i).getGoods().get(j).setTransType("2");
				}
			}
			// The default address id is taken here, before initData checks whether that address
			// has any street text.
			addressId = beanOrderSettlement.getDefaultAddress().getId();
		} else {
			// finish() does not stop initBindView, so initView and initData still run after it.
			finish();
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The title bar is 8% of the screen height, for example 160 px on a 2000 px screen.
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.settlement);

		id_RefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_settlementRefreshScrollView);
		// Pull-to-refresh is turned off; the view is used only as a scroll container.
		id_RefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

		id_orderList = (ListView) findViewById(R.id.id_orderActivityList);
		id_orderList.setFocusable(false);
		// 线上线下
		id_lineTopDown = (RadioGroup) findViewById(R.id.id_lineTopDown);
		id_top = (RadioButton) findViewById(R.id.id_top);
		id_down = (RadioButton) findViewById(R.id.id_down);
		// 收货地址
		id_addressRelative = (RelativeLayout) findViewById(R.id.id_addressRelative);
		id_name = (TextView) findViewById(R.id.id_name);
		id_phone = (TextView) findViewById(R.id.id_phone);
		id_address = (TextView) findViewById(R.id.id_address);
		id_noAddress = (TextView) findViewById(R.id.id_noAddress);
		// 发票信息
		id_invoiceRelative = (RelativeLayout) findViewById(R.id.id_invoiceRelative);
		id_invoiceR = (RelativeLayout) findViewById(R.id.id_invoiceR);
		id_invoiceType = (TextView) findViewById(R.id.id_invoiceType);
		id_Invoice = (TextView) findViewById(R.id.id_Invoice);
		id_noInvoice = (TextView) findViewById(R.id.id_noInvoice);

		id_butAdd = (Button) findViewById(R.id.id_butAdd);

		id_addressRelative.setOnClickListener(this);
		id_invoiceRelative.setOnClickListener(this);
		id_butAdd.setOnClickListener(this);
	}

	/**
	 * 初始化Data
	 */
	@SuppressWarnings("unchecked")
	private void initData() {

		// A null consignee street is treated as having no address, and the "edit address" prompt
		// is shown instead.
		if (beanOrderSettlement.getDefaultAddress().getConsigneeAddress() != null) {
			isAddressGone(false);
			BeanOrderSettlement.DefaultAddress defaultAddress = beanOrderSettlement.getDefaultAddress();
			id_name.setText(defaultAddress.getConsigneeName());
			id_phone.setText(defaultAddress.getConsigneeMobile());
			id_address.setText(defaultAddress.getProvinceName() + defaultAddress.getCityName()
					+ defaultAddress.getAreaName() + defaultAddress.getConsigneeAddress());
		} else {
			isAddressGone(true);// 没有收获地址则显示没有
			// 新增收货地址
			id_noAddress.setText("编辑地址");
		}

		// Called before the listener is attached, so online payment is the starting value without
		// going through the radio group.
		setPayType("1");
		// 线上线下
		id_lineTopDown.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checked) {
				if (checked == id_top.getId()) {// 线上
					setPayType("1");
				} else if (checked == id_down.getId()) {// 线下
					setPayType("2");
				}
			}
		});

		// 发票信息
		setInvoice(true);
		adapterSettlement = new AdapterSettlement(this);
		adapterSettlement.setUptada(beanOrderSettlement);
		id_orderList.setAdapter(adapterSettlement);
		// Runs after the adapter is set, so the height is worked out from rows that hold the
		// settlement data.
		ListViewHeigh.setListViewHeightBasedOnChildren(id_orderList);
	}

	/********************************
	 * 设置支付方式，选择线上线下支付的参数为1，代表线上，2代表线下
	 * 快递方式只能选择线上支付
	 *******************************/
	private void setPayType(String state) {
		// Groups with an empty transType are skipped and keep their old payType.
		List<BeanOrderSettlement.Params> params = beanOrderSettlement.getParams();
		payType = state;
		for (int i = 0; i < params.size(); i++) {
			if (!StringHelper.isEmpty(params.get(i).getTransType())) {
				// A transType "1" group takes either pay type. A transType "2" group accepts only
				// "1" (online).
				if (params.get(i).getTransType().equals("1")) {
					params.get(i).setPayType(state);
				} else if (params.get(i).getTransType().equals("2")) {
					if (payType.equals("1")) {
						params.get(i).setPayType(state);
					} else if (payType.equals("2")) {
						// Offline was asked for an express group, so the online button is checked
						// again. That fires the group listener, which calls setPayType("1") and
						// sets every group back to online.
						id_top.setChecked(true);
						id_down.setChecked(false);
						MyToast.showText("抱歉快递只能线上支付..");
						return;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the address and invoice cases set intent; the pay case sends a request and leaves
		// intent null, so no screen is opened.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_addressRelative:// 收货地址管理
			intent = new Intent(this, ActivityAddress.class);
			intent.putExtra("type", "1");
			break;
		case R.id.id_invoiceRelative: // 发票信息
			intent = new Intent(this, ActivityInvoice.class);
			intent.putExtra("beanOrderSettlement", beanOrderSettlement);
			break;
		case R.id.id_butAdd: // 立即付款
			resultDialog = new TransactionSuccessfailDialog(this, "pay", null);// 创建支付结果对话框
			// Flattens groups into one BeanOrder per goods item. For example, two groups with 2
			// and 3 goods give 5 orders, each carrying its group's company, pay type and trans
			// type.
			ArrayList<BeanOrder> beanOrders = new ArrayList<>();
			for (int i = 0; i < beanOrderSettlement.getParams().size(); i++) {
				for (int j = 0; j < beanOrderSettlement.getParams().get(i).getGoods().size(); j++) {
					BeanOrderSettlement.Params.Goods goods = beanOrderSettlement.getParams().get(i).getGoods().get(j);
					BeanOrder order = new BeanOrder();
					order.setCompanyCode(beanOrderSettlement.getParams().get(i).getCompanyCode());
					order.setGoodsNo(goods.getGoodsNo());
					order.setSaleNum(goods.getSalesNum());
					order.setPayType(beanOrderSettlement.getParams().get(i).getPayType());
					order.setTranType(beanOrderSettlement.getParams().get(i).getTransType());
					order.setStartTime("");
					beanOrders.add(order);
				}
			}
			Type listType = new TypeToken<ArrayList<BeanOrder>>() {
			}.getType();
			// The list is turned into JSON with an explicit generic type so that Gson serialises
			// the elements as BeanOrder.
			String jsonData = JsonHelper.parserList2Json(beanOrders, listType);
			// invoiceId may be empty, meaning no invoice; consigneeId is whatever addressId holds
			// at tap time.
			RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId())
					.add("jsonData", jsonData).add("invoiceId", invoiceId).add("consigneeId", addressId)
					.add("submitType", beanOrderSettlement.getSubmitType()).build();
			new OkHttpUtils<String>(ActivitySettlement.this, NetWorkAction.ADD_ORDER, formBody).post();
			break;
		}
		if (intent != null)
			startActivity(intent);
	}

	/****************************
	 * 请求支付信息
	 *****************************/
	private void gotoPay(String orderId) {
		// orderType is always "main"; the reply comes back to onSuccess as TURNTOPAY.
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).add("orderType", "main")
				.add("orderId", orderId).build();
		new OkHttpUtils<String>(ActivitySettlement.this, NetWorkAction.TURNTOPAY, formBody).post();
	}

	/**
	 * 切换收货人地址与无地址提示的显示
	 */
	private void isAddressGone(boolean isGone) {
		if (isGone) {
			id_noAddress.setVisibility(View.VISIBLE);
			id_name.setVisibility(View.GONE);
			id_phone.setVisibility(View.GONE);
			id_address.setVisibility(View.GONE);
		} else {
			id_noAddress.setVisibility(View.GONE);
			id_name.setVisibility(View.VISIBLE);
			id_phone.setVisibility(View.VISIBLE);
			id_address.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置发票显示，isNull为true表示不需要发票
	 */
	private void setInvoice(boolean isNull) {
		if (isNull) {
			id_noInvoice.setVisibility(View.VISIBLE);
			id_invoiceR.setVisibility(View.GONE);
		} else {
			id_noInvoice.setVisibility(View.GONE);
			id_invoiceR.setVisibility(View.VISIBLE);
			// The heading text is the chosen heading type followed by the word for invoice; the
			// company name goes in the content line.
			id_invoiceType.setText(radioHeadTypeStr + "发票");
			id_Invoice.setText(companyNameStr);
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		Log.e("生成订单", "生成订单====" + json);
		switch (action) {
		case ADD_ORDER:
			// The new order id comes from the "orderId" key of the ADD_ORDER reply.
			String orderId = JsonHelper.getJSONValueByKey(json, "orderId");
			if (payType.equals("1")) {
				gotoPay(orderId);
			} else {
				// Offline orders need no payment step, so success ends with the success dialog.
				resultDialog.showTransactionSuccessfailDialog(R.layout.dialog_success);
			}
			break;
		case TURNTOPAY:
			// The parsed payment info is handed to ActivityPay, and this screen finishes so going
			// back skips the submitted checkout.
			PayInfoBean payInfoBean = JsonHelper.parserJson2Object(json, PayInfoBean.class);
			Intent intent = new Intent(this, ActivityPay.class);
			intent.putExtra("payInfoBean", payInfoBean);
			startActivity(intent);
			this.finish();
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// Every failure shows the server text as a toast; only an offline ADD_ORDER failure also
		// shows the failed dialog.
		MyToast.showText(json);
		switch (action) {
		case ADD_ORDER:
			if (payType.equals("2")) {
				resultDialog.showTransactionSuccessfailDialog(R.layout.dialog_failed);
			}
			break;
		}
	}
}
