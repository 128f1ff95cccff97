/*
 * Runs a sign-up screen that sends an SMS code to a mobile number, then registers the account with
 * that number, an encrypted password and the code. Asking for a code starts a 60-second countdown
 * on the code button, which also blocks new requests until it ends. A successful registration
 * stores the returned user info and opens the main screen.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.os.Handler;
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

public class ActivityRegister extends BaseActivity implements View.OnClickListener {
    private AppUISimple title_master;// 头部
    private View action_bar_view; // headview
    private EditText id_nameEdit,id_pwdEdit,id_cadeEdit; // 用户名，密码，验证码
    private Button id_codeButton,id_button; //获取验证码 //注册
    /**
     * Counts down from 60 once per second; the runnable resets it to 60 when it reaches 0.
     */
    private  int secondsLeft=60;//重新获取倒计时


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.registerTitle);

        id_nameEdit=(EditText)findViewById(R.id.id_nameEdit); //用户名
        id_pwdEdit=(EditText)findViewById(R.id.id_pwdEdit); //密码
        id_cadeEdit=(EditText)findViewById(R.id.id_cadeEdit);//验证码
        id_codeButton=(Button)findViewById(R.id.id_codeButton);//获取验证码
        id_button=(Button)findViewById(R.id.id_button);//注册

        id_codeButton.setOnClickListener(this);
        id_button.setOnClickListener(this);
    }

    private void gotoMain() {
        Intent intent = new Intent(ActivityRegister.this,MainActivity.class);
        // CLEAR_TOP closes the login form under this screen, so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.id_codeButton: //获取验证码
               // During the countdown the button reads "重新获取" plus a number, which matches neither
               // label, so taps are ignored until it ends.
               if(id_codeButton.getText().equals("重新获取")||id_codeButton.getText().equals("获取验证码")){
                   // The countdown starts before the request is sent and runs whatever the reply.
                   handler.post(runnable);
                   RequestBody formBody = new FormBody.Builder()
                           .add("mobile", id_nameEdit.getText().toString().trim())
                           .add("msgTemplate", "register").build();
                   new OkHttpUtils<>(this,NetWorkAction.REGISTEREDGETCODE,formBody).post();
               }
              break;
           case R.id.id_button: //注册

               String nameStr=id_nameEdit.getText().toString().trim();
               String pwdStr=id_pwdEdit.getText().toString().trim();
               String cadeStr=id_cadeEdit.getText().toString().trim();

               if(isInputValid(nameStr,pwdStr,cadeStr)){
                   try {
                       // The password is encrypted with AESOperator before sending; if encryption
                       // throws, the trace is printed and no request is made.
                       String pwdsStr=AESOperator.getInstance().encrypt(pwdStr);
                       RequestBody formBody = new FormBody.Builder()
                               .add("mobile", nameStr)
                               .add("password", pwdsStr)
                               .add("checkCode", cadeStr).build();
                       new OkHttpUtils<>(this,NetWorkAction.REGISTERED,formBody).post();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

              break;
       }
    }

    //校验输入是否合法
    private boolean isInputValid(String nameStr,String pwdStr,String cadeStr){
        boolean valid=false;
        // The name must be non-empty and pass FormatTools.isMobileNO.
        if(StringHelper.isEmpty(nameStr)||!FormatTools.isMobileNO(nameStr)){
            MyToast.showText("用户名不能为空与格式不正确..");
            valid=false;
        }else{
            // Length must be 8 to 20, so 7 or 21 characters fail; a password for which
            // FormatTools.isNumeric or isABC returns true is also rejected.
            if(pwdStr.length()<8|| pwdStr.length()>20 || FormatTools.isNumeric(pwdStr) || FormatTools.isABC(pwdStr)){
                MyToast.showText("请输入8~20位由数字和字母组成密码");
                return  false;
            }else{
                // The code must be longer than four characters: "1234" fails, "12345" passes.
                if(StringHelper.isEmpty(cadeStr)||cadeStr.length()<=4){
                    MyToast.showText("请输入验证码..");
                    valid=false;
                }else{
                    valid=true;
                }
            }
        }
        return valid;
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
       switch (action){
           case REGISTEREDGETCODE:
               MyToast.showText("验证码获取成功");
               break;
           case REGISTERED:
               // The parsed user info is stored through UserInfoTools before gotoMain runs.
               UserInfoBean userInfoBean = JsonHelper.parserJson2Object(json, UserInfoBean.class);
               //保存用户基本信息到工具类
               UserInfoTools.setUserInfoBean(MyApplication.mContext, userInfoBean);
               gotoMain(); //默认进入主界面
               break;
       }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText(json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runnable stops reposting itself and touching the button
        // after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * Created on the thread that builds the activity, so the runnable's button updates run on that
     * thread.
     */
    private Handler handler=new Handler();
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count, shows it and reposts itself a second later; the first
            // tick shows "重新获取59".
            if(secondsLeft>0) {
                secondsLeft--;
                id_codeButton.setText("重新获取"+secondsLeft);
                handler.postDelayed(this, 1000);
            }else if(secondsLeft==0){
                id_codeButton.setText("重新获取");
                secondsLeft=60;
            }
        }
    };
}
