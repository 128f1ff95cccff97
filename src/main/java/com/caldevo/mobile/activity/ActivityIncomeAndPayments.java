/*
 * Lists the user's wallet income and expense records ten per page, filtered by a type code chosen
 * in a popup under the title bar. Each request posts userId, type and page to WALLETINOUTLOG.
 * onSuccess either replaces the list (page 1) or appends to it, and both response callbacks end
 * the refresh animation. The popup's buttons and the title's right text share onClick: picking a
 * filter stores its code in type, resets page to 1, closes the popup and reloads. The select_*
 * views exist only after showPopupWindow has run, so the filter cases and setTextBg depend on it.
 */
package com.caldevo.mobile.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldevo.mobile.Bean.MyCredits;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterIncomeAndPayments;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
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

/**
 * 收支明细
 */
public class ActivityIncomeAndPayments extends BaseActivity implements View.OnClickListener {
    private AppUISimple title_master;
    private View action_bar_view;
    private AdapterIncomeAndPayments adapter = null;
    private LinearLayout sorry_ll;
    private PullToRefreshListView listView;
    private TextView action_bar_right, select_all, select_repayment, select_withdraw, select_recharge;
    private List<MyCredits> mlist = new ArrayList<>();
    private PopupWindow popWindow;
    /**
     * Page of the latest request. It starts at 1, and pull-down and each filter change set it back
     * to 1.
     */
    private int page = 1;
    /**
     * Filter code sent as "type": "all", "GM,BZJ", "TX" or "YHCZ", set by the popup buttons.
     */
    private String type = "all";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_income_payments;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        initViews();
        initDatas();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.incomeAndPaymentsTitle);
        action_bar_right = (TextView) title_master.setRightTitleHideRightImage(R.string.screen);
        action_bar_right.setOnClickListener(this);
        sorry_ll = (LinearLayout) findViewById(R.id.icon_sorry);
        listView = (PullToRefreshListView) findViewById(R.id.detail_listview);
        // BOTH lets the list be pulled down to reload and pulled up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(listener);
        adapter = new AdapterIncomeAndPayments(this, mlist);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        getDataList();
    }

    /**
     * 获取收支明细列表
     */
    private void getDataList() {
        // The page number is sent as "pageid", with a fixed page size of 10.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("type", type)
                .add("pageid", "" + page)
                .add("pageSize", "10")
                .build();
        new OkHttpUtils(this, NetWorkAction.WALLETINOUTLOG, formBody).post();
    }

    /**
     * Pull-down restarts at page 1. Pull-up advances `page` before the request, and onSuccess
     * steps it back when that page comes back empty, onFail when it fails.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getDataList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = page + 1;
            getDataList();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all://全部
                setTextBg();
                select_all.setBackgroundResource(R.drawable.shape_button_checked_style);
                select_all.setTextColor(getResources().getColor(R.color.color_white));
                getSelectorData("all");
                break;
            case R.id.select_already_repayment:
                setTextBg();
                select_repayment.setBackgroundResource(R.drawable.shape_button_checked_style);
                select_repayment.setTextColor(getResources().getColor(R.color.color_white));
                getSelectorData("GM,BZJ");
                break;
            case R.id.select_no_repayment:
                setTextBg();
                select_withdraw.setBackgroundResource(R.drawable.shape_button_checked_style);
                select_withdraw.setTextColor(getResources().getColor(R.color.color_white));
                getSelectorData("TX");
                break;
            case R.id.select_loss:
                setTextBg();
                select_recharge.setBackgroundResource(R.drawable.shape_button_checked_style);
                select_recharge.setTextColor(getResources().getColor(R.color.color_white));
                getSelectorData("YHCZ");
                break;
            case R.id.title_right:
                // The right title's text decides whether the popup is closed or opened. Opening
                // first switches that text to R.string.stop, and closePopwindow switches it back
                // to R.string.screen.
                if (action_bar_right.getText().toString().equals("收起")) {
                    closePopwindow();
                } else {
                    title_master.setRightTitleHideRightImage(R.string.stop);
                    showPopupWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型筛选数据
     *
     * @param status
     */
    private void getSelectorData(String status) {
        // The order matters: type and page are set before getDataList reads them, and closing the
        // popup first restores the title text.
        type = status;
        page = 1;
        closePopwindow();
        getDataList();
    }

    /**
     * 隐藏popupwindwo
     */
    private void closePopwindow() {
        title_master.setRightTitleHideRightImage(R.string.screen);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            // Dropping the reference makes the next showPopupWindow create a new window around its
            // freshly inflated layout.
            popWindow = null;
        }
    }

    /**
     * 显示popupwindow
     */
    private void showPopupWindow() {
        // A new layout is inflated on every call, and its four buttons are the ones kept in
        // select_* and wired to onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.baoz_layout, null);
        if (popWindow == null) {
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.anim.push_up_in);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        // The popup fills the area below the title bar and is neither focusable nor closed by
        // outside touches. The code here dismisses it in closePopwindow, which runs on a filter
        // pick or on a second tap of the right title.
        popWindow.showAsDropDown(action_bar_view);
        select_all = (TextView) view.findViewById(R.id.select_all);
        select_repayment = (TextView) view.findViewById(R.id.select_already_repayment);
        select_withdraw = (TextView) view.findViewById(R.id.select_no_repayment);
        select_recharge = (TextView) view.findViewById(R.id.select_loss);

        select_all.setText("全部");
        select_repayment.setText("支付");
        select_withdraw.setText("提现");
        select_recharge.setText("充值");

        select_all.setOnClickListener(this);
        select_repayment.setOnClickListener(this);
        select_withdraw.setOnClickListener(this);
        select_recharge.setOnClickListener(this);
    }

    /**
     * 重置背景颜色和文字颜色
     */
    private void setTextBg() {
        // Resets all four buttons to the unselected look, and onClick then highlights only the
        // tapped one.
        select_all.setBackgroundResource(R.drawable.shape_button_style);
        select_repayment.setBackgroundResource(R.drawable.shape_button_style);
        select_withdraw.setBackgroundResource(R.drawable.shape_button_style);
        select_recharge.setBackgroundResource(R.drawable.shape_button_style);
        select_all.setTextColor(getResources().getColor(R.color.color_black));
        select_repayment.setTextColor(getResources().getColor(R.color.color_black));
        select_withdraw.setTextColor(getResources().getColor(R.color.color_black));
        select_recharge.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Type type = new TypeToken<ArrayList<MyCredits>>() {
        }.getType();
        List<MyCredits> list = JsonHelper.parserJson2List(json, type);
        // On page 1 the old rows are cleared first, and an empty or null result shows the sorry
        // view in place of the list.
        if (page == 1) {
            mlist.clear();
            if (list != null && list.size() > 0) {
                mlist.addAll(list);
                sorry_ll.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The adapter is notified only when rows were added; when page 1 is empty the list
                // view is hidden instead.
                adapter.notifyDataSetChanged();
            } else {
                sorry_ll.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            if (list != null && list.size() > 0) {
                // Rows are compared by the first seven characters of create_time, so every
                // create_time must be at least that long.
                String oldDate = mlist.get(mlist.size() - 1).getCreate_time().substring(0, 7);
                String newDate = list.get(0).getCreate_time().substring(0, 7);
                // When the last stored row and the first new row share that prefix, the first new
                // row is dropped, so a page of 10 adds only 9.
                if (oldDate.equals(newDate)) {
                    list.remove(0);
                }
                mlist.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page means there is no more data. page goes back to the last page
                // that had rows, so the next pull-up asks for the same number again.
                page--;
                MyToast.showText("暂无更多");
            }
        }
        closeRefresh();
    }

    private void closeRefresh() {
        // Only a list that is refreshing is told to finish. The call is posted to the list's queue
        // so it runs after this callback returns.
        if (listView != null && listView.isRefreshing()) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // A failed later page undoes the increment made by pull-up, as an empty one does.
        if (page > 1) {
            page--;
        }
        closeRefresh();
    }
}
