/*
 * Shows the signed-in user's profile and offers logout. Binding first sets up the title bar and
 * views, then posts the user id to fetch the profile. The reply fills the login text, name and
 * card id views. The logout button overwrites the stored user info with an empty UserInfoBean,
 * returns RESULT_FIRST_USER to the caller and closes the screen.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityUserInfo extends BaseActivity implements
		View.OnClickListener {

	private View action_bar_view;

	private AppUISimple title_master;
	private RelativeLayout user_info_rl, user_car_rl;
	private Button id_EndButton;
	private ImageView id_icon;
	private TextView info_name_next, info_identifier_next, id_loginText,
			info_car_next;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_user_info;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		// initView must run first, because onSuccess writes into the text views it looks up.
		initView();
		initData();
	}

	private void initView() {

		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.userInfoTitle);
		// The bar height is 8% of the screen height; a 1920 px screen gives 153 after truncation.
		title_master.setView(action_bar_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));

		info_car_next = (TextView) findViewById(R.id.info_car_next);
		info_name_next = (TextView) findViewById(R.id.info_name_next);
		info_identifier_next = (TextView) findViewById(R.id.info_identifier_next);
		id_loginText = (TextView) findViewById(R.id.id_loginText);
		user_car_rl = (RelativeLayout) findViewById(R.id.user_car_rl);
		id_EndButton = (Button) findViewById(R.id.id_EndButton);
		// The car row starts hidden, so its click case only runs if something later makes it
		// visible.
		user_car_rl.setVisibility(View.GONE);
		user_car_rl.setOnClickListener(this);
		id_EndButton.setOnClickListener(this);
	}

	private void initData() {
		getUserInfoData();
	}

	private void getUserInfoData() {
		RequestBody formBody = new FormBody.Builder().add("userId",
				UserInfoTools.getUserId()).build();
		// The reply arrives in onSuccess or onFail with action UserInfoBean.
		new OkHttpUtils<String>(this, NetWorkAction.UserInfoBean, formBody)
				.post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_car_rl:
			Intent intent = new Intent(this, ActivityMyCars.class);
			startActivity(intent);
			break;
		case R.id.id_EndButton:
			// Saving a freshly built bean replaces the stored profile. RESULT_FIRST_USER lets the
			// caller's onActivityResult tell a logout apart from RESULT_OK or RESULT_CANCELED; the
			// result intent carries no extras.
			UserInfoBean userInfoBean = new UserInfoBean();
			UserInfoTools.setUserInfoBean(MyApplication.mContext, userInfoBean);
			Intent intent2 = new Intent();
			setResult(RESULT_FIRST_USER, intent2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// Each field is read by its key exactly as spelled in the reply, including "telepnone".
		id_loginText.setText(JsonHelper.getJSONValueByKey(json, "telepnone"));
		info_name_next.setText(JsonHelper.getJSONValueByKey(
				json, "loginName"));
		info_identifier_next.setText(JsonHelper.getJSONValueByKey(json,
				"cardId"));
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// The raw failure text is shown as a toast.
		MyToast.showText(json);
	}
}
