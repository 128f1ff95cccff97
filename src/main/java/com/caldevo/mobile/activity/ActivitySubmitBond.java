/*
 * Shows the bid item passed in the launching intent and lets the user start paying its deposit.
 * The "bean" extra fills the name, company, price, deposit and image views. The submit button
 * works only after the agreement toggle is ticked. It then posts a TURNTOPAY request with the
 * sceneId and goodsId extras. On success the shared pay path is set, the reply is parsed into a
 * PayInfoBean and handed to ActivityPay, and this screen closes; on failure the reply text is
 * shown as a toast.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BidGoodsInfo;
import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.BackTime;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivitySubmitBond extends BaseActivity {
	private View action_bar_view;

	private AppUISimple title_master;
	private BidGoodsInfo bidGoodsInfo;
	private TextView name, group, time, money ,select,bond;
	private Button post;
	private ImageView img;
	/**
	 * Agreement state. It starts false, each tap on select flips it, and the submit button only
	 * sends the request while it is true.
	 */
	private boolean isSelect=false;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_submit_bond;
	}

	@Override
	public void initBindView() {
		super.initBindView();

		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The bar height is 8% of the screen height, truncated by the int cast: on a 1920 px tall
		// screen, 1920 * 0.08 = 153.6, which gives 153.
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle("提交保证金");
		
		name=(TextView) findViewById(R.id.name);
		group=(TextView) findViewById(R.id.group);
		time=(TextView) findViewById(R.id.time);
		money=(TextView) findViewById(R.id.money);
		select=(TextView) findViewById(R.id.select);
		bond=(TextView) findViewById(R.id.baozheng);
		post=(Button) findViewById(R.id.post);
		img=(ImageView) findViewById(R.id.img);

		// The image is sized as a square whose side is 23.7% of the screen width (1080 px wide
		// gives 255.96, so 255). The post button is 8.2% of the screen height (1920 px gives
		// 157.44, so 157).
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		imgParams.width = (int) (ConstValue.SCREEN_WIDTH * 0.237f);
		imgParams.height = (int) (ConstValue.SCREEN_WIDTH * 0.237f);
		img.setLayoutParams(imgParams);
		RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) post.getLayoutParams();
		postParams.height = (int) (ConstValue.SCREEN_HEIGHT * 0.082f);
		post.setLayoutParams(postParams);

		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is chosen from the state before the flip. Tapping while ticked shows
				// the first drawable and leaves isSelect false; tapping while unticked shows the
				// second and leaves it true.
				if (isSelect){
					select.setBackgroundResource(R.mipmap.icon_weixuanzhong);
				}else{
					select.setBackgroundResource(R.mipmap.icon_xunzhong);
				}
				isSelect=!isSelect;
			}
		});
		// Without a "bean" extra the views keep their layout defaults and getDate is never called.
		bidGoodsInfo = (BidGoodsInfo) getIntent().getSerializableExtra("bean");
		if (bidGoodsInfo != null) {
			name.setText(bidGoodsInfo.getBrandName());
			group.setText(bidGoodsInfo.getCompanyName());
			// The price and deposit are shown exactly as the bean returns them, with a full-width
			// yen sign in front.
			money.setText("￥"+bidGoodsInfo.getThisTimePrice());
			bond.setText("￥"+bidGoodsInfo.getMargin());
			getDate(bidGoodsInfo);
			MyApplication.imageLoader.displayImage(bidGoodsInfo.getGoodsUrl(), img, MyApplication.options);

		}
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelect){
					// The ids come from separate string extras, not from the bean, so the
					// launching intent must carry both for the request to name the right item.
					gotoPay(getIntent().getStringExtra("sceneId"),getIntent().getStringExtra("goodsId"));
				}else{
					MyToast.showText("请先同意示例平台竞拍协议");
				}

			}
		});
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so handleMessage may touch the time view. Message 1 shows th, tm and ts
	 * as hours, minutes and seconds; message 2 resets the display to zeros.
	 */
	public Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				time.setText(String.valueOf(th) + "时" + String.valueOf(tm)
						+ "分" + String.valueOf(ts) + "秒");
				break;
			case 2:
				time.setText("00:00:00");
				break;
			}
		}
	};
	/**
	 * These hold the countdown parts that message 1 renders; they must be set before that message
	 * is sent.
	 */
	private String th,tm,ts;
	private BackTime mBackTime;
	/**
	 * Builds the current time string from BackTime and passes it with the item's end time to
	 * BackTime.getDateLong, then cancels and drops any running mBackTime.
	 */
	private void getDate(BidGoodsInfo bidGoodsInfo) {
		String startTime=BackTime.getDateStr();
		String endTime=bidGoodsInfo.getEndTime();
		BackTime.getDateLong(startTime, endTime);
		if (mBackTime != null) {
			mBackTime.cancel();
			mBackTime = null;
		}
	}
	private void gotoPay(String sceneId,String goodsId){

		// The form carries the user id, the fixed order type "unbond" and the two ids. The reply
		// comes back through onSuccess or onFail with action TURNTOPAY.
		RequestBody formBody = new FormBody.Builder().add("userId",
				UserInfoTools.getUserId()).add("orderType","unbond").add("goodsId",goodsId)
				.add("sceneId",sceneId).build();
		new OkHttpUtils<String>(this, NetWorkAction.TURNTOPAY,formBody)
				.post();
	}
	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// The shared static PAY_PATH is set to 4 before ActivityPay starts, so the value is
		// already in place when that screen is created.
		ConstValue.PAY_PATH =4;
		PayInfoBean payInfoBean=JsonHelper.parserJson2Object(json,PayInfoBean.class);
		Intent toPay=new Intent(this,ActivityPay.class);
		toPay.putExtra("payInfoBean",payInfoBean);
		startActivity(toPay);
		// Finishing here means that backing out of the pay screen does not return to this form.
		finish();
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// The failure text is shown as is, without reading any key from it.
		MyToast.showText(json);
	}
}
