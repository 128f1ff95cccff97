/*
 * Runs a bank card payment through two popup dialogs and three chained server requests.
 * showCodeDialog opens the code dialog and requests an SMS code. A successful reply stores txnTime
 * and starts a 60-second relabel of the resend button. A six-character code leads to the password
 * dialog, whose listener stores the password and requests a trade id. That reply calls pay(),
 * which sends the card, code, txnTime, trade id and encrypted password together. Every request
 * reports to this object's onSuccess and onFail, which branch on the action and open the result
 * dialog with a success or failure layout.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.interfaces.PayResult;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * One instance is both the HTTP callback and the click listener for every button it wires, so it
 * carries the whole flow's state from one dialog to the next.
 */
public class PayView implements AsyncHttpCallBack, View.OnClickListener {

    /**
     * Set only by the GETTRADEID reply and read by pay(), which is why pay() is called only from
     * that reply's branch.
     */
    private String tradeId;
    private String mSource;
    private Context mContext;
    private EditText id_code;
    private Button id_codeButton;
    private MyPopupDialog dialog;
    private String userBankCardId;
    private PayInfoBean mPayInfoBean;
    private PayResult payResult;
    /**
     * Comes from the code request's reply; it stays null until a code request succeeds.
     */
    private String txnTime;
    private String smsCode;
    private PassWordEdit passEdit;
    /**
     * Starts empty and is replaced by whatever the PassWordEdit listener reports.
     */
    private String password="";
    private String totalMoney;
    /**
     * Created in getPayId, so the trade-id and payment callbacks that show it rely on getPayId
     * having run first.
     */
    private TransactionSuccessfailDialog tSuccessfailDialog;

    public PayView(Context context, String source, String userBankCardId, PayInfoBean info,PayResult result) {
        mContext = context;
        mSource = source;
        this.userBankCardId = userBankCardId;
        mPayInfoBean = info;
        payResult=result;
        // Converted once here; every request then strips the dots, so a totalMoney of "12.50" is
        // posted as txnAmt "1250".
        totalMoney= StringHelper.convertMoney(info.getTotalMoney());

    }

    /**
     * Both dialogs go through here, and the dialog field is overwritten with the instance
     * getInstance returns, so dismiss() in any handler closes whichever dialog was shown last.
     */
    private View establishDialog(int layout){
        dialog = MyPopupDialog.getInstance();
        dialog.showPopupDialog(mContext, layout, R.style.Dialog);
        View view = MyPopupDialog.getInstance().getLayoutView();
        // Sized to 90% of the ConstValue screen width and 25% of its height, centred.
        dialog.setDlgParams(R.anim.push_up_in, (int) (ConstValue.SCREEN_WIDTH * 0.9), (int) (ConstValue.SCREEN_HEIGHT * 0.25), Gravity.CENTER);
        dialog.showDlg();
        return view;
    }

