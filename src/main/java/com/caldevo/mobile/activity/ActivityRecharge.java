/*
 * Runs a recharge screen that takes an amount and pays it through a saved bank card, WeChat Pay or
 * Alipay. On start it asks the server for a recharge order, then fills the channel list with the
 * returned cards followed by an Alipay row and a WeChat row. Each row is tagged in reserved2 so
 * getSelectedChannel can map the row with status "1" to a channel. A card payment is finished in a
 * PayView code dialog. The two wallet channels request a trade id, then a per-channel order, then
 * hand the reply to the payment SDK task; its result is checked with the server before the screen
 * closes, and every server reply arrives in onSuccess or onFail keyed by NetWorkAction.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldevo.mobile.Bean.BankDict;
import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.Bean.UserBankCardList;
import com.caldevo.mobile.Bean.WXPayBean;
import com.caldevo.mobile.Bean.WxReqBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterRecharge;
import com.caldevo.mobile.interfaces.PayResult;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.pay.AliPayTask;
import com.caldevo.mobile.pay.WXPayTask;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PayView;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public  class ActivityRecharge extends BaseActivity implements View.OnClickListener {
    private RelativeLayout id_bqbMarketRelative,id_Relative; //充值营销，添加银行卡
    private ToggleButton id_isOpenOrClose;//充值背书标开关
    private TextView id_bqbMarketContent;//充值背书标内容
    private EditText id_muery;// 金额
    private Button  id_button; //下一步
    private ListView listView1; //选择银行卡
    private AppUISimple title_master;//头部
    private View action_bar_view; //headview
    /**
     * Built fresh on each TURNTOPAY reply; reserved2 "1" marks the WeChat row and "2" the Alipay
     * row.
     */
    private UserBankCardList wxBean = null, zfbBean = null; // 本地微信和支付宝实体
    private AliPayTask aliPayTask = null; //支付宝支付
    /**
     * Read from the rechargeActivity object in the order reply; bqbUrl is passed to
     * ActivityBqbInfo when the content text is tapped.
     */
    private String bqbName = "", bqbUrl = ""; // 背书笔名称和地址
    /**
     * Set only by a list row click; only the card channel passes it on, to PayView.
     */
    private String  userBankCardId;//银行卡id
    private AdapterRecharge aRecharge; // 适配类
    /**
     * Replaced by the parsed TURNTOPAY reply; onClick writes the amount and doIsChecked writes the
     * order type into whichever instance is current.
     */
    private PayInfoBean payInfoBean = new PayInfoBean();//充值信息bean

    /**
     * Backs the adapter and holds the selection state: status "1" marks the chosen row and
     * reserved2 its channel type.
     */
    private List<UserBankCardList> mUserBankCard = new ArrayList<UserBankCardList>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initBindView() {
        initView();
        initData();

    }

    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The header height is 8% of the stored screen height, e.g. 160 px on a 2000 px screen.
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.rechargeTitle);

        id_Relative = (RelativeLayout)findViewById(R.id.id_Relative); // 添加银行卡
        id_bqbMarketRelative = (RelativeLayout) findViewById(R.id.id_bqbMarketRelative);
        id_isOpenOrClose = (ToggleButton) findViewById(R.id.id_isOpenOrClose);
        id_bqbMarketContent = (TextView) findViewById(R.id.id_bqbMarketContent);
        id_button = (Button) findViewById(R.id.id_button);
        id_muery = (EditText) findViewById(R.id.id_muery); // 金额
        listView1 = (ListView) findViewById(R.id.listView1); // 充值方式

         /* 适配*/
        aRecharge = new AdapterRecharge(this, mUserBankCard);
        listView1.setAdapter(aRecharge);
        /* 点击事件*/
        id_button.setOnClickListener(this);
        id_Relative.setOnClickListener(this);
        id_bqbMarketRelative.setOnClickListener(this);
        id_isOpenOrClose.setOnClickListener(this);
        id_bqbMarketContent.setOnClickListener(this);
        // The Alipay SDK result string is forwarded to showSuccess, which reports it to the
        // server.
        aliPayTask = new AliPayTask();
        aliPayTask.setOnSuccess(new AliPayTask.OnSuccess() {
            @Override
            public void success(String message) {
                showSuccess(message);//支付结果
            }
        });
    }

    private void initData() {
        //获取订单号
        getOrderNum();
        /* ListView选中效果*/
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Exactly one row is left with status "1", so getSelectedChannel sees a single selection.
                for (int i = 0; i < mUserBankCard.size(); i++) {
                    if (position == i) { // 当前选中的Item
                        mUserBankCard.get(i).setStatus("1");
                        userBankCardId=mUserBankCard.get(i).getId();

                    } else {//选择还原
                        mUserBankCard.get(i).setStatus("0");
                    }
                }
                aRecharge.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button: // 下一步

                String mueryStr = id_muery.getText().toString();
                if (StringHelper.isEmpty(mueryStr)) {
                    MyToast.showText("请先输入金额");
                } else {

                    // Only emptiness is checked here; getPayId later formats the text through
                    // StringHelper.convertMoney.
                    payInfoBean.setTotalMoney(mueryStr);//设置提交金额

                    // getSelectedChannel returns 0 for no selection, 1 for a card, 2 for WeChat and 3 for
                    // Alipay.
                    int channel=getSelectedChannel();
                    if(channel==1){//银行卡
                        // The "cz" dialog carries out the card payment; on its success callback
                        // the wallet screen is brought to the top with CLEAR_TOP and this screen
                        // finishes.
                        new PayView(this, "cz", userBankCardId, payInfoBean, new PayResult() {
                            @Override
                            public void payResultSta() {
                                Intent intent = new Intent(ActivityRecharge.this,
                                        ActivityWallet.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }).showCodeDialog(R.layout.dialog_get_code);
                    }else if(channel==2){//微信支付
                        // Both wallet channels start with the same trade id request; the
                        // GETTRADEID reply reads the selection again to decide which order call
                        // follows.
                        getPayId();
                    }else if(channel==3){//支付宝
                        getPayId();
                    }else{
                        MyToast.showText("请先选择充值账户");
                    }

                }
                break;
            case R.id.id_bqbMarketRelative: // 背书笔
                // Tapping the whole row flips the switch by hand, then doIsChecked copies the new
                // state into the order type.
                if (id_isOpenOrClose.isChecked()) {
                    id_isOpenOrClose.setChecked(false);
                } else {
                    id_isOpenOrClose.setChecked(true);
                }
                doIsChecked();
                break;
            case R.id.id_bqbMarketContent:
                Intent intent = new Intent(this,ActivityBqbInfo.class);
                intent.putExtra("url", bqbUrl);
                startActivity(intent);
                break;

            case R.id.id_isOpenOrClose: //背书笔开关
                // A ToggleButton has already flipped its checked state when this listener runs, so
                // doIsChecked reads the new value.
                doIsChecked();
                break;
            case R.id.id_Relative: // 添加银行卡
                Intent intent2 = new Intent(this, ActivityAddBank.class);
                startActivity(intent2);
                break;
        }
    }

    /* 获取订单号*/
    private void getOrderNum() {
        //获取充值
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderType", "rech")
                .build();
        new OkHttpUtils<>(this, NetWorkAction.TURNTOPAY, formBody).post();
    }

    /*  获取交易单号*/
    private void getPayId() {
        // Removing the dot turns the formatted amount into digits only, so "12.50" would be sent
        // as "1250" in txnAmt; order id and trade type come from the bean parsed from TURNTOPAY.
        String totalMoney = StringHelper.convertMoney(payInfoBean.getTotalMoney());
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderType", payInfoBean.getOrderType())
                .add("orderId", payInfoBean.getOrderId())
                .add("txnAmt", totalMoney.replace(".", ""))
                .add("tradeType", payInfoBean.getTradeType())
                .build();
        new OkHttpUtils<>(this, NetWorkAction.GETTRADEID, formBody).post();
    }

    // 支付宝支付结果提交到后台
    private void showSuccess(String message) {
        // message is the raw result string from AliPayTask; the PAY_RESULT reply shows success and
        // closes the screen.
        RequestBody formBody = new FormBody.Builder()
                .add("resultJson", message).build();
        new OkHttpUtils<>(this, NetWorkAction.PAY_RESULT, formBody).post();

    }


    /* 微信支付结果后台查询 */
    private void getWxapiPay(String transaction){
        // transaction comes from the WeChat callback in onEvent; the SEARCH_WXPAY reply shows
        // success and closes the screen.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("transaction_id", transaction).build(); // 支付id
        new OkHttpUtils<>(this,NetWorkAction.SEARCH_WXPAY,formBody).post();
    }

    /* 方法回调 */
    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("充值", "充值====" + json);
        switch (action) {
            case TURNTOPAY://获取充值订单号
                // Holds the order id, order type and trade type used by the later requests, plus
                // the user's card list.
                payInfoBean = JsonHelper.parserJson2Object(json,
                        PayInfoBean.class);
                // 背书笔显示
                String rechargeActivity = JsonHelper.getJSONValueByKey(json,
                        "rechargeActivity");
                doShowRecharge(rechargeActivity);

                // 充值返回银行卡显示
                if (payInfoBean.getUserBankCardList() != null) {
                    // The reply's list replaces the one given to the adapter at start, which is
                    // why setUptada below passes the new list; with no list in the reply the
                    // wallet rows go into the original empty list.
                    mUserBankCard = payInfoBean.getUserBankCardList();
                    for(int i=0;i<mUserBankCard.size();i++){
                        // A card row's reserved2 must be "0", because getSelectedChannel reads it to pick the
                        // card channel.
                        mUserBankCard.get(i).setReserved2("0"); //重置标识位
                    }
                }

                // The wallet rows get no id, and their status starts at "0" so nothing is
                // preselected.
                wxBean = new UserBankCardList();
                BankDict wxDict = new BankDict();
                wxBean.setStatus("0"); // 状态
                wxBean.setReserved1("推荐安装微信5.0及以上版本的客户使用"); //字段1
                wxBean.setReserved2("1"); //字段2
                wxDict.setBankName("微信"); // 银行名称
                wxDict.setBankIntUrl(R.mipmap.icon_wx); // 图片
                wxBean.setBankDict(wxDict);

                zfbBean = new UserBankCardList();
                BankDict zfbDict = new BankDict();
                zfbBean.setStatus("0"); // 状态
                zfbBean.setReserved1("推荐有支付宝账号的用户使用"); //字段1
                zfbBean.setReserved2("2"); //字段2
                zfbDict.setBankName("支付宝"); // 银行名称
                zfbDict.setBankIntUrl(R.mipmap.icon_zfb); // 图片
                zfbBean.setBankDict(zfbDict);

                // Appended after the cards, so the rows run cards, then Alipay, then WeChat.
                mUserBankCard.add(zfbBean);
                mUserBankCard.add(wxBean);

                aRecharge.setUptada(mUserBankCard); // 支付宝在前，微信在后

                break;
            case GETTRADEID: //获取交易单号
                // The selection is read at reply time, so it is the row chosen now, not when the
                // button was tapped.
                int channel= getSelectedChannel();
                if(channel==3) { //支付宝
                    aliPay();
                }else if(channel==2){//微信
                    wxapiPay();
                }
                break;
            case API_PAY: // 支付宝
                // The API_PAY reply body goes as is to the Alipay SDK task, whose success callback
                // leads to showSuccess.
                if (aliPayTask != null)
                    aliPayTask.pay(json, this);
                break;
            case WXAPI_PAY: // 微信支付

                WXPayBean bean = JsonHelper.parserJson2Object(json,
                        WXPayBean.class);
                // The package value is read by the key "packages" from the raw JSON, not from
                // WXPayBean.
                String packageValue = JsonHelper.getJSONValueByKey(json, "packages");

                WXPayTask wxPayTask = new WXPayTask(this);
                // The WeChat outcome does not come back here but through onEvent.
                wxPayTask.pay(bean.getAppid(),bean.getPartnerid(),bean.getPrepayid(),bean.getNoncestr(),bean.getTimestamp(),packageValue,bean.getSign());

                break;
            case PAY_RESULT: // 充值信息提交到后台显示
                MyToast.showText("支付成功");
                finish();
                break;
            case SEARCH_WXPAY:
                MyToast.showText("支付成功");
                finish();
                break;

        }

    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Every failure, whatever the action, only shows the server text; no state is reset.
        MyToast.showText(json);
    }

    /* 微信回调 */
    @Override
    public void onEvent(Object object) {
        // Any event object of another type would throw a ClassCastException at this cast.
        WxReqBean bean = (WxReqBean) object;
        if(bean != null) {
            // 0, -1 and -2 are the WeChat SDK codes for success, general error and user cancel;
            // success is confirmed with the server before the screen closes, and other codes are
            // ignored.
            if (bean.errCode == 0) {
                getWxapiPay(bean.transaction); // 后台查询
            } else if (bean.errCode == -1) {
                MyToast.showText("支付失败");
            } else if (bean.errCode == -2) {
                MyToast.showText("取消支付");
            }
        }
    }

    /*点击状态判断*/
    private int getSelectedChannel(){
        // Returns 0 when no row has status "1"; with several, the last wins. Example: cards A, B,
        // then Alipay and WeChat, with Alipay chosen, reads reserved2 "2" and gives 3.
        int channel=0;
        for(int i = 0; i< mUserBankCard.size(); i++) {
            if (mUserBankCard.get(i).getStatus().equals("1") && mUserBankCard.get(i).getReserved2().equals("0")){
                channel=1;
            }else if(mUserBankCard.get(i).getStatus().equals("1") && mUserBankCard.get(i).getReserved2().equals("1")){
                channel=2;
            }else if(mUserBankCard.get(i).getStatus().equals("1") && mUserBankCard.get(i).getReserved2().equals("2")){
                channel=3;
            }
        }
        return channel;
    }

    /*开关点击状态判断*/
    private void doIsChecked(){
        // Checked means order type "invent", unchecked "rech"; getPayId, aliPay and wxapiPay send
        // this value.
        if (id_isOpenOrClose.isChecked()) { //设置充值订单类型
            payInfoBean.setOrderType("invent");
        } else {
            payInfoBean.setOrderType("rech");
        }
    }

    /*支付宝订单*/
    private void aliPay(){
        // Requests the Alipay order string; the reply comes back as API_PAY.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderId", payInfoBean.getOrderId())
                .add("orderType", payInfoBean.getOrderType())
                .add("source", "Android").build();
        new OkHttpUtils<>(this,NetWorkAction.API_PAY,formBody).post();
    }



    /*微信订单*/
    private void wxapiPay(){
        // Requests the WeChat prepay fields; the reply comes back as WXAPI_PAY and is parsed into
        // WXPayBean.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("orderId", payInfoBean.getOrderId())
                .add("orderType", payInfoBean.getOrderType())
                .add("source", "Android").build();
        new OkHttpUtils<>(this,NetWorkAction.WXAPI_PAY,formBody).post();
    }


    /*背书笔营销显示*/
    private void doShowRecharge(String rechargeActivity){
        bqbName = JsonHelper.getJSONValueByKey(rechargeActivity,
                "name");
        bqbUrl = JsonHelper.getJSONValueByKey(rechargeActivity,
                "url");
        // The row is only ever made visible here, never hidden, so an empty name leaves it as the
        // layout defines it.
        if (!StringHelper.isEmpty(bqbName)) {
            id_bqbMarketRelative.setVisibility(View.VISIBLE);
        }
    }
}
