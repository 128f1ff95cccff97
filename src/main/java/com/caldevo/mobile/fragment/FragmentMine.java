/*
 * Shows the account screen: a header holding the stored user's login name or a login prompt, and
 * rows that each open an account page. Clicks and pulls first check the stored login flag and send
 * a logged-out user to the login screen for a result. When logged in, a pull posts the user id to
 * the personal-info request, and the reply comes back through onSuccess or onFail, which store the
 * parsed user and end the pull. The header is re-read from UserInfoTools on creation, on resume,
 * after any returned activity and after a successful fetch, so it follows the stored user state at
 * each of those points.
 */
package com.caldevo.mobile.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityAddress;
import com.caldevo.mobile.activity.ActivityCollectionCowry;
import com.caldevo.mobile.activity.ActivityLogin;
import com.caldevo.mobile.activity.ActivityMarketOrders;
import com.caldevo.mobile.activity.ActivityModifyPwd;
import com.caldevo.mobile.activity.ActivityUserInfo;
import com.caldevo.mobile.activity.ActivityWallet;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FragmentMine extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private LinearLayout id_moenyLinear;
    private LinearLayout id_LinearPwd;
    private RelativeLayout mine_my_orders_rl;
    private LinearLayout id_addressLinear;
    private LinearLayout collection_cowry;
    private LinearLayout collection_bidding;
    private TextView id_loginText;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout id_infoText;
    private LinearLayout mine_market_order_ll;
    private LinearLayout mine_bidding_order_ll;
    private TextView id_OrderNext;


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_layout_mine;
    }

    @Override
    public void initBindView(View view) {
        // Views are looked up first because initData writes into id_loginText, which is only set
        // by initView.
        initView(view);
        initData();
    }

    private void initView(View view) {
        id_moenyLinear = (LinearLayout) view.findViewById(R.id.id_moenyLinear);
        id_LinearPwd = (LinearLayout) view.findViewById(R.id.id_LinearPwd);
        id_loginText = (TextView) view.findViewById(R.id.id_loginText);
        id_OrderNext = (TextView) view.findViewById(R.id.id_OrderNext);
        mine_my_orders_rl = (RelativeLayout) view.findViewById(R.id.mine_my_orders_rl);
        mine_market_order_ll = (LinearLayout) view.findViewById(R.id.mine_market_order_ll);
        mine_bidding_order_ll = (LinearLayout) view.findViewById(R.id.mine_bidding_order_ll);
        collection_cowry = (LinearLayout) view.findViewById(R.id.collection_cowry);
        collection_bidding = (LinearLayout) view.findViewById(R.id.collection_bidding);
        id_addressLinear = (LinearLayout) view.findViewById(R.id.id_addressLinear);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.id_layout);
        id_infoText = (RelativeLayout) view.findViewById(R.id.id_infoTextRelative);
        // Only a pull from the top edge fires onRefresh; the bottom edge never does.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        id_LinearPwd.setOnClickListener(this);
        id_moenyLinear.setOnClickListener(this);
        id_addressLinear.setOnClickListener(this);
        id_loginText.setOnClickListener(this);
        mine_my_orders_rl.setOnClickListener(this);
        mine_market_order_ll.setOnClickListener(this);
        mine_bidding_order_ll.setOnClickListener(this);
        collection_cowry.setOnClickListener(this);
        collection_bidding.setOnClickListener(this);
        id_infoText.setOnClickListener(this);
        // Nothing in this class shows this text again, so it stays hidden for the life of the
        // view.
        id_OrderNext.setVisibility(View.GONE);
    }

    private void initData() {
        // An empty stored user id counts as logged out and shows the login/register label; any
        // other id shows the stored login name.
        if (UserInfoTools.getUserId().equals("")){
            id_loginText.setText("登录/注册");
        }else {
            id_loginText.setText(UserInfoTools.getLoginName());
        }
    }

    // Back on this screen after a login or logout made anywhere, the header follows the stored user.
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void loginMessageClient() {
        JMessageClient.login("demo_user", "PASSWORD_PLACEHOLDER", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String loginDesc) {
                if (responseCode == 0) {
                    MyToast.showText("登录成功");
                    Log.i("MainActivity", "JMessageClient.login, responseCode = " + responseCode + " ; LoginDesc = " + loginDesc);
                } else {
                    MyToast.showText("登录失败");
                    Log.i("MainActivity", "JMessageClient.login, responseCode = " + responseCode + " ; LoginDesc = " + loginDesc);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The login check comes before the switch, so when logged out every row, the header
        // included, opens login for a result and no page starts.
        if (!UserInfoTools.getIsLogin()) {
            intent = new Intent(getContext(), ActivityLogin.class);
            startActivityForResult(intent,0);
        } else {
            switch (v.getId()) {
                case R.id.id_moenyLinear:
                    intent = new Intent(MyApplication.mContext, ActivityWallet.class);
                    break;
                case R.id.mine_market_order_ll:
                    intent = new Intent(MyApplication.mContext, ActivityMarketOrders.class);
                    break;
                case R.id.mine_bidding_order_ll:
                    // This case leaves intent null, so after the toast the check below starts
                    // nothing.
                    MyToast.showText("尽请期待");
                    break;
                case R.id.id_LinearPwd://修改密码
                    intent = new Intent(MyApplication.mContext, ActivityModifyPwd.class);
                    break;
                case R.id.collection_cowry:
                    intent = new Intent(MyApplication.mContext, ActivityCollectionCowry.class);
                    // The same activity is opened from two rows, and this extra ("1" here, "2"
                    // below) is what tells it which row was used.
                    intent.putExtra("type", "1");
                    break;
                case R.id.collection_bidding:
                    intent = new Intent(MyApplication.mContext, ActivityCollectionCowry.class);
                    intent.putExtra("type", "2");
                    break;
                case R.id.id_infoTextRelative:
                    intent = new Intent(MyApplication.mContext, ActivityUserInfo.class);
                    break;
                case R.id.id_addressLinear://收货地址
                    intent = new Intent(MyApplication.mContext, ActivityAddress.class);
                    break;
                case R.id.id_loginText:
                    intent = new Intent(MyApplication.mContext, ActivityUserInfo.class);
                    // The header opens user info for a result and returns at once, so the plain
                    // startActivity below does not start it a second time; onActivityResult then
                    // re-reads the header.
                    startActivityForResult(intent,0);
                    return;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("--个人中心--", "个人中心=====" + json);
        // The id is read before the bean is stored and written back afterwards, so the stored user
        // id after this call is the one held before it, whatever storing the bean changes.
        String userid = UserInfoTools.getUserId();
        UserInfoBean userInfoBean = JsonHelper.parserJson2Object(json, UserInfoBean.class);
        UserInfoTools.setUserInfoBean(MyApplication.mContext, userInfoBean);
        UserInfoTools.getUserId();
        UserInfoTools.setUserId(MyApplication.mContext, userid);
        initData();
        // The pull only ends if one is active; a fetch with no pull running leaves the view as it
        // is.
        if (scrollView != null && scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }

    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure payload is shown to the user as it is, and an active pull ends so the next
        // one is taken.
        MyToast.showText(json);
        if (scrollView != null && scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A logged-out pull opens login instead of sending the request, and ends the pull so the
        // next one is taken.
        if (!UserInfoTools.getIsLogin()) {
            scrollView.onRefreshComplete();
            Intent intent = new Intent(getContext(), ActivityLogin.class);
            startActivityForResult(intent,0);
        } else {
            getDatas();
        }


    }

    private void getDatas() {
        // The stored user id is the only field sent. Passing this fragment to OkHttpUtils routes
        // the reply to onSuccess or onFail with PERSONINFO as the action.
        RequestBody requestBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).build();
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.PERSONINFO, requestBody);
        okHttpUtils.post();
    }

    //activity 返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode","resultCode===="+resultCode);
        // Every result code, a cancelled login included, re-reads the header, so it matches the
        // stored state however the other screen closed.
        initData();
    }
}
