/*
 * Shows one auction item's details and lets the user either pay a deposit or place bids on it.
 * getIntentData reads sceneId and goodsId, then initData posts PRICE_GOODS. onSuccess parses the
 * reply into bidGoodsInfo and posts message 0, so setData fills the views, restarts the countdown
 * and, when the deposit flag is "1" and status is not 1, fetches the bid records. The handler uses
 * three message codes: 0 renders the detail, 4 counts down the howTime bid lockout once a second,
 * and 5 polls the record list every 30 seconds. Countdown start and end, some bid results and a
 * "pay" intent all reload the detail through initData.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldevo.mobile.Bean.BeanPidPrice;
import com.caldevo.mobile.Bean.BeanRecord;
import com.caldevo.mobile.Bean.BidGoodsInfo;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterCurrentPrice;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.CountDownView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 竞价商品详情
 */
public class ActivityBiddingGoodsDetail extends BaseActivity implements View.OnClickListener {
    private View action_bar_view;
    private AppUISimple title_master;
    private CountDownView biding_detail_end_tv;
    private ImageView id_iconImage;
    private TextView id_title;
    private TextView id_moneyText;
    private TextView is_brand;
    private TextView id_carModels;
    private TextView id_year;
    private TextView id_discharge;
    private TextView is_Price;
    private TextView id_addPrice;
    private TextView id_OfferMode;
    private TextView id_Price;
    private TextView id_Bond;
    private TextView id_Notice;
    private TextView id_custom;
    private TextView id_collection;//一键收藏
    private ImageView id_collectionIcon;//收藏按钮
    private TextView id_bondBut;//提交保证金 / 确认出价
    private TextView promptView;  //提示
    private LinearLayout bmLayout;
    private ImageView transactionImagView; //交易状态

