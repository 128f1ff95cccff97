/*
 * Lists the user's saved goods of one kind, chosen by the "type" extra: "1" and "2" pick the
 * title, and a tap with "2" opens bidding details while any other value opens market details.
 * initBindView fetches a page of ten and wires each row's cancel action from the adapter.
 * cancelPosition keeps the tapped row so that the later GOODSCOLLECTCANCLE reply can remove it.
 * page and list persist across replies, and each list reply is appended to the list. Failures from
 * any request are logged and shown as a toast.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.caldevo.mobile.PCbean.CollectonGoods;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterCollection;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityCollectionCowry extends BaseActivity {

    private AppUISimple title_master;
    private View action_bar_view;
    /**
     * Sent as goodsType in the list request and checked again on tap to choose the detail screen.
     */
    private String type = "";
    private PullToRefreshListView listView;
    /**
     * The row to remove when a cancel reply succeeds; it holds only the last row tapped.
     */
    private int cancelPosition = 0;
    private int page = 1;
    private List<CollectonGoods> list = new ArrayList<>();
    private AdapterCollection adapter = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_collection_cowry;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        type = getIntent().getStringExtra("type");
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        // Any value other than "1" or "2" leaves the title unset.
        if (type.equals("1")) {
            title_master.setTopTitle(R.string.babyCowryTitle);
        } else if (type.equals("2")) {
            title_master.setTopTitle(R.string.biddingCowryTitle);
        }

        listView = (PullToRefreshListView) findViewById(R.id.collection_list);
        adapter = new AdapterCollection(this, list);
        listView.setAdapter(adapter);
        adapter.setOnCancleListener(new AdapterCollection.CancleListener() {
            @Override
            public void getId(String id, int position) {
                // The id goes to the server, and the position is kept so that the success reply
                // knows which local row to drop.
                cancleCollection(id);
                cancelPosition = position;
            }

        });
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type.equals("2")) {
                    Intent intent = new Intent(MyApplication.mContext, ActivityBiddingGoodsDetail.class);
                    // The click position is one more than the list index, hence position - 1; e.g.
                    // tapping the first item gives position 1 and list index 0.
                    intent.putExtra("sceneId", list.get(position - 1).getSCENEID());
                    intent.putExtra("goodsId", list.get(position - 1).getGOODSID());
                    // These flags start the bidding detail in a new task that is kept out of the
                    // recent-apps list; the market branch sets no flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MyApplication.mContext, ActivityMarketGoodsDetail.class);
                    intent.putExtra("goodsNo", list.get(position - 1).getGOODSNO());
                    startActivity(intent);
                }
            }
        });
    }

    private void cancleCollection(String id) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id",id)
                .build();
        OkHttpUtils<String> okHttpUtils = new OkHttpUtils<String>(this, NetWorkAction.GOODSCOLLECTCANCLE, requestBody);
        okHttpUtils.post();
    }

    private void getData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("goodsType", type)
                .add("pageSize", "10")
                .add("pageNumber", "" + page)
                .build();
        OkHttpUtils<String> okHttpUtils = new OkHttpUtils<String>(this, NetWorkAction.GOODSCOLLECTLIST, requestBody);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("==success==", json);
        switch (action) {
            case GOODSCOLLECTCANCLE:
                // Removes by position rather than by id, so cancelPosition must still name the
                // same row when the reply arrives.
                list.remove(cancelPosition);
                adapter.notifyDataSetChanged();
                break;
            case GOODSCOLLECTLIST:
                Type type = new TypeToken<ArrayList<CollectonGoods>>() {
                }.getType();
                List<CollectonGoods> listTemp = JsonHelper.parserJson2List(json, type);
                // A null or empty reply adds nothing, but the adapter is still told to refresh.
                if (listTemp != null && listTemp.size() > 0) {
                    list.addAll(listTemp);
                }

                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        Log.e("==fail==", json);
        MyToast.showText(json);
    }


}
