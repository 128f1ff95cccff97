/*
 * Lets the user withdraw money to a chosen bank card. The amount available arrives as the
 * "canCithdwawCash" extra and is shown on screen. Tapping the card row opens ActivitySelectBack,
 * and a card delivered to this screen through onNewIntent under "id" fills the card panel. The
 * submit button checks that an amount and a card are present, then opens a pay-password popup
 * whose listener encrypts the password and posts userId, money, trade_pwd and card_id to
 * NetWorkAction.EXTRACT. Success returns to ActivityWallet; failure shows the returned text.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.Bean.BeanBankModle;
import com.caldevo.mobile.Bean.UserBankCard;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.PassWordEdit;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityExtract extends BaseActivity implements View.OnClickListener {

	private AppUISimple title_master;
	private View action_bar_view;

	private TextView id_titleNull;
	private LinearLayout id_contentLinear;
	private RelativeLayout id_select;
	private EditText id_editMoney;
	private TextView id_title;
	private TextView id_content;
	private Button id_button;
	private ImageView id_icon;
	private TextView id_moery;
	
	private BeanBankModle bankModle = null;
	private List<UserBankCard> mUserBankCard;

	private String moneyStr = "";
	private MyPopupDialog dialog;
	private PassWordEdit passEdit;
	private String canCithdwawCash="";

	/**
	 * Runs when this existing screen receives a new intent. An intent carrying "id" hides the
	 * no-card hint, shows the card panel and fills in the card's name, last digits and icon;
	 * intents without "id" leave the current selection as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("id")) {
			id_titleNull.setVisibility(View.GONE);
			id_contentLinear.setVisibility(View.VISIBLE);
			bankModle = (BeanBankModle) intent.getSerializableExtra("id");
			id_title.setText(bankModle.getName());
			id_content.setText("尾号" + bankModle.getNum());
			MyApplication.imageLoader.displayImage(bankModle.getUrl(), id_icon,
					options);
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_extract;
	}

	@Override
	public void initBindView() {
		// Read before initView and initData so that initData can show it; a missing extra gives
		// null, which setText shows as an empty view.
		canCithdwawCash=getIntent().getStringExtra("canCithdwawCash");
		initView();
		initData();
	}

	private void initView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.extractTitle);

		id_titleNull = (TextView) findViewById(R.id.id_titleNull);
		id_contentLinear = (LinearLayout) findViewById(R.id.id_contentLinear);
		id_select = (RelativeLayout) findViewById(R.id.id_select);
		id_editMoney = (EditText) findViewById(R.id.id_editMoney);
		id_title = (TextView) findViewById(R.id.id_title);
		id_content = (TextView) findViewById(R.id.id_content);
		id_button = (Button) findViewById(R.id.id_button);
		id_icon = (ImageView) findViewById(R.id.id_icon);
		id_moery = (TextView) findViewById(R.id.id_moery);
		id_select.setOnClickListener(this);
		id_button.setOnClickListener(this);
	}

	private void initData() {
		// Card icons show R.mipmap.icon while loading and for empty URIs, bypass the memory and
		// disk caches and are cleared before each load; onNewIntent displays icons with these
		// options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon).showImageForEmptyUri(R.mipmap.icon).cacheInMemory(false)
				.cacheOnDisk(false).resetViewBeforeLoading(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		id_moery.setText(canCithdwawCash);
	}

	/**
	 * 弹出popupWindow
	 * 
	 * @param layout
	 */
	private View establishDialog(int layout) {
		// Shows the shared MyPopupDialog with the given layout, sized to 90% of screen width and
		// 25% of screen height, centred and animated with push_up_in; a 1080x1920 screen gives 972
		// by 480 pixels.
		dialog = MyPopupDialog.getInstance();
		dialog.showPopupDialog(this, layout, R.style.Dialog);
		View view = MyPopupDialog.getInstance().getLayoutView();
		dialog.setDlgParams(R.anim.push_up_in,
				(int) (ConstValue.SCREEN_WIDTH * 0.9),
				(int) (ConstValue.SCREEN_HEIGHT * 0.25), Gravity.CENTER);
		dialog.showDlg();
		return view;
	}

	/**
	 * pop：支付密码输入弹出框
	 * 
	 */
	public void showPayPwdDialog(int layout) {
		// The layout must contain a PassWordEdit with id pwd_layout, because its listener drives
		// the request.
		View view = establishDialog(layout);
		passEdit = (PassWordEdit) view.findViewById(R.id.pwd_layout);
		ImageView cancelIcon = (ImageView) view.findViewById(R.id.cancle_id);
		passEdit.setOnGetPwdListener(new PassWordEdit.GetPwdListener() {

			@Override
			public void getPwd(String pwd) {
				// The dialog closes before posting. bankModle is non-null here because isInputComplete
				// gated opening the dialog.
				dialog.dismiss();
				// moneyStr is the trimmed amount captured by isInputComplete and is sent as that string.
				// The trade password is encrypted as on the other screens that send it.
				String pwdsStr = "";
				// If encryption throws, the stack trace is printed and pwdsStr stays empty, and
				// the request still goes out with that empty trade_pwd.
				try {
					pwdsStr = AESOperator.getInstance().encrypt(pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				RequestBody formBody = new FormBody.Builder()
						.add("userId", UserInfoTools.getUserId())
						.add("money", moneyStr).add("trade_pwd", pwdsStr)
						.add("card_id", bankModle.getId()).build();
				new OkHttpUtils<>(ActivityExtract.this, NetWorkAction.EXTRACT,
						formBody).post();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the card row sets intent. The submit button either opens the password dialog or
		// lets isInputComplete toast what is missing, and it starts no activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_select:
			intent = new Intent(MyApplication.mContext,
					ActivitySelectBack.class);
			break;
		case R.id.id_button:
			if (isInputComplete()) {
				showPayPwdDialog(R.layout.dialog_pay_password);
			}
			break;
		}

		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Stores the trimmed amount in moneyStr as a side effect, so the password listener later sends
	 * exactly the text checked here. The amount is checked before the card, and only the first
	 * missing item is toasted. Only emptiness is tested, so any non-blank text counts as an
	 * amount.
	 */
	private boolean isInputComplete() {
		boolean complete = false;
		moneyStr = id_editMoney.getText().toString().trim();
		// No selected card is treated the same as a card with an empty id.
		String bankId = bankModle == null ? "" : bankModle.getId();
		if (moneyStr.equals("")) {
			MyToast.showText("提现金额不能为空");
		} else if (bankId.equals("")) {
			MyToast.showText("未选择提现的银行卡");
		} else {
			complete = true;
		}
		return complete;
	}

	/**
	 * The response body is only logged; any success callback is taken as a completed withdrawal.
	 */
	@Override
	public void onSuccess(NetWorkAction action, String json) {
		Log.e("提现", "提现====" + json);
		MyToast.showText("提现成功");
		Intent intent = new Intent(this, ActivityWallet.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityWallet forward and closes the
		// activities above it in the task; finish also ends this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		MyToast.showText(json);

	}

}
