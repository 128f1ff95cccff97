/*
 * Shows a paged list of goods for one home-page picture entry, whose forwardUrl query pairs become
 * the form fields of each MARKETGOODS post. initBindView reads the centerPics extra, builds the
 * title bar and list, then requests the first page. Pulling down resets page to 1, and pulling up
 * requests the current page. onSuccess replaces the list on page 1 or appends to it otherwise,
 * then advances page. Both response callbacks end the pull-to-refresh animation.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldevo.mobile.PCbean.GoodsDetail;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterMarket;
import com.caldevo.mobile.adapter.HomePageAdBean;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 热卖界面
 */
public class ActivityHotClass extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private AppUISimple title_master;
    private View action_bar_view;
    private PullToRefreshListView id_hotClassList;
    private HomePageAdBean.CenterPics centerPics = null;
    private AdapterMarket adapterMarket = null;
    private List<GoodsDetail> goodsDataList = new ArrayList<>();
    /**
     * Page the next request asks for. Only onSuccess advances it, so a failed request is retried
     * with the same number.
     */
    private int page = 1;
    private TextView rightView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hot_class;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("centerPics")) {
            centerPics = (HomePageAdBean.CenterPics) intent.getSerializableExtra("centerPics");
        }
    }

    /**
     * 设置视图
     */
    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        // centerPics must have come in the intent, because the title and every request read it.
        title_master.setTopTitle(centerPics.getImageName());
        rightView = (TextView) title_master.setRightTitleHideRightImage(R.string.screen);
        id_hotClassList = (PullToRefreshListView) findViewById(R.id.id_hotClassList);
        id_hotClassList.setOnRefreshListener(this);
        id_hotClassList.setMode(PullToRefreshBase.Mode.BOTH);
        adapterMarket = new AdapterMarket(this, goodsDataList);
        id_hotClassList.setAdapter(adapterMarket);
        id_hotClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one past its entry in goodsDataList, so position 1 opens
                // the first goods item.
                startActivity(new Intent(ActivityHotClass.this, ActivityMarketGoodsDetail.class).putExtra("goodsNo", goodsDataList.get(position - 1).getGoodsNo()));
            }
        });
    }

    private void initData() {
        getUpData();
    }

    /**
     * 获取网络数据
     */
    private void getUpData() {
        String forwardUrl = centerPics.getForwardUrl();
        Map<String, String> stringMap = new HashMap<>();
        // Each &-separated pair is split on =, and only pairs with a non-empty value are kept:
        // "a=1&b=&c" gives {a=1}. A key seen twice keeps its last value.
        String[] pairs = forwardUrl.split("&");
        for (String pair : pairs) {
            if (pair.split("=").length > 1) {
                stringMap.put(pair.split("=")[0], pair.split("=")[1]);
            }
        }
        FormBody.Builder formBody = new FormBody.Builder();
        Iterator<String> iterator = stringMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Fields are added in HashMap iteration order, not in the order they appear in
            // forwardUrl.
            formBody.add(key, stringMap.get(key));
        }
        // The paging fields go after the parsed pairs and ask for ten rows of the current page.
        formBody.add("pageNumber", String.valueOf(page));
        formBody.add("pageSize", "10");
        RequestBody body = formBody.build();
        new OkHttpUtils(this, NetWorkAction.MARKETGOODS, body).post();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no increment here, because page was already advanced by the last successful
        // response.
        getUpData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        page = 1;
        getUpData();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("热卖商品", "热卖商品===" + json);
        Type type = new TypeToken<ArrayList<GoodsDetail>>() {
        }.getType();
        // Page 1 means a fresh load or a pull-down, so earlier rows are dropped before the new
        // ones are added.
        if (page == 1) {
            goodsDataList.clear();
        }
        // After page 1 loads, page becomes 2, so the next pull-up fetches the second page.
        page++;
        List<GoodsDetail> goods = JsonHelper.parserJson2List(json, type);
        goodsDataList.addAll(goods);
        adapterMarket.setNewData(goodsDataList);
        id_hotClassList.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText(json);
        id_hotClassList.onRefreshComplete();
    }
}
