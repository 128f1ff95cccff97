/*
 * Lists query results for the signed-in user page by page in a pull-to-refresh list, ten rows per
 * request. initBindView sets up the title bar, binds the shared list to the adapter and fetches
 * page 1. Pulling down resets to page 1 and pulling up moves one page on, and both gestures call
 * getData. onSuccess then replaces or extends the list depending on pageNumber. pageNumber is
 * shared by the listener, the request and the reply, so it must be set before getData runs. When
 * the first page is empty, the list is hidden and a placeholder layout is shown instead.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldevo.mobile.Bean.XbSelectBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.XbSelectAdapter;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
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

public class ActivityCarSelect extends BaseActivity {

    private AppUISimple title_master;
    private View action_bar_view;
    private PullToRefreshListView pullToRefreshListView = null;
    private XbSelectAdapter xbSelectAdapter = null;
    private LinearLayout sorryLayout = null;
    /**
     * The adapter holds this same list object, so the list is only cleared and added to in place,
     * with notifyDataSetChanged after each change, and is never reassigned.
     */
    private List<XbSelectBean> list = new ArrayList<>();
    /**
     * A 1-based page index sent to the server; onSuccess treats 1 as a fresh load and any higher
     * value as an append.
     */
    private int pageNumber = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.car_select;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle("查询结果");

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.market_list);
        xbSelectAdapter = new XbSelectAdapter(this, list);
        pullToRefreshListView.setAdapter(xbSelectAdapter);
        // Mode BOTH turns on both gestures, which reach the two callbacks of onRefreshListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        sorryLayout = (LinearLayout) findViewById(R.id.icon_sorry);

        getData();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNumber = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: with pages 1 and 2 shown, a pull-up sets 3 and asks for the third block of
            // ten rows.
            pageNumber = pageNumber + 1;
            getData();
        }
    };

    private void getData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserInfoBean().getUserId())
                .add("pageSize", "10")
                .add("pageNumber", String.valueOf(pageNumber))
                .build();
        OkHttpUtils<String> okHttpUtils = new OkHttpUtils<String>(this, NetWorkAction.BAOCAR_PAGENUMBER, requestBody);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case BAOCAR_PAGENUMBER:
                // The spinner is stopped first, whatever the reply holds, so it clears even when
                // parsing yields no rows.
                pullToRefreshListView.onRefreshComplete();
                Type type = new TypeToken<ArrayList<XbSelectBean>>() {
                }.getType();
                List<XbSelectBean> listTemp = JsonHelper.parserJson2List(json, type);
                // Page 1 clears the list before adding, so a pull-down refresh replaces the old
                // rows instead of stacking the new ones under them.
                if (pageNumber == 1) {
                    if (listTemp != null && listTemp.size() > 0) {
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        sorryLayout.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(listTemp);
                        xbSelectAdapter.notifyDataSetChanged();
                    } else {
                        pullToRefreshListView.setVisibility(View.GONE);
                        sorryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (listTemp != null && listTemp.size() > 0) {
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        sorryLayout.setVisibility(View.GONE);
                        list.addAll(listTemp);
                        xbSelectAdapter.notifyDataSetChanged();
                    } else {
                        // On a later page, an empty reply leaves the shown rows as they are and
                        // only tells the user that nothing more came.
                        MyToast.showText("暂无更多数据");
                    }
                }

                break;
        }

    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Without this the pull spinner keeps turning after a failed request. A failed later page
        // steps pageNumber back, so the next pull-up asks for it again.
        pullToRefreshListView.onRefreshComplete();
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
    }
}
