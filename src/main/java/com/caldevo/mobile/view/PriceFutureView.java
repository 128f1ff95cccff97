/*
 * Shows the upcoming-bidding list with a single adapter that initData refills. It shares the today
 * layout and its rule: the first empty list, passed by initView, shows as an empty list, while any
 * later empty list swaps in a placeholder. Taps on rows with statue "1" open the bidding detail
 * screen.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanPrice;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityBiddingGoodsDetail;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.adapter.AdapterPriceFuture;

import java.util.ArrayList;
import java.util.List;

public class PriceFutureView extends LinearLayout {

    private View view;
    private Context mContext;
    private ListView id_priceList;
    private List<BeanPrice.historyBidGoods> mBeanPrices=new ArrayList<>();
    private AdapterPriceFuture mAdapterPriceFuture;
    private LinearLayout id_notLinear;
    private ImageView id_icon;
    private TextView id_title;

    public PriceFutureView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public PriceFutureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();

    }

    public PriceFutureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.price_day_view, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        id_priceList= (ListView) view.findViewById(R.id.id_priceList);
        id_icon= (ImageView) view.findViewById(R.id.id_icon);
        id_title= (TextView) view.findViewById(R.id.id_title);
        id_notLinear= (LinearLayout) view.findViewById(R.id.id_notLinear);
        // The adapter is made once, over the initial empty list; later lists reach it through
        // upData.
        mAdapterPriceFuture = new AdapterPriceFuture(getContext(), mBeanPrices);
        id_priceList.setAdapter(mAdapterPriceFuture);
        initData(mBeanPrices);
        addView(view);

    }

    /**
     * The first empty list, from initView, skips the placeholder. Every later empty list shows it
     * and returns before the adapter or the click listener is changed.
     */
    private boolean emptyListSeen = false;
    /*----------------------------期货预告------------------------------------------*/
    public void initData(List<BeanPrice.historyBidGoods> list) {


        if(list.size() == 0){
            if(emptyListSeen){
                id_priceList.setVisibility(View.GONE);
                id_notLinear.setVisibility(View.VISIBLE);
                id_icon.setImageResource(R.mipmap.wl_price);
                id_title.setText("暂无竞价预告");
                return;
            }
            emptyListSeen = true;
        }else {
            id_priceList.setVisibility(View.VISIBLE);
            id_notLinear.setVisibility(View.GONE);
        }

        // Holds the caller's list itself, and the click listener reads rows from it when a tap
        // happens.
        mBeanPrices = list;
        mAdapterPriceFuture .upData(mBeanPrices);
        // Set again on every call, and each call replaces the listener from the one before.
        id_priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                if (mBeanPrices.get(position).getStatue().equals("1") ) {
                    Intent intent = new Intent(MyApplication.mContext, ActivityBiddingGoodsDetail.class);
                    intent.putExtra("sceneId", "" + mBeanPrices.get(position).getSceneId());
                    intent.putExtra("goodsId", "" + mBeanPrices.get(position).getGoodsId());
                      // NEW_TASK is required because the activity starts from the application
                      // context.
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MyApplication.mContext.startActivity(intent);
                }


            }
        });



    }

}
