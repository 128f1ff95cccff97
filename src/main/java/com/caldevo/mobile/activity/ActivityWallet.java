/*
 * Wallet home screen: shows the user's balances and links to the money-related screens. The
 * WALLETCASH balance request is sent when the views are bound, again when the running activity
 * receives a new intent, and on every pull-to-refresh. onSuccess reads a nested "myCredits" object
 * for the total, usable, frozen and withdrawable amounts, plus the top-level "myinvent" value. It
 * also keeps the withdrawable amount for the withdraw screen. Both reply paths end the refresh
 * animation.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityWallet extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    private View action_bar_view;

    private AppUISimple title_master; // 头部
    private TextView wallet_balance_tv, wallet_detail, wallet_can_use_balance,
            wallet_frozen_balance, id_moneryBQNum;// 余额
    private LinearLayout wallet_recharge_ll, wallet_assure_cash_ll,
            wallet_withdraw_ll, wallet_password_ll, wallet_bankcard_ll,
            wallet_coupon_ll;


    private PullToRefreshScrollView myScrollView;// 刷新

    /**
     * Holds the withdrawable amount from the last successful reply. A tap on withdraw before any
     * reply forwards this initial value instead.
     */
    private String canCithdwawCash = "";

    /**
     * When the running activity is reached again through a new intent, the balance is fetched
     * again so changes made on other screens show up. The request is the same one getBalance
     * sends.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RequestBody formBody = new FormBody.Builder().add("userId",
                UserInfoTools.getUserId()).build();
        new OkHttpUtils<String>(ActivityWallet.this, NetWorkAction.WALLETCASH, formBody).post();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet_layout;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        initViews();
        initDatas();
    }

    private void initDatas() {
        getBalance();
    }

    private void getBalance() {
        RequestBody formBody = new FormBody.Builder().add("userId",
                UserInfoTools.getUserId()).build();
        // The reply comes back through onSuccess or onFail; both stop the pull-to-refresh
        // indicator.
        new OkHttpUtils<String>(ActivityWallet.this, NetWorkAction.WALLETCASH, formBody).post();
    }

    private void initViews() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setTopTitle(R.string.myWalletTitle);
        title_master.setLeftView(this);

        // 刷新
        myScrollView = (PullToRefreshScrollView) findViewById(R.id.myScrollView);
        // Starts the scroll view at the top before the refresh listener is attached.
        myScrollView.scrollTo(0, 0);
        // BOTH lets a pull from the top or the bottom call onRefresh, and each one reloads the
        // same balance.
        myScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        myScrollView.setOnRefreshListener(this);
        // initial view

        wallet_recharge_ll = (LinearLayout) findViewById(R.id.wallet_recharge_ll);
        wallet_assure_cash_ll = (LinearLayout) findViewById(R.id.wallet_assure_cash_ll);
        wallet_withdraw_ll = (LinearLayout) findViewById(R.id.wallet_withdraw_ll);
        wallet_detail = (TextView) findViewById(R.id.wallet_detail);
        wallet_balance_tv = (TextView) findViewById(R.id.wallet_balance_tv);
        wallet_can_use_balance = (TextView) findViewById(R.id.id_canUseBalance);
        wallet_frozen_balance = (TextView) findViewById(R.id.id_frozenBalance);
        id_moneryBQNum = (TextView) findViewById(R.id.id_moneryBQNum);
        wallet_password_ll = (LinearLayout) findViewById(R.id.wallet_password_ll);
        wallet_coupon_ll = (LinearLayout) findViewById(R.id.wallet_coupon_ll);
        wallet_bankcard_ll = (LinearLayout) findViewById(R.id.wallet_bankcard_ll);

        wallet_recharge_ll.setOnClickListener(this);
        wallet_detail.setOnClickListener(this);
        wallet_assure_cash_ll.setOnClickListener(this);
        wallet_withdraw_ll.setOnClickListener(this);
        wallet_password_ll.setOnClickListener(this);
        wallet_bankcard_ll.setOnClickListener(this);
        wallet_coupon_ll.setOnClickListener(this);
        title_master.bindTopView(action_bar_view);
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for unmatched ids, so the check after the switch starts nothing
        // for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.wallet_detail:// 收支明细
                intent = new Intent(MyApplication.mContext,
                        ActivityIncomeAndPayments.class);
                break;

            case R.id.wallet_recharge_ll: // 线上充值
                intent = new Intent(MyApplication.mContext,
                        ActivityRecharge.class);
                break;

            case R.id.wallet_withdraw_ll:
                // The intents are built from the application context but started from this
                // activity, so no new-task flag is needed.
                intent = new Intent(MyApplication.mContext,
                        ActivityExtract.class);
                // The value is read from the reply key "canCithdrawCash" but sent under the extra
                // name "canCithdwawCash"; ActivityExtract must read that exact spelling.
                intent.putExtra("canCithdwawCash", canCithdwawCash);
                break;

            case R.id.wallet_bankcard_ll:
                intent = new Intent(MyApplication.mContext,
                        ActivityBankList.class);
                break;

            case R.id.wallet_password_ll:
                intent = new Intent(MyApplication.mContext,
                        ActivityModifyPayPwd.class);
                break;

            case R.id.wallet_assure_cash_ll: // 保证金

                intent = new Intent(MyApplication.mContext,
                        ActivityAssureCash.class);
                break;

            case R.id.wallet_coupon_ll:// 优惠卷
                intent = new Intent(MyApplication.mContext,
                        ActivityCoupon.class);
                break;

            default:
                break;
        }
        if (intent != null) {
            ActivityWallet.this.startActivity(intent);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull in either direction reloads the full balance; there is no paging.
        getBalance();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // "myCredits" is read as a JSON string and then searched again for each amount. Only
        // "myinvent" comes from the top level of the reply.
        String myCredits = JsonHelper.getJSONValueByKey(json, "myCredits");
        canCithdwawCash = JsonHelper.getJSONValueByKey(myCredits,
                "canCithdrawCash");
        String canuseCash = JsonHelper.getJSONValueByKey(myCredits,
                "canuseCash");
        String frozenCash = JsonHelper.getJSONValueByKey(myCredits,
                "frozenCash");
        String moneryBQNum = JsonHelper.getJSONValueByKey(json, "myinvent");
        String totaleCash = JsonHelper.getJSONValueByKey(myCredits,
                "totaleCash");
        // Each amount goes through convertMoney and then addComma. The total is shown without a
        // currency sign, while the frozen and usable amounts get the full-width yen sign.
        wallet_balance_tv.setText(StringHelper.addComma(StringHelper
                .convertMoney(totaleCash)));
        id_moneryBQNum.setText(moneryBQNum);
        wallet_frozen_balance.setText("￥"
                + StringHelper.addComma(StringHelper.convertMoney(frozenCash)));
        wallet_can_use_balance.setText("￥"
                + StringHelper.addComma(StringHelper.convertMoney(canuseCash)));
        // onRefreshComplete runs even when the load came from onNewIntent or the first bind rather
        // than a pull.
        myScrollView.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        myScrollView.onRefreshComplete();
        // Unlike the other screens, the toast shows only the "resultmess" field of the failure
        // reply.
        MyToast.showText(JsonHelper.getJSONValueByKey(json, "resultmess"));
    }
}