    public void showCodeDialog(int layout) {
        View view = establishDialog(layout);

        id_code = (EditText) view.findViewById(R.id.id_code);
        Button id_next = (Button) view.findViewById(R.id.id_next);
        TextView phoneNum = (TextView) view.findViewById(R.id.id_phone_num);
        id_codeButton = (Button) view.findViewById(R.id.id_codeButton);
        ImageView cancle_id = (ImageView) view.findViewById(R.id.cancle_id);
        // The first code is requested as soon as the dialog opens, without a tap.
        getCode();

        id_next.setOnClickListener(this);
        id_codeButton.setOnClickListener(this);
        // The close icon has the same id in both layouts, so onClick's cancle_id branch serves
        // both dialogs.
        cancle_id.setOnClickListener(this);

    }
    public void showPayPwdDialog(int layout){
        View view = establishDialog(layout);
        passEdit = (PassWordEdit) view.findViewById(R.id.pwd_layout);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancle_id);
        cancel.setOnClickListener(this);
        passEdit.setOnGetPwdListener( new PassWordEdit.GetPwdListener() {
            @Override
            public void getPwd(String pwd) {
                password = pwd;//这里获取到输入的密码
                // The password dialog closes before the trade id is requested; the next thing the
                // user sees is the result dialog.
                dialog.dismiss();
                getPayId();

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_codeButton:
                //重新获取验证码
                if (id_codeButton.getText().toString().equals("重新获取")) {
                    getCode();
                }
                break;
            case R.id.id_next:
                //验证确认按钮
                getCodeNum();
                break;
            case R.id.cancle_id:
                //关闭当前dialog
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 输入验证码
     */
    private void getCodeNum() {
        // Only the length is checked, so any six characters pass, while "12345" only shows the
        // toast and keeps the dialog open.
        if (id_code.getText().toString().length() == 6) {
           dialog.dismiss();
            smsCode =id_code.getText().toString();
            // The code is kept in smsCode before the dialog is replaced, because pay() sends it
            // after the code dialog is gone.
            showPayPwdDialog(R.layout.dialog_pay_password);

        } else {
            MyToast.showText("请输入正确的验证码");
        }


    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Sends the same stripped amount and order id that the later trade-id and payment requests
        // use.
        RequestBody formBody = new FormBody.Builder()
                .add("userBankCardId", userBankCardId)
                .add("txnAmt", totalMoney.replace(".",""))
                .add("orderId", mPayInfoBean.getOrderId())
                .build();
        new OkHttpUtils(this, NetWorkAction.UNIONPAYCODE, formBody).post();
    }


    /**
     * 银行卡支付
     */
    private void pay() {
        String pwdsStr=null;
        try {
            // If encryption throws, the trace is printed and pwdsStr stays null for the form
            // below.
            pwdsStr= AESOperator.getInstance().encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("WIDOrderVison", mPayInfoBean.getOrderType())
                .add("WIDout_trade_no", mPayInfoBean.getOrderId())
                .add("txnAmt", totalMoney.replace(".",""))
                .add("tradeId",tradeId)
                .add("userBankCardId",userBankCardId)
                .add("pass",pwdsStr)
                .add("smsCode",smsCode)
                .add("txnTime",txnTime)
                .add("source","Android")
                .build();
        new OkHttpUtils(this, NetWorkAction.PAYBANKCARD, formBody).post();
    }
    /**
     * 获取支付id
     */
    private void getPayId() {
        // A fresh result dialog is built for each password entry, carrying mSource and payResult.
        tSuccessfailDialog=new TransactionSuccessfailDialog(mContext,mSource,payResult);
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderType", mPayInfoBean.getOrderType())
                .add("orderId", mPayInfoBean.getOrderId())
                .add("txnAmt", totalMoney.replace(".",""))
                .add("tradeType", mPayInfoBean.getTradeType())
                .build();
        new OkHttpUtils(this, NetWorkAction.GETTRADEID, formBody).post();

    }


    @Override
    public void onSuccess(NetWorkAction action, String data) {
        Log.e("==AAAAAAAAAAA==", data);
        switch (action) {
            case PAYBANKCARD:
                //银行卡支付成功
                MyToast.showText( JsonHelper.getJSONValueByKey(data, "resultmess"));
                tSuccessfailDialog.showTransactionSuccessfailDialog(R.layout.dialog_success);
                break;
            case  UNIONPAYCODE:
                //获取银联支付验证码
                handler.post(codeCountDown);
                // Saved for pay(), which sends this value back with the payment.
                txnTime = JsonHelper.getJSONValueByKey(data, "txnTime");
                MyToast.showText(JsonHelper.getJSONValueByKey(data, "resultmess"));
                break;
            case GETTRADEID:
               //获取交易id
                tradeId=JsonHelper.getJSONValueByKey(data, "tradeId");
                pay();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        switch (action) {
            case PAYBANKCARD:
                //银行卡支付失败
                Log.e("==fail+银行卡付款==",json);
                MyToast.showText(json);
                tSuccessfailDialog.showTransactionSuccessfailDialog(R.layout.dialog_failed);

                break;
            case UNIONPAYCODE:
                //银联支付获取验证码失败
                Log.e("==fail+银联支付获取验证码==",json);
                // Restoring the bare label re-enables the resend branch in onClick, so the user
                // can ask again.
                id_codeButton.setText("重新获取");
                MyToast.showText(json);
                break;
            case GETTRADEID:
                //获取交易id失败
                Log.e("==fail+获取交易ID==",json);
                MyToast.showText(json);
                tSuccessfailDialog.showTransactionSuccessfailDialog(R.layout.dialog_failed);

                break;
        }
    }


    /*------------------------验证码倒计时---------------------------*/
    private static final int TRADE_FINISH = 0;
    /**
     * Reset to 60 when the count reaches zero, so the next code request restarts a full count.
     */
    private int secondsLeft = 60;

    /**
     * Used only to post codeCountDown. A no-argument Handler binds to the looper of the thread
     * that creates this PayView, so the label updates run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    // 验证码发送60秒倒计时
    private Runnable codeCountDown = new Runnable() {
        @Override
        public void run() {
            // Each run lowers the count and reposts itself one second later. The label goes from "重新获取59"
            // down to "重新获取0", and the run after that shows plain "重新获取".
            if (secondsLeft > 0) {
                secondsLeft--;
                id_codeButton.setText("重新获取"+secondsLeft);
                handler.postDelayed(this, 1000);
            } else if (secondsLeft == 0) {
                id_codeButton.setText("重新获取");
                secondsLeft = 60;
            }
        }

    };
}
