/*
 * Builds and fills a home screen from one home-page JSON response. It draws a banner carousel with
 * indicator dots, six hot-category tiles, bus and truck panels, a list of special-offer goods, a
 * menu grid and three shortcut entries. initBindView binds the views, then initData draws any
 * cached JSON and requests fresh data. onSuccess redraws and saves the response only when it
 * differs from homeJson. Taps either post a HomeIntentBean on EventBus and ask MainActivity to
 * open the market page, or start another activity, sending users who are not logged in to login
 * first.
 */
package com.caldevo.mobile.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.AppIndexHotCategoryS;
import com.caldevo.mobile.Bean.AppIndexPreferentGoods;
import com.caldevo.mobile.Bean.Carousel;
import com.caldevo.mobile.Bean.HomeBean;
import com.caldevo.mobile.Bean.HomeIntentBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityCloseTheCar;
import com.caldevo.mobile.activity.ActivityLogin;
import com.caldevo.mobile.activity.ActivityManufacturerIeague;
import com.caldevo.mobile.activity.ActivityMarketGoodsDetail;
import com.caldevo.mobile.activity.ActivityOutOsRegisterList;
import com.caldevo.mobile.activity.ActivityPriceList;
import com.caldevo.mobile.activity.MainActivity;
import com.caldevo.mobile.adapter.AdapterAdvert;
import com.caldevo.mobile.adapter.AdapterHomeGridView;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.HomeFourView;
import com.caldevo.mobile.view.HomePassengerBusView;
import com.caldevo.mobile.view.HomeSelectView;
import com.caldevo.mobile.view.HomeThreeView;
import com.caldevo.mobile.view.HomeTruckBusView;
import com.caldevo.mobile.view.HomeTwoView;
import com.caldevo.mobile.view.MyGridView;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.SharePreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Home page fragment that acts as refresh listener, network callback and click handler for its own
 * views.
 */
