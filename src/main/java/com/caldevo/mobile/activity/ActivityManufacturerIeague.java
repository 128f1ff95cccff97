/*
 * Shows manufacturer-join entries in a pull-to-refresh list loaded ten at a time from
 * SEARCH_ALL_BUSI_INFO. The page field holds the next page to request. Pull-down resets it to 1,
 * pull-up requests it as it stands, and onSuccess moves it forward only after a non-empty reply.
 * Page 1 replaces manufacturerList, later pages add to it, and the adapter is given that same list
 * after each load.
 */
package com.caldevo.mobile.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.caldevo.mobile.Bean.BeanManufacturerIeague;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterManufacturerIeague;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 通用：厂商加盟
 *
 */
public class ActivityManufacturerIeague extends BaseActivity{

    private PullToRefreshListView id_manufacturerIeague;
    private AdapterManufacturerIeague adapterManufacturerIeague;
    private List<BeanManufacturerIeague> manufacturerList = new ArrayList<>();
    private View action_bar_view;
    private AppUISimple title_master;
    /**
     * Next page to request, starting at 1; only a non-empty reply moves it forward.
     */
    private int page = 1;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_manufacturer_ieague;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The bar is sized to 8% of the screen height, so at a height of 1920 px it is 153 px tall
        // after the int cast.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT*0.08));
        title_master.setLeftView(this);
        //厂商加盟
        title_master.setTopTitle(R.string.manufacturerIeague);

        id_manufacturerIeague = (PullToRefreshListView) findViewById(R.id.id_manufacturerIeague);
        // BOTH turns on pull-down and pull-up, which the listener below maps to reloading page 1
        // and loading the next page.
        id_manufacturerIeague.setMode(PullToRefreshBase.Mode.BOTH);
        id_manufacturerIeague.setOnRefreshListener(onRefreshListener);

        initData();
    }

    private void initData() {
        // The adapter is built on the same list object that onSuccess later fills.
        adapterManufacturerIeague = new AdapterManufacturerIeague(this, manufacturerList);
        id_manufacturerIeague.setAdapter(adapterManufacturerIeague);

        getData();
    }

    //请求接口数据
    private void getData() {
        RequestBody formBody = new FormBody.Builder()
                .add("pageSize", "10")
                .add("pageNumber",String.valueOf(page))
                .build();
        new OkHttpUtils<>(this, NetWorkAction.SEARCH_ALL_BUSI_INFO, formBody).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("厂商加盟","厂商加盟===" + json);
        // The refresh spinner is stopped first, so it also ends when the reply holds no items.
        id_manufacturerIeague.onRefreshComplete();
        Type type = new TypeToken<ArrayList<BeanManufacturerIeague>>() {}.getType();
        List<BeanManufacturerIeague> beanList = JsonHelper.parserJson2List(json, type);
        // An empty page leaves page unchanged, so the next pull-up asks for the same page again.
        if (beanList.size() == 0) {
            MyToast.showText("没有更多数据..");
        } else {
            // Example: page 1 returns 10 items and page becomes 2; a pull-up adds 10 more for 20
            // in all and page 3; a pull-down resets page to 1 and replaces the list with that
            // page.
            if (page == 1){
                manufacturerList.clear();
                manufacturerList.addAll(beanList);
            }else {
                manufacturerList.addAll(beanList);
            }
            page++;
            adapterManufacturerIeague.setUpdate(manufacturerList);
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure body is shown to the user as the message text.
        MyToast.showText(json);
        id_manufacturerIeague.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Requests the current value of page, which the last non-empty reply has already
            // advanced.
            getData();
        }
    };

}
