/*
 * Shows a paged, pull-to-refresh list of dismantled-car goods that can be filtered by dismantling
 * company, car brand and car model, and opens a detail screen when a goods row is tapped. Two
 * drop-down panels slide in from above. One lists companies, fetched the first time it is opened.
 * The other pairs a brand column, built locally from MenuTools, with a model column that is
 * refilled on each brand tap. getGoodsDataList reads the filter codes and pageNumber from fields
 * when it posts, and the results come back through onSuccess or onFail, keyed by NetWorkAction.
 * Picking a model or company, or pulling down, restarts at page 1; pulling up fetches the next
 * page and appends it.
 */
package com.caldevo.mobile.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldevo.mobile.PCbean.BrandFirst;
import com.caldevo.mobile.PCbean.BrandSecond;
import com.caldevo.mobile.PCbean.CategoryFirst;
import com.caldevo.mobile.PCbean.CategorySecond;
import com.caldevo.mobile.PCbean.CompanyBean;
import com.caldevo.mobile.PCbean.SinglePoint;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityDismantGoodsDetail;
import com.caldevo.mobile.adapter.AdapterCompany;
import com.caldevo.mobile.adapter.AdapterDismantGoods;
import com.caldevo.mobile.adapter.AdapterDoubleLeftCar;
import com.caldevo.mobile.adapter.AdapterDoubleLeftSystem;
import com.caldevo.mobile.adapter.AdapterDoubleRightCar;
import com.caldevo.mobile.adapter.AdapterDoubleRightSystem;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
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

public class FragmentDismant extends BaseFragment implements View.OnClickListener {

    View view;
    //标题
    private AppUI title_master;
    private LinearLayout title_view;
    //缺省的
    private LinearLayout sorry_ll;
    //系统筛选
    private LinearLayout system_company_ll,system_car;
    //动画
    private TranslateAnimation mHiddenAction,mShowAction;
    //筛选栏目
    private MarketTabItem system_company,system_car_01,system_car_02;

