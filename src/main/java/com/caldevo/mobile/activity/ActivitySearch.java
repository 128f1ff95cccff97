/*
 * Runs a paged goods search: the search field's editor action stores the trimmed text and requests
 * page 1, and pulling the list down or up asks again for page 1 or the next page of the same text.
 * Every request posts search, pageNumber and a page size of 10 to MARKETGOODS, and the reply
 * arrives in onSuccess or onFail. onSuccess replaces the list on page 1 and appends on later
 * pages, so pageNumber and goodsDataList must stay in step. An empty first page hides the list and
 * shows the no-result view, and tapping that view leads to login or to ActivityOutOsRegisterList.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.PCbean.GoodsDetail;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterMarket;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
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
 *  搜索首页
 */
public class ActivitySearch extends BaseActivity implements View.OnClickListener ,TextView.OnEditorActionListener{

    private RelativeLayout titleLayout = null;
    private LinearLayout allLayout = null;
    private EditText searchView = null;

    private LinearLayout sorry_ll; // 搜索无结果

    /**
     * Page of the last request, counting from 1; it is raised before a pull-up request and stepped
     * back when that page is empty or fails.
     */
    private int pageNumber = 1;
    /**
     * Text of the current search; it stays empty until a non-blank editor action, and both pull
     * listeners do nothing while it is empty.
     */
    private String search = "";

    private PullToRefreshListView myRefreshListView;
    private AdapterMarket adapterMarket = null;
    /**
     * Backing list shared with adapterMarket; onSuccess clears it on page 1 and appends to it on
     * later pages.
     */
    private List<GoodsDetail> goodsDataList = new ArrayList<GoodsDetail>();

    private ImageView title_left;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar takes the full screen width and 8% of the screen height, e.g. 153 px on a
        // 1920 px tall screen.
        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams)titleLayout.getLayoutParams();
        pl.width = ConstValue.SCREEN_WIDTH;
        pl.height = (int)(ConstValue.SCREEN_HEIGHT * 0.08);
        titleLayout.setLayoutParams(pl);
        titleLayout.setOnClickListener(this);
        allLayout = (LinearLayout)findViewById(R.id.all_layout);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) allLayout.getLayoutParams();
        // The inner layout is 58% of the title height; for 1920 px this is 1920 × 0.08 × 0.58 =
        // 89.088, cast down to 89 px.
        rl.height = (int)(ConstValue.SCREEN_HEIGHT * 0.08 * 0.58);
        allLayout.setLayoutParams(rl);
        searchView = (EditText)findViewById(R.id.search);
        searchView.setOnEditorActionListener(this);

        sorry_ll = (LinearLayout) findViewById(R.id.icon_sorry);
        sorry_ll.setOnClickListener(this);

        myRefreshListView = (PullToRefreshListView) findViewById(R.id.market_list);
        // BOTH mode enables pull-down (reload page 1) and pull-up (next page), handled by
        // onRefreshListener.
        myRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        myRefreshListView.setOnRefreshListener(onRefreshListener);
        adapterMarket = new AdapterMarket(this, goodsDataList);
        myRefreshListView.setAdapter(adapterMarket);


        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the goodsDataList index, so the row at
                // position 1 opens entry 0; its goods number goes to the detail screen as
                // "goodsNo".
                startActivity(new Intent(ActivitySearch.this, ActivityMarketGoodsDetail.class).putExtra("goodsNo", goodsDataList.get(position-1).getGoodsNo()));
            }
        });
    }

    /**
     * 分页加载数据
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (search.length() > 0) {
                // Pull-down restarts from page 1, so onSuccess replaces the list instead of
                // appending.
                pageNumber = 1;
                getGoodsDataList();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (search.length() > 0) {
                // The page is advanced before the request. onSuccess steps it back if that page
                // comes back empty, and onFail if the request fails.
                pageNumber = pageNumber+1;
                getGoodsDataList();
            }
        }
    };

    private void getGoodsDataList(){
        RequestBody formBody = new FormBody.Builder()
                .add("searchContent", search)
                .add("pageNumber", String.valueOf(pageNumber))
                .add("pageSize", "10")
                .build();
        // The reply comes back through onSuccess or onFail, tagged with MARKETGOODS.
        new OkHttpUtils<>(this, NetWorkAction.MARKETGOODS, formBody).post();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank or whitespace-only input shows a toast and leaves search and pageNumber unchanged.
        if (searchView.getText().toString().trim().length() > 0) {
            pageNumber = 1;
            search = searchView.getText().toString().trim();
            getGoodsDataList();
        } else {
            MyToast.showText("搜索内容不能为空");
        }
        // Returning false leaves the editor action unconsumed, so the default handling of the key
        // still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_sorry: {
                if (!UserInfoTools.getIsLogin()) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(this, ActivityOutOsRegisterList.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.title_left:
                setHideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, ActivityLogin.class);
        // The login screen is started for a result with request code 0.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        myRefreshListView.onRefreshComplete();
        // The reply is parsed as a JSON array of GoodsDetail; goods may be null, and every branch
        // below treats null like an empty page.
        Type typeOfT = new TypeToken<ArrayList<GoodsDetail>>() {}.getType();
        List<GoodsDetail> goods = JsonHelper.parserJson2List(json, typeOfT);
        if (pageNumber == 1) {
            if (goods != null && goods.size() > 0) {
                myRefreshListView.setVisibility(View.VISIBLE);
                sorry_ll.setVisibility(View.GONE);
                goodsDataList.clear();
                goodsDataList.addAll(goods);
            } else {
                myRefreshListView.setVisibility(View.GONE);
                sorry_ll.setVisibility(View.VISIBLE);
            }
        } else {
            if (goods != null && goods.size() != 0) {
                goodsDataList.addAll(goods);
            } else {
                // Example: a pull-up raises pageNumber from 2 to 3; if page 3 comes back empty it
                // returns to 2, so the next pull-up asks for page 3 again.
                pageNumber--;
                MyToast.showText("暂无更多");
            }
        }

        // The adapter is refreshed only when the reply had items; an empty first page only
        // switches which view is visible.
        if (goods != null && goods.size() > 0) {
            adapterMarket.setNewData(goodsDataList);
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The refresh indicator stops, and a failed later page undoes the increment, so the next
        // pull-up asks for the same page again.
        myRefreshListView.onRefreshComplete();
        if (pageNumber > 1) {
            pageNumber--;
        }
    }
}
