/*
 * Shows a paged goods list for a parts market screen, filtered by vehicle type, a two-level system
 * category and a two-level brand and model pair. A title-bar popup picks the vehicle type code
 * (10, 20 or 30) through changeBusType, which refills the first-level lists from MenuTools and
 * resets every filter. Dropdown panels, each with a left and right list, pick the filter levels,
 * and picking a second-level row stores its id and requests page 1. Home-screen events arrive
 * through onEvent and can preselect a category before fetching. Every request goes through
 * getGoodsDataList, which posts the current filter fields and pageNumber; onSuccess replaces or
 * appends goodsDataList and onFail rolls the page back. Both selector lists keep a header entry at
 * index 0 whose empty id means "no filter", and the selection handlers and changeBusType rely on
 * it.
 */
package com.caldevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.HomeIntentBean;
import com.caldevo.mobile.PCbean.BrandFirst;
import com.caldevo.mobile.PCbean.BrandSecond;
import com.caldevo.mobile.PCbean.CategoryFirst;
import com.caldevo.mobile.PCbean.CategorySecond;
import com.caldevo.mobile.PCbean.GoodsDetail;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityMarketGoodsDetail;
import com.caldevo.mobile.activity.ActivitySearch;
import com.caldevo.mobile.adapter.AdapterDoubleLeftCar;
import com.caldevo.mobile.adapter.AdapterDoubleLeftSystem;
import com.caldevo.mobile.adapter.AdapterDoubleRightCar;
import com.caldevo.mobile.adapter.AdapterDoubleRightSystem;
import com.caldevo.mobile.adapter.AdapterMarket;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MenuTools;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.AppUI;
import com.caldevo.mobile.view.MarketTabItem;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FragmentMarket extends BaseFragment implements View.OnClickListener {
    View view;

    //系统分类左右
    private List<CategoryFirst> sortDataList = new ArrayList<>();
    /**
     * Wraps sortDataList itself, so clear and addAll on that field change what the left system
     * list shows once the adapter is notified.
     */
    private AdapterDoubleLeftSystem adapterLeftSystem = null;

    /**
     * Second-level rows for the currently chosen first-level category; selectCategory rebuilds it
     * and changeBusType empties it.
     */
    private List<CategorySecond> sortChildList = new ArrayList<>();
    private AdapterDoubleRightSystem adapterRightSystem = null;

    //车型品牌左右
    private List<BrandFirst> carDataList = new ArrayList<>();
    private AdapterDoubleLeftCar adapterLeftCar = null;

    /**
     * Models of the chosen brand, rebuilt by the brand list's click handler and emptied by
     * changeBusType.
     */
    private List<BrandSecond> carChildList = new ArrayList<>();
    private AdapterDoubleRightCar adapterRightCar = null;

    //配件下拉列表数据
    private AdapterMarket adapterMarket = null;
    /**
     * Holds every page loaded so far: page 1 replaces its contents and later pages are appended in
     * onSuccess.
     */
    private List<GoodsDetail> goodsDataList = new ArrayList<>();

    //TopBar控件
    private AppUI title_master;
    private LinearLayout title_view;
    private TextView title_text, searchView;

    //查询商品条件
    private String carType, categoryFirstId, categorySecondId, brandFirstId, brandSecondId = "";
    /**
     * One-based page counter sent with each request; selections and pull-down reset it to 1,
     * pull-up raises it.
     */
    private int pageNumber = 1;

    //系统分类、车型选择控件
    private ListView left_listview, right_listview, car_left_listview, car_right_listview;
    /**
     * framlayout and framlayout_car are the system and brand dropdown panels; frame_bg is the dim
     * layer shown behind the vehicle-type popup.
     */
    private FrameLayout framlayout, framlayout_car, frame_bg;
    private MarketTabItem system_sort_01, system_sort_02, system_car_01, system_car_02;
    private LinearLayout system_sort, system_car;

    //列表控件
    private PullToRefreshListView myRefreshListView;
    private LinearLayout sorry_ll;

    //屏幕上方抽屉动画
    private PopupWindow popWindow;
    /**
     * Built once in initAnimation and reused for every panel, the background and the popup
     * backdrop.
     */
    private TranslateAnimation mShowAction, mHiddenAction;

    //图片加载工具类
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public FragmentMarket() {
        // Keeps every filter at an empty string rather than null, so the form built in
        // getGoodsDataList always carries all five filter values.
        carType = categoryFirstId = categorySecondId = brandFirstId = brandSecondId = "";
    }

    @Override public int getContentLayoutId() {
        return R.layout.fragment_layout_market;
    }

    @Override public void onHiddenChanged(boolean hidden) {
        // The hidden flag is not checked, so panels and popup are collapsed both when the fragment
        // is hidden and when it is shown again.
        super.onHiddenChanged(hidden);
        if (framlayout_car.getVisibility() == View.VISIBLE) {
            framlayout_car.setVisibility(View.GONE);
        }
        if (framlayout.getVisibility() == View.VISIBLE) {
            framlayout.setVisibility(View.GONE);
        }
        if (popWindow != null && popWindow.isShowing()) {
            frame_bg.startAnimation(mHiddenAction);
            frame_bg.setVisibility(View.GONE);
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * When the event names a first-level category, the goods fetch is skipped here because
     * selectFromHomeMenu issues it after the second-level match. Without one, the type change
     * fetches at once.
     */
    @Override public void onEvent(Object object) {
        Log.e("======================", "ok");
        // Precondition: every event delivered here is a HomeIntentBean.
        HomeIntentBean bean = (HomeIntentBean) object;
        if (bean != null) {
            if (bean.oneF != null && bean.oneF.length() > 0) {
                changeBusType(bean.topType, false);
                selectFromHomeMenu(bean);
            } else {
                changeBusType(bean.topType, true);
            }
        }
    }

    /**
     * Order matters: selectCategory rebuilds sortChildList, and only then can the second loop find
     * oneS in it. Both matches compare ids, so a missing id leaves that level unchanged;
     * selectSubcategory fetches the goods, or, with no second-level match, the fetch follows the loop.
     */
    private void selectFromHomeMenu(HomeIntentBean bean) {
        for (int i = 0; i < sortDataList.size(); i++) {
            // A null oneF is ruled out by onEvent before this method runs, so this comparison only
            // matches real ids.
            if (sortDataList.get(i).getId().equals(bean.oneF)) {
                selectCategory(i);
                break;
            }
        }
        for (int i = 0; i < sortChildList.size(); i++) {
            // String.equals returns false for a null oneS, so an event without a second-level id
            // falls through to the plain fetch below.
            if (sortChildList.get(i).getId().equals(bean.oneS)) {
                selectSubcategory(i);
                return;
            }
        }
        // Reached when no second-level id matched; categoryFirstId may still have been set by the
        // first loop, so this page 1 is filtered by that category alone.
        getGoodsDataList();
    }

    @Override public void initBindView(View view) {
        super.initBindView(view);
        imageLoader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton initialised with the library's default
        // configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        //初始化数据
        initData();
        //初始化动画
        initAnimation();
        //初始化视图
        initViews(view);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout:
                // Any open system or brand panel is closed first so it never stays visible under
                // the vehicle-type popup.
                hideSelectorFram();
                // The popup only toggles while the title holds the market text; closePop always
                // sets titles containing it, so the toggle keeps working after a type change.
                if (title_text.getText().toString().contains("汽配超市")) {
                    if (frame_bg.getVisibility() != View.VISIBLE) {
                        frame_bg.startAnimation(mShowAction);
                        frame_bg.setVisibility(View.VISIBLE);
                    } else {
                        frame_bg.startAnimation(mHiddenAction);
                        frame_bg.setVisibility(View.GONE);
                    }
                    // Dismissing also nulls popWindow, so the next tap goes through
                    // showPopupWindow and builds a fresh window.
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                        popWindow = null;
                    } else {
                        showPopupWindow();
                    }
                }
                break;
            case R.id.frame_background:
                // A tap on the dim background only acts while the popup is showing, and then
                // closes both the popup and the background.
                if (popWindow != null && popWindow.isShowing()) {
                    frame_bg.startAnimation(mHiddenAction);
                    frame_bg.setVisibility(View.GONE);
                    popWindow.dismiss();
                    popWindow = null;
                }
                break;
            case R.id.market_search_layout:
                Intent intent = new Intent(getContext(), ActivitySearch.class);
                startActivity(intent);
                break;
            case R.id.system_sort:
                // Reloads the header and car-type menus if the list is empty, which also resets it
                // to the type 30 categories.
                if (sortDataList.size() == 0) getSelectorListData();
                // If the brand panel is open this tap only closes it; a second tap is needed to
                // open the system panel. Otherwise the tap toggles the system panel.
                if (framlayout_car.getVisibility() == View.VISIBLE) {
                    framlayout_car.startAnimation(mHiddenAction);
                    framlayout_car.setVisibility(View.GONE);
                } else {
                    if (framlayout.getVisibility() != View.VISIBLE) {
                        framlayout.startAnimation(mShowAction);
                        framlayout.setVisibility(View.VISIBLE);
                    } else if (framlayout.getVisibility() == View.VISIBLE) {
                        framlayout.startAnimation(mHiddenAction);
                        framlayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.system_car:
                if (carDataList.size() == 0) getSelectorListData();
                // Mirrors the system tab: an open system panel is closed first, otherwise the
                // brand panel toggles.
                if (framlayout.getVisibility() == View.VISIBLE) {
                    framlayout.startAnimation(mHiddenAction);
                    framlayout.setVisibility(View.GONE);
                } else {
                    if (framlayout_car.getVisibility() != View.VISIBLE) {
                        framlayout_car.startAnimation(mShowAction);
                        framlayout_car.setVisibility(View.VISIBLE);
                    } else if (framlayout_car.getVisibility() == View.VISIBLE) {
                        framlayout_car.startAnimation(mHiddenAction);
                        framlayout_car.setVisibility(View.GONE);
                    }
                }
                break;
            // The three popup buttons map to type codes 30, 20 and 10 and fetch the first page at
            // once.
            case R.id.car:
                changeBusType(30, true);
                break;
            case R.id.bus:
                changeBusType(20, true);
                break;
            case R.id.truck:
                changeBusType(10, true);
                break;
        }
    }

    /**
     * Type codes 10, 20 and 30 match the truck, bus and car buttons. Any other value leaves both
     * lists with only their header entry and keeps carType, the title and ConstValue.CAR_TYPE
     * unchanged. fetchNow false lets the caller pick filters before fetching.
     */
    private void changeBusType(int type, boolean fetchNow) {
        // Keeps the header entry at index 0, which selectCategory and the brand list treat as
        // "all".
        sortDataList.subList(1, sortDataList.size()).clear();
        // Both lists must already hold their header entry; on an empty list subList(1, 0) throws.
        carDataList.subList(1, carDataList.size()).clear();
        // The second-level rows belong to the old type's first-level entries.
        sortChildList.clear();
        // The right lists are refreshed right after clearing so rows of the old type vanish even
        // if the type code matches no case.
        adapterRightSystem.notifyDataSetChanged();
        carChildList.clear();
        adapterRightCar.notifyDataSetChanged();
        switch (type) {
            case 10:
                sortDataList.addAll(MenuTools.getMenuCategoryBean().getDakaCategoryList());
                // Hands the adapter the same sortDataList instance it already wraps, so the refill
                // is shown; the brand adapter only needs notifying.
                adapterLeftSystem.setNewDatas(sortDataList);
                carDataList.addAll(MenuTools.getMenuBrandBean().getDakaBrandList());
                adapterLeftCar.notifyDataSetChanged();
                carType = "10";
                closePop("汽配超市(卡车)");
                // Besides the request field carType, the type is stored in the shared static
                // ConstValue.CAR_TYPE.
                ConstValue.CAR_TYPE = 10;
                break;
            case 20:
                sortDataList.addAll(MenuTools.getMenuCategoryBean().getZhongkeCategoryList());
                adapterLeftSystem.setNewDatas(sortDataList);
                carDataList.addAll(MenuTools.getMenuBrandBean().getZhongkeBrandList());
                adapterLeftCar.notifyDataSetChanged();
                carType = "20";
                closePop("汽配超市(客车)");
                ConstValue.CAR_TYPE = 20;
                break;
            case 30:
                sortDataList.addAll(MenuTools.getMenuCategoryBean().getJiaocheCategoryList());
                adapterLeftSystem.setNewDatas(sortDataList);
                carDataList.addAll(MenuTools.getMenuBrandBean().getJiaocheBrandList());
                adapterLeftCar.notifyDataSetChanged();
                carType = "30";
                closePop("汽配超市(轿车)");
                ConstValue.CAR_TYPE = 30;
                break;
        }
        // Filters and tab labels are reset after the lists change, because ids chosen under the
        // old type no longer match the new lists.
        setSelecterDefault();
        initSelector();
        if (fetchNow) {
            getGoodsDataList();
        }
    }

    /**
     * Clears all four filter ids and returns to page 1; carType stays, since it is the current
     * vehicle type, not a selection in the panels.
     */
    private void setSelecterDefault() {
        categoryFirstId = "";
        categorySecondId = "";
        brandFirstId = "";
        brandSecondId = "";
        pageNumber = 1;
    }

    /**
     * Animates out whichever selector panel is open; unlike the tab taps, this closes both.
     */
    private void hideSelectorFram() {
        if (framlayout.getVisibility() == View.VISIBLE) {
            framlayout.startAnimation(mHiddenAction);
            framlayout.setVisibility(View.GONE);
        }
        if (framlayout_car.getVisibility() == View.VISIBLE) {
            framlayout_car.startAnimation(mHiddenAction);
            framlayout_car.setVisibility(View.GONE);
        }
    }

    private void getGoodsDataList() {
        // Empty filter strings are sent too; pageSize is fixed at 10, so pageNumber 3 asks for the
        // rows after the first 20.
        RequestBody formBody = new FormBody.Builder().add("categoryFirstId", categoryFirstId).add("categorySecondId", categorySecondId).add("brandFirstId", brandFirstId).add("brandSecondId", brandSecondId).add("carType", carType).add("pageNumber", String.valueOf(pageNumber)).add("pageSize", "10").build();
        // Passing this as the callback routes the reply to onSuccess or onFail with
        // NetWorkAction.MARKETGOODS.
        new OkHttpUtils<>(this, NetWorkAction.MARKETGOODS, formBody).post();
    }

    @Override public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case MARKETGOODS:
                // Stopped before parsing so the pull indicator ends whether or not the page has
                // rows.
                myRefreshListView.onRefreshComplete();
                Type typeOfT = new TypeToken<ArrayList<GoodsDetail>>() {
                }.getType();
                List<GoodsDetail> goods = JsonHelper.parserJson2List(json, typeOfT);
                // Page 1 replaces the list or, when empty, swaps the list for the sorry view;
                // later pages only append.
                if (pageNumber == 1) {
                    if (goods != null && goods.size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        sorry_ll.setVisibility(View.GONE);
                        goodsDataList.clear();
                        goodsDataList.addAll(goods);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        sorry_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (goods != null && goods.size() != 0) {
                        goodsDataList.addAll(goods);
                    } else {
                        // An empty later page undoes the pull-up increment: page 3 empty sets the
                        // counter back to 2, so the next pull-up asks for 3 again.
                        pageNumber--;
                        MyToast.showText("暂无更多");
                    }
                }
                // On an empty reply the adapter is not touched; for page 1 the old rows stay in
                // goodsDataList behind the hidden list.
                if (goods != null && goods.size() > 0) adapterMarket.setNewData(goodsDataList);
                break;
        }
    }

    /**
     * Stops the refresh indicator. A failed later page rolls the counter back, so the next pull-up
     * asks for the same page again.
     */
    @Override public void onFail(NetWorkAction action, String json) {
        Log.e("--fail--", json);
        myRefreshListView.onRefreshComplete();
        if (pageNumber > 1) pageNumber--;
    }

    //下拉刷新数据的监听
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // Pull-down restarts at page 1, so onSuccess replaces the list instead of appending.
        @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNumber = 1;
            getGoodsDataList();
        }

        @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request. onSuccess decrements it again when the page comes
            // back empty, and onFail when the request fails.
            pageNumber = pageNumber + 1;
            getGoodsDataList();
        }
    };

    /**
     * Runs before initViews, so the selector lists are already filled when the adapters are built
     * on these same list instances. Later clear/addAll calls change adapter data directly.
     */
    private void initData() {
        getGoodsDataList();
        getSelectorListData();
    }

    /**
     * One "all" entry per level is shared by every list that shows it, so its status flag changes
     * wherever it is selected.
     */
    CategorySecond allPartsEntry = new CategorySecond();
    BrandSecond allModelsEntry = new BrandSecond();

    private void getSelectorListData() {
        // Empty ids make a choice of an "all" row clear that filter: categorySecondId becomes "" +
        // "" which is "".
        allPartsEntry.setCodeName("全部");
        allPartsEntry.setId("");
        allPartsEntry.setStatus("0");
        allModelsEntry.setCodeName("全部");
        allModelsEntry.setId("");
        allModelsEntry.setStatus("0");

        // The header category carries a child list holding only the "all parts" entry, so picking
        // index 0 in selectCategory yields a single right-hand row.
        CategoryFirst placeholderCategory = new CategoryFirst();
        placeholderCategory.setCodeName("系统分类选择");
        placeholderCategory.setId("");
        placeholderCategory.setStatus("0");
        List<CategorySecond> catList = new ArrayList<>();
        catList.add(allPartsEntry);
        placeholderCategory.setCategoryList(catList);
        // Clearing before adding keeps exactly one header at index 0 however often this runs.
        sortDataList.clear();
        sortDataList.add(placeholderCategory);
        // Only the type 30 category list is loaded here, matching the default before any type is
        // chosen.
        if (MenuTools.getMenuCategoryBean() != null && MenuTools.getMenuCategoryBean().getJiaocheCategoryList() != null) {
            sortDataList.addAll(MenuTools.getMenuCategoryBean().getJiaocheCategoryList());
        }
        if (carDataList != null) {
            BrandFirst placeholderBrand = new BrandFirst();
            placeholderBrand.setStatus("0");
            placeholderBrand.setId("");
            placeholderBrand.setCodeName("车型品牌选择");
            List<BrandSecond> carList = new ArrayList<>();
            carList.add(allModelsEntry);
            placeholderBrand.setBrandList(carList);
            carDataList.clear();
            carDataList.add(placeholderBrand);
            carDataList.addAll(MenuTools.getMenuBrandBean().getJiaocheBrandList());
        }
    }

    private void initViews(View view) {
        //初始化顶部
        title_master = AppUI.getInstance();
        title_view = (LinearLayout) title_master.getTopView(getActivity());
        title_text = (TextView) title_master.getTopTextView(getActivity());

        sorry_ll = (LinearLayout) view.findViewById(R.id.icon_sorry);
        system_sort = (LinearLayout) view.findViewById(R.id.system_sort);
        system_car = (LinearLayout) view.findViewById(R.id.system_car);
        system_sort_01 = (MarketTabItem) view.findViewById(R.id.system_sort_1);
        system_sort_02 = (MarketTabItem) view.findViewById(R.id.system_sort_2);
        system_car_01 = (MarketTabItem) view.findViewById(R.id.system_car_1);
        system_car_02 = (MarketTabItem) view.findViewById(R.id.system_car_2);
        frame_bg = (FrameLayout) view.findViewById(R.id.frame_background);
        framlayout = (FrameLayout) view.findViewById(R.id.frame_market);
        framlayout_car = (FrameLayout) view.findViewById(R.id.frame_market_car);
        left_listview = (ListView) view.findViewById(R.id.left_listview);
        right_listview = (ListView) view.findViewById(R.id.right_listview);
        car_left_listview = (ListView) view.findViewById(R.id.car_left_listview);
        car_right_listview = (ListView) view.findViewById(R.id.car_right_listview);
        myRefreshListView = (PullToRefreshListView) view.findViewById(R.id.market_list);
        // Mode BOTH enables pull-down refresh and pull-up paging, both handled by
        // onRefreshListener.
        myRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        myRefreshListView.setOnRefreshListener(onRefreshListener);
        searchView = (TextView) view.findViewById(R.id.market_search_layout);
        searchView.setOnClickListener(this);
        initSelector();
        title_view.setOnClickListener(this);
        system_sort.setOnClickListener(this);
        system_car.setOnClickListener(this);
        frame_bg.setOnClickListener(this);
        // Each adapter is built over the field list itself, so later clear and addAll calls on
        // these fields change its data in place.
        adapterLeftSystem = new AdapterDoubleLeftSystem(getContext(), sortDataList);
        adapterRightSystem = new AdapterDoubleRightSystem(getContext(), sortChildList);
        adapterLeftCar = new AdapterDoubleLeftCar(getContext(), carDataList);
        adapterRightCar = new AdapterDoubleRightCar(getContext(), carChildList);
        adapterMarket = new AdapterMarket(getContext(), goodsDataList);
        left_listview.setAdapter(adapterLeftSystem);
        right_listview.setAdapter(adapterRightSystem);
        car_left_listview.setAdapter(adapterLeftCar);
        car_right_listview.setAdapter(adapterRightCar);
        myRefreshListView.setAdapter(adapterMarket);
        itemClick();
    }

    /**
     * Restores the four tab labels to their "all" texts; changeBusType calls it after every type
     * change.
     */
    private void initSelector() {
        system_sort_01.setViews(0, "全部系统");
        system_sort_02.setViews(0, "全部配件");
        system_car_01.setViews(0, "全部品牌");
        system_car_02.setViews(0, "全部车型");
    }

    private void itemClick() {
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
        right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSubcategory(position);
            }
        });

        car_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carChildList.clear();
                // The header at index 0 already carries allModelsEntry in its brand list, so
                // adding it only for other rows keeps exactly one "all" row: for position 0 the
                // list is just [all], otherwise [all, models...].
                if (position != 0) carChildList.add(allModelsEntry);
                carChildList.addAll(carDataList.get(position).getBrandList());
                // An empty status clears every mark and "0" then marks the chosen row, on both
                // levels.
                for (int i = 0; i < carChildList.size(); i++) {
                    carChildList.get(i).setStatus("");
                }
                for (int i = 0; i < carDataList.size(); i++) {
                    carDataList.get(i).setStatus("");
                }
                carDataList.get(position).setStatus("0");
                adapterLeftCar.notifyDataSetChanged();
                adapterRightCar.setNewData(carChildList);
                // Only stores the first-level brand and drops the old brand's model. The goods
                // fetch happens when a second-level row is picked.
                brandFirstId = "" + carDataList.get(position).getId();
                brandSecondId = "";
                system_car_02.setViews(0, "全部车型");
                system_car_01.setText(carDataList.get(position).getCodeName());
                // Index 0 is the header entry, which has no logo, so the old brand's logo is hidden.
                if (position > 0) {
                    system_car_01.setUrlImage(carDataList.get(position).getLogoUrl());
                } else {
                    system_car_01.setImageStatus(0);
                }
            }
        });

        car_right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carChildList.size(); i++) {
                    carChildList.get(i).setStatus("");
                }
                // Picking the "all" row stores an empty brandSecondId, leaving only the brand
                // filter.
                carChildList.get(position).setStatus("0");
                adapterRightCar.setNewData(carChildList);
                framlayout_car.startAnimation(mHiddenAction);
                framlayout_car.setVisibility(View.GONE);
                brandSecondId = "" + carChildList.get(position).getId();
                system_car_02.setText(carChildList.get(position).getCodeName());
                // Any model choice restarts paging at 1 so the list is replaced, not appended.
                pageNumber = 1;
                getGoodsDataList();
            }
        });

        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of goodsDataList indices, so row 1 opens the goods
                // at index 0.
                startActivity(new Intent(getContext(), ActivityMarketGoodsDetail.class).putExtra("goodsNo", goodsDataList.get(position - 1).getGoodsNo()));
            }
        });
    }

    /**
     * Selects a first-level category and rebuilds its children. Nothing is fetched until
     * selectSubcategory. The category image URL is read from getRemark.
     */
    private void selectCategory(int position) {
        sortChildList.clear();
        // Same header rule as the brand list: index 0 already holds the "all parts" entry, so it
        // is added only for other rows.
        if (position != 0) sortChildList.add(allPartsEntry);
        sortChildList.addAll(sortDataList.get(position).getCategoryList());
        for (int i = 0; i < sortChildList.size(); i++) {
            sortChildList.get(i).setStatus("");
        }
        for (int i = 0; i < sortDataList.size(); i++) {
            sortDataList.get(i).setStatus("");
        }
        sortDataList.get(position).setStatus("0");
        adapterLeftSystem.notifyDataSetChanged();
        adapterRightSystem.setNewData(getContext(), sortChildList);
        categoryFirstId = "" + sortDataList.get(position).getId();
        // The old category's second level does not belong to this one.
        categorySecondId = "";
        system_sort_02.setViews(0, "全部配件");
        // Index 0 is the header and gets no image URL.
        if (position > 0)
            system_sort_01.setUrlImage(sortDataList.get(position).getRemark());
        system_sort_01.setText(sortDataList.get(position).getCodeName());
    }

    /**
     * Marks the chosen second-level row, closes the system panel and fetches page 1 with the new
     * categorySecondId.
     */
    private void selectSubcategory(int position) {
        for (int i = 0; i < sortChildList.size(); i++) {
            sortChildList.get(i).setStatus("");
        }
        sortChildList.get(position).setStatus("0");
        adapterRightSystem.setNewData(getContext(), sortChildList);
        framlayout.startAnimation(mHiddenAction);
        framlayout.setVisibility(View.GONE);
        categorySecondId = "" + sortChildList.get(position).getId();
        system_sort_02.setText(sortChildList.get(position).getCodeName());
        // Position 0 is the shared "all parts" entry, which carries no image URL.
        if (position > 0) {
            system_sort_02.setUrlImage(sortChildList.get(position).getRemark());
        }
        pageNumber = 1;
        getGoodsDataList();
    }

    private void initAnimation() {
        // Show slides in from one full own height above to its place, hide slides the other way;
        // both take 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPopupWindow() {
        // A new view is inflated on each call and the three buttons are wired on that view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_car, null);
        if (popWindow == null) {
            // Width is 40% of the screen and the x offset 30%, which centres it: on a 1080 px
            // screen width 432, offset 324, centre 540.
            popWindow = new PopupWindow(view, (int) (ConstValue.SCREEN_WIDTH * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.anim.push_up_in);
        // Neither focusable nor closed by outside touches, so it goes away only through the title
        // tap, the background tap, a type choice or onHiddenChanged.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.showAsDropDown(title_master.getBarView(), (int) (ConstValue.SCREEN_WIDTH * 0.3), 0);

        TextView car_tv = (TextView) view.findViewById(R.id.car);
        TextView bus_tv = (TextView) view.findViewById(R.id.bus);
        TextView truck = (TextView) view.findViewById(R.id.truck);

        // All three buttons route to onClick, whose car, bus and truck cases call changeBusType.
        car_tv.setOnClickListener(this);
        bus_tv.setOnClickListener(this);
        truck.setOnClickListener(this);
    }

    private void closePop(String title) {
        // The hide animation runs even when frame_bg is already gone, so every type choice ends
        // with the background hidden.
        frame_bg.startAnimation(mHiddenAction);
        frame_bg.setVisibility(View.GONE);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
        title_master.setTopTitle(title);
    }
}
