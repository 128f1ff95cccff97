/*
 * Builds a home screen that posts an empty form to the HOME network action, parses the JSON reply
 * into hAdBeans, and shows it as a menu grid plus an endlessly paging image carousel. Loading
 * happens on bind and on every pull-to-refresh, and replies come back through onSuccess or onFail.
 * onSuccess hands off to mHandler with message 2. The first successful load creates the grid
 * adapter and then, through GetListTask's onPostExecute, builds the carousel; later loads only
 * refresh the grid. The carousel timer is a runnable and two message codes on the same handler
 * that keep rescheduling each other, with releaseTime shared between the timer and the page
 * listener.
 */
package com.caldevo.mobile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityHotClass;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.adapter.AdapterHomePage;
import com.caldevo.mobile.adapter.HomePageAdBean;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.MyGridView;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshScrollView;
import com.sjtu.baselib.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * @Package com.caldevo.mobile.fragment
 * @Description: 首页
 */
public class FragmentHome extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private MyGridView myGridView; //菜单
    private PullToRefreshScrollView myScrollView;

    private ViewGroup group;
    private ViewPager viewPager;
    private TextView id_goShop, id_scrapCar, id_carNum, id_customer;
    /**
     * Carousel period: 6000 ms between automatic page changes.
     */
    private static final int PHOTO_CHANGE_TIME = 6 * 1000;
    /**
     * Time of the last page change, set both by auto-advance and by onPageSelected, so a manual
     * swipe restarts the countdown.
     */
    private long releaseTime = 0;
    /**
     * Written by the runnable and read by the WHEEL_WAIT branch to compute the remaining delay.
     */
    private long elapsed = 0;
    /**
     * Indicator dots, one per top picture, with only the current picture's dot focused.
     */
    private ImageView[] tips;
    private static final int WHEEL = 100;
    private static final int WHEEL_WAIT = 101;
    /**
     * Two rows of views for the same pictures; the adapter alternates rows per cycle of pictures,
     * so neighbouring pages never need the same ImageView, which can sit in only one parent at a
     * time.
     */
    private ImageView[][] mImageViews; //轮播
    private AdapterHomePage adapterHomePage;

    /**
     * Fires about every PHOTO_CHANGE_TIME ms. If the page changed recently, for example by a swipe
     * 2000 ms ago, elapsed is 2000 and WHEEL_WAIT reposts for the remaining 4000 ms. The 500 ms slack
     * lets a slightly early run still advance instead of rescheduling for a tiny remainder.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            elapsed = (now - releaseTime);
            if (elapsed > PHOTO_CHANGE_TIME - 500)
                mHandler.sendEmptyMessage(WHEEL);
            else
                mHandler.sendEmptyMessage(WHEEL_WAIT);
        }
    };

    /**
     * Starts as an empty bean and is replaced by each parsed reply; the grid and carousel read
     * whatever it holds at the time.
     */
    private HomePageAdBean hAdBeans = new HomePageAdBean();


    /**
     * Created without an explicit looper, so it uses the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Runnables posted with postDelayed also arrive here with what 0, fall to default, and
            // are run by super.dispatchMessage below.
            switch (msg.what) {
                case 2: // home data loaded
                    // Only the first successful load creates the adapter and starts the carousel
                    // build; later refreshes just push the new data into the grid.
                    if (adapterHomePage == null) {
                        adapterHomePage = new AdapterHomePage(getActivity(), hAdBeans);
                        myGridView.setAdapter(adapterHomePage);
                        // The task's onPostExecute calls initViewPager on the main thread after
                        // its background step.
                        new GetListTask().execute("");
                    } else {
                        adapterHomePage.setUpdata(hAdBeans);
                    }

                    break;
                case WHEEL:
                    int index = viewPager.getCurrentItem();
                    // With the very large page count this keeps moving forward, and onPageSelected
                    // moves the focused dot along.
                    viewPager.setCurrentItem(index + 1);
                    releaseTime = System.currentTimeMillis();
                    // Removing before posting keeps a single pending runnable, so the timer cannot
                    // multiply.
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
                    break;
                case WHEEL_WAIT:
                    mHandler.removeCallbacks(runnable);
                    // This branch is chosen only when elapsed is at most 5500, so the delay is at
                    // least 500 ms.
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME - elapsed);
                    break;
                default:
                    break;
            }
            // Needed so posted runnables, including the carousel timer, are actually executed.
            super.dispatchMessage(msg);
        }
    };


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_layout_main;
    }

    @Override
    public void initBindView(View view) {
        super.initBindView(view);
        initViews(view);
        initData();
    }

    private void initViews(View v) {
        myScrollView = (PullToRefreshScrollView) v.findViewById(R.id.myScrollView);
        myScrollView.scrollTo(0, 0);
        // BOTH lets a pull from either end trigger onRefresh, which reloads the same data.
        myScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        myScrollView.setOnRefreshListener(this);
        myGridView = (MyGridView) v.findViewById(R.id.grid_menu);
        group = (ViewGroup) v.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        id_goShop = (TextView) v.findViewById(R.id.id_goShop);
        id_scrapCar = (TextView) v.findViewById(R.id.id_scrapCar);
        id_carNum = (TextView) v.findViewById(R.id.id_carNum);
        id_customer = (TextView) v.findViewById(R.id.id_customer);
        myGridView.setOnItemClickListener(this);
        id_goShop.setOnClickListener(this);
        id_scrapCar.setOnClickListener(this);
        id_carNum.setOnClickListener(this);
        id_customer.setOnClickListener(this);
    }

    /**
     * Its onPostExecute is where the carousel gets built; the result value is ignored.
     */
    class GetListTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            initViewPager();
        }
    }

    private void initData() {
        // The request carries no form fields, and its reply is delivered to this fragment's
        // onSuccess or onFail.
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody requestBody = builder.build();
        new OkHttpUtils<>(FragmentHome.this, NetWorkAction.HOME, requestBody).post();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into getCenterPics of the current
        // bean.
        HomePageAdBean.CenterPics centerPics = hAdBeans.getCenterPics().get(position);

        Intent intent = new Intent(MyApplication.mContext, ActivityHotClass.class);
        // The same object goes in under key centerPics both directly and inside a Bundle;
        // putExtras merges the bundle, so the receiver can read it either way.
        intent.putExtra("centerPics", centerPics);
        Bundle b = new Bundle();
        b.putSerializable("centerPics", centerPics);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // myScrollView is null until initViews has run; when shown again, the page returns to the
        // top with both pull directions enabled.
        if (!hidden && myScrollView != null) {
            myScrollView.scrollTo(0, 0);
            myScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel's timer and its messages repost each other; with the view gone nothing may
        // drive them any more.
        mHandler.removeCallbacksAndMessages(null);
    }


    private void initViewPager() {
        // Sizes come from the top pictures; with zero or one picture the indicator group is
        // hidden.
        tips = new ImageView[hAdBeans.getTopPics().size()];
        if (hAdBeans.getTopPics().size() <= 1) {
            group.setVisibility(View.GONE);
        }
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // LayoutParams take raw pixels here: 10 by 10 px dots with 6 px side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            // The first dot starts focused because the start page set below maps to picture 0.
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }

            group.addView(imageView);
        }

        // Both rows load the same URLs, picture index by picture index.
        mImageViews = new ImageView[2][];
        mImageViews[0] = new ImageView[hAdBeans.getTopPics().size()];
        mImageViews[1] = new ImageView[hAdBeans.getTopPics().size()];
        for (int row = 0; row < mImageViews.length; row++) {
            for (int picture = 0; picture < mImageViews[row].length; picture++) {
                ImageView imageView;
                imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoader.displayImage(hAdBeans.getTopPics().get(picture).getImageUrl(), imageView, options);
                mImageViews[row][picture] = imageView;
            }
        }

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position back to a picture; for example, position 151 with 3
                // pictures selects dot 1.
                setImageBackground(position % tips.length);
                // Resets the countdown so the runnable waits a full period after any page change.
                releaseTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                String selectedAt = sdf.format(new Date(releaseTime));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starting at size times 50 keeps the pager far from position 0 so it can be swiped
        // backwards, and lands on picture 0: with 3 pictures the start is page 150, and 150 % 3 is
        // 0.
        viewPager.setCurrentItem(hAdBeans.getTopPics().size() * 50);
        // First automatic advance comes one period after the carousel is built.
        mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
    }

    /**
     * Exactly one dot is focused when the index is within the dot array.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItemsIndex) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        initData();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("FragmentHome", "FragmentHome====parserJson2List" + json);

        // Replaces the whole bean; carousel views built earlier keep the pictures they were made
        // from.
        hAdBeans = JsonHelper.parserJson2Object(json, HomePageAdBean.class);

        // UI work is deferred to mHandler, where 2 is the home-data-loaded code.
        mHandler.sendEmptyMessage(2);

        // Stops the refresh indicator, whichever pull direction started it.
        myScrollView.onRefreshComplete();

    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Shows the failure text as a toast; hAdBeans keeps its previous contents.
        MyToast.showText(json);
        myScrollView.onRefreshComplete();
    }

    /**
     * Reports Integer.MAX_VALUE pages so the carousel can be swiped and auto-advanced without
     * reaching an end; no pictures give no pages and a single picture one page. Page position maps
     * to picture index position % size, size being the count of pictures the carousel was built with.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews[0].length > 1 ? Integer.MAX_VALUE : mImageViews[0].length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Uses the same row and column formula as instantiateItem, so the view removed is the
            // one added for this position.
            if (mImageViews[0].length == 1) {
                ((ViewPager) container).removeView(mImageViews[(position / mImageViews[0].length) % 2][0]);
            } else {
                ((ViewPager) container).removeView(mImageViews[(position / mImageViews[0].length) % 2][position % mImageViews[0].length]);
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view;

            if (mImageViews[0].length == 1) {
                // With one picture only position 0 exists, so this is row 0's single view.
                view = mImageViews[(position / mImageViews[0].length) % 2][0];
                ((ViewPager) container).addView(view, 0);
            } else {
                ((ViewPager) container).addView(mImageViews[(position / mImageViews[0].length) % 2][position % mImageViews[0].length], 0);
                // For example, with 3 pictures position 4 is row (4 / 3) % 2 = 1 and column 4 % 3
                // = 1.
                view = mImageViews[(position / mImageViews[0].length) % 2][position % mImageViews[0].length];
            }
            // The listener is replaced each time the view is instantiated and only logs the
            // picture count and position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("轮播图", "" + hAdBeans.getTopPics().size() + "==aaaa==" + position);

                }
            });
            // Returning the view itself satisfies the identity check in isViewFromObject.
            return view;
        }
    }
}
