/*
 * Shows today's bidding rows and keeps a live countdown on rows that are in progress, meaning
 * statue "1" and priceState "1". initData tags each row's priceState from the current time against
 * its start and end, installs a new adapter and sends message 0. That message times the first live
 * row with a BackTimeList, stamps the latest countdown text on every live row and pushes the list
 * to the adapter. It repeats every second while a live row remains. The timer's stop callback
 * re-tags the rows, and detaching from the window clears both the loop and the timer.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.caldevo.mobile.adapter.AdapterPriceDay;
import com.caldevo.mobile.interfaces.CountDownInterface;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.BackTime;
import com.caldevo.mobile.utils.BackTimeList;

import java.util.ArrayList;
import java.util.List;

public class PriceDayView extends LinearLayout implements AsyncHttpCallBack {
    private View view;
    private ListView id_priceList;
    /**
     * Starts empty; initView passes this list to initData, which uses up the first-empty rule
     * below.
     */
    private List<BeanPrice.historyBidGoods> mBeanPrices = new ArrayList<>();
    private AdapterPriceDay mAdapterPriceDay;
    private LinearLayout id_notLinear;
    private ImageView id_icon;
    private TextView id_title;
    public PriceDayView(Context context) {
        super(context);
        initView();
    }

    public PriceDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public PriceDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so match-parent params are set by hand before
        // addView.
        view = LayoutInflater.from(getContext()).inflate(R.layout.price_day_view, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        id_priceList= (ListView) view.findViewById(R.id.id_priceList);
        id_icon= (ImageView) view.findViewById(R.id.id_icon);
        id_title= (TextView) view.findViewById(R.id.id_title);
        id_notLinear= (LinearLayout) view.findViewById(R.id.id_notLinear);
        initData(mBeanPrices);
        addView(view);
    }

    /**
     * The first empty list, the one initView passes, is still shown as an empty list with an
     * adapter. Every later empty list swaps in the placeholder and returns before the adapter or
     * the refresh loop is touched.
     */
    private boolean emptyListSeen = false;
    /*----------------------------竞价早间------------------------------------------*/
    public void initData(List<BeanPrice.historyBidGoods> list) {

        if(list.size() == 0){
            if(emptyListSeen){
                id_priceList.setVisibility(View.GONE);
                id_notLinear.setVisibility(View.VISIBLE);
                id_icon.setImageResource(R.mipmap.today_price);
                id_title.setText("今日暂无竞价");
                return;
            }
            emptyListSeen = true;
        }else {
            id_priceList.setVisibility(View.VISIBLE);
            id_notLinear.setVisibility(View.GONE);
        }

       // showTimeTitle changes the rows in place and returns the same list, so mBeanPrices now
       // refers to the caller's list.
       mBeanPrices = showTimeTitle( list);

        if (mAdapterPriceDay != null) {
            mAdapterPriceDay = null;
        }
        // Every call builds a new adapter over the re-tagged list rather than refilling the old
        // one.
        mAdapterPriceDay = new AdapterPriceDay(getContext(), mBeanPrices);
        id_priceList.setAdapter(mAdapterPriceDay);
        // Starts the refresh loop, which stops by itself once no live row remains.
        handler.sendEmptyMessage(0);
        id_priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // Only rows with statue "1" open the detail screen; taps on other rows are
                // ignored.
                if (mBeanPrices.get(position).getStatue().equals("1")) {
                    Intent intent = new Intent(MyApplication.mContext, ActivityBiddingGoodsDetail.class);
                    intent.putExtra("sceneId", "" + mBeanPrices.get(position).getSceneId());
                    intent.putExtra("goodsId", "" + mBeanPrices.get(position).getGoodsId());
                    // The activity is started from the application context, which Android allows
                    // only with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MyApplication.mContext.startActivity(intent);
                }
            }
        });

    }


    /**
     * Both callbacks do nothing with their results.
     */
    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
    /**
     * Written by the timer's callbacks and read by the loop below. Rows get its current value,
     * which is empty until the first tick writes it.
     */
    private String timeStr = "";
    private BackTimeList countDownTimer;

    // 计算时间
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    boolean isNeedCountTime = false;
                    // getTime returns 0 when no row is live; then no new timer is made and only
                    // the stamping and list refresh below run.
                    long longDate = getTime();
                    if (longDate != 0) {
                        // Counts down to that row's end time plus two seconds, ticking once a
                        // second. When it stops, rows are re-tagged against the current time and
                        // the text becomes zero. Each tick replaces the previous tick's timer.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // For example, a longDate of 90000 gives a timer of 92000 with a 1000
                        // interval.
                        countDownTimer = new BackTimeList(longDate + 2 * 1000, 1000, new CountDownInterface() {
                            @Override
                            public void timeShop(TextView id_timePrice, long ha, long m, long s) {

                                String hours = BackTime.setFormat(ha, "HH");
                                String minutes = BackTime.setFormatss(m, "mm");
                                String seconds = BackTime.setFormatss(s, "ss");
                                timeStr = (hours + "时" + minutes + "分" + seconds + "秒");

                            }

                            @Override
                            public void stopCountDown(TextView id_timePrice) {
                                // Re-tagging can move rows out of priceState "1", which ends the
                                // loop on its next pass.
                                mBeanPrices = showTimeTitle(mBeanPrices);
                                timeStr = "00时00分00秒";
                            }
                        });
                        countDownTimer.start();
                    }

                    // 倒数时间状态
                    for (BeanPrice.historyBidGoods h : mBeanPrices) {
                        // Every live row gets the same text, taken from the first live row's
                        // timer.
                        if (h.getStatue().equals("1") && h.getPriceState().equals("1")) {
                            isNeedCountTime = true;
                            h.setCountDown(timeStr);
                        }
                    }

                    mAdapterPriceDay.upData(mBeanPrices);
                    if (isNeedCountTime) {
                        // Reposts only while some row is live; otherwise the loop ends until
                        // initData sends message 0 again.
                        handler.sendEmptyMessageDelayed(0, 1 * 1000);
                    }
                    break;
            }
        }
    };

    /**
     * The screen is gone: the refresh loop and its timer stop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null clears every pending message and runnable on this handler, so no queued
        // message 0 can restart the loop.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only the first live row is timed; break skips the end times of any later live rows.
     */
    private long getTime() {
        long longDate = 0;
        for (BeanPrice.historyBidGoods h : mBeanPrices) {
            if (h.getStatue().equals("1") && h.getPriceState().equals("1")) {
                String beginStr = BackTime.getDateStr();
                String endStr = h.getEndTime();
                longDate = BackTime.getDateLong(beginStr, endStr);
                break;
            }
        }
        return longDate;
    }

    // 设置竞价状态
    private List<BeanPrice.historyBidGoods> showTimeTitle(List<BeanPrice.historyBidGoods> list) {

        // Now is read once, so every row is compared against the same instant.
        String beginStr = BackTime.getDateStr();

        for (int i = 0; i < list.size(); i++) {
            BeanPrice.historyBidGoods hBidGoods = list.get(i);

            String startStr = hBidGoods.getStartTime();
            String endStr = hBidGoods.getEndTime();

            int startInt = BackTimeList.compareDate(beginStr, startStr);
            int endInt = BackTimeList.compareDate(beginStr, endStr);

            // Any other pair of results keeps the row's earlier priceState.
            if (startInt == 0 && endInt == 0) {
                // 未开拍
                hBidGoods.setPriceState("0");
            } else if (startInt == 0 && endInt == 1) {
                // 进行中
                hBidGoods.setPriceState("1");
            } else if (startInt == 1 && endInt == 1) {
                // 已结拍
                hBidGoods.setPriceState("2");
            }
        }

        return list;
    }


}