public class FragmentHome_1 extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Pull-to-refresh wrapper around the page; every network callback ends its refreshing state.
     */
    private PullToRefreshScrollView pullToRefreshScrollView = null;
    private HomeTwoView carTable1;
    private HomeThreeView carTable2;
    private HomeThreeView carTable3;
    private HomeTwoView carTable4;
    private HomeFourView carTable5;
    private HomeTwoView carTable6;
    /**
     * Last home JSON drawn or loaded from preferences; onSuccess compares each response with it to
     * skip redundant redraws.
     */
    private String homeJson = null;
    private HomeBean homeBean = null;
    private AdapterHomeGridView adapterHomeGridView = null;//九宫格
    private MyGridView myGridView;//宫格的点击
    private HomeSelectView selectLayout = null;//三种选择车的布局
    private LinearLayout carbusLayout = null;
    private HomePassengerBusView passengerBusLayout = null;//客车布局
    private HomeTruckBusView truckBusLayout = null;//卡车布局
    private LinearLayout preferentialLayout = null;//特惠闪电线
    private LinearLayout third_one;
    private LinearLayout third_two;
    private LinearLayout third_three;
    private ViewGroup group;
    private ViewPager viewPager;
    private RelativeLayout topLayout;

    //切换乘用车、客车、卡车布局的显示
    HomeSelectView.OnChange onchange = new HomeSelectView.OnChange() {

        // Shows exactly one of the car, bus and truck panels for positions 0, 1 and 2; any other
        // position leaves visibility unchanged.
        @Override
        public void change(int position) {
            switch (position) {
                case 0:
                    carbusLayout.setVisibility(View.VISIBLE);
                    passengerBusLayout.setVisibility(View.GONE);
                    truckBusLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    carbusLayout.setVisibility(View.GONE);
                    passengerBusLayout.setVisibility(View.VISIBLE);
                    truckBusLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    carbusLayout.setVisibility(View.GONE);
                    passengerBusLayout.setVisibility(View.GONE);
                    truckBusLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initBindView(View view) {
        super.initBindView(view);
        initView(view);
        //请求网络
        initData(true);

    }

    private void initView(View view) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.myScrollView);
        pullToRefreshScrollView.setOnRefreshListener(this);
        carTable1 = (HomeTwoView) view.findViewById(R.id.car_table_1);
        carTable2 = (HomeThreeView) view.findViewById(R.id.car_table_2);
        carTable3 = (HomeThreeView) view.findViewById(R.id.car_table_3);
        carTable4 = (HomeTwoView) view.findViewById(R.id.car_table_4);
        carTable5 = (HomeFourView) view.findViewById(R.id.car_table_5);
        carTable6 = (HomeTwoView) view.findViewById(R.id.car_table_6);
        third_one = (LinearLayout) view.findViewById(R.id.third_one);
        third_two = (LinearLayout) view.findViewById(R.id.third_two);
        third_three = (LinearLayout) view.findViewById(R.id.third_three);

        preferentialLayout = (LinearLayout) view.findViewById(R.id.preferential_layout);
        passengerBusLayout = (HomePassengerBusView) view.findViewById(R.id.passengerbus_layout);
        truckBusLayout = (HomeTruckBusView) view.findViewById(R.id.truckbus_layout);
        carbusLayout = (LinearLayout) view.findViewById(R.id.carbus_layout);


        myGridView = (MyGridView) view.findViewById(R.id.grid_menu);
        adapterHomeGridView = new AdapterHomeGridView(getActivity(), CommonUtils.getHomeMeunData());
        myGridView.setAdapter(adapterHomeGridView);
        myGridView.setOnItemClickListener(this);
        /**图标的初始操作*/
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        topLayout = (RelativeLayout) view.findViewById(R.id.pic_banner);
        // The cast only works while pic_banner's parent is a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Banner height follows screen width: for a width of 1080 it is 1080 * 0.314 = 339 px.
        lp.height = (int) (ConstValue.SCREEN_WIDTH * 0.314f);
        topLayout.setLayoutParams(lp);

        //多种类型的图片，下面的布局
        selectLayout = (HomeSelectView) view.findViewById(R.id.select_layout);
        LinearLayout.LayoutParams selectorParams = (android.widget.LinearLayout.LayoutParams) selectLayout.getLayoutParams();
        // The selector takes a third of the screen width scaled by 0.493: for 1080 that is 360 *
        // 0.493 = 177 px.
        selectorParams.height = (int) (ConstValue.SCREEN_WIDTH / 3 * 0.493f);
        selectLayout.setLayoutParams(selectorParams);
        // The listener is registered before change(0) so the first tab is selected with it in
        // place.
        selectLayout.setOnchange(onchange);
        selectLayout.change(0);

        third_one.setOnClickListener(this);
        third_two.setOnClickListener(this);
        third_three.setOnClickListener(this);

        //宫格点击事件，按item的索引下标跳转
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 to 5 act; any other tap leaves bean null and does nothing.
                HomeIntentBean bean = null;
                switch (position) {
                    case 0:
                        //进市场乘用车
                        bean = new HomeIntentBean();
                        // topType 30 goes with the car entry, 20 with the bus and 10 with the
                        // truck, the same values the category listeners below use.
                        bean.topType = 30;
                        /**通过EventBus将对象传递出去*/
                        EventBus.getDefault().post(bean);
                        ((MainActivity) getActivity()).setIntentMarket();
                        break;
                    case 1:
                        //进市场客车
                        bean = new HomeIntentBean();
                        bean.topType = 20;
                        EventBus.getDefault().post(bean);
                        ((MainActivity) getActivity()).setIntentMarket();
                        break;
                    case 2:
                        //进市场卡车
                        bean = new HomeIntentBean();
                        bean.topType = 10;
                        EventBus.getDefault().post(bean);
                        ((MainActivity) getActivity()).setIntentMarket();
                        break;
                    case 3:
                        //进价格列表，类型1
                        if (UserInfoTools.getIsLogin()) {
                            Intent intent = new Intent(getActivity(), ActivityPriceList.class);
                            intent.putExtra("type","1");
                            startActivity(intent);
                        } else {
                            gotoLogin();
                        }
                        break;
                    case 4:
                        //进价格列表，类型2
                        if (UserInfoTools.getIsLogin()) {
                            Intent intent = new Intent(getActivity(), ActivityPriceList.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        } else {
                            gotoLogin();
                        }
                        break;
                    // Opens the scrap vehicle page through MainActivity instead of posting an
                    // event.
                    case 5:
                        //报废车
                        ((MainActivity) getActivity()).setIntentDismant();
                        break;
                }
            }
        });
    }

    /**
     * Draws a parsed HomeBean; a null bean changes nothing. Every section is nested under a
     * non-null carouselList, so without carousel data no section is drawn. The tile listeners are
     * still attached.
     */
    private void setDataView(HomeBean mbean) {
        if (mbean != null) {
            homeBean = mbean;
            if (homeBean.carouselList != null) {

                /********************顶部图片*****************/
                initTopAdvert(homeBean.carouselList);

                /*******************六个热门分类**************/
                if (homeBean.carHotGoodsCategoryList != null
                        && homeBean.carHotGoodsCategoryList.size() > 5) {
                    carTable1.setViewData(homeBean.carHotGoodsCategoryList.get(0));
                    carTable2.setViewData(homeBean.carHotGoodsCategoryList.get(1));
                    carTable3.setViewData(homeBean.carHotGoodsCategoryList.get(2));
                    carTable4.setViewData(homeBean.carHotGoodsCategoryList.get(3));
                    carTable5.setViewData(homeBean.carHotGoodsCategoryList.get(4));
                    carTable6.setViewData(homeBean.carHotGoodsCategoryList.get(5));
                }

        /*************多种类型的车*********************/
                if (homeBean.busHotGoodsCategoryList != null
                        && homeBean.busHotGoodsCategoryList.size() > 0) {
                    passengerBusLayout.setViewData(homeBean.busHotGoodsCategoryList.get(0));
                }

                if (homeBean.truckHotGoodsCategoryList != null
                        && homeBean.truckHotGoodsCategoryList.size() > 0) {
                    truckBusLayout.setViewData(homeBean.truckHotGoodsCategoryList.get(0));
                }

        /********************特惠商品*********************/
                if (homeBean.preferentGoodsList != null && homeBean.preferentGoodsList.size() > 0) {
                    // Clearing the old rows first keeps a refresh from appending a second copy of
                    // the list.
                    preferentialLayout.removeAllViewsInLayout();
                    for (AppIndexPreferentGoods goodsBean : homeBean.preferentGoodsList) {
                        // A final copy is captured by the click listener so each row opens its own
                        // goods.
                        final AppIndexPreferentGoods data = goodsBean;
                        View view = LayoutInflater.from(getActivity())
                                .inflate(R.layout.preferential_item, null);
                        ImageView img = (ImageView) view.findViewById(R.id.img);
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) img.getLayoutParams();
                        // The square image is 17% of the screen width: for 1080 that is 183 px per
                        // side.
                        rl.width = (int) (ConstValue.SCREEN_WIDTH * 0.17f);
                        rl.height = (int) (ConstValue.SCREEN_WIDTH * 0.17f);
                        img.setLayoutParams(rl);
                        imageLoader.displayImage(goodsBean.goodsUrl, img, options);
                        TextView trade_name = (TextView) view.findViewById(R.id.trade_name);
                        trade_name.setText(goodsBean.displayName);
                        TextView trade_money = (TextView) view.findViewById(R.id.trade_money);
                        trade_money.setText("闪电价：￥" + goodsBean.salesPrice);
                        TextView company_name = (TextView) view.findViewById(R.id.company_name);
                        company_name.setText(goodsBean.factoryName);
                        // Each goods row is followed by a 0.8 dp divider, so n goods add 2n
                        // children.
                        View line = new View(getActivity());
                        line.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                        line.setLayoutParams(
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getActivity(), 0.8f)));
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ActivityMarketGoodsDetail.class);
                                intent.putExtra("goodsNo", data.goodsNo);
                                startActivity(intent);
                            }
                        });

                        preferentialLayout.addView(view);
                        preferentialLayout.addView(line);
                    }
                }
            }
            // The tap listeners are attached again on every redraw, replacing the earlier ones,
            // and are set even when carouselList is null.
            carTable1.setChangeView(new HomeTwoView.ChangeView() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    // oneF and oneS carry the tapped category's parent and own ids to the market
                    // page.
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            carTable4.setChangeView(new HomeTwoView.ChangeView() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            carTable6.setChangeView(new HomeTwoView.ChangeView() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            carTable2.setThreeChange(new HomeThreeView.ThreeChange() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            carTable3.setThreeChange(new HomeThreeView.ThreeChange() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            carTable5.setFourChange(new HomeFourView.FourChange() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 30;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            // Bus taps post topType 20 and truck taps post topType 10; all other tiles post 30.
            passengerBusLayout.setThreeChange(new HomePassengerBusView.ThreeChange() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 20;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
            truckBusLayout.setThreeChange(new HomePassengerBusView.ThreeChange() {

                @Override
                public void change(AppIndexHotCategoryS data) {
                    HomeIntentBean bean = new HomeIntentBean();
                    bean.topType = 10;
                    bean.oneF = data.parentCategoryId;
                    bean.oneS = data.categoryId;
                    EventBus.getDefault().post(bean);
                    ((MainActivity) getActivity()).setIntentMarket();
                }
            });
        }
    }

    /**
     * Rebuilds the indicator dots and banner pages from the carousel list, then restarts
     * auto-scrolling. An empty list gives no dots and no pages.
     */
    public void initTopAdvert(List<Carousel> carouselList) {
        int size = carouselList.size();

        // One image view per carousel entry; the array length drives the second loop.
        ImageView[] mImageViews = new ImageView[size];
        // Old dots are removed first so a refresh does not add dots to the existing ones.
        group.removeAllViewsInLayout();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(getActivity(), 7), CommonUtils.dip2px(getActivity(), 7));
            // Margins are raw pixels here, while the dot size is converted from 7 dp.
            params.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(params);
            // Dot 0 gets a different background from the others, matching the start page below,
            // whose index modulo size is 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.page_indicator_unfocused);
            } else {
                imageView.setBackgroundResource(R.mipmap.page_indicator_focused);
            }
            group.addView(imageView);
        }
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The URLs are loaded asynchronously into the pages through the shared imageLoader and
            // options.
            imageLoader.displayImage(carouselList.get(i).showImageUrl, imageView, options);
            mImageViews[i] = imageView;
        }
        viewPager.setAdapter(new AdapterAdvert(mImageViews));
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // The pager starts at size * 50 so there are pages to the left as well. For 4 banners it
        // starts at item 200, and 200 % 4 = 0 marks the first dot.
        viewPager.setCurrentItem(size * 50);
        //避免重复刷新时叠加多个自动轮播
        mHandler.removeMessages(0);
        // First auto-advance comes after 5 seconds; the handler then reposts itself.
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * dispatchMessage is overridden, so every message, whatever its what, moves the pager one page
     * forward and schedules the next move 5 seconds later.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };
    /**
     * Keeps the dot row in step with the pager page, including pages reached by auto-scrolling.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < group.getChildCount(); i++) {

                // The page index is reduced modulo the dot count, e.g. position 203 with 4 dots
                // marks dot 3. With no dots the loop body never runs, so no modulo by zero
                // happens.
                if (i == position % group.getChildCount()) {
                    group.getChildAt(i).setBackgroundResource(R.mipmap.page_indicator_unfocused);
                } else {
                    group.getChildAt(i).setBackgroundResource(R.mipmap.page_indicator_focused);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * With showCache true and a cached response present, the cache is drawn before the request goes out.
     * Without a cache the request is posted with the default post(); with one it uses post(false),
     * as pull-to-refresh does.
     */
    private void initData(boolean showCache) {
        // homeJson is read even when showCache is false, so the next response is still compared
        // with the stored copy.
        homeJson = SharePreferenceHelper.getString(getActivity(), "heome_data");
        if (homeJson != null) {
            if (showCache) {
                HomeBean mbean = JsonHelper.parserJson2Object(homeJson, HomeBean.class);
                if (mbean != null) {
                    setDataView(mbean);
                }
            }
            RequestBody formBody = new FormBody.Builder()
                    .build();
            // With cached data on screen the request uses post(false), as a pull refresh does.
            new OkHttpUtils(this, NetWorkAction.NEW_HOME, formBody).post(false);
        } else {
            RequestBody formBody = new FormBody.Builder()
                    .build();
            new OkHttpUtils(this, NetWorkAction.NEW_HOME, formBody).post();
        }

    }


    @Override
    public void onSuccess(NetWorkAction netWorkAction, String json) {
        // Finishes the pull refresh for both a pull and the first load; a response that fails to
        // parse changes nothing else.
        pullToRefreshScrollView.onRefreshComplete();
        HomeBean bean = JsonHelper.parserJson2Object(json, HomeBean.class);
        if (bean != null) {
            // homeJson follows the page last shown and saved. A response identical to it is
            // neither redrawn nor saved again; any other parsed response replaces the view and
            // the cache.
            if (homeJson == null || !homeJson.equals(json)) {
                setDataView(bean);
                SharePreferenceHelper.saveString(getActivity(), "heome_data", json);
                homeJson = json;
            }
        }
    }

    /**
     * Ends refreshing and shows the failure text from the callback as a toast.
     */
    @Override
    public void onFail(NetWorkAction netWorkAction, String json) {
        pullToRefreshScrollView.onRefreshComplete();
        MyToast.showText(json);

    }

    /**
     * Shortcut entries share one listener, told apart by view id. Only third_two opens without a
     * login. When login is needed, intent stays null and the login screen is started instead.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.third_one:
                if (UserInfoTools.getIsLogin()) {
                    intent = new Intent(getActivity(), ActivityOutOsRegisterList.class);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.third_two:
                intent = new Intent(getActivity(), ActivityManufacturerIeague.class);
                break;
            case R.id.third_three:
                if (UserInfoTools.getIsLogin()) {
                    intent = new Intent(getActivity(), ActivityCloseTheCar.class);
                } else {
                    gotoLogin();
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        RequestBody formBody = new FormBody.Builder()
                .build();
        new OkHttpUtils(this, NetWorkAction.NEW_HOME, formBody).post(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel's message reposts itself; with the view gone it may drive it no more.
        mHandler.removeMessages(0);
    }

    /**
     * Starts login with request code 0, the same for every protected entry.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getContext(), ActivityLogin.class);
        startActivityForResult(intent, 0);
    }

}
