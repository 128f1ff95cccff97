/*
 * Logs the user in with a phone-number login name and a password, checking both locally before any
 * request. A valid password is AES-encrypted and sent with the name as a LOGIN POST. On success
 * the returned user info is stored through UserInfoTools and the screen closes. On failure the
 * reply text is shown as a toast. The title bar also has a right-hand link that opens
 * registration.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.FormatTools;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 通用：登陆界面
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {
    private EditText id_nameEdit;
    private EditText id_pwdEdit;
    private Button id_button;

    private View action_bar_view;
    private AppUISimple title_master;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        initView();
        initData();
    }

    private void initView() {
        // getInstance returns a shared helper that is then bound to this screen's own bar view.
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setLeftView(this);
        //用户登陆
        title_master.setTopTitle(R.string.loginTitle);
        //注册
        title_master.setRightTitleHideRightImage(R.string.registerTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration on top of this screen, which stays open underneath.
                startActivity(new Intent(ActivityLogin.this, ActivityRegister.class));
            }
        });

        id_nameEdit = (EditText) findViewById(R.id.id_nameEdit);
        id_pwdEdit = (EditText) findViewById(R.id.id_pwdEdit);
        id_button = (Button) findViewById(R.id.id_button);
        id_button.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button:
                String nameStr = "";
                String pwdsStr = "";
                try {
                    // Name and password are trimmed, so surrounding spaces count toward neither
                    // the format check nor the length limit.
                    nameStr = id_nameEdit.getText().toString().trim();
                    String pwdStr = id_pwdEdit.getText().toString().trim();
                    //用户名手机号验证
                    if (StringHelper.isEmpty(nameStr) || !FormatTools.isMobileNO(nameStr)) {
                        //用户名不能为空与格式不正确.
                        MyToast.showText("用户名不能为空与格式不正确..");
                        return;
                    }
                    //密码须为8到20位，且不能是纯数字或纯字母
                    if (pwdStr.length() < 8 || pwdStr.length() > 20 || FormatTools.isNumeric(pwdStr) || FormatTools.isABC(pwdStr)) {
                        //请输入8~20位由数字和字母组成密码
                        MyToast.showText("请输入8~20位由数字和字母组成密码");
                        return;
                    }

                    // If anything in this try block throws, the trace is printed and the request
                    // below still runs; pwdsStr stays the empty string unless encryption finished.
                    pwdsStr = AESOperator.getInstance().encrypt(pwdStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestBody formBody = new FormBody.Builder()
                        .add("loginName", nameStr)
                        .add("password", pwdsStr)
                        .build();
                // The reply comes back through onSuccess or onFail with the LOGIN action.
                new OkHttpUtils<>(this, NetWorkAction.LOGIN, formBody).post();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // The whole reply body is read as one UserInfoBean and stored as the current user.
        UserInfoBean data = JsonHelper.parserJson2Object(json, UserInfoBean.class);
        //保存回 登录信息
        UserInfoTools.setUserInfoBean(MyApplication.mContext, data);
        jumpBack();
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        //使用统一Toast，显示错误信息
        MyToast.showText(json);
    }


    private void jumpBack() {
        // The fields are disabled so the input cannot change while the screen is closing.
        id_nameEdit.setEnabled(false);
        id_pwdEdit.setEnabled(false);
        Intent intent = new Intent();
        // The caller gets RESULT_CANCELED with an empty intent, so code waiting on this result
        // must test for that value.
        setResult(RESULT_CANCELED, intent);                    //通知Activity处理成功，要求关闭
        finish();
    }
}