    private LinearLayout id_priceListLinear;//出价记录
    private TextView id_currentPrice;//当前出价
    private TextView id_subtract;//减少出价
    private TextView id_add;//增加出价
    private EditText id_priceEdit;//填写出价金额
    private ListView id_priceList;
    private AdapterCurrentPrice adapterCurrentPrice;
    /**
     * Null until the first PRICE_GOODS reply is parsed, and replaced as a whole on every reload;
     * the click handlers check it before reading it.
     */
    private BidGoodsInfo bidGoodsInfo;
    /**
     * Last trimmed text read from id_priceEdit. The "03" bid result parses it again as the new
     * current price, so it still has to hold the submitted amount when that reply arrives.
     */
    private String priceEdit = "";
    /**
     * Backing list given to the adapter; each record reply replaces it with the parsed list, which
     * is then passed to setUpData.
     */
    private List<BeanRecord> bidRecords = new ArrayList<>();
    /**
     * Both ids are overwritten from the intent extras and sent with every request; getStringExtra
     * gives null when an extra is absent.
     */
    private String sceneId = "";
    private String goodsId = "";


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("pay")) {
            initData();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bidding_goods_detail;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        sceneId = getIntent().getStringExtra("sceneId");
        goodsId = getIntent().getStringExtra("goodsId");

    }

    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The action bar is 8% of the screen height, truncated to an int; for example, 1920 * 0.08
        // = 153.6 gives 153 px.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.goodsDetailTitle);
        this.biding_detail_end_tv = (CountDownView) findViewById(R.id.biding_detail_end_tv);
        this.id_iconImage = (ImageView) findViewById(R.id.id_iconImage);
        this.id_title = (TextView) findViewById(R.id.id_title);
        this.id_moneyText = (TextView) findViewById(R.id.id_moneyText);
        this.is_brand = (TextView) findViewById(R.id.is_brand);
        this.id_carModels = (TextView) findViewById(R.id.id_carModels);
        this.id_year = (TextView) findViewById(R.id.id_year);
        this.id_discharge = (TextView) findViewById(R.id.id_discharge);
        this.is_Price = (TextView) findViewById(R.id.is_Price);
        this.id_addPrice = (TextView) findViewById(R.id.id_addPrice);
        this.id_OfferMode = (TextView) findViewById(R.id.id_OfferMode);
        this.id_Price = (TextView) findViewById(R.id.id_Price);
        this.id_Bond = (TextView) findViewById(R.id.id_Bond);
        this.id_Notice = (TextView) findViewById(R.id.id_Notice);
        this.id_custom = (TextView) findViewById(R.id.id_custom);
        this.id_collection = (TextView) findViewById(R.id.id_collection);
        this.id_collectionIcon = (ImageView) findViewById(R.id.id_collectionIcon);//收藏
        this.id_bondBut = (TextView) findViewById(R.id.id_bondBut);
        promptView = (TextView) findViewById(R.id.prompt);
        bmLayout = (LinearLayout) findViewById(R.id.bm_layout);
        transactionImagView = (ImageView) findViewById(R.id.transaction_status);
        //竞拍竞拍记录
        this.id_priceListLinear = (LinearLayout) findViewById(R.id.id_priceListLinear);
        this.id_currentPrice = (TextView) findViewById(R.id.id_currentPrice);
        this.id_subtract = (TextView) findViewById(R.id.id_subtract);
        this.id_add = (TextView) findViewById(R.id.id_add);
        this.id_priceEdit = (EditText) findViewById(R.id.id_priceEdit);
        this.id_priceList = (ListView) findViewById(R.id.id_priceList);

        // The adapter starts on the empty bidRecords list and is later refreshed through
        // setUpData.
        adapterCurrentPrice = new AdapterCurrentPrice(this, bidRecords);
        id_priceList.setAdapter(adapterCurrentPrice);

        this.id_custom.setOnClickListener(this);
        this.id_collection.setOnClickListener(this);
        this.id_bondBut.setOnClickListener(this);
        this.id_subtract.setOnClickListener(this);
        this.id_add.setOnClickListener(this);
    }

    /**
     * Maps status to layout. Status 0 and -1 hide the prompt and show the bottom layout. Status 1
     * hides the bottom layout, picks the badge from isWin "0" or "1" (none for null or other
     * values), and shows the success prompt when isWinThebid is "1". Any other status leaves
     * visibility unchanged.
     */
    private void checkState() {
        if (bidGoodsInfo.getStatus() == 0) {
            promptView.setVisibility(View.GONE);
            bmLayout.setVisibility(View.VISIBLE);
        } else if (bidGoodsInfo.getStatus() == 1) {
            if (bidGoodsInfo.getIsWin() != null) {
                if (bidGoodsInfo.getIsWin().equals("0")) {
                    transactionImagView.setBackgroundResource(R.mipmap.ylp);
                } else if (bidGoodsInfo.getIsWin().equals("1")) {
                    transactionImagView.setBackgroundResource(R.mipmap.ycj);
                }
            }
            if (bidGoodsInfo.getIsWinThebid().equals("1")) {
                promptView.setText("您已经成功拍得此商品");
                promptView.setVisibility(View.VISIBLE);
            }
            bmLayout.setVisibility(View.GONE);
        } else if (bidGoodsInfo.getStatus() == -1) {
            promptView.setVisibility(View.GONE);
            bmLayout.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Posts the detail request; the result comes back through onSuccess as PRICE_GOODS and
     * replaces bidGoodsInfo.
     */
    private void initData() {
        RequestBody form = new FormBody.Builder()
                .add("sceneId", sceneId)
                .add("goodsId", goodsId)
                .add("userId", UserInfoTools.getUserId())
                .build();
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.PRICE_GOODS, form);
        okHttpUtils.post();
    }

    /**
     * Sends the record request only once the deposit flag is "1". The reply lands in onSuccess as
     * PRICE_GOODS_LIST, which schedules the next poll. It is called from setData, from message 5
     * and from bid result "01".
     */
    private void getPrieListData() {
        if (bidGoodsInfo.getIfPayBzj().equals("1")) {
            RequestBody form = new FormBody.Builder()
                    .add("sceneId", sceneId)
                    .add("goodsId", goodsId)
                    .add("userId", UserInfoTools.getUserId())
                    .add("sceneId", sceneId)
                    .build();
            OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.PRICE_GOODS_LIST, form);
            okHttpUtils.post();
        }

    }

    @Override
    public void onClick(View v) {
        // The intent stays null except on the deposit path; it is started after the switch.
        Intent intent = null;
        switch (v.getId()) {
            // The subtract and add buttons pass the type codes "1" and "0" to setPriceEdit.
            case R.id.id_subtract://出价减一
                setPriceEdit("1");
                break;
            case R.id.id_add:
                //出价加
                setPriceEdit("0");
                break;
            case R.id.id_collection:
                if (bidGoodsInfo != null) {
                    addToCollection();
                }
                break;
            case R.id.id_bondBut:
                if (bidGoodsInfo == null) {
                    // 详情未到或未解析出
                    break;
                }
                // Deposit flag "0" opens ActivitySubmitBond with the whole bean as a Serializable
                // extra, plus both ids.
                if (bidGoodsInfo.getIfPayBzj().equals("0")) {
                    if (bidGoodsInfo != null) {
                        intent = new Intent(this, ActivitySubmitBond.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("bean", bidGoodsInfo);
                        intent.putExtra("sceneId", sceneId);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtras(extras);
                    }
                } else if (bidGoodsInfo.getIfPayBzj().equals("1")) {
                    priceEdit = id_priceEdit.getText().toString().trim();
                    // A howTime of 0 means no lockout; the "03" bid result sets it and message 4
                    // counts it down.
                    if (howTime == 0) {
                        if (!StringHelper.isEmpty(priceEdit)) {
                            // A bid must be at least the current price plus the step. For example,
                            // with thisTimePrice 1000 and stepPrice 50, 1049 is rejected and 1050
                            // is sent.
                            if (Integer.valueOf(priceEdit) < bidGoodsInfo.getThisTimePrice() + bidGoodsInfo.getStepPrice()) {
                                MyToast.showText("出价不合理!出价需要大于当前价加上幅度价");
                                return;
                            }
                            RequestBody form = new FormBody.Builder()
                                    .add("userId", UserInfoTools.getUserId())
                                    .add("goodsId", goodsId)
                                    .add("sceneId", sceneId)
                                    .add("bidAmount", priceEdit)
                                    .build();
                            OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.PRICE_GOODS_BID, form);
                            okHttpUtils.post();
                        } else {
                            MyToast.showText("出价金额不能为空");
                        }

                    } else {
                        // Tells the user how many lockout seconds remain before a bid is accepted.
                        MyToast.showText("您还有" + howTime + "秒才可以出价");
                    }
                }
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }

    /**
     * 重新竞拍时间倒计时变量
     */
    private int howTime = 0;


    /**
     * Adds 1 for type "0" and subtracts 1 for type "1" from the typed amount; for example, "1000"
     * with type "1" becomes "999". Empty text and the exact text "0" only show a toast, and any
     * other type writes 0 because amount starts at 0.
     */
    private void setPriceEdit(String type) {
        int amount = 0;
        priceEdit = id_priceEdit.getText().toString().trim();
        if (StringHelper.isEmpty(priceEdit)) {
            MyToast.showText("请填写出价金额");
        } else {
            if (priceEdit.equals("0")) {
                MyToast.showText("出价金额不能小于0");
            } else {
                if (type.equals("0"))
                    amount = Integer.valueOf(priceEdit) + 1;
                else if (type.equals("1")) {
                    amount = Integer.valueOf(priceEdit) - 1;
                }
                id_priceEdit.setText(String.valueOf(amount));
            }
        }


    }

    /**
     * Sends goodsNo rather than goodsId, with goodsType "2"; on success, onSuccess switches the
     * icon to collected.
     */
    private void addToCollection() {
        RequestBody form = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("goodsType", "2")
                .add("goodsId", bidGoodsInfo.getGoodsNo())
                .build();
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.GOODSCOLLECT, form);
        okHttpUtils.post();
    }

    private void setData() {
        if (bidGoodsInfo != null) {
            // This runs on every detail reload, so the countdown listener and times are set again;
            // a countdown already ticking keeps its one thread.
            startCountDown();
            // Loads the item image through the application-wide loader and display options.
            MyApplication.imageLoader.displayImage(bidGoodsInfo.getGoodsUrl(), id_iconImage, MyApplication.options);
            this.id_title.setText(bidGoodsInfo.getCompanyName());
            this.id_moneyText.setText("￥" + bidGoodsInfo.getThisTimePrice());
            this.is_brand.setText(bidGoodsInfo.getBrandName());
            this.id_carModels.setText(bidGoodsInfo.getModelName());
            this.id_year.setText(bidGoodsInfo.getCarYear());
            this.id_discharge.setText(bidGoodsInfo.getCarCc());
            this.is_Price.setText(bidGoodsInfo.getBidPrice() + "");
            this.id_addPrice.setText(bidGoodsInfo.getStepPrice() + "");
            this.id_OfferMode.setText(bidGoodsInfo.getOfferWay());
            this.id_Price.setText(bidGoodsInfo.getFixedPrice() + "");
            this.id_Bond.setText(bidGoodsInfo.getMargin() + "");
            this.id_Notice.setText(bidGoodsInfo.getDescription());
            // Only ifCollect values 0 and 1 change the icon; other values keep the current image.
            if (bidGoodsInfo.getIfCollect() == 0) {
                id_collectionIcon.setImageResource(R.mipmap.icon_not_collected);
            } else if (bidGoodsInfo.getIfCollect() == 1) {
                id_collectionIcon.setImageResource(R.mipmap.icon_collected);
            }
            // Deposit flag "0" shows a yellow deposit button and hides the bid area. Flag "1" with
            // status other than 1 fetches the records and shows "确认出价", red and clickable only at
            // status 0, gray and unclickable otherwise.
            if (bidGoodsInfo.getIfPayBzj().equals("0")) {
                id_bondBut.setText("提交保证金");
                id_bondBut.setBackgroundColor(getResources().getColor(R.color.color_yellor));
                id_priceListLinear.setVisibility(View.GONE);
            } else if (bidGoodsInfo.getIfPayBzj().equals("1")) {
                if (bidGoodsInfo.getStatus() != 1) {
                    //获取竞拍列表
                    getPrieListData();
                    if (bidGoodsInfo.getStatus() == 0) {
                        id_bondBut.setClickable(true);
                        id_bondBut.setText("确认出价");
                        id_bondBut.setBackgroundColor(getResources().getColor(R.color.red));
                    } else {
                        id_bondBut.setClickable(false);
                        id_bondBut.setText("确认出价");
                        id_bondBut.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    }

                    id_priceListLinear.setVisibility(View.VISIBLE);
                    // Pre-fills the current price once bidding has passed the start price;
                    // otherwise it shows the start price as a hint. For example, bidPrice 800 and
                    // thisTimePrice 1000 put "1000" in the box, while equal prices give the hint
                    // "起拍价800".
                    if (bidGoodsInfo.getBidPrice() < bidGoodsInfo.getThisTimePrice()) {
                        id_priceEdit.setText(bidGoodsInfo.getThisTimePrice() + "");
                    } else {
                        id_priceEdit.setHint("起拍价" + bidGoodsInfo.getBidPrice());
                    }

                    this.id_currentPrice.setText(bidGoodsInfo.getThisTimePrice() + "");
                }
            }

            // Status-based visibility is applied after all fields are filled.
            checkState();
        }
    }

    /**
     * Logs in to JMessageClient. The callback shows a toast and logs the code and description, and
     * closes the activity only when responseCode is 0.
     */
    private void loginMessaging() {
        JMessageClient.login("JMESSAGE_USERNAME", "JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String LoginDesc) {
                if (0 == responseCode) {
                    MyToast.showText("登录成功");
                    Log.i("MainActivity", "JMessageClient.login, "
                            + "responseCode = " + responseCode + " ; LoginDesc = "
                            + LoginDesc);
                    finish();
                } else {
                    MyToast.showText("登录失败");
                    Log.i("MainActivity", "JMessageClient.login, "
                            + "responseCode = " + responseCode + " ; LoginDesc = "
                            + LoginDesc);
                }
            }
        });
    }

    /**
     * Both countdown callbacks call initData, so reaching the start or end time reloads the detail
     * and refreshes status, buttons and layout.
     */
    private void startCountDown() {
        String beginStr = bidGoodsInfo.getStartTime();
        String endStr = bidGoodsInfo.getEndTime();//结束
        biding_detail_end_tv.setOnChange(new CountDownView.OnChange() {
            @Override
            public void start() {
                initData();
            }

            @Override
            public void end() {
                initData();
            }
        });

        biding_detail_end_tv.setTime(beginStr, endStr);
        biding_detail_end_tv.start();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("竞价详情", "竞价详情====" + json);
        switch (action) {
            case PRICE_GOODS:
                //获取竞拍商品详情  ||  重新拍卖或者出价后  ||   支付保证金之后
                bidGoodsInfo = JsonHelper.parserJson2Object(json, BidGoodsInfo.class);
                handler.sendEmptyMessage(0);
                break;
            case GOODSCOLLECT:
                id_collectionIcon.setImageResource(R.mipmap.icon_collected);
                MyToast.showText("收藏成功");
                break;
            case PRICE_GOODS_LIST:
                //出价记录
                Type type = new TypeToken<ArrayList<BeanRecord>>() {
                }.getType();
                // The parsed list replaces bidRecords and is pushed to the adapter before the next
                // poll is scheduled.
                bidRecords = JsonHelper.parserJson2List(json, type);
                adapterCurrentPrice.setUpData(bidRecords);
                // 只保留一个待执行的刷新
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 30000);
                break;
            case PRICE_GOODS_BID:
                //出价
                BeanPidPrice beanPidPrice = JsonHelper.parserJson2Object(json, BeanPidPrice.class);

                // Bid result codes: "00" and "02" reload the detail, "01" refetches the records
                // and shows the message, "03" starts a lockout, and "11" and "13" only show the
                // message. Any other code does nothing.
                if (beanPidPrice != null) {
                    if (beanPidPrice.getErrorCode().equals("00")) {
                        //更新详情
                        initData();
                    } else if (beanPidPrice.getErrorCode().equals("01")) {
                        // 重新请求列表
                        getPrieListData();
                        MyToast.showText(beanPidPrice.getResultmess());
                    } else if (beanPidPrice.getErrorCode().equals("02")) {
                        initData();
                    }else if (beanPidPrice.getErrorCode().equals("03")) {
                        //重新竞拍  倒计时  x秒
                        bidGoodsInfo.setThisTimePrice(Integer.valueOf(priceEdit));
                        this.id_currentPrice.setText(bidGoodsInfo.getThisTimePrice() + "");
                        this.id_moneyText.setText("￥" + bidGoodsInfo.getThisTimePrice());
                        adapterCurrentPrice.setUpData(beanPidPrice.getRecord());
                        howTime = bidGoodsInfo.taktTime * 60;
                        handler.sendEmptyMessageDelayed(4, 1000);
                    } else if (beanPidPrice.getErrorCode().equals("11")) {
                        MyToast.showText(beanPidPrice.getResultmess());
                    } else if (beanPidPrice.getErrorCode().equals("13")) {
                        MyToast.showText(beanPidPrice.getResultmess());
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        switch (action) {
            case PRICE_GOODS_LIST:
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 30000);
                break;

        }
        MyToast.showText(json);
    }

    @Override
    protected void onDestroy() {
        // 关闭页面后不再轮询出价记录和计时
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on that thread's looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setData();
                    break;
                case 4:
                    // The lockout chain stops at 0 because no further message 4 is sent.
                    if (howTime != 0) {
                        howTime = howTime - 1;
                        handler.sendEmptyMessageDelayed(4, 1000);
                    }
                    break;
                case 5:
                    // Each poll fetches the records and reschedules itself. Together with the
                    // removal in onSuccess and onFail, at most one message 5 is pending at a time.
                    getPrieListData();
                    handler.removeMessages(5);
                    handler.sendEmptyMessageDelayed(5, 30000);
                    break;
            }
        }
    };


}
