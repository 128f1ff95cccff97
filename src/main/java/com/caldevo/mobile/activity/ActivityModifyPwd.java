/*
 * Resets the login password by phone number. The code button asks the server to text a
 * verification code. The submit button checks the new-password rules, AES-encrypts the confirmed
 * copy and posts it with the phone number and code. Replies arrive in onSuccess or onFail by
 * NetWorkAction. A Handler countdown on the code button holds off repeat code requests for about
 * sixty seconds.
 */
package com.caldevo.mobile.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.FormatTools;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityModifyPwd extends BaseActivity implements View.OnClickListener {

	private AppUISimple title_master;
	private View action_bar_view;
	private EditText id_usernum;// 手机号
	private EditText id_payPwd;// 新密码
	private EditText id_payPwd_ok;// 确认新密码
	private EditText id_code;
	private Button id_codeButton;
	private Button id_button;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_modify_pwd;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);

		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));

		title_master.setLeftView(this);

		title_master.setTopTitle(R.string.modifyPayPwdTitle);
		
		id_usernum = (EditText) findViewById(R.id.id_usernum);
		// The field is prefilled with the registered mobile from UserInfoTools, but onClick still
		// validates whatever the field holds when tapped.
		id_usernum.setText(UserInfoTools.getRegistMobile());
		id_payPwd = (EditText) findViewById(R.id.id_payPwd);
		id_payPwd_ok = (EditText) findViewById(R.id.id_payPwd_ok);
		id_code = (EditText) findViewById(R.id.id_code);
		id_codeButton = (Button) findViewById(R.id.id_codeButton);
		id_button = (Button) findViewById(R.id.id_button);

		id_codeButton.setOnClickListener(this);
		id_button.setOnClickListener(this);
	}

	// countdown in seconds before another verification code may be requested
	private int secondsLeft = 60;
	private Handler handler = new Handler();
	/**
	 * One post from onClick shows 重新获取59 through 重新获取0 one second apart, then restores 重新获取 and
	 * resets secondsLeft to 60.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (secondsLeft > 0) {
				secondsLeft--;
				id_codeButton.setText("重新获取" + secondsLeft);
				handler.postDelayed(this, 1000);
			} else if (secondsLeft == 0) {
				id_codeButton.setText("重新获取");
				secondsLeft = 60;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_button:
			String pwdsStr ="";
			// The confirmation copy is the one later encrypted and sent. It is not trimmed, so
			// leading or trailing spaces count toward its length and must match the first field.
			String pwdStr = id_payPwd_ok.getText().toString();

			if (TextUtils.isEmpty(id_usernum.getText().toString())) {
				MyToast.showText("手机号码不能为空");
			} else if (!CommonUtils.isMobileNO(id_usernum.getText().toString())) {
				MyToast.showText("手机号码格式不正确");
			} else if (TextUtils.isEmpty(id_code.getText().toString())) {
				MyToast.showText("验证码不能为空");
			} else if (TextUtils.isEmpty(id_payPwd.getText().toString()) || TextUtils.isEmpty(id_payPwd_ok.getText().toString())) {
				MyToast.showText("新密码不能为空");
			} else if (id_payPwd.getText().toString().length() < 8 || id_payPwd.getText().toString().length() > 20 || FormatTools.isNumeric(id_payPwd.getText().toString()) || FormatTools.isABC(id_payPwd.getText().toString())) {
				MyToast.showText("请输入8~20位由数字和字母组成密码");
			} else if (pwdStr.length() < 8 || pwdStr.length() > 20 || FormatTools.isNumeric(pwdStr) || FormatTools.isABC(pwdStr)) {
				MyToast.showText("请输入8~20位由数字和字母组成密码");
			} else if (!id_payPwd.getText().toString().equals(pwdStr)) {
				MyToast.showText("请确认新密码");
			} else {
				try {
					pwdsStr = AESOperator.getInstance().encrypt(pwdStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				RequestBody formBody = new FormBody.Builder()
						.add("mobile", id_usernum.getText().toString().trim())
						.add("password", pwdsStr)
						.add("checkCode",id_code.getText().toString())
						.build();
				// On success onSuccess closes the screen; on failure the screen stays open and
				// shows the server text.
				new OkHttpUtils<BaseActivity>(this, NetWorkAction.RESETLOGINPWD, formBody).post();
			}
			break;
		case R.id.id_codeButton:
			if (TextUtils.isEmpty(id_usernum.getText().toString())) {
				MyToast.showText("手机号码不能为空");
			} else if (!CommonUtils.isMobileNO(id_usernum.getText().toString())) {
				MyToast.showText("手机号码格式不正确");
			} else {
				// Only the idle labels allow a request, so taps during the countdown do nothing.
				if (id_codeButton.getText().equals("重新获取") || id_codeButton.getText().equals("发送验证码")) {
					handler.post(runnable);

					RequestBody formBody = new FormBody.Builder()
							.add("mobile", id_usernum.getText().toString().trim())
							.add("msgTemplate","reset_login_password")
							.build();
					new OkHttpUtils<BaseActivity>(this, NetWorkAction.REGISTEREDGETCODE, formBody).post();
				}
			}
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		switch (action) {
			case REGISTEREDGETCODE:
				Log.e("json", json);
				// The toast text is fixed here; the server's response body is only logged.
				MyToast.showText("验证码获取成功");
				break;
			case RESETLOGINPWD:
				Log.e("json", json);
				MyToast.showText("修改密码成功");
				finish();
				break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		switch (action) {
			case REGISTEREDGETCODE:
				Log.e("json", json);
				MyToast.showText(json);
				break;
			case RESETLOGINPWD:
				Log.e("json", json);
				MyToast.showText(json);
				break;
		}
	}



}
