/*
 * Shows the current user's orders with order status "0" as a paged list of 10 items per page.
 * Pulling down reloads from page 1 and pulling up fetches the next page. getData sends each
 * request as a form post and stores the page it asked for in the shared page field. The onSuccess
 * and onFail overrides then use that field to replace, append or step back. The adapter reads
 * dataList directly, so the callbacks edit it in place and then notify the adapter. A confirm
 * dialog is also available for an order, and both of its buttons only dismiss it.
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
 * 待支付
 */
public class FragmentWaitPayOrders extends BaseFragment {


    private PullToRefreshListView listView;
    private AdapterAllOrders adapterAllOrders=null;
    /**
     * The adapter is given this same list object. The code only clears or appends to it, so the
     * adapter always reflects it after a notify.
     */
    private List<OrdersBean> dataList=new ArrayList<OrdersBean>();
    private View view;
    private void initViews(){

    }
    private CustomDialog customDialog=null;
    /**
     * 1-based page of the most recent request. getData changes it before sending, and the
     * callbacks compare it with 1.
     */
    private int page=1;

    private String sign="";
    @Override
    public int getContentLayoutId() {

        return R.layout.fragment_allorders;
    }

    @Override
    public void initBindView(View view) {
        super.initBindView(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        // BOTH turns on pull-down reload and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter and listeners are set up first because the first response writes into
        // dataList and notifies the adapter.
        initDatas();
        // The first load goes through the handler, so getData runs on a later turn of the creating
        // thread's looper rather than inside initBindView.
        firstLoadHandler.sendEmptyMessage(0);
    }

    private Handler firstLoadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData(true);
        }
    };


    /**
     * isRefresh true resets page to 1. false increments it, so page 4 becomes page 5 and the
     * request carries pageNumber 5.
     */
    public void getData(boolean isRefresh) {
        if(isRefresh){
            page =1;
        }else{
            page++;
        }
        // orderStatus "0" selects the orders for this list, and pageSize fixes each page at 10.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", UserInfoTools.getUserId())//用户id
                .add("orderStatus", "0")//订单状态
                .add("pageNumber",String.valueOf(page))
                .add("pageSize", "10")
                .build();
        new OkHttpUtils<String>(this, NetWorkAction.COMMONORDER, requestBody).post();
    }



    private void initDatas() {


        adapterAllOrders=new AdapterAllOrders(getActivity(),dataList);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
    }

    /**
     * 取消订单弹窗
     */
    public void showCancelDialog(OrdersBean ordersBean) {
        // Takes a shared dialog layout and hides its title and title divider, leaving the question
        // text and two buttons.
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);
        final View titleDivider = view.findViewById(R.id.view2);
        View contentDivider = view.findViewById(R.id.id_view);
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
            public void onClick(View v) {
                customDialog.dismiss();
            }

        });
        cancleBut.setText("取消");
        customDialog.show();
        // Once cancelable is off, the back key and outside touches no longer close the dialog, so
        // only the buttons dismiss it.
        customDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onSuccess(NetWorkAction action, String resultData) {
        if(action==NetWorkAction.COMMONORDER){
            // The pull indicator is stopped only for COMMONORDER responses, so a success for any
            // other action leaves it running.
            listView.onRefreshComplete();
            Type type = new TypeToken<ArrayList<OrdersBean>>() {

            }.getType();
            // If parsing yields null, nothing changes. An empty list on page 1 clears all rows,
            // because the clear runs before the empty addAll.
            List<OrdersBean> ordersBeanList = JsonHelper.parserJson2List(resultData, type);
            if(ordersBeanList!=null){
                // On page 1 the new rows replace the old ones, and on later pages they are
                // appended. For example, 10 existing rows plus a 7-item page-2 response gives 17.
                if(page==1)
                    dataList.clear();
                dataList.addAll(ordersBeanList);

                adapterAllOrders.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onFail(NetWorkAction action, String errorMsg) {
        // A failed page-1 load empties the list. A failed later page keeps the rows already shown
        // and steps the page back, so the next pull-up asks for it again.
        if(page==1)
            dataList.clear();
        else
            page--;
        adapterAllOrders.notifyDataSetChanged();
        listView.onRefreshComplete();
        // The error toast is shown only while the activity reports index 1 as its current page.
        if(ActivityMarketOrders.getPageFragment()==1){
            MyToast.showText(errorMsg);
        }
    }
}
