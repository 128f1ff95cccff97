/*
 * Loads the user's shopping cart, tracks which items are selected, and sends the selection to
 * checkout. The cart is fetched by SHOPPING_CART at start and when an intent with a "pay" extra
 * arrives. Each reply resets every group and item to unselected before the adapter gets it.
 * Select-all state lives in mState and is kept in step both by the adapter's SelectionAll callback
 * and by setState. Checkout posts the selected cart ids with their quantities, and the
 * SUBMIT_ORDER reply opens ActivitySettlement.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.Bean.ShoppingCartBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterShoppingCart;
import com.caldevo.mobile.interfaces.SelectionAll;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Activity 购物车
 */
public class ActivityShoppingCart extends BaseActivity implements View.OnClickListener {

	private View action_bar_view;
	private AppUISimple title_master;

	private TextView money;// 所需的支付的共计
	private TextView count;// 所需要的支付的数量
	private TextView checkout;// 立即结算

	private TextView shopping_cart_select_all_tv;// 全选
	private PullToRefreshListView refreshListView;
	private AdapterShoppingCart adapter = null;
	private ShoppingCartBean beanList = new ShoppingCartBean();// 购物车解析类

	private ImageView shopping_cart_select_all_iv;// 全选的图标
	/**
	 * Written both by the select-all tap and by the adapter's selectionAll callback, so the icon
	 * follows selections made item by item.
	 */
	private String mState = "0";// 全选的状态 0未选中，1选中
	private SelectionAll mSelectionAll;// 全选接口回调
	private LinearLayout id_linearShopping;// 全选

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("pay")) {
			getDataCart();
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_shopping_cart;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		initViews();
		initDatas();

	}

	private void initViews() {
		// 初始化标题栏

		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.shoping);

		refreshListView = (PullToRefreshListView) findViewById(R.id.shopping_cart_refresh_lv);
		// 初始化控件
		shopping_cart_select_all_iv = (ImageView) findViewById(R.id.shopping_cart_select_all_iv); // 全选
		shopping_cart_select_all_tv = (TextView) findViewById(R.id.shopping_cart_select_all_tv); // 全选
		id_linearShopping = (LinearLayout) findViewById(R.id.id_linearShopping); // 全选
		money = (TextView) findViewById(R.id.shopping_cart_money); // 共计
		count = (TextView) findViewById(R.id.shopping_cart_count); // 待支付的商品数
		checkout = (TextView) findViewById(R.id.shopping_cart_checkout); // 结算

		id_linearShopping.setOnClickListener(this);
		checkout.setOnClickListener(this);
	}

	/*******************************************初始化数据***********************************************/
	private void initDatas() {
		// 实例化接口，根据选择的状态控制全选图片的显示；如果所有的商品都选中，则全选图片状态改为选中
		adapter = new AdapterShoppingCart(this, beanList, new SelectionAll() {
			@Override
			public void selectionAll(String state) {
				// The adapter reports "0" or "1"; any value other than "0" shows the selected
				// icon.
				ActivityShoppingCart.this.mState = state;
				if (mState.equals("0")) {
					shopping_cart_select_all_iv.setImageResource(R.mipmap.icon_weixuanzhong);
				} else {
					shopping_cart_select_all_iv.setImageResource(R.mipmap.icon_xunzhong);
				}
			}

			/****************************
			 * 全部金额
			 ****************************/
			@Override
			public void moneryAll() {
				money.setText(getGroupMoneyAll()); // 全部消费的价格
			}

			/****************************
			 * 全部组的数量
			 ****************************/
			@Override
			public void groupAllNum(String num) {
				count.setText("共选择" + num + "件商品");
			}
		});
		refreshListView.setAdapter(adapter);
		// The first cart request is sent only after the adapter exists, because the reply hands
		// data to it.
		getDataCart();// 请求购物车
	}

	/**
	 * 加载购物车
	 */
	private void getDataCart() {
		// The concatenation sends the string "null" if the user id is null.
		RequestBody formBody = new FormBody.Builder().add("userId", "" + UserInfoTools.getUserId()).build();
		new OkHttpUtils<String>(ActivityShoppingCart.this, NetWorkAction.SHOPPING_CART, formBody).post();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 立即结算
		case R.id.shopping_cart_checkout:
			List<ShoppingCartBean.Data> data = beanList.getData();
			String shoppingNum = "";
			for (int i = 0; i < data.size(); i++) {
				List<ShoppingCartBean.shopping> items = data.get(i).getShopping();
				for (int j = 0; j < data.get(i).getShopping().size(); j++) {
					if (items.get(j).getState().equals("1")) {
						// Builds "cartId_quantity," for each selected item. For example, cart 12
						// with quantity 3 and cart 15 with quantity 1 give "12_3,15_1,", with a
						// trailing comma.
						shoppingNum += items.get(j).getCartId() + "_" + items.get(j).getQuantity() + ",";
					}
				}
			}
			// An empty string means no item has state "1", so no request is sent.
			if (!StringHelper.isEmpty(shoppingNum)) {
				RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId())
						.add("cn", shoppingNum).build();
				new OkHttpUtils<String>(ActivityShoppingCart.this, NetWorkAction.SUBMIT_ORDER, formBody).post();
			} else {
				MyToast.showText("您没有选中要结算的商品");
			}

			break;
		case R.id.id_linearShopping: // 全选
			// Flips mState and the icon first, because setState reads mState to decide which state
			// to write.
			if (mState.equals("0")) {
				shopping_cart_select_all_iv.setImageResource(R.mipmap.icon_xunzhong);
				mState = "1";
			} else {
				shopping_cart_select_all_iv.setImageResource(R.mipmap.icon_weixuanzhong);
				mState = "0";
			}
			setState(beanList);
			break;
		}
	}

	/*********************************
	 * 设置全部选中或者全部不选中
	 *********************************/
	private void setState(ShoppingCartBean beanList) {
		// Writes the same state to every group and every item, then refreshes the list and
		// recomputes the total and count.
		for (int i = 0; i < beanList.getData().size(); i++) {
			if (mState.equals("0")) {
				beanList.getData().get(i).setState("0");
			} else {
				beanList.getData().get(i).setState("1");
			}
			for (ShoppingCartBean.shopping s : beanList.getData().get(i).getShopping()) {
				if (mState.equals("0")) {
					s.setState("0");
				} else {
					s.setState("1");
				}
			}
		}
		adapter.notifyDataSetChanged();
		money.setText(getGroupMoneyAll());
		count.setText("共选择" + adapter.getGroupAllNum() + "件商品");
	}

	/**********************************
	 * 获取当前选中商品总计的钱
	 **********************************/
	public String getGroupMoneyAll() {
		// Sums price times quantity for items with state "1". For example, "2.5" times "4" plus
		// "3" times "1" gives 13.0, returned as "13.0". A quantity or price that is not a number
		// throws NumberFormatException.
		float moneyAll = 0;
		for (int i = 0; i < beanList.getData().size(); i++) {
			for (ShoppingCartBean.shopping s : beanList.getData().get(i).getShopping()) {
				if (s.getState().equals("1")) {
					int quantity = Integer.valueOf(s.getQuantity());
					moneyAll += Float.valueOf(s.getSalesPrice()) * quantity;
				}
			}
		}
		return "" + moneyAll;
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		Log.e("购物车", "购物车====" + json);
		switch (action) {
		case SHOPPING_CART: // 加载购物车接口

			// The field now points to a new object, so the adapter must be given it through
			// setNewDatas.
			beanList = JsonHelper.parserJson2Object(json, ShoppingCartBean.class);
			// 设置为最初始的未选中状态
			for (int i = 0; i < beanList.getData().size(); i++) {
				beanList.getData().get(i).setState("0");
				beanList.getData().get(i).setSelectedGoodsNum("0");
				for (ShoppingCartBean.shopping shopping : beanList.getData().get(i).getShopping()) {
					shopping.setState("0");
				}
			}
			adapter.setNewDatas(beanList);
			// 全选图标、合计和件数也回到未选中状态
			mState = "0";
			shopping_cart_select_all_iv.setImageResource(R.mipmap.icon_weixuanzhong);
			// With mState "0", setState clears every selection again and sets the total to "0.0"
			// and the count to zero.
			setState(beanList);
			break;
		case SUBMIT_ORDER: // 结算购物车接口
			Log.e("去结算", "去结算====" + json);
			// PAY_PATH is set to 1 before the settlement screen opens.
			ConstValue.PAY_PATH = 1;
			BeanOrderSettlement beanOrderSettlement = JsonHelper.parserJson2Object(json, BeanOrderSettlement.class);
			Intent intent = new Intent(this, ActivitySettlement.class);
			intent.putExtra("beanOrderSettlement", beanOrderSettlement);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		MyToast.showText(json);
	}

}
