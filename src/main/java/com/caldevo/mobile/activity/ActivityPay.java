/*
 * Shows the payment screen for an order passed in as the "payInfoBean" intent extra and runs
 * whichever payment path the user picks. Setup binds the views, and initWallet decides which
 * wallet rows (bqb and balance) can be used. initPayList fills the list with bound cards followed
 * by Alipay and WeChat rows. The shared field payType records the choice: list taps set it to 0, 1
 * or 2, and the wallet toggles set it to 3. The pay button opens a card or password dialog, or
 * starts a GETTRADEID request whose reply in onSuccess leads on to the provider request, the SDK
 * call, a result request and finally payFinish.
 */
package com.caldevo.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldevo.mobile.Bean.BankDict;
import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.Bean.UserBankCardList;
import com.caldevo.mobile.Bean.WXPayBean;
import com.caldevo.mobile.Bean.WxReqBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterPay;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.pay.AliPayTask;
import com.caldevo.mobile.pay.WXPayTask;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.NoScrollListView;
import com.caldevo.mobile.view.PayBalanceView;
import com.caldevo.mobile.view.PayView;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityPay extends BaseActivity implements View.OnClickListener
{
    /**
     * Rows use status "0" for the selected row and "1" for the others. It starts empty, and for
     * non-unbond orders Alipay and WeChat rows are appended after any bound cards.
     */
    private List<UserBankCardList> payList = new ArrayList<>();//储存支付方式

    private AdapterPay adapter = null; //适配器
    private NoScrollListView listView; //支付方式列表

    /**
     * Set only when a bound-card row is tapped, and then handed to PayView when the pay button is
     * pressed with payType "0".
     */
    private String userBankCardId = "";//用户银行卡id

    private String password = "";//输入的密码

    /**
     * Defaults to "3", so the wallet is used unless a list row is tapped. onClick and onSuccess
     * both compare it as a string.
     */
    private String payType = "3";//支付方式 0银行卡／1支付宝／2微信支付／3余额支付

    private PayInfoBean payInfoBean = null;
    private Button id_button; //支付 按钮
    private Button id_codeButton; //获取验证码 按钮
    private TextView id_order_num; //订单编号

    private ImageView id_balance;
    private ImageView id_balanceBqb;
    private ImageView id_balanceYuE;
    private LinearLayout id_myBalance_ll; //余额布局

    private LinearLayout id_myBalanceBqb; //我的保全宝布局
    private LinearLayout id_myBalanceYuE; //我的余额布局
    private View id_view3;
    private View id_view4;

    private TextView id_myBalance; //我的余额 文本控件

    private TextView id_bqbNumTitle; //保全币的金额提示
    private TextView id_yuENumTitle; //余额的金额提示

    private TextView id_bqbNum; //保全币的文本控件
    private TextView id_yuENum;//余额的文本控件

    private ToggleButton id_stateBqb; //保全币的多选
    private ToggleButton id_stateYuE; //余额的多选

    private View action_bar_view;
    private AppUISimple title_master;

    private UserBankCardList wxBean = null;//微信支付
    private UserBankCardList zfbBean = null; //支付宝支付

    /**
     * Formatted text for display only. The amount comparisons read the raw bean value through
     * getTotalMoney instead.
     */
    private String totalMoney = "";
    private PayInfoBean.UserBankCard bindCardInfo = null;
    private TextView id_money;

    private LinearLayout bindLL;

    /**
     * Countdown state for the runnable below; it goes from 60 down to 0 and is then reset to 60.
     */
    private int secondsLeft = 60;

    private MyPopupDialog dialog;

    private String out_trade_no;
    private String txnTime;
    private String tradeType;
    private String orderId;
    private String tradeId;

    private String smsCode;

    /**
     * Created in initBindView. The API_PAY reply is handed to it, and its success callback posts
     * the result to the server.
     */
    private AliPayTask aliPayTask = null;


    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_pay;
    }

    @Override
    public void initBindView()
    {
        super.initBindView();

        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The bar is 8% of the screen height, truncated to an int: a 1920-pixel screen gives
        // 153.6, stored as 153.
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.pay);

        // Later setup code dereferences this bean without checking it, so the extra must be
        // present when the activity starts.
        payInfoBean = (PayInfoBean) getIntent().getSerializableExtra("payInfoBean");

        aliPayTask = new AliPayTask();
        // The message from the Alipay task is forwarded unchanged as resultJson to PAY_RESULT,
        // whose success ends in payFinish.
        aliPayTask.setOnSuccess(new AliPayTask.OnSuccess()
        {
            @Override
            public void success(String message)
            {
                showSuccess(message);
            }
        });

        // initView runs first because initPayList needs listView and the labels that initView
        // binds.
        initView();
        initPayList();
    }

    private void initView()
    {
        id_button = (Button) findViewById(R.id.id_button);
        id_button.setOnClickListener(this);

        listView = (NoScrollListView) findViewById(R.id.listView);

        id_order_num = (TextView) findViewById(R.id.id_order_num);
        id_myBalance_ll = (LinearLayout) findViewById(R.id.id_myBalance_LL);
        id_myBalanceBqb = (LinearLayout) findViewById(R.id.id_myBalanceBqb);
        id_myBalanceYuE = (LinearLayout) findViewById(R.id.id_myBalanceYuE);
        id_balance = (ImageView) findViewById(R.id.id_balance);
        id_balanceBqb = (ImageView) findViewById(R.id.id_balanceBqb);
        id_balanceYuE = (ImageView) findViewById(R.id.id_balanceYuE);

        id_myBalance = (TextView) findViewById(R.id.id_myBalance);
        id_bqbNumTitle = (TextView) findViewById(R.id.id_bqbNumTitle);
        id_yuENumTitle = (TextView) findViewById(R.id.id_yuENumTitle);

        id_bqbNum = (TextView) findViewById(R.id.id_bqbNum);
        id_yuENum = (TextView) findViewById(R.id.id_yuENum);

        id_stateBqb = (ToggleButton) findViewById(R.id.id_stateBqb);
        id_stateYuE = (ToggleButton) findViewById(R.id.id_stateYuE);

        id_view3 = findViewById(R.id.id_view3); //保全币的下划线
        id_view4 = findViewById(R.id.id_view4); //余额下面的下划线

        bindLL = (LinearLayout) findViewById(R.id.bindLL);
        id_money = (TextView) findViewById(R.id.id_money);

        bindLL.setOnClickListener(this);

        id_stateBqb.setOnClickListener(this);
        id_stateYuE.setOnClickListener(this);

        id_myBalanceBqb.setOnClickListener(this);
        id_myBalanceYuE.setOnClickListener(this);

        // Runs only after every widget above is found, because it writes to those views.
        initWallet();
    }


    /**
     * Sets up the wallet rows by comparing the bqb amount, the balance and their sum against the
     * order total. It greys out or hides the rows that cannot pay.
     */
    private void initWallet()
    {
        Double totalMoney = getTotalMoney();
        //说明没有保证金不需要保全币
        if (payInfoBean.getOrderType().equals("unbond"))
        {
            hideBqb();
            id_yuENumTitle.setText(" ");
            id_yuENum.setText("可用额度" + getCanCithdrawCash() + "元");

            Double canCithdrawCash = getCanCithdrawCash();
            // Example: a balance of 50 and a total of 80 mark the wallet as insufficient and hide
            // both rows and their dividers.
            if (canCithdrawCash < totalMoney)
            {
                id_balance.setImageResource(R.mipmap.qb_h);
                id_myBalance.setText("余额不足，不能使用");
                id_myBalanceBqb.setVisibility(View.GONE);
                id_myBalanceYuE.setVisibility(View.GONE);
                id_view3.setVisibility(View.GONE);
                id_view4.setVisibility(View.GONE);
            }
        }
        else
        {
            Double canCithdrawCash = getCanCithdrawCashAll();

            // For other orders, the wallet counts as usable when bqb plus balance covers the
            // total.
            if (canCithdrawCash >= totalMoney)//余额＋保全币充足
            {
                // Example: bqb 30, balance 40, total 60. Neither amount covers the total alone,
                // but together they make 70, so both rows stay enabled.
                if (getMyinvent() < totalMoney && getCanCithdrawCash() < totalMoney && getCanCithdrawCashAll() >= totalMoney)
                {
                    //保全币和余额单独都不足，需同时使用，都是可用状态
                }
                else if (getMyinvent() >= totalMoney && getCanCithdrawCash() < totalMoney)
                {
                    //保全币充足，余额不充足
                    hideYuE();
                }
                else if (getCanCithdrawCash() >= totalMoney && getMyinvent() < totalMoney)
                {
                    // The balance covers the total; the bqb row is disabled only when its amount
                    // is exactly zero. If both amounts cover the total, no branch runs and both
                    // rows stay enabled.
                    if (Double.valueOf(payInfoBean.getMyinvent()).doubleValue() == 0)
                        hideBqb();
                }

                id_bqbNum.setText("可用额度" + payInfoBean.getMyinvent() + "元");
                id_yuENum.setText("可用额度" + getCanCithdrawCash() + "元");

                id_bqbNumTitle.setText("");
                id_yuENumTitle.setText("");

            }
            else
            {
                // The combined wallet falls short, so the whole wallet section shows as unusable.
                id_balance.setImageResource(R.mipmap.qb_h);
                id_myBalance.setText("余额不足，不能使用");
                id_myBalanceBqb.setVisibility(View.GONE);
                id_myBalanceYuE.setVisibility(View.GONE);
                id_view3.setVisibility(View.GONE);
                id_view4.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the list of payment methods and reads the order fields used for display and requests.
     */
    private void initPayList()
    {
        // Unbond orders get no list rows, so only the wallet balance can pay them.
        if (!payInfoBean.getOrderType().equals("unbond"))
        {
            wxBean = new UserBankCardList();
            zfbBean = new UserBankCardList();
            BankDict wxDict = new BankDict();
            BankDict zfbDict = new BankDict();
            // Both provider rows start unselected (status "1").
            wxBean.setStatus("1");
            wxDict.setBankName("微信");
            wxBean.setBankDict(wxDict);
            zfbBean.setStatus("1");
            zfbDict.setBankName("支付宝");
            zfbBean.setBankDict(zfbDict);

            //用户已绑定的银行卡
            if (payInfoBean.getUserBankCardList() != null)
            {
                payList = payInfoBean.getUserBankCardList();
            }

            // Appended after the bound cards, so the order is cards, then Alipay, then WeChat.
            payList.add(zfbBean);
            payList.add(wxBean);
        }

        tradeType = payInfoBean.getTradeType();

        bindCardInfo = payInfoBean.getUserBankCard();

        //总金额
        totalMoney = payInfoBean.getTotalMoney();
        // StringHelper.convertMoney formats the amount for the label on the line below.
        totalMoney = StringHelper.convertMoney(totalMoney);

        //订单号
        orderId = payInfoBean.getOrderId();

        id_order_num.setText("订单号:" + orderId);
        id_money.setText("￥" + totalMoney);

        // The adapter is given payList, so status changes made later show up after
        // notifyDataSetChanged.
        adapter = new AdapterPay(this, payList);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a list row unchecks both wallet toggles and clears their amounts, so a
                // list method and the wallet are never chosen together.
                UserBankCardList payBean = payList.get(position);

                id_stateBqb.setChecked(false);
                id_stateYuE.setChecked(false);

                id_bqbNumTitle.setText("");
                id_yuENumTitle.setText("");

                // Marks every row unselected, then marks only the tapped row selected.
                for (int i = 0; i < payList.size(); i++)
                {
                    payList.get(i).setStatus("1");
                }

                payBean.setStatus("0");
                adapter.notifyDataSetChanged();
                // The names compared here must match the ones given to the synthetic rows in
                // initPayList. Any other name is treated as a bound card, and its id is kept
                // for the card dialog.
                if (payBean.getBankDict().getBankName().equals("微信"))
                {
                    payType = "2";
                }
                else if (payBean.getBankDict().getBankName().equals("支付宝"))
                {
                    payType = "1";
                }
                else
                {
                    userBankCardId = payBean.getId();
                    payType = "0";

                }
            }
        });
    }

    /**
     * Asks the API_PAY endpoint for the Alipay order data. onSuccess passes the reply body
     * straight to aliPayTask.pay.
     */
    private void aliPay()
    {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderId", payInfoBean.getOrderId())
                .add("orderType", payInfoBean.getOrderType())
                .add("source", "Android")
                .build();

        new OkHttpUtils<>(this, NetWorkAction.API_PAY, formBody).post();
    }

    /**
     * Asks the WXAPI_PAY endpoint for WeChat payment parameters. onSuccess parses the reply and
     * calls the WeChat SDK with it.
     */
    private void wxapiPay()
    {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderId", payInfoBean.getOrderId())
                .add("orderType", payInfoBean.getOrderType())
                .add("source", "Android")
                .build();

        new OkHttpUtils<>(this, NetWorkAction.WXAPI_PAY, formBody).post();
    }

    /**
     * Called from onEvent after the WeChat SDK reports errCode 0. The server lookup by transaction
     * id must succeed before payFinish runs.
     */
    private void getWxapiPay(String transaction)
    {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("transaction_id", transaction)
                .build();

        new OkHttpUtils<>(this, NetWorkAction.SEARCH_WXPAY, formBody).post();
    }

    /**
     * First request for both third-party methods. Its reply body is not read; it only triggers the
     * provider request chosen in onSuccess.
     */
    private void getPayId()
    {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderType", payInfoBean.getOrderType())
                .add("orderId", payInfoBean.getOrderId())
                .add("tradeType", payInfoBean.getTradeType())
                .build();

        new OkHttpUtils<>(this, NetWorkAction.GETTRADEID, formBody).post();
    }


    /**
     * Sends the Alipay result string to the server. A PAY_RESULT success leads to payFinish.
     */
    private void showSuccess(String message)
    {
        RequestBody formBody = new FormBody.Builder()
                .add("resultJson", message)
                .build();

        new OkHttpUtils<>(this, NetWorkAction.PAY_RESULT, formBody).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json)
    {

        switch (action)
        {
            case GETTRADEID:

                // payType is read when the reply arrives, not when the button was pressed. If the
                // selection is then neither "1" nor "2", nothing further happens.
                if (payType.equals("1"))
                {
                    aliPay();
                }
                else if (payType.equals("2"))
                {
                    wxapiPay();
                }

                break;
            case API_PAY:
                // The reply JSON is handed over as is; the task then runs the Alipay flow with
                // this activity.
                if (aliPayTask != null)
                    aliPayTask.pay(json, this);
                break;
            case WXAPI_PAY:

                WXPayBean bean = JsonHelper.parserJson2Object(json, WXPayBean.class);

                // The package value is read from the "packages" key rather than from the parsed
                // bean.
                String packageValue = JsonHelper.getJSONValueByKey(json, "packages");

                WXPayTask wxPayTask = new WXPayTask(this);

                wxPayTask.pay(bean.getAppid(), bean.getPartnerid(), bean.getPrepayid(), bean.getNoncestr(), bean.getTimestamp(), packageValue, bean.getSign());

                break;
            // Both success paths, the Alipay result and the WeChat lookup, end in the same toast
            // and payFinish.
            case PAY_RESULT:
                MyToast.showText("支付成功");
                payFinish();
                break;
            case SEARCH_WXPAY:
                MyToast.showText("支付成功");
                payFinish();
                break;
        }

    }

    /**
     * Picks the screen to return to from ConstValue.PAY_PATH values 1 to 4, and marks the return
     * with the extra "pay"="pay".
     */
    private void payFinish()
    {
        Intent intent = null;
        if (ConstValue.PAY_PATH == 1)
        {
            intent = new Intent(ActivityPay.this, ActivityShoppingCart.class);
        }
        else if (ConstValue.PAY_PATH == 2)
        {
            intent = new Intent(ActivityPay.this, MainActivity.class);
        }
        else if (ConstValue.PAY_PATH == 3)
        {
            intent = new Intent(ActivityPay.this, ActivityMarketOrders.class);
        }
        else if (ConstValue.PAY_PATH == 4)
        {
            intent = new Intent(ActivityPay.this, ActivityBiddingGoodsDetail.class);
        }
        intent.putExtra("pay", "pay");
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it, this one included, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Handles the WeChat SDK result delivered as a WxReqBean. 0 triggers the server lookup, -1 and
     * -2 only show a toast, and any other code is ignored.
     */
    @Override
    public void onEvent(Object object)
    {
        WxReqBean bean = (WxReqBean) object;
        if (bean != null)
        {
            if (bean.errCode == 0)
            {
                getWxapiPay(bean.transaction);
            }
            else if (bean.errCode == -1)
            {
                MyToast.showText("支付失败");
            }
            else if (bean.errCode == -2)
            {
                MyToast.showText("取消支付");
            }
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json)
    {
        // The raw failure text from the request is shown to the user as it is.
        MyToast.showText(json);
    }

    @Override
    public void onClick(View v)
    {

        // Read once per click and shared by every branch below.
        Double totalMoneyNum = getTotalMoney();
        switch (v.getId())
        {
            case R.id.id_button:

                // Copies the bqb toggle state into the bean before either dialog is built, so the
                // dialogs see the current choice.
                if (id_stateBqb.isChecked())
                {
                    payInfoBean.setMyinvent(true);
                }
                else
                {
                    payInfoBean.setMyinvent(false);
                }

                if (payType.equals("0"))
                {
                    new PayView(this, "pay", userBankCardId, payInfoBean, null).showCodeDialog(R.layout.dialog_get_code);
                }
                else if (payType.equals("3"))
                {
                    new PayBalanceView(this, "pay", payInfoBean, null).showPayPwdDialog(R.layout.dialog_pay_password);
                }
                else if (payType.equals("2"))//微信支付
                {
                    getPayId();
                }
                else if (payType.equals("1"))//支付宝支付
                {

                    // From Android M on, READ_PHONE_STATE must be granted at run time. When it is
                    // missing, the request uses code 123 and getPayId waits for
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        //检查是否有获取手机唯一识别码的权限
                        int phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED)
                        {
                            //申请读取手机状态的权限
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                        }
                        else
                        {
                            getPayId();
                        }
                    }
                    else
                    {
                        getPayId();
                    }


                }
                break;
            case R.id.id_stateBqb:
                // The toggle has already flipped itself; undo that, so a tap on it runs the same
                // code as a tap on its row, which sets the checked state in each branch.
                id_stateBqb.toggle();
            case R.id.id_myBalanceBqb:
                //保全币的勾选
                if (id_stateBqb.isChecked())
                {
                    id_stateBqb.setChecked(false);
                    id_bqbNumTitle.setText(" ");
                    // In the combined case neither amount works alone, so unchecking bqb also
                    // unchecks the balance.
                    if (getMyinvent() < totalMoneyNum && getCanCithdrawCash() < totalMoneyNum && getCanCithdrawCashAll() >= totalMoneyNum)
                    {
                        id_stateYuE.setChecked(false);
                        id_bqbNumTitle.setText(" ");
                        id_yuENumTitle.setText(" ");
                    }
                    else if (getMyinvent() >= totalMoneyNum && getCanCithdrawCash() < totalMoneyNum) //直接可以减去支付
                    {
                        id_yuENumTitle.setText("");
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() < totalMoneyNum)//只有余额可用，则需要余额
                    {
                        id_yuENumTitle.setText(" ");
                        id_stateYuE.setChecked(false);
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() >= totalMoneyNum) //二者都多，钱包就不用使用
                    {
                        id_bqbNumTitle.setText(" ");
                        id_stateYuE.setChecked(false);
                    }
                }
                else
                {
                    // Checking bqb switches to wallet payment and clears any list selection
                    // through doWallet.
                    payType = "3";
                    id_stateBqb.setChecked(true);
                    doWallet(); //取消选中所有微信和支付宝选中状态
                    // Example: bqb 30, balance 40, total 60. Both toggles end checked, with titles
                    // "￥30.0" and "￥40.0".
                    if (getMyinvent() < totalMoneyNum && getCanCithdrawCash() < totalMoneyNum && getCanCithdrawCashAll() >= totalMoneyNum)
                    {
                        id_stateYuE.setChecked(true);
                        id_bqbNumTitle.setText("￥" + getMyinvent());
                        id_yuENumTitle.setText("￥" + getCanCithdrawCash());
                    }
                    else if (getMyinvent() >= totalMoneyNum && getCanCithdrawCash() < totalMoneyNum) //直接可以减去支付
                    {
                        // bqb alone covers the order, so its title shows the full total.
                        id_bqbNumTitle.setText("￥" + totalMoneyNum);
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() < totalMoneyNum)//只有余额可用，则需要余额
                    {
                        // Example: bqb 20, balance 100, total 60. bqb shows "￥20.0", and
                        // doCanCithdrawCash then sets the balance title to "￥40.0".
                        id_stateYuE.setChecked(true);
                        id_bqbNumTitle.setText("￥" + getMyinvent());
                        doCanCithdrawCash();
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() >= totalMoneyNum) //二者都多，钱包就不用使用
                    {
                        // Both amounts cover the order, so only bqb is used and the balance is
                        // unchecked.
                        id_bqbNumTitle.setText("￥" + totalMoneyNum);
                        id_stateYuE.setChecked(false);
                        id_yuENumTitle.setText(" ");
                    }
                }

                break;
            case R.id.id_stateYuE:
                // Undoes the toggle's own flip, as for the bqb toggle, then falls through to the
                // row code.
                id_stateYuE.toggle();
            case R.id.id_myBalanceYuE:
                //余额的勾选
                if (payInfoBean.getOrderType().equals("unbond"))
                {
                    payType = "3";
                    doWallet(); //取消选中所有微信和支付宝选中状态
                    if (id_stateYuE.isChecked())
                    {
                        id_stateYuE.setChecked(false);
                        id_yuENumTitle.setText(" ");
                    }
                    else
                    {
                        id_stateYuE.setChecked(true);
                        id_yuENumTitle.setText("￥" + totalMoneyNum);
                    }
                    break;
                }

                if (id_stateYuE.isChecked())
                {
                    id_stateYuE.setChecked(false);

                    // In the combined case the balance alone is not enough, so unchecking it also
                    // unchecks bqb.
                    if (getMyinvent() < totalMoneyNum && getCanCithdrawCash() < totalMoneyNum && getCanCithdrawCashAll() >= totalMoneyNum)
                    {
                        id_stateBqb.setChecked(false);
                        id_bqbNumTitle.setText(" ");
                        id_yuENumTitle.setText(" ");
                    }
                    else if (getMyinvent() >= totalMoneyNum && getCanCithdrawCash() < totalMoneyNum) //直接可以减去支付
                    {

                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() < totalMoneyNum)
                    {
                        id_stateBqb.setChecked(false);
                        id_bqbNumTitle.setText(" ");
                        id_yuENumTitle.setText(" ");
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() >= totalMoneyNum)
                    {
                        id_yuENumTitle.setText(" ");
                    }
                }
                else
                {
                    id_stateYuE.setChecked(true);
                    payType = "3";
                    doWallet(); //取消选中所有微信和支付宝选中状态

                    // Checking the balance in the combined case checks bqb too, and each title
                    // shows its whole amount.
                    if (getMyinvent() < totalMoneyNum && getCanCithdrawCash() < totalMoneyNum && getCanCithdrawCashAll() >= totalMoneyNum)
                    {
                        //都可以,余额和保全币同时使用
                        id_stateBqb.setChecked(true);
                        id_bqbNumTitle.setText("￥" + getMyinvent());
                        id_yuENumTitle.setText("￥" + getCanCithdrawCash());
                    }
                    else if (getMyinvent() >= totalMoneyNum && getCanCithdrawCash() < totalMoneyNum) //直接可以减去支付
                    {
                        //保全币充足，余额不足，即使选中余额也没作用

                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() < totalMoneyNum)
                    {
                        // The balance covers the total, so it takes the full amount. The bqb
                        // amount label is rewritten from the bean.
                        id_yuENumTitle.setText("￥" + totalMoneyNum);
                        id_bqbNumTitle.setText(" ");
                        id_bqbNum.setText("可用额度" + getMyinvent() + "元");
                    }
                    else if (getCanCithdrawCash() >= totalMoneyNum && getMyinvent() >= totalMoneyNum)
                    {
                        //余额充足，同时保全币也充足，但只能使用其中一种即可
                        id_stateBqb.setChecked(false);
                        id_bqbNumTitle.setText(" ");
                        id_yuENumTitle.setText("￥" + totalMoneyNum);
                    }
                }


                break;
            // Opens the add-bank screen and passes it the bound-card info from the bean.
            case R.id.bindLL:
                //绑定银行卡
                Intent intent = new Intent(ActivityPay.this, ActivityAddBank.class);
                intent.putExtra("userInfo", payInfoBean.getUserBankCard());
                startActivity(intent);
                break;
        }
    }

    /**
     * Message code handled by the handler below.
     */
    private static final int TRADE_FINISH = 0;

    /**
     * Runs the countdown posts from the runnable. On TRADE_FINISH it dismisses the dialog and
     * opens the all-orders screen.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            super.handleMessage(msg);
            switch (msg.what)
            {
                case TRADE_FINISH:
                    dialog.dismiss();

                    Intent intent = new Intent(ActivityPay.this, ActivityAllMyOrder.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //验证码倒计时
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Counts down from 60, one step per second. At 0 the label resets and secondsLeft returns to 60,
            // so the next start begins a full minute again.
            if (secondsLeft > 0)
            {
                secondsLeft--;
                id_codeButton.setText("重新获取" + secondsLeft);
                // Reposts itself every 1000 ms while seconds remain, so each step of the countdown
                // is one post.
                handler.postDelayed(this, 1000L);
            }
            else if (secondsLeft == 0)
            {
                id_codeButton.setText("重新获取");
                secondsLeft = 60;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Matches the request code used for READ_PHONE_STATE in onClick.
            case 123:
                // The grant array can be empty when the request is interrupted, hence the length
                // check before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    getPayId();
                }
                else
                {
                    MyToast.showText("请添加权限");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Marks every list row unselected without changing payType; each caller sets payType itself.
     */
    private void doWallet()
    {
        for (int i = 0; i < payList.size(); i++)
        {
            payList.get(i).setStatus("1");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 可用余额
     */
    private double getCanCithdrawCash()
    {
        // The amounts are stored as strings in the bean. Double.valueOf throws
        // NumberFormatException on text that is not a number.
        return Double.valueOf(payInfoBean.getMyCredits().getCanCithdrawCash());
    }

    /**
     * 总钱包（余额和保全币）
     */
    private double getCanCithdrawCashAll()
    {
        // Example: a balance of "40" and a bqb of "30" give 70.0.
        return Double.valueOf(payInfoBean.getMyCredits().getCanCithdrawCash()) + Double.valueOf(payInfoBean.getMyinvent());
    }

    /**
     * 保全币
     */
    private double getMyinvent()
    {
        return Double.valueOf(payInfoBean.getMyinvent());
    }

    /**
     * 订单总金额
     */
    private double getTotalMoney()
    {
        // Parses the bean's raw total, not the formatted totalMoney field.
        return Double.valueOf(payInfoBean.getTotalMoney());
    }

    /**
     * 余额计算
     */
    private void doCanCithdrawCash()
    {
        Double totalMoneyNum = getTotalMoney();
        String bqbNum = id_bqbNumTitle.getText().toString().trim();
        // A blank title, including the single space set elsewhere, counts as "￥0.00", so the
        // balance then takes the whole total.
        if (StringHelper.isEmpty(bqbNum))
            bqbNum = "￥0.00";
        // substring(1) drops the leading "￥" before parsing.
        Double bqbMoney = Double.valueOf(bqbNum.substring(1));

        if (id_stateBqb.isChecked())
        {
            // Example: total 60 with the bqb title "￥20.0" gives the balance title "￥40.0".
            id_yuENumTitle.setText("￥" + (totalMoneyNum - bqbMoney));
        }
        else
        {
            id_yuENumTitle.setText("￥" + totalMoneyNum);
        }

    }

    /**
     * Greys out the bqb row, shows its amount as zero, unchecks its toggle, and removes the row's
     * click listener so tapping the row does nothing.
     */
    private void hideBqb()
    {
        id_balanceBqb.setImageResource(R.mipmap.bqb_h);
        id_bqbNum.setText("可用额度0.00元");
        id_bqbNumTitle.setText(" ");
        id_stateBqb.setChecked(false);
        id_myBalanceBqb.setOnClickListener(null);
    }

    /**
     * Greys out the balance row and removes its row click listener. The balance toggle is not
     * changed here.
     */
    private void hideYuE()
    {
        id_balanceYuE.setImageResource(R.mipmap.yu_e_h);
        id_yuENumTitle.setText("");
        id_yuENum.setText("可用额度0.00元");
        id_myBalanceYuE.setOnClickListener(null);
    }


}
