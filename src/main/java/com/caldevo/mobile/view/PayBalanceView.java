/*
 * Runs a balance payment as two chained requests. showPayPwdDialog opens a password dialog through
 * the MyPopupDialog singleton. Once six characters are entered, the dialog is dismissed and
 * getPayId posts the order details to GETTRADEID. onSuccess for that action reads tradeId from the
 * response, and pay posts it with the AES-encrypted password to PAY_BALANCE. The result of that
 * call opens TransactionSuccessfailDialog with the success or failure layout. Both requests report
 * back through this object's AsyncHttpCallBack methods, which switch on the action to choose the
 * next step.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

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

public class PayBalanceView implements AsyncHttpCallBack, View.OnClickListener {

    private Context mContext;
    private String mSource;
    private static final int TRADE_FINISH = 0;
    private MyPopupDialog dialog;
    private PassWordEdit passEdit;
    private String password = "";
    private TransactionSuccessfailDialog tSuccessfailDialog;
    private PayResult payResult;
    private PayInfoBean mPayInfoBean;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private String totalMoney;

    public PayBalanceView(Context context, String source, PayInfoBean payInfoBean, PayResult payResult) {
        mContext = context;
        mSource = source;
        mPayInfoBean = payInfoBean;
        this.payResult = payResult;
        // The total is converted once here and later reused as txnAmt in getPayId.
        totalMoney = StringHelper.convertMoney(payInfoBean.getTotalMoney());
    }

    private View establishDialog(int id) {
        dialog = MyPopupDialog.getInstance();
        dialog.showPopupDialog(mContext, id, R.style.Dialog);

        View view = MyPopupDialog.getInstance().getLayoutView();
        // The window is 90% of ConstValue.SCREEN_WIDTH wide and 25% of SCREEN_HEIGHT tall,
        // centred. For example, 1080 by 1920 gives 972 by 480.
        dialog.setDlgParams(R.anim.push_up_in, (int) (ConstValue.SCREEN_WIDTH * 0.9),
                (int) (ConstValue.SCREEN_HEIGHT * 0.25), Gravity.CENTER);
        // If a dialog from an earlier call is still showing, showDlg does nothing, and
        // showPopupDialog has only replaced that dialog's content.
        dialog.showDlg();
        return view;
    }

    public void showPayPwdDialog(int id) {
        View view = establishDialog(id);
        passEdit = (PassWordEdit) view.findViewById(R.id.pwd_layout);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancle_id);
        cancel.setOnClickListener(this);
        passEdit.setOnGetPwdListener(new PassWordEdit.GetPwdListener() {
            @Override
            public void getPwd(String pwd) {
                password = pwd;
                // Dismissing also clears the singleton's dialog, so the next showPayPwdDialog
                // builds a new one.
                dialog.dismiss();
                getPayId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_id:
                dialog.dismiss();
                break;
        }
    }

    private void getPayId() {
        // Created before the first request because the PAY_BALANCE branches of onSuccess and
        // onFail use this field.
        tSuccessfailDialog = new TransactionSuccessfailDialog(mContext, mSource, payResult);
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", UserInfoTools.getUserId());
        formBody.add("orderType", mPayInfoBean.getOrderType());
        formBody.add("orderId", mPayInfoBean.getOrderId());
        // Removing the decimal point sends the amount without a separator, so "12.50" becomes
        // "1250".
        formBody.add("txnAmt", totalMoney.replace(".", ""));
        formBody.add("tradeType", mPayInfoBean.getTradeType());
        formBody.add("goodsId", mPayInfoBean.getGoodsId());
        formBody.add("sceneId", mPayInfoBean.getSceneId());
        RequestBody body = formBody.build();
        new OkHttpUtils<>(this, NetWorkAction.GETTRADEID, body).post();
    }

    private void pay(String tradeId) {
        String pwdsStr = null;
        try {
            pwdsStr = AESOperator.getInstance().encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", UserInfoTools.getUserId());
        // orderId and WIDout_trade_no are composite values joined with _ and - respectively. For
        // example, order 88 of type 2 is sent as 88_2.
        formBody.add("orderId", mPayInfoBean.getOrderId() + "_" + mPayInfoBean.getOrderType());
        formBody.add("source", "Android");
        formBody.add("trade_pwd", pwdsStr);
        formBody.add("WIDout_trade_no", mPayInfoBean.getGoodsId() + "-" + mPayInfoBean.getSceneId());
        formBody.add("tradeId", tradeId);
        // The invent field is sent only when isMyinvent is true and is left out otherwise.
        if (mPayInfoBean.isMyinvent()) {
            formBody.add("invent", "invent");
        }
        RequestBody body = formBody.build();
        new OkHttpUtils<>(this, NetWorkAction.PAY_BALANCE, body).post();

    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        Log.e("==余额付款==", result);
        switch (action) {
            case GETTRADEID:
                // The trade id from the first request feeds the second, so pay runs only after
                // GETTRADEID succeeds.
                String tradeId = JsonHelper.getJSONValueByKey(result, "tradeId");
                MyToast.showText("获取交易ID成功");
                pay(tradeId);
                break;
            case PAY_BALANCE:
                tSuccessfailDialog.showTransactionSuccessfailDialog(R.layout.dialog_success);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        Log.e("==余额付款==", result);
        MyToast.showText(result);
        // For GETTRADEID the flow stops here and pay is never called. For PAY_BALANCE the failure
        // layout is shown.
        switch (action) {
            case GETTRADEID:
                MyToast.showText(result);
                break;
            case PAY_BALANCE:
                tSuccessfailDialog.showTransactionSuccessfailDialog(R.layout.dialog_failed);
                break;
        }
    }
}
