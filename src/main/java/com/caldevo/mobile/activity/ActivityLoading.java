/*
 * Shows the start-up screen, restores saved state and prefetches menu data, then after a fixed
 * delay opens either the guide or the main screen. Once storage permission is held, initData reads
 * the guide flag and the stored user info, then fires brand and category POST requests whose
 * replies arrive in onSuccess or onFail. Category replies are split into three vehicle-type lists.
 * Brand replies are grouped by vehicleType and passed through disposeList, which blanks repeated
 * first codes. Results sit in public static lists and are saved through MenuTools, while the
 * handler message sent 1500 ms later picks the next screen from guideStr without waiting for
 * either reply.
 */
package com.caldevo.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldevo.mobile.Bean.MenuBrandBean;
import com.caldevo.mobile.Bean.MenuCategoryBean;
import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.PCbean.BrandFirst;
import com.caldevo.mobile.PCbean.CategoryFirst;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MenuTools;
import com.caldevo.mobile.utils.StringHelper;
import com.caldevo.mobile.utils.UserInfoTools;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.SharePreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 通用：启动画面
 */
public class ActivityLoading extends BaseActivity {
   //所有商品分类
    public static List<CategoryFirst> dakaCategoryList = new ArrayList<>();
    /**
     * Static so other screens can read them after this activity finishes; onSuccess swaps in each
     * newly parsed list, and a list keeps its old contents when its part of the reply fails to
     * parse.
     */
    public static List<CategoryFirst> jiaocheCategoryList = new ArrayList<>();
    public static List<CategoryFirst> zhongkeCategoryList = new ArrayList<>();
    //所有品牌list
    public static List<BrandFirst> dakaBrandList = new ArrayList<>();
    /**
     * Each per-type brand list is rebuilt by filter from brands whose vehicleType matches, after
     * disposeList has run on it.
     */
    public static List<BrandFirst> jiaocheBrandList = new ArrayList<>();
    public static List<BrandFirst> zhongkeBrandList = new ArrayList<>();
    /**
     * Holds every parsed brand, including those with no vehicleType, kept apart from the list that
     * filter prunes.
     */
    public static List<BrandFirst> brandList = new ArrayList<>();
    /**
     * Filled and saved on success; if a request fails and MenuTools holds nothing yet, these beans
     * are saved as they are, possibly still empty.
     */
    private MenuCategoryBean categoryBean = new MenuCategoryBean();
    private MenuBrandBean  brandBean = new MenuBrandBean();
    /**
     * Set by setGuide before the delayed message fires; the value "0", which is also written when
     * nothing is stored, sends the user to ActivityGuide.
     */
    private String guideStr = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        // Start-up work runs only once storage permission is held. Otherwise doStoragePermission
        // repeats these same two steps, so both paths must be kept in step.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initData();
            // Message 0 reaches the handler after 1500 ms whether or not the two requests have
            // answered.
            handler.sendEmptyMessageDelayed(0, 1500);
        } else {
            requestPermission(1,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void doStoragePermission() {
        super.doStoragePermission();
        initData();
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * setGuide must run here, before the delayed message, because the handler compares guideStr;
     * the two requests are only started here and answer later.
     */
    private void initData() {
        setGuide();
        setUserInfo();
        getBrand();
        getCategory();
    }

    //获取仓库下的商品分类
    private void getCategory() {
        RequestBody formBody = new FormBody.Builder().build();
        // An empty form body is sent; the reply is handled under GOODSINITCATEGORY in onSuccess or
        // onFail.
        new OkHttpUtils<>(this, NetWorkAction.GOODSINITCATEGORY, formBody).post(false);
    }

    //获取仓库下的品牌
    private void getBrand() {
        RequestBody formBody = new FormBody.Builder()
                .build();
        new OkHttpUtils<>(this, NetWorkAction.GOODSINITBRAND, formBody).post(false);
    }

    private void setGuide() {
        guideStr = SharePreferenceHelper.getString(MyApplication.mContext, "guideStr");
        // On first run nothing is stored, so "0" is saved and then read back on later launches.
        if (StringHelper.isEmpty(guideStr)) {
            guideStr = "0";
            SharePreferenceHelper.saveString(MyApplication.mContext, "guideStr", guideStr);
        }
    }

    private void setUserInfo() {
        UserInfoBean bean = SharePreferenceHelper.getObject(MyApplication.mContext, UserInfoBean.class);
        // A default bean stands in when no user info was saved, so UserInfoTools is never given
        // null.
        if(bean == null){
            bean = new UserInfoBean();
        }
        UserInfoTools.setUserInfoBean(MyApplication.mContext, bean);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case GOODSINITCATEGORY:
                Type typeOfCategory = new TypeToken<ArrayList<CategoryFirst>>() {}.getType();
                // The reply's "category" object holds one array per vehicle type under the keys
                // daka, jiaoche and zhongke.
                String dakaStr =  JsonHelper.getJSONValueByKey(JsonHelper.getJSONValueByKey(json, "category"), "daka");
                String jiaocheStr =  JsonHelper.getJSONValueByKey(JsonHelper.getJSONValueByKey(json, "category"), "jiaoche");
                String zhongkeStr =  JsonHelper.getJSONValueByKey(JsonHelper.getJSONValueByKey(json, "category"), "zhongke");
                List<CategoryFirst> commonList = JsonHelper.parserJson2List(dakaStr, typeOfCategory);
                // A null parse leaves the previous static list in place instead of clearing it.
                if (commonList != null){
                    dakaCategoryList = commonList;
                }
                commonList = JsonHelper.parserJson2List(jiaocheStr, typeOfCategory);
                if (commonList != null){
                    jiaocheCategoryList = commonList;
                }
                commonList = JsonHelper.parserJson2List(zhongkeStr, typeOfCategory);
                if (commonList != null){
                    zhongkeCategoryList = commonList;
                }

                categoryBean.setDakaCategoryList(dakaCategoryList);
                categoryBean.setJiaocheCategoryList(jiaocheCategoryList);
                categoryBean.setZhongkeCategoryList(zhongkeCategoryList);
                MenuTools.setMenuCategoryBean(MyApplication.mContext, categoryBean);
                break;

            case GOODSINITBRAND:
                Type type = new TypeToken<ArrayList<BrandFirst>>() {}.getType();
                String brandStr =  JsonHelper.getJSONValueByKey(json, "brand");
                List<BrandFirst> list = JsonHelper.parserJson2List(brandStr, type);
                // Parsed a second time so brandList is a separate list from list: filter removes
                // entries from list, but brandList keeps them all.
                brandList = JsonHelper.parserJson2List(brandStr, type);

                // Nothing is saved for an empty or unparsable reply, so the static brand lists and
                // the stored bean keep their old values.
                if (list != null && list.size() > 0){
                    filter(list);
                }
                break;
            default:
                break;
        }

    }



    @Override
    public void onFail(NetWorkAction action, String json) {
        switch (action) {
            case GOODSINITBRAND:
                // Only saves when MenuTools has no bean yet, so data stored by an earlier run is
                // not overwritten.
                if(MenuTools.getMenuBrandBean() == null){
                    MenuTools.setMenuBrandBean(MyApplication.mContext, brandBean);
                }
                break;
            case GOODSINITCATEGORY:
                if(MenuTools.getMenuCategoryBean() == null){
                    MenuTools.setMenuCategoryBean(MyApplication.mContext, categoryBean);
                }
                break;
        }
    }

    //筛选品牌
    private void filter(List<BrandFirst> list) {
        List<BrandFirst> dakaList = new ArrayList<>();
        List<BrandFirst> zhongkeList= new ArrayList<>();
        List<BrandFirst> jiaocheList = new ArrayList<>();

        // Removing at i shifts later items left, so i-- makes the next pass read the same index.
        // Example: [null type, daka] removes item 0, i goes to -1 then 0 and reads the daka brand.
        // Types other than the three cases stay in list but go into no sublist.
        for (int i = 0; i < list.size() ; i++) {
            BrandFirst bean =  list.get(i);
            if (bean.getVehicleType() == null){
                list.remove(i);
                //移除后下一项移到当前位置
                i--;
            }else {
                switch (bean.getVehicleType()){
                    case "daka":
                        dakaList.add(bean);
                        break;
                    case "zhongke":
                        zhongkeList.add(bean);
                        break;
                    case "jiaoche":
                        jiaocheList.add(bean);
                        break;
                }
            }
        }
        if (dakaList != null){
            Log.e("--dakaList--", dakaList.size()+"");
        }
        if (jiaocheList != null){
            Log.e("--jiaocheList--", jiaocheList.size()+"");
        }
        if (zhongkeList != null){
            Log.e("--zhongkeList--", zhongkeList.size()+"");
        }
        // Each sublist keeps the order of the reply, so disposeList only merges equal first codes
        // that sit next to each other.
        dakaBrandList = disposeList(dakaList);
        zhongkeBrandList = disposeList(zhongkeList);
        jiaocheBrandList = disposeList(jiaocheList);

        // Repeats are blanked across all brands here, since brandList was not split by type.
        brandList = disposeList(brandList);

        brandBean.setBrandList(brandList);
        brandBean.setDakaBrandList(dakaBrandList);
        brandBean.setJiaocheBrandList(jiaocheBrandList);
        brandBean.setZhongkeBrandList(zhongkeBrandList);

        MenuTools.setMenuBrandBean(MyApplication.mContext, brandBean);

    }

    //处理同首字都data，
    private List<BrandFirst> disposeList(List<BrandFirst> list){
        //首字项相同的，后面的项赋值“”
        int j = 0;
        // j points at the last item whose first code was kept, and each later item is compared
        // with it. Example: codes A, A, A, B become A, "", "", B, because j stays 0 until B moves
        // it to 3. Only adjacent runs collapse, so A, B, A keeps both A codes. A null code on
        // either side skips the item without moving j. Items are changed in place and the same
        // list is returned; lists with fewer than two items are unchanged.
        for (int i = 1; i < list.size(); i++) {
            //list 前一项的首字为空或 list后一项的首字为空跳过
            if (list.get(j).getFirstCode() == null || list.get(i).getFirstCode()==null ){
                continue;
            }
            //判断前一项跟下一项的首字是否相同，若是则赋值“”
            if ( list.get(j).getFirstCode().equals(list.get(i).getFirstCode()) ){
                list.get(i).setFirstCode("");
            }else {
                j = i;
            }
        }
        return list;
    }

    //初始加载页后1.5秒启用页面跳转  引导页或者主页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // guideStr was set by setGuide in initData, which runs before this message is
                    // sent.
                    if (guideStr.equals("0")) {
                        startActivity(new Intent(ActivityLoading.this, ActivityGuide.class));
                    } else {
                        startActivity(new Intent(ActivityLoading.this, MainActivity.class));
                    }
                    // Finishing removes the loading screen, so Back from the next screen does not
                    // return to it.
                    finish();
                    break;
            }
        }
    };
}
