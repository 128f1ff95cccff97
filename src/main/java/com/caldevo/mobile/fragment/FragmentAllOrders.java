/*
 * Lists the user's orders in a pull-to-refresh list, loading ten per page through OkHttpUtils and
 * drawing them with AdapterAllOrders. Pulling down reloads page 1, and pulling up asks for the
 * next page. The page counter is shared by getData, onSuccess and onFail: getData moves it before
 * sending, onSuccess clears the list only when it is 1, and onFail clears the list or steps the
 * page back. The first load runs through a Handler message posted from initBindView.
 */
package com.caldevo.mobile.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.OrdersBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityMarketOrders;
import com.caldevo.mobile.adapter.AdapterAllOrders;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.CustomDialog;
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
 * 全部交易单
 */

public class FragmentAllOrders extends BaseFragment {
    private View view;
    private AdapterAllOrders adapterAllOrders = null;
    /**
     * Backs the adapter directly: it is cleared and refilled in place, never replaced, so the
     * adapter keeps holding the same list.
     */
    private List<OrdersBean> dataList = new ArrayList<>();
    private PullToRefreshListView listView;
    private CustomDialog customDialog = null;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    private String sign = "";


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_allorders;
    }

    @Override
    public void initBindView(View rootView) {
        super.initBindView(rootView);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.allorders_listview);
        // BOTH turns on the pull-down and pull-up gestures, which initDatas maps to getData(true)
        // and getData(false).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Must run before the first load so that the adapter exists when onSuccess notifies it.
        initDatas();
        // The load is posted to this thread's message queue instead of called here, so it runs
        // after initBindView and the rest of the current view setup have returned.
        firstLoadHandler.sendEmptyMessage(0);
    }


    private Handler firstLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData(true);
        }
    };

    /**
     * true loads page 1 and replaces the list. false asks for the next page and appends to it.
     * page is advanced before the request, and onFail steps a failed later page back.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Example: a refresh followed by two pull-ups sends pageNumber 1, 2 and 3, each with
        // pageSize 10.
        RequestBody formBody = new FormBody.Builder()
                .add("id", UserInfoTools.getUserId())
                .add("orderStatus", "")
                .add("pageNumber", String.valueOf(page))
                .add("pageSize", "10")
                .build();
        // The fragment is the callback, so the reply arrives in onSuccess or onFail tagged with
        // COMMONORDER.
        new OkHttpUtils<>(this, NetWorkAction.COMMONORDER, formBody).post();
    }


    private void initViews() {

    }

    private void initDatas() {
        adapterAllOrders = new AdapterAllOrders(getActivity(), dataList);
        listView.setAdapter(adapterAllOrders);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });


    }


    /**
     * Reuses the update-check dialog layout, hiding its title and title divider.
     */
    public void showCancelDialog(final OrdersBean ordersBean) {
        // A new dialog is built on each call and kept in customDialog, which both button listeners
        // dismiss.
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);
        View titleDivider = view.findViewById(R.id.view2);
        view.findViewById(R.id.id_view);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
        titleDivider.setVisibility(View.GONE);
        id_title.setVisibility(View.GONE);
        tvContent.setText("是否取消订单");
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setVisibility(View.VISIBLE);
        cancleBut.setVisibility(View.VISIBLE);
        cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setText("确认");
        okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        cancleBut.setText("取消");

        customDialog.show();
        // With this set, the back key no longer closes the dialog, so one of the two buttons has
        // to be pressed.
        customDialog.setCancelable(false);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 网络返回成功
     *
     * @param jsonString
     */
    @Override
    public void onSuccess(NetWorkAction action, String jsonString) {
        // Stops the refresh indicator for every action, before the action or the result is
        // checked.
        listView.onRefreshComplete();
        if (action == NetWorkAction.COMMONORDER) {
            Type listType = new TypeToken<ArrayList<OrdersBean>>() {
            }.getType();
            // A null result leaves the list as it was, even on page 1.
            List<OrdersBean> result = JsonHelper.parserJson2List(jsonString, listType);
            if (result != null) {
                // Page 1 means a refresh, so the old rows go; a later page appends. Example: after
                // two pull-ups page is 3, and ten new orders are added below the twenty already
                // shown.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(result);
                adapterAllOrders.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网络返回失败
     *
     * @param jsonString
     */
    @Override
    public void onFail(NetWorkAction action, String jsonString) {
        // A failed first-page load empties the list. A failed later page keeps the rows already
        // shown and steps the page back, so the next pull-up asks for it again.
        if (page == 1) {
            dataList.clear();
        } else {
            page--;
        }
        adapterAllOrders.notifyDataSetChanged();
        listView.onRefreshComplete();
        // The response text is shown as a toast only when ActivityMarketOrders.getPageFragment()
        // returns 0.
        if (ActivityMarketOrders.getPageFragment() == 0) {
            MyToast.showText(jsonString);
        }
    }


}
