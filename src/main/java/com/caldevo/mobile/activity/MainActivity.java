/*
 * Hosts the app's five main screens in a pager and keeps the bottom tab bar, the top title bar and
 * its badges in step with the page shown. initBindView builds everything once: it finds the views,
 * creates the badges, sizes both bars, creates the fragments in a fixed order and attaches them to
 * the pager. A tab click then runs changeFragment to move the pager, setTab to restyle the tabs
 * and title buttons, and AppUI calls to set the search view and title, so an index from 0 to 4
 * must mean the same page in the fragment list, in IMAGE_TABS and in setTab. The title buttons
 * open the cart, the notices or a call dialog, but users who are not logged in are sent to the
 * login screen first.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterMyFragmentPager;
import com.caldevo.mobile.fragment.BaseFragment;
import com.caldevo.mobile.fragment.FragmentDismant;
import com.caldevo.mobile.fragment.FragmentHome_1;
import com.caldevo.mobile.fragment.FragmentMarket;
import com.caldevo.mobile.fragment.FragmentMine;
import com.caldevo.mobile.fragment.FragmentPrice;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.PermissionsChecker;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUI;
import com.caldevo.mobile.view.CustomDialog;
import com.caldevo.mobile.view.HomeTabItem;
import com.caldevo.mobile.view.MViewPaper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] NAME_TABS = { R.string.fg_home,
		R.string.fg_market, R.string.fg_price,R.string.fg_mine };

	/**
	 * Icon pairs per tab, with rows in page order home, market, price, dismant, mine; column 0 is
	 * the unselected icon and column 1 the selected one, as setTab reads them.
	 */
	private static final int[][] IMAGE_TABS = { {
			R.mipmap.tab_home_normal, R.mipmap.tab_home_pressed },
			{ R.mipmap.tab_market_normal,
					R.mipmap.tab_market_pressed }, {
							R.mipmap.tab_price_normal, R.mipmap.tab_price_pressed },{
							R.mipmap.tab_dismant_normal, R.mipmap.tab_dismant_pressed}, {
			R.mipmap.tab_mine_normal, R.mipmap.tab_mine_pressed } };

	private HomeTabItem homeTabItem,dismantTabItem, marketTabItem,
	priceTabItem, mineTabItem;

	private BaseFragment currentFragment;

	/**
	 * Set by the first back press and cleared 2000 ms later by the runnable posted on handler; see
	 * onKeyDown.
	 */
	private boolean isExitApp = false;
	private FragmentMine fragmentMine;
	private FragmentMarket fragmentMarket;
	private FragmentHome_1 fragmentHome;
	private FragmentPrice fragmentPrice;
	private FragmentDismant fragmentDismant;
	FragmentManager manager;
	FragmentTransaction fragmentTransaction;
	private PermissionsChecker mPermissionsChecker;

	private ImageView cartImage;
	private ImageView messageImage;
	private ImageView customImage;
	private BadgeView badgeCartView = null;
	private BadgeView badgeMessageView = null;
	private BadgeView badgeCustomView = null;

	DisplayImageOptions option;
	private AppUI title_master;
	private View action_bar_view;
	private View action_foot_view;

	/**
	 * Created with the activity, so its runnables run on the UI thread; only the back-key reset is
	 * posted to it.
	 */
	private Handler handler = new Handler();

	private RelativeLayout title_shopping_cart;
	private RelativeLayout title_message;
	private RelativeLayout title_left_image;

	private AdapterMyFragmentPager adapterMyFragmentPager = null;
	private MViewPaper mViewPager = null;
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Order matters here: the title icons, tab items and pager must be found before initTitle, the
	 * adapter and setTab use them.
	 */
	@Override
	public void initBindView() {
		initImageLoader();
		title_master = AppUI.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		action_foot_view = findViewById(R.id.layout_footer);
		title_master.bindTopView(action_bar_view);
		cartImage = (ImageView) findViewById(R.id.shopping_cart_iv);
		messageImage = (ImageView) findViewById(R.id.message_iv);
		customImage = (ImageView) findViewById(R.id.custom_iv);
		mViewPager = (MViewPaper) findViewById(R.id.main_frame);
		title_shopping_cart = (RelativeLayout) findViewById(R.id.title_shopping_cart);
		title_message = (RelativeLayout) findViewById(R.id.title_message);
		title_left_image = (RelativeLayout) findViewById(R.id.title_left_image);
		title_shopping_cart.setOnClickListener(this);
		title_message.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		// initTitle attaches badges to the three title icons, so it must follow the findViewById
		// calls above.
		initTitle();
		
		// Both bars get 8 percent of the screen height from ConstValue, which MyApplication fills
		// before any activity starts; on a 1920 px screen, 1920 * 0.08 = 153.6, cast down to 153
		// px.
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,(int)(ConstValue.SCREEN_HEIGHT*0.08));
		title_master.setView(action_foot_view, ViewGroup.LayoutParams.MATCH_PARENT,(int)(ConstValue.SCREEN_HEIGHT*0.08));
		
		// 初始化HomeTabItem
		homeTabItem = (HomeTabItem) findViewById(R.id.main_home_layout);
		marketTabItem = (HomeTabItem) findViewById(R.id.main_market_layout);
		priceTabItem = (HomeTabItem) findViewById(R.id.main_price_layout);
		dismantTabItem = (HomeTabItem) findViewById(R.id.main_dismant_layout);
		mineTabItem = (HomeTabItem) findViewById(R.id.main_mine_layout);

		fragmentHome = new FragmentHome_1();
		fragmentMarket = new FragmentMarket();
		fragmentPrice = new FragmentPrice();
		fragmentDismant = new FragmentDismant();
		fragmentMine = new FragmentMine();
	
		// The list order fixes the page indexes: 0 home, 1 market, 2 price, 3 dismant, 4 mine,
		// matching changeFragment, setTab and the rows of IMAGE_TABS.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(fragmentHome);
		fragments.add(fragmentMarket);
		fragments.add(fragmentPrice);
		fragments.add(fragmentDismant);
		fragments.add(fragmentMine);
		adapterMyFragmentPager = new AdapterMyFragmentPager(getSupportFragmentManager(), fragments);

		mViewPager.setAdapter(adapterMyFragmentPager);
		mViewPager.setCurrentItem(0);
		// A limit of 5 with five pages keeps every fragment alive beside the shown one, so
		// switching tabs does not rebuild their views or state.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setDisableScroll(true);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		
		// 通过tabItem设置点击事件
		homeTabItem.setOnClickListener(this);
		priceTabItem.setOnClickListener(this);
		dismantTabItem.setOnClickListener(this);
		mineTabItem.setOnClickListener(this);
		marketTabItem.setOnClickListener(this);
		
		// 默认选中第一个
		setTab(0);
		// Home starts with the search view shown and an empty title, the same as a click on the
		// home tab.
		title_master.setSearchView(this, View.VISIBLE);
		title_master.setTopTitle("");
	}

	/**
	 * Badge counts are fixed here: 2 on the cart, 0 on the custom icon, 2 on messages; setTab
	 * later only switches their visibility. Only the cart badge gets an explicit top-right
	 * gravity.
	 */
	private void initTitle() {
		badgeCartView = new BadgeView(this);

		badgeCustomView = new BadgeView(this);

		badgeMessageView = new BadgeView(this);
		badgeCartView.setTargetView(cartImage);
		badgeCustomView.setTargetView(customImage);
		badgeMessageView.setTargetView(messageImage);

		badgeCartView.setBadgeCount(2);
		badgeCartView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		badgeCustomView.setBadgeCount(0);
		badgeMessageView.setBadgeCount(2);
	}

	/**
	 * The placeholder icon is shown when the URI is empty or loading fails, and images are cached
	 * in memory and on disk; the built options are kept in option.
	 */
	private void initImageLoader() {
		option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.icon)
				.showImageOnFail(R.mipmap.icon).cacheInMemory().cacheOnDisc()
				.build();
	}

	/**
	 * Tab clicks switch the page, restyle the tabs and set the title bar; title-button clicks need
	 * a login, and without one gotoLogin runs and the click does nothing more.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_home_layout:
			changeFragment(0);
			setTab(0);
			title_master.setSearchView(this, View.VISIBLE);
			title_master.setTopTitle("");
			break;
		case R.id.main_market_layout:
			changeFragment(1);
			setTab(1);
			title_master.setSearchView(this, View.GONE);
			// The market title follows ConstValue.CAR_TYPE: 0, 10, 20 and 30 each pick a title,
			// and any other value leaves the previous title in place.
			if(ConstValue.CAR_TYPE==0){
				title_master.setTopTitle("汽配超市");	
			} else if(ConstValue.CAR_TYPE==10){
				title_master.setTopTitle("汽配超市(卡车)");
			}else if(ConstValue.CAR_TYPE==20){
				title_master.setTopTitle("汽配超市(客车)");
			}else if(ConstValue.CAR_TYPE==30){
				title_master.setTopTitle("汽配超市(轿车)");
			}
	
			break;
		case R.id.main_price_layout:
			changeFragment(2);
			setTab(2);
			title_master.setSearchView(this, View.GONE);
			title_master.setTopTitle("竞价大厅");
			break;
	    case R.id.main_dismant_layout:
			changeFragment(3);
			setTab(3);
			title_master.setSearchView(this, View.GONE);
			title_master.setTopTitle("点单拆解");
			break;
		case R.id.main_mine_layout:
			changeFragment(4);
			setTab(4);
			title_master.setSearchView(this, View.GONE);
			title_master.setTopTitle("个人中心");
			break;
		// Logged-in users get the customer-service call dialog from showPhone.
		case R.id.title_left_image:
			if (!UserInfoTools.getIsLogin()) {
				gotoLogin();
			} else {
				showPhone();
			}
			break;
		case R.id.title_shopping_cart:
			if (!UserInfoTools.getIsLogin()) {
				gotoLogin();
			} else {
				startActivity(new Intent(this, ActivityShoppingCart.class));
			}
			break;
		case R.id.title_message:
			if (!UserInfoTools.getIsLogin()) {
				gotoLogin();
			} else {
				startActivity(new Intent(this, ActivityMyNotice.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到汽配超市
	 */
	public void setIntentMarket(){
		// Entry point for other code to show the market page; unlike the market tab click it sets
		// no top title, so the title last set stays.
		changeFragment(1);
		setTab(1);
		title_master.setSearchView(this, View.GONE);
	}
	
	/**
	 * 跳转到汽车拆解
	 */
	public void setIntentDismant(){
		// Same steps as the dismant tab click, for callers outside this class.
		changeFragment(3);
		setTab(3);
		title_master.setSearchView(this, View.GONE);
		title_master.setTopTitle("点单拆解");
	}

	/**
	 * Request code 0; onActivityResult only forwards to super, so the login result is not checked
	 * here and the clicked action is not repeated after login.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivityForResult(intent, 0);
	}

	// 改变fragment
	private void changeFragment(int id) {
		Log.e("=====changeFragment==", "OK");
		mViewPager.setCurrentItem(id);
	}

	/**
	 * Restyles the whole bar for one position: every tab item gets its icon and label each time,
	 * so exactly one is selected. Home shows all three title buttons, pages 1 to 3 only the cart,
	 * and page 4 none. The custom badge stays hidden in every case, and a position outside 0 to 4
	 * changes nothing.
	 */
	public void setTab(int position) {
		switch (position) {
		case 0:
			title_left_image.setVisibility(View.VISIBLE);
			title_message.setVisibility(View.VISIBLE);
			title_shopping_cart.setVisibility(View.VISIBLE);

			badgeCustomView.setVisibility(View.GONE);
			badgeMessageView.setVisibility(View.VISIBLE);
			badgeCartView.setVisibility(View.VISIBLE);

			homeTabItem.setTab(IMAGE_TABS[0][1], "首页", true);
			marketTabItem.setTab(IMAGE_TABS[1][0], "超市", false);
			priceTabItem.setTab(IMAGE_TABS[2][0], "竞价", false);
			dismantTabItem.setTab(IMAGE_TABS[3][0], "拆解", false);
			mineTabItem.setTab(IMAGE_TABS[4][0], "我的", false);
			break;
		case 1:
			title_left_image.setVisibility(View.GONE);
			title_message.setVisibility(View.GONE);
			title_shopping_cart.setVisibility(View.VISIBLE);

			badgeCustomView.setVisibility(View.GONE);
			badgeMessageView.setVisibility(View.GONE);
			badgeCartView.setVisibility(View.VISIBLE);

			homeTabItem.setTab(IMAGE_TABS[0][0], "首页", false);
			marketTabItem.setTab(IMAGE_TABS[1][1], "超市", true);
			priceTabItem.setTab(IMAGE_TABS[2][0], "竞价", false);
			dismantTabItem.setTab(IMAGE_TABS[3][0], "拆解", false);
			mineTabItem.setTab(IMAGE_TABS[4][0], "我的", false);
			break;
		case 2:
			title_left_image.setVisibility(View.GONE);
			title_message.setVisibility(View.GONE);
			title_shopping_cart.setVisibility(View.VISIBLE);

			badgeCustomView.setVisibility(View.GONE);
			badgeMessageView.setVisibility(View.GONE);
			badgeCartView.setVisibility(View.VISIBLE);

			homeTabItem.setTab(IMAGE_TABS[0][0], "首页", false);
			marketTabItem.setTab(IMAGE_TABS[1][0], "超市", false);
			priceTabItem.setTab(IMAGE_TABS[2][1], "竞价", true);
			dismantTabItem.setTab(IMAGE_TABS[3][0], "拆解", false);
			mineTabItem.setTab(IMAGE_TABS[4][0], "我的", false);
			break;
		case 3:
			title_left_image.setVisibility(View.GONE);
			title_message.setVisibility(View.GONE);
			title_shopping_cart.setVisibility(View.VISIBLE);

			badgeCustomView.setVisibility(View.GONE);
			badgeMessageView.setVisibility(View.GONE);
			badgeCartView.setVisibility(View.VISIBLE);

			homeTabItem.setTab(IMAGE_TABS[0][0], "首页", false);
			marketTabItem.setTab(IMAGE_TABS[1][0], "超市", false);
			priceTabItem.setTab(IMAGE_TABS[2][0], "竞价", false);
			dismantTabItem.setTab(IMAGE_TABS[3][1], "拆解", true);
			mineTabItem.setTab(IMAGE_TABS[4][0], "我的", false);
			break;
		case 4:
			title_left_image.setVisibility(View.GONE);
			title_message.setVisibility(View.GONE);
			title_shopping_cart.setVisibility(View.GONE);

			badgeCustomView.setVisibility(View.GONE);
			badgeMessageView.setVisibility(View.GONE);
			badgeCartView.setVisibility(View.GONE);

			homeTabItem.setTab(IMAGE_TABS[0][0], "首页", false);
			marketTabItem.setTab(IMAGE_TABS[1][0], "超市", false);
			priceTabItem.setTab(IMAGE_TABS[2][0], "竞价", false);
			dismantTabItem.setTab(IMAGE_TABS[3][0], "拆解", false);
			mineTabItem.setTab(IMAGE_TABS[4][1], "我的", true);
			break;
		}
	}

	/**
	 * Back needs two presses within 2000 ms to finish: the first shows a toast and sets isExitApp,
	 * and a posted runnable clears it after 2000 ms. Example: presses at 0 ms and 1500 ms finish
	 * the activity, while presses at 0 ms and 2500 ms only show the toast again. Back is always
	 * consumed here; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExitApp) {
				finish();
			} else {
				showToast("再按一次退出应用！");
				isExitApp = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isExitApp = false;
					}
				}, 2000L);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Empty network callbacks, so any response delivered to this activity has no effect.
	 */
	@Override
	public void onSuccess(NetWorkAction action, String json) {
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
	}

	/**
	 * All three callbacks are empty, so a page change by itself does not restyle the tabs; every
	 * caller pairs changeFragment with setTab instead.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds the call dialog each time it is shown; confirm opens the dialer through ACTION_DIAL
	 * with the shown number, which leaves placing the call to the user, and cancel only closes it.
	 */
	private void showPhone() {
		final CustomDialog customDialog = new CustomDialog(this, R.style.CustomerDialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.phone_dialog, null);
		customDialog.setContentView(view);
		TextView id_title = (TextView) view.findViewById(R.id.id_title);
		final TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
		Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
		Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
		
		id_title.setText("拨打示例商城客服电话");
		tvContent.setText("021-12345678");
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setVisibility(View.VISIBLE);
		cancleBut.setVisibility(View.VISIBLE);
		cancleBut.setTextColor(this.getResources().getColor(R.color.blue_circle_color));
		okBut.setText("确认");
		okBut.setTextColor(this.getResources().getColor(R.color.blue_circle_color));
		okBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The number comes from the text view, so changing the shown text also changes
				// what is dialed.
				Uri data = Uri.parse("tel:" + tvContent.getText().toString());
				intent.setData(data);
				startActivity(intent);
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
		// With cancelable off, back presses and outside touches do not close the dialog; only the
		// two buttons dismiss it.
		customDialog.setCancelable(false);
	}
}
