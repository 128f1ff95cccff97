/*
 * Resets the user's trade password (sent as trade_pwd) in two steps. First, the code button asks
 * the server to text a verification code to the entered phone number. Then the submit button
 * validates the form, AES-encrypts both copies of the new password and posts them with the ID-card
 * number and the code. Both requests go through OkHttpUtils, whose replies come back to onSuccess
 * or onFail keyed by NetWorkAction. A Handler-driven countdown on the code button holds off repeat
 * code requests for about sixty seconds.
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
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityModifyPayPwd extends BaseActivity implements View.OnClickListener {
    private AppUISimple title_master;
    private View action_bar_view;
    private EditText id_usernum;// 手机号
    private EditText id_payPwd;// 新密码
    private EditText id_payPwd_ok;// 确认新密码
    private EditText id_idCard;
    private EditText id_code;
    private Button id_codeButton;
    private Button id_button;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_modify_pay_pwd;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The title bar is 8% of the screen height, truncated to int; for example, a 1920 px
        // screen gives (int) 153.6 = 153 px.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.modifyPayTitle);
        id_usernum = (EditText) findViewById(R.id.id_usernum);
        id_payPwd = (EditText) findViewById(R.id.id_payPwd);
        id_payPwd_ok = (EditText) findViewById(R.id.id_payPwd_ok);
        id_idCard = (EditText) findViewById(R.id.id_idCode);
        id_code = (EditText) findViewById(R.id.id_code);
        // The code-request button is the view with id id_button, and the submit button has id
        // id_but, so onClick's case R.id.id_button handles code requests.
        id_codeButton = (Button) findViewById(R.id.id_button);
        id_button = (Button) findViewById(R.id.id_but);

        id_codeButton.setOnClickListener(this);
        id_button.setOnClickListener(this);
    }

    // countdown in seconds before another verification code may be requested
    private int secondsLeft = 60;
    private Handler handler = new Handler();
    /**
     * Each run lowers secondsLeft and re-posts itself one second later, so a single post from
     * onClick shows 重新获取59 down to 重新获取0. The next run finds 0, restores the plain label and
     * resets the count to 60 for the next request.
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
                if (TextUtils.isEmpty(id_usernum.getText().toString())) {
                    MyToast.showText("手机号码不能为空");
                } else if (!CommonUtils.isMobileNO(id_usernum.getText().toString())) {
                    MyToast.showText("手机号码格式不正确");
                } else {
                    // Only these two exact labels allow a new request. During the countdown the
                    // label carries a number, so repeat taps send nothing and start no second
                    // countdown.
                    if (id_codeButton.getText().equals("重新获取") || id_codeButton.getText().equals("发送验证码")) {
                        // The countdown starts before the request is sent, and onFail does not
                        // stop it.
                        handler.post(runnable);

                        RequestBody formBody = new FormBody.Builder()
                                .add("mobile", id_usernum.getText().toString().trim())
                                .add("msgTemplate", "reset_trade_pwd")
                                .build();
                        new OkHttpUtils<BaseActivity>(ActivityModifyPayPwd.this, NetWorkAction.REGISTEREDGETCODE, formBody).post();
                    }
                }
                break;
            case R.id.id_but:
                String payPwdStr = id_payPwd.getText().toString().trim();
                String payPwdOkStr = id_payPwd_ok.getText().toString().trim();
                String payPwdsStr = "";
                String payPwdOksStr = "";
                // The checks run in order and only the first failing one is shown: empty phone,
                // phone format, code, ID number, either password empty, then the mismatch.
                if (TextUtils.isEmpty(id_usernum.getText().toString())) {
                    MyToast.showText("手机号码不能为空");
                } else if (!CommonUtils.isMobileNO(id_usernum.getText().toString())) {
                    MyToast.showText("手机号码格式不正确");
                } else if (TextUtils.isEmpty(id_code.getText().toString())) {
                    MyToast.showText("验证码不能为空");
                } else if (TextUtils.isEmpty(id_idCard.getText().toString())) {
                    MyToast.showText("身份证号码不能为空");
                } else if (TextUtils.isEmpty(payPwdStr) || TextUtils.isEmpty(payPwdOkStr)) {
                    MyToast.showText("新密码不能为空");
                } else if (!payPwdStr.equals(payPwdOkStr)) {
                    MyToast.showText("请确认新密码");
                } else {
                    try {
                        // Each copy is encrypted on its own and the two are sent as trade_pwd and
                        // trade_pwd1.
                        payPwdsStr = AESOperator.getInstance().encrypt(payPwdStr);
                        payPwdOksStr = AESOperator.getInstance().encrypt(payPwdOkStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The user is identified by the stored userId; the phone number checked above
                    // is not part of this request.
                    RequestBody formBody = new FormBody.Builder()
                            .add("userId", UserInfoTools.getUserId())
                            .add("trade_pwd", payPwdsStr)
                            .add("trade_pwd1", payPwdOksStr)
                            .add("paper_no", id_idCard.getText().toString())
                            .add("code", id_code.getText().toString())
                            .build();
                    new OkHttpUtils<BaseActivity>(ActivityModifyPayPwd.this, NetWorkAction.RESETPAYPWD, formBody).post();
                }

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("--JSON--", json);
        switch (action){
            case REGISTEREDGETCODE:
                // For a code request the toast shows the resultmess field of the server's JSON.
                MyToast.showText(JsonHelper.getJSONValueByKey(json, "resultmess"));
                break;
            case RESETPAYPWD:
                MyToast.showText("交易密码设置成功");
                // The stored user now has a trade password, for the bank-card and payment screens.
                UserInfoTools.setHasTradePass("1");
                // The bean from getUserInfoBean, which now carries the flag set above, is passed
                // back to setUserInfoBean with the application context; finish then closes this
                // screen.
                UserInfoTools.setUserInfoBean(MyApplication.mContext, UserInfoTools.getUserInfoBean());
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        Log.e("--JSON--", json);
        switch (action){
            case REGISTEREDGETCODE:
                // For both actions a failure shows the raw response text as a toast and leaves the
                // screen open.
                MyToast.showText(json);
                break;
            case RESETPAYPWD:
                MyToast.showText(json);
                break;
        }
    }
}
