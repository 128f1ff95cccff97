/*
 * Lets the user pick one of their bank cards and hands it back to ActivityExtract. initData posts
 * the user id to BANKLIST, and onSuccess swaps in the parsed card list, marks the first card with
 * status "1" and the rest with "0", and passes the list to the adapter. A tapped row goes back
 * through returnTappedCard, while the left title button and the back key go through
 * returnFirstCard. Both wrap the card's id, bank name, bank image URL and tail number in a
 * BeanBankModle under the extra "id". They then start ActivityExtract with FLAG_ACTIVITY_CLEAR_TOP
 * and finish this screen.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanBankModle;
import com.caldevo.mobile.Bean.RechargeBackBean;
import com.caldevo.mobile.Bean.UserBankCard;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterSelectBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 选择银行卡 activity
 */
public class ActivitySelectBack extends BaseActivity implements View.OnClickListener{
    private TextView rightView;
    private AppUISimple title_master;
    private AdapterSelectBack cardAdapter;
    private TextView title_name;
    private ImageView title_left;
    private View action_bar_view;
    private ListView listView1;
    /**
     * Cards shown by the adapter; onSuccess replaces this reference, so the new list reaches the
     * adapter through setUpdata.
     */
    private List<UserBankCard> mUserBankCard = new ArrayList<UserBankCard>();
    private List<RechargeBackBean> rechargeBackBean = new ArrayList<RechargeBackBean>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_back;
    }

    @Override
    public void initBindView() {
        // Views and the adapter are set up before the request is sent, so cardAdapter exists when
        // onSuccess uses it.
        initView();
        initData();
    }
    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        ImageView leftView = (ImageView) title_master.setLeftView(this);
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int)(ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.extractTitle);
        // The right title text opens ActivityAddBank through onClick.
        rightView = (TextView) title_master.setRightTitleHideRightImage(R.string.addStr);
        title_left = (ImageView) findViewById(R.id.title_left);
        listView1 = (ListView)findViewById(R.id.listView1);
        cardAdapter = new AdapterSelectBack(this, mUserBankCard);
        listView1.setAdapter(cardAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnTappedCard(position);
            }
        });
        rightView.setOnClickListener(this);
        leftView.setOnClickListener(this);
    }

    private void returnFirstCard() {
        Intent intent =new Intent(this,ActivityExtract.class);
        // With no cards loaded, ActivityExtract is started without the "id" extra.
        if (mUserBankCard != null && mUserBankCard.size() > 0) {
            BeanBankModle bean = new BeanBankModle();
            bean.setId(mUserBankCard.get(0).getId());
            bean.setName(mUserBankCard.get(0).getBankDict().getBankName());
            bean.setUrl(mUserBankCard.get(0).getBankDict().getBankUrl());
            bean.setNum(mUserBankCard.get(0).getTailNumber());
            intent.putExtra("id",bean);
        }
        // If ActivityExtract is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void returnTappedCard(int position) {
        // 选中所点的银行卡，并带回提现界面
        BeanBankModle bean = null;
        // The loop marks the tapped index "1" and every other card "0"; e.g. tapping position 2 of
        // four cards gives statuses 0, 0, 1, 0. A position outside the list leaves bean null.
        for (int i = 0;i<mUserBankCard.size();i++){
            if(position == i){
                mUserBankCard.get(i).setStatus("1");
                bean = new BeanBankModle();
                bean.setId(mUserBankCard.get(i).getId());
                bean.setName(mUserBankCard.get(i).getBankDict().getBankName());
                bean.setUrl(mUserBankCard.get(i).getBankDict().getBankUrl());
                bean.setNum(mUserBankCard.get(i).getTailNumber());
            }else{
                mUserBankCard.get(i).setStatus("0");
            }
        }
        // Redraws the rows with the new statuses before this screen leaves.
        cardAdapter.notifyDataSetChanged();
        Intent intent =new Intent(this,ActivityExtract.class);
        intent.putExtra("id",bean);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void initData() {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .build();
        new OkHttpUtils<>(this, NetWorkAction.BANKLIST, formBody).post();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 左返回
            case R.id.title_left:
                returnFirstCard();
                break;
            // 添加
            case R.id.title_right:
                // The add-card screen is started with startActivity, so no result comes back to
                // this screen.
                intent = new Intent(MyApplication.mContext,ActivityAddBank.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //监听返回键
        // Back returns through returnFirstCard, so the extract screen always gets the default card.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnFirstCard();
        }
        // Returning true marks every key event as handled, so the default back handling does not
        // also finish the screen.
        return true;
    }
    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // Logs the raw bank-list reply.
        Log.e("提现","提现===="+json);
        Type typeOfT = new TypeToken<ArrayList<UserBankCard>>() {}.getType();
        // mUserBankCard now points at the parsed list. The adapter and returnFirstCard read this new
        // list.
        mUserBankCard = JsonHelper.parserJson2List(json, typeOfT);
        // The first card starts selected (status "1"). This is the same card returnFirstCard returns
        // by default.
        for (int i = 0;i<mUserBankCard.size();i++){
            if(i == 0){
                mUserBankCard.get(i).setStatus("1");
            }else{
                mUserBankCard.get(i).setStatus("0");
            }
        }
        // With an empty reply no card is marked, and returnFirstCard then sends no "id".
        cardAdapter.setUpdata(mUserBankCard);
    }
    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure text from the request is shown to the user as a toast.
        MyToast.showText(json);
    }
}