    private FrameLayout framlayout,framlayout_car;//筛选布局
    private ListView right_listview,car_left_listview,car_right_listview;//筛选列表
    private PullToRefreshListView myRefreshListView;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_layout_dismant;
    }

    /**
     * Whenever the fragment is hidden or shown again, any open filter panel is collapsed at once,
     * without the slide animation, so no panel is left open over the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(framlayout_car.getVisibility()==View.VISIBLE){
            framlayout_car.setVisibility(View.GONE); //gone
        }if(framlayout.getVisibility()==View.VISIBLE){
            framlayout.setVisibility(View.GONE); //gone
        }
    }

    @Override
    public void initBindView(View view) {
        super.initBindView(view);
        // initDatas fills carDataList before initViews hands it to the left car adapter.
        // initAnimation must also run before any click handler can use the animations.
        initDatas();
        initAnimation();
        initViews(view);
    }
    //初始化的内容
    private void initDatas() {
        getGoodsDataList();
        getSelectorListData();
    }
    private List<CategoryFirst> sortDataList = new ArrayList<>();
    private AdapterDoubleLeftSystem adapterLeftSystem = null;
    private List<CategorySecond> sortChildList = new ArrayList<>();
    private AdapterDoubleRightSystem adapterRightSystem = null;

    private List<BrandFirst> carDataList = new ArrayList<>();
    private AdapterDoubleLeftCar adapterLeftCar = null;
    private List<BrandSecond> carChildList = new ArrayList<>();
    private AdapterDoubleRightCar adapterRightCar = null;

    private AdapterDismantGoods adapterDismant = null;
    private List<SinglePoint> goodsDataList = new ArrayList<>();
    private List<CompanyBean> companyList = new ArrayList<>();
    private AdapterCompany adapterCompany = null;
    /**
     * A single "全部" model entry is shared by the placeholder brand and by every model list built
     * in the brand click handler, so its status field is one value seen from all of them.
     */
    private BrandSecond allModelsEntry = new BrandSecond();

    //获取拆车企业列表
    private void getCompanyList(){
        RequestBody formBody = new FormBody.Builder()
                .build();
        new OkHttpUtils(FragmentDismant.this, NetWorkAction.INITCOMPANYINFO, formBody).post();
    }
    /**
     * Builds the brand column: index 0 is a placeholder brand whose only model is allModelsEntry,
     * followed by the brands from MenuTools. Both the placeholder and allModelsEntry start with
     * status "0", the value the brand click handler uses to mark the selected row. The list must
     * be filled before initViews creates adapterLeftCar.
     */
    private void getSelectorListData(){
        if (carDataList!=null){
            allModelsEntry.setCodeName("全部");
            allModelsEntry.setId("");
            allModelsEntry.setStatus("0");
            allModelsEntry.setCode("");
            BrandFirst placeholderBrand=new BrandFirst();
            placeholderBrand.setStatus("0");
            placeholderBrand.setId("");
            placeholderBrand.setCodeName("车型品牌选择");
            placeholderBrand.setCode("");
            List<BrandSecond> carList = new ArrayList<>();
            carList.add(allModelsEntry);
            placeholderBrand.setBrandList(carList);
            carDataList.add(placeholderBrand);
            carDataList.addAll(MenuTools.getMenuBrandBean().getBrandList());
        }
    }
    private String companyCode="";//拆车企业类型
    private String brandFirstCode = "";//一级车型
    private String brandSecondCode = "";//二级车型
    /**
     * One-based page index for the goods request. It is raised by pull-up, reset to 1 by pull-down
     * or a new filter choice, and lowered again in onFail when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * Posts one page request of 10 items built from the current filter fields. An empty company or
     * brand code is what initSelector sets while the tab shows its "all" label. carType, shou and
     * year are always sent empty here. The reply is handled in onSuccess under DISMANTEGOODSLIST.
     */
    private void getGoodsDataList(){
        RequestBody formBody = new FormBody.Builder()
                .add("carType","")//车类型
                .add("companyCode",companyCode)//拆车企业编号
                .add("shou","")//排序字段
                .add("brandFirstCode",brandFirstCode)//车品牌
                .add("brandSecondCode",brandSecondCode)//车型
                .add("pageSize","10")//每页个数
                .add("pageNumber",pageNumber+"")//页码
                .add("year","")//车使用时间
                .build();
        new OkHttpUtils(FragmentDismant.this, NetWorkAction.DISMANTEGOODSLIST, formBody).post();
    }

    private void initViews(View view) {
        //标题栏
        title_master =  AppUI.getInstance();
        title_view = (LinearLayout) title_master.getTopView(getActivity());
        //缺省的
        sorry_ll = (LinearLayout) view.findViewById(R.id.icon_sorry);
        //系统筛选
        system_company_ll = (LinearLayout) view.findViewById(R.id.system_company_ll);
        system_car = (LinearLayout) view.findViewById(R.id.system_car_ll);
        //筛选栏目
        system_company = (MarketTabItem) view.findViewById(R.id.system_company);
        system_car_01 = (MarketTabItem) view.findViewById(R.id.system_car_1);
        system_car_02 = (MarketTabItem) view.findViewById(R.id.system_car_2);
        //筛选布局
        framlayout = (FrameLayout) view.findViewById(R.id.frame_market);
        framlayout_car = (FrameLayout) view.findViewById(R.id.frame_market_car);
        right_listview = (ListView) view.findViewById(R.id.right_listview);
        car_left_listview = (ListView) view.findViewById(R.id.car_left_listview);
        car_right_listview = (ListView) view.findViewById(R.id.car_right_listview);
        //底部内容栏
        myRefreshListView= (PullToRefreshListView) view.findViewById(R.id.market_list);
        // Mode BOTH enables both pull-down, which reloads from page 1, and pull-up, which loads
        // the next page; both go through onRefreshListener.
        myRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        myRefreshListView.setOnRefreshListener(onRefreshListener);
        initSelector();

        system_company_ll.setOnClickListener(this);
        system_car.setOnClickListener(this);

        adapterLeftCar = new AdapterDoubleLeftCar(getContext(),carDataList);
        adapterRightCar = new AdapterDoubleRightCar(getContext(),carChildList);
        adapterDismant = new AdapterDismantGoods(getContext(),goodsDataList);
        adapterCompany = new AdapterCompany(getContext(),companyList);
        car_left_listview.setAdapter(adapterLeftCar);
        car_right_listview.setAdapter(adapterRightCar);
        right_listview.setAdapter(adapterCompany);
        myRefreshListView.setAdapter(adapterDismant);
        //品牌
        car_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carChildList.clear();
                // Row 0 is the "车型品牌选择" placeholder, whose brand list already holds
                // allModelsEntry. Every other brand gets allModelsEntry ("全部") prepended, so the
                // model column always starts with an entry whose empty code clears the model filter.
                if (position!=0){
                    carChildList.add(allModelsEntry);
                }
                carChildList.addAll(carDataList.get(position).getBrandList());
                // allModelsEntry is one instance shared by every brand's model list, so all statuses
                // are cleared before a new selection is marked.
                for (int i = 0; i < carChildList.size(); i++) {
                    carChildList.get(i).setStatus("");
                }
                for (int i = 0; i < carDataList.size(); i++) {
                    carDataList.get(i).setStatus("");
                }
                carDataList.get(position).setStatus("0");
                adapterLeftCar.notifyDataSetChanged();
                adapterRightCar.setNewData(carChildList);
                brandFirstCode = carDataList.get(position).getCode();
                system_car_01.setText(carDataList.get(position).getCodeName());
                // Position 0 is the placeholder row, which has no logo set, so the old brand's
                // logo is hidden.
                if (position > 0) {
                    system_car_01.setUrlImage(carDataList.get(position).getLogoUrl());
                } else {
                    system_car_01.setImageStatus(0);
                }
            }
        });
        //车型
        car_right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carChildList.size(); i++) {
                    carChildList.get(i).setStatus("");
                }
                carChildList.get(position).setStatus("0");
                adapterRightCar.setNewData(carChildList);
                framlayout_car.startAnimation(mHiddenAction);
                framlayout_car.setVisibility(View.GONE);
                brandSecondCode = carChildList.get(position).getCode();
                system_car_02.setText(carChildList.get(position).getCodeName());
                pageNumber = 1;
                getGoodsDataList();
            }
        });
        //找零件
        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityDismantGoodsDetail.class);
                // The click position is reduced by one before indexing goodsDataList, so list
                // position 1 opens the first goods item and its id is passed as a string extra.
                intent.putExtra("goodsId", String.valueOf(goodsDataList.get(position - 1).getId()));
                startActivity(intent);
            }
        });
        //筛选企业
        right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < companyList.size(); i++) {
                    companyList.get(i).setStatus(String.valueOf(0));
                }
                companyList.get(position).setStatus(String.valueOf(1));
                adapterCompany.notifyDataSetChanged();
                companyCode = companyList.get(position).getCompanyCode();
                system_company.setText(companyList.get(position).getCompanyName());
                system_company.setUrlImage(companyList.get(position).getCompanyLogo());
                framlayout.startAnimation(mHiddenAction);
                framlayout.setVisibility(View.GONE);
                pageNumber = 1;
                getGoodsDataList();
            }
        });
    }
    //系统筛选
    private void initSelector() {
        //界面筛选
        system_company.setViews(0, "所有拆车厂商");
        system_car_01.setViews(0, "全部品牌");
        system_car_02.setViews(0, "全部车型");
        companyCode="";//拆车企业类型
        brandFirstCode = "";//一级车型
        brandSecondCode = "";//二级车型
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case DISMANTEGOODSLIST:
                closeRefresh();
                Type typeOfT = new TypeToken<ArrayList<SinglePoint>>() {
                }.getType();
                String diandanList = JsonHelper.getJSONValueByKey(json, "diandanList");
                List<SinglePoint> goods = JsonHelper.parserJson2List(diandanList, typeOfT);
                // On page 1 a non-empty result replaces the list; an empty or unparsable result
                // hides the list and shows the sorry_ll placeholder instead. On later pages, goods
                // are appended, or a "暂无更多" toast is shown when nothing comes back.
                if (pageNumber == 1) {
                    if (goods != null && goods.size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        sorry_ll.setVisibility(View.GONE);
                        goodsDataList.clear();
                        goodsDataList.addAll(goods);
                        adapterDismant.setNewData(goodsDataList);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        sorry_ll.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (goods != null && goods.size() > 0) {
                        goodsDataList.addAll(goods);
                        adapterDismant.setNewData(goodsDataList);
                    }else{
                        MyToast.showText("暂无更多");
                    }
                }
                break;
            case INITCOMPANYINFO://拆车企业
                Log.e("--company--",json);
                Type typeOfC = new TypeToken<ArrayList<CompanyBean>>() {
                }.getType();
                List<CompanyBean> companies = JsonHelper.parserJson2List(json, typeOfC);
                // An empty or null company reply keeps whatever companyList already held, so a bad
                // reply does not blank a list that was loaded earlier.
                if (companies != null && companies.size() > 0) {
                    companyList.clear();
                    companyList.addAll(companies);
                }
                Log.e("==clist==",""+(companies == null ? 0 : companies.size()));
                adapterCompany.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        closeRefresh();
        // A failed later page is asked for again by the next pull-up.
        if (action == NetWorkAction.DISMANTEGOODSLIST && pageNumber > 1) {
            pageNumber--;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab toggles its own panel, but if the other panel is open, the first tap only
        // closes that one; a second tap is needed to open this tab's panel. This way at most one
        // panel is visible at a time.
        switch (v.getId()) {
            case R.id.system_company_ll:
                if(framlayout_car.getVisibility()==View.VISIBLE){
                    framlayout_car.startAnimation(mHiddenAction);
                    framlayout_car.setVisibility(View.GONE);
                }else if(framlayout.getVisibility()==View.VISIBLE){
                    framlayout.startAnimation(mHiddenAction);
                    framlayout.setVisibility(View.GONE); //gone
                }else if (framlayout.getVisibility()!=View.VISIBLE){
                    //企业列表
                    if (companyList.size()==0){
                        getCompanyList();
                    }
                    //动画
                    framlayout.startAnimation(mShowAction);
                    framlayout.setVisibility(View.VISIBLE); //显示
                }
                break;
            case R.id.system_car_ll:
                if(framlayout.getVisibility()==View.VISIBLE) {
                    framlayout.startAnimation(mHiddenAction);
                    framlayout.setVisibility(View.GONE);
                }else if(framlayout_car.getVisibility()!=View.VISIBLE){
                    //动画
                    framlayout_car.startAnimation(mShowAction);
                    framlayout_car.setVisibility(View.VISIBLE); //显示
                }else if(framlayout_car.getVisibility()==View.VISIBLE) {
                    //动画
                    framlayout_car.startAnimation(mHiddenAction);
                    framlayout_car.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Both animations use offsets relative to the panel's own height and last 300 ms. Show moves
     * from -1 (one full height above) down to 0, and hide moves from 0 up to -1, so the panel
     * appears to drop down from the filter bar and retract into it.
     */
    private void initAnimation() {
        //创建显示动画
        mShowAction = new TranslateAnimation (
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(300);
        //创建隐藏动画
        mHiddenAction = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f
        );
        mHiddenAction.setDuration(300);
    }

    /**
     * For example, three pull-ups after the first load request pages 2, 3 and 4. If page 4 then
     * fails, onFail sets pageNumber back to 3, so the next pull-up asks for page 4 again.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        //下拉
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNumber = 1;
            initSelector();
            getGoodsDataList();
        }
        //上拉
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNumber = pageNumber + 1;
            getGoodsDataList();
        }
    };

    /**
     * 关闭刷新
     */
    private void closeRefresh() {
        if (myRefreshListView.isRefreshing()) {
            myRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    myRefreshListView.onRefreshComplete();
                }
            });
        }
    }
}
