/*
 * Shows past bidding rows in a list whose one adapter initData refills with each list it gets. It
 * has no placeholder, so an empty list just shows as an empty list. Tapping any row, whatever its
 * status, opens the bidding detail screen, but only while the user is logged in.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldevo.mobile.Bean.BeanPrice;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityBiddingGoodsDetail;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.adapter.AdapterPriceHistory;
import com.caldevo.mobile.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class PriceHistoryView extends LinearLayout {
    private View view;
    private ListView id_priceList;
    private AdapterPriceHistory mAdapterPriceHistory;
    private Context mContext;
    private List<BeanPrice.historyBidGoods> mBeanPrices=new ArrayList<>();

    public PriceHistoryView(Context context) {
        super(context);
        initView();
    }

    public PriceHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PriceHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.price_day_view, null);
        id_priceList= (ListView) view.findViewById(R.id.id_priceList);
        // Created once over the initial empty list; initView's own initData call then pushes that
        // same list through upData.
        mAdapterPriceHistory = new AdapterPriceHistory(getContext(), mBeanPrices);
        id_priceList.setAdapter(mAdapterPriceHistory);
        initData(mBeanPrices);
        addView(view);
    }


    /*----------------------------历史查询------------------------------------------*/
    public void initData(List<BeanPrice.historyBidGoods> list) {
            // Every list, empty or not, replaces the held reference, and taps read rows from it.
            mBeanPrices = list;

        mAdapterPriceHistory.upData(mBeanPrices);

        // Set again on every call, and each call replaces the listener from the one before.
        id_priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                //已登录时跳转至详情
                 if (ConstValue.isLogin()) {
                     Intent intent = new Intent(MyApplication.mContext, ActivityBiddingGoodsDetail.class);
                     intent.putExtra("sceneId", "" + mBeanPrices.get(position).getSceneId());
                     intent.putExtra("goodsId", "" + mBeanPrices.get(position).getGoodsId());
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                     MyApplication.mContext.startActivity(intent);
                 }
            }
        });


    }
}
