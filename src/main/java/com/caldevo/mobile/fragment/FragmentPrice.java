/*
 * Shows two countdowns, one for the vehicle section and one for the parts section, built from a
 * list fetched with the BID_GOODS request. initData posts the user id on creation, and each pull
 * posts the request again. onSuccess parses the reply into priceTimeBean and restarts both
 * countdowns. Each countdown reads the first entry of its list, decides whether that entry's
 * window is ahead, open or over, and runs a BackTime timer. Timer ticks store formatted hour,
 * minute and second strings in fields and post message codes to the handler, which splits them
 * into digit views or hides a section: codes 1 and 3 belong to the vehicle side, 2 and 4 to the
 * parts side.
 */
package com.caldevo.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.PriceTimeBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityLogin;
import com.caldevo.mobile.activity.ActivityPriceList;
import com.caldevo.mobile.interfaces.CountDownInterface;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.BackTime;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 价格行情
 */
public class FragmentPrice extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private ImageView id_completePrice;//整车成交
    private ImageView id_completeParts;//配件成交
    private TextView id_timeHH_01;//整车小时第1位
    private TextView id_timeHH_02;//整车小时第2位
    private TextView id_timeMM_03;//整车分钟第1位
    private TextView id_timeMM_04;//整车分钟第2位
    private TextView id_timeSS_05;//整车秒第1位
    private TextView id_timeSS_06;//整车秒第2位
    private TextView id_timePartsHH_01;//配件小时第1位
    private TextView id_timePartsHH_02;//配件小时第2位
    private TextView id_timePartsMM_03;//配件分钟第1位
    private TextView id_timePartsMM_04;//配件分钟第2位
    private TextView id_timePartsSS_05;//配件秒第1位
    private TextView id_timePartsSS_06;//配件秒第2位
    private PullToRefreshScrollView myScrollView;
    private BackTime mZBackTime;
    private BackTime mPBackTime;
    private TextView id_notPrice;
    private RelativeLayout id_zcRelative;
    private TextView id_notPartsPrice;
    private RelativeLayout id_pjRelative;
    private PriceTimeBean priceTimeBean;

    /**
     * The Z strings are written by the vehicle timer's tick and read by handler case 1, and the P
     * strings likewise for case 2. The messages carry no data, so the handler shows whatever the
     * latest tick left in these fields.
     */
    private String tmZ, tsZ, thZ;
    private String tmP, tsP, thP;
    private TextView state_x;
    private TextView state_y;

    private int stateX = 0, stateY = 0;   //判断整车和配件的状态， 大于0 是 距离开始时间

    @Override
    public Context getContext() {
        // Context here is the hosting activity, so it is null whenever getActivity is.
        return getActivity();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_layout_price;
    }

    @Override
    public void initBindView(View view) {
        super.initBindView(view);
        initView(view);
        initData();
    }

    private void initView(View view) {
        myScrollView = (PullToRefreshScrollView) view.findViewById(R.id.myScrollView);
        id_completePrice = (ImageView) view.findViewById(R.id.id_completePrice);
        id_completeParts = (ImageView) view.findViewById(R.id.id_completeParts);
        id_timeHH_01 = (TextView) view.findViewById(R.id.id_timeComplete01);
        id_timeHH_02 = (TextView) view.findViewById(R.id.id_timeComplete02);
        id_timeMM_03 = (TextView) view.findViewById(R.id.id_timeComplete03);
        id_timeMM_04 = (TextView) view.findViewById(R.id.id_timeComplete04);
        id_timeSS_05 = (TextView) view.findViewById(R.id.id_timeComplete05);
        id_timeSS_06 = (TextView) view.findViewById(R.id.id_timeComplete06);
        id_timePartsHH_01 = (TextView) view.findViewById(R.id.id_timeParts01);
        id_timePartsHH_02 = (TextView) view.findViewById(R.id.id_timeParts02);
        id_timePartsMM_03 = (TextView) view.findViewById(R.id.id_timeParts03);
        id_timePartsMM_04 = (TextView) view.findViewById(R.id.id_timeParts04);
        id_timePartsSS_05 = (TextView) view.findViewById(R.id.id_timeParts05);
        id_timePartsSS_06 = (TextView) view.findViewById(R.id.id_timeParts06);
        id_notPrice = (TextView) view.findViewById(R.id.id_notPrice);
        id_zcRelative = (RelativeLayout) view.findViewById(R.id.id_zcRelative);
        id_notPartsPrice = (TextView) view.findViewById(R.id.id_notPartsPrice);
        id_pjRelative = (RelativeLayout) view.findViewById(R.id.id_pjRelative);
        state_x = (TextView) view.findViewById(R.id.state_x);
        state_y = (TextView) view.findViewById(R.id.state_y);

        // A pull from either the top or the bottom edge calls onRefresh, and both send the same
        // request.
        myScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        myScrollView.setOnRefreshListener(this);
        id_completePrice.setOnClickListener(this);
        id_completeParts.setOnClickListener(this);
    }


    private void initData() {
        RequestBody requestBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).build();
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.BID_GOODS, requestBody);
        okHttpUtils.post();
    }

    private void gotoLogin() {
        Intent intent = new Intent(getContext(), ActivityLogin.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.id_completePrice://点击整车跳转
                // When logged out, gotoLogin starts login for a result and intent stays null, so
                // the price list is not opened as well.
                if (UserInfoTools.getIsLogin()) {
                    intent = new Intent(getActivity(), ActivityPriceList.class);
                    // The list activity is the same for both images; this extra ("1" here, "2" for
                    // parts) selects which list it shows.
                    intent.putExtra("type", "1");
                } else {
                    gotoLogin();
                }
                break;
            case R.id.id_completeParts://点击配件跳转
                if (UserInfoTools.getIsLogin()) {
                    intent = new Intent(getActivity(), ActivityPriceList.class);
                    intent.putExtra("type", "2");
                } else {
                    gotoLogin();
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private String getEndTime(String state) {
        String timeStr = "";
        if (state.equals("1")) {//整车
            signZCIdex();//重新给数据标示
            for (int i = 0; i < priceTimeBean.getZhengche().size(); i++) {
                if (priceTimeBean.getZhengche() != null) {
                    if (priceTimeBean.getZhengche().get(i).getState().equals("0")) {
                        timeStr = priceTimeBean.getZhengche().get(0).getENDTIME();
                        return timeStr;
                    } else if (priceTimeBean.getZhengche().get(i).getState().equals("1")) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }

        } else if (state.equals("2")) {//配件
            signPJIdex();//重新给数据标示
            for (int i = 0; i < priceTimeBean.getZiyuan().size(); i++) {
                if (priceTimeBean.getZiyuan() != null) {
                    if (priceTimeBean.getZiyuan().get(i).getState().equals("0")) {
                        timeStr = priceTimeBean.getZiyuan().get(0).getENDTIME();
                        return timeStr;
                    } else if (priceTimeBean.getZiyuan().get(i).getState().equals("1")) {
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        }
        return timeStr;
    }

    private void startVehicleCountdown() {
        // Cancelled before replacement or hiding, so a refresh or a restart from stopCountDown
        // never leaves two timers writing to the same digits, nor one showing a hidden section.
        if (mZBackTime != null) {
            mZBackTime.cancel();
            mZBackTime = null;
        }
        // A null or empty vehicle list hides the vehicle section through message 3, with no timer
        // running, since the old one was cancelled above.
        if (priceTimeBean.getZhengche() != null && priceTimeBean.getZhengche().size() > 0) {

            String now = BackTime.getDateStr();
            String startTime = priceTimeBean.getZhengche().get(0).getSTARTTIME();
            String endTime = priceTimeBean.getZhengche().get(0).getENDTIME();

            // As the branches use it, a true result from compare_date(now, t) means now still lies
            // before t. False against the end time means the window is over, so the section is
            // hidden.
            boolean isDayEnd = BackTime.compare_date(now, endTime);
            if (!isDayEnd) {//当前时间不在活动时间内
                handler.sendEmptyMessage(3);

            } else {
                //获取距离开始或者结束的时长
                long remaining = 0;
                // Now is already before the end; being before the start as well means the window
                // has not opened yet. stateX records which boundary the timer counts to: 1 for the
                // start, 0 for the end.
                boolean isDayStart = BackTime.compare_date(now, startTime);
                if (!isDayStart) {//已开始，计算距结束时长
                    stateX = 0;
                    state_x.setText("距结束\n还剩");
                    remaining = BackTime.getDateLong(now, endTime);
                } else {//未开始，计算距开始时长
                    stateX = 1;
                    state_x.setText("距开始\n还剩");
                    remaining = BackTime.getDateLong(now, startTime);
                }
                // The timer ticks with interval 1000 over the remaining span. Example: start
                // 10:00, end 12:00, now 09:30 counts down the 30 minutes to the start with stateX
                // 1. At 10:00 stopCountDown restarts this method, which now finds the window open,
                // sets stateX 0 and counts the 2 hours to the end. At 12:00 it stops and sends
                // message 3.
                mZBackTime = new BackTime(remaining, 1000, new CountDownInterface() {
                    @Override
                    public void timeShop(TextView id_timePrice, long h, long m, long s) {

                        thZ = BackTime.setFormat(h, "HH");
                        tmZ = BackTime.setFormat(m, "mm");
                        tsZ = BackTime.setFormat(s, "ss");
                        // The tick may not run on the thread that owns the views, so it only
                        // stores strings and posts code 1, leaving the view writes to the handler.
                        handler.sendEmptyMessage(1);

                    }

                    @Override
                    public void stopCountDown(TextView id_timePrice) {
                        // A finished countdown to the start runs startVehicleCountdown again, which
                        // now finds the window open and counts to the end. A finished countdown to
                        // the end hides the section.
                        if (stateX > 0) {
                            mZBackTime.cancel();
                            startVehicleCountdown();
                        } else {
                            mZBackTime.cancel();
                            handler.sendEmptyMessage(3);
                        }

                    }
                });
                mZBackTime.start();
            }
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    private void startPartsCountdown() {
        // Mirrors startVehicleCountdown for the parts list, with mPBackTime, stateY, state_y and
        // message codes 2 and 4. Cancelling first keeps one parts timer alive at a time.
        if (mPBackTime != null) {
            mPBackTime.cancel();
            mPBackTime = null;
        }
        if (priceTimeBean.getZiyuan() != null && priceTimeBean.getZiyuan().size() > 0) {

            String now = BackTime.getDateStr();
            String startTime = priceTimeBean.getZiyuan().get(0).getSTARTTIME();
            String endTime = priceTimeBean.getZiyuan().get(0).getENDTIME();

            boolean isDayEnd = BackTime.compare_date(now, endTime);
            if (!isDayEnd) {//当前时间不在活动时间内
                handler.sendEmptyMessage(4);

            } else {
                //获取距离开始或者结束的时长
                long remaining;
                boolean isDayStart = BackTime.compare_date(now, startTime);
                if (!isDayStart) {//已开始，计算距结束时长
                    stateY = 0;
                    state_y.setText("距结束\n还剩");
                    remaining = BackTime.getDateLong(now, endTime);
                } else {//未开始，计算距开始时长
                    stateY = 1;
                    state_y.setText("距开始\n还剩");
                    remaining = BackTime.getDateLong(now, startTime);
                }

                mPBackTime = new BackTime(remaining, 1000, new CountDownInterface() {
                    @Override
                    public void timeShop(TextView id_timePrice, long h, long m, long s) {

                        thP = BackTime.setFormat(h, "HH");
                        tmP = BackTime.setFormat(m, "mm");
                        tsP = BackTime.setFormat(s, "ss");
                        handler.sendEmptyMessage(2);

                    }

                    @Override
                    public void stopCountDown(TextView id_timePrice) {
                        // A finished countdown to the start restarts this method so it counts to
                        // the end; a finished countdown to the end hides the parts section through
                        // message 4.
                        if (stateY > 0) {
                            mPBackTime.cancel();
                            startPartsCountdown();
                        } else {
                            mPBackTime.cancel();
                            handler.sendEmptyMessage(4);
                        }

                    }
                });
                mPBackTime.start();
            }
        } else {
            handler.sendEmptyMessage(4);
        }


    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // This form has no fields, so a pull posts the request without the userId that initData
        // sends. The reply still arrives at onSuccess and restarts both timers.
        RequestBody requestBody = new FormBody.Builder().build();
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.BID_GOODS, requestBody);
        okHttpUtils.post();
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment. The timers
     * post here, so all countdown view changes run on that thread, in the order the messages were
     * sent.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Every tick shows the section again, so a section hidden by code 3 comes back
                    // as soon as a vehicle timer ticks.
                    id_notPrice.setVisibility(View.GONE);
                    id_zcRelative.setVisibility(View.VISIBLE);
                    // Each formatted string is split into its first character and the rest, one
                    // per digit view; for example thZ "07" puts "0" in the first hour view and "7"
                    // in the second.
                    id_timeHH_01.setText(thZ.substring(0, 1));
                    id_timeHH_02.setText(thZ.substring(1));
                    id_timeMM_03.setText(tmZ.substring(0, 1));
                    id_timeMM_04.setText(tmZ.substring(1));
                    id_timeSS_05.setText(tsZ.substring(0, 1));
                    id_timeSS_06.setText(tsZ.substring(1));
                    break;
                case 2:
                    id_notPartsPrice.setVisibility(View.GONE);
                    id_pjRelative.setVisibility(View.VISIBLE);
                    id_timePartsHH_01.setText(thP.substring(0, 1));
                    id_timePartsHH_02.setText(thP.substring(1));
                    id_timePartsMM_03.setText(tmP.substring(0, 1));
                    id_timePartsMM_04.setText(tmP.substring(1));
                    id_timePartsSS_05.setText(tsP.substring(0, 1));
                    id_timePartsSS_06.setText(tsP.substring(1));

                    break;
                // Codes 3 and 4 only swap visibility. The last digits written stay in the hidden
                // views until the next tick overwrites them.
                case 3:
                    id_notPrice.setVisibility(View.VISIBLE);
                    id_zcRelative.setVisibility(View.GONE);
                    break;
                case 4:
                    id_notPartsPrice.setVisibility(View.VISIBLE);
                    id_pjRelative.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void signZCIdex() {
        for (int i = 0; i < priceTimeBean.getZhengche().size(); i++) {
            boolean isCompleted = BackTime.compare_date(BackTime.getDateStr(), priceTimeBean.getZhengche().get(i).getENDTIME());
            if (isCompleted) {
                priceTimeBean.getZhengche().get(i).setState("0");
            } else {
                priceTimeBean.getZhengche().get(i).setState("1");
            }
        }
    }

    private void signPJIdex() {
        for (int i = 0; i < priceTimeBean.getZiyuan().size(); i++) {
            boolean isCompleted = BackTime.compare_date(priceTimeBean.getZiyuan().get(i).getENDTIME(), BackTime.getDateStr());
            if (isCompleted) {
                priceTimeBean.getZiyuan().get(i).setState("0");
            } else {
                priceTimeBean.getZiyuan().get(i).setState("1");
            }
        }
    }


    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // Each reply replaces priceTimeBean as a whole, and both countdowns are rebuilt from it.
        // Each start method cancels its previous timer, so a refresh never leaves an old timer
        // running.
        priceTimeBean = JsonHelper.parserJson2Object(json, PriceTimeBean.class);
        startVehicleCountdown();
        startPartsCountdown();
        // This runs after both timers have started, on the first load as well as after a pull, so
        // the pull indicator ends once the new data is in place.
        myScrollView.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // On failure the timers keep running from the previous data; only the pull ends and the
        // failure payload is shown as it is.
        myScrollView.onRefreshComplete();
        MyToast.showText(json);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view gone the countdowns have nothing left to show.
        if (mZBackTime != null) {
            mZBackTime.cancel();
            mZBackTime = null;
        }
        if (mPBackTime != null) {
            mPBackTime.cancel();
            mPBackTime = null;
        }
    }
}
