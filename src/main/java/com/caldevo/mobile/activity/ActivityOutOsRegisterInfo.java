/*
 * Guides the user through a stepwise picker to register an out-of-stock part: brand, then model,
 * then year, then category, then part. All steps share one ListView, and the adapter is swapped as
 * each pick is made. getList asks the server for the brands, years and category trees, and
 * onSuccess stores them in listBrand, listTime and categorys. Each item callback records a name
 * and an id and moves OutLayout to the next position. setBmInfo shows the picks so far in the
 * bottom bar. Once a part is picked, the submit button opens a dialog that checks the quantity and
 * the phone number, then posts everything as ADDSTOCK. A successful reply ends the activity.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BrandFirst;
import com.caldevo.mobile.Bean.BrandHome;
import com.caldevo.mobile.Bean.BrandSecond;
import com.caldevo.mobile.Bean.CategoryFirst;
import com.caldevo.mobile.Bean.CategorySecond;
import com.caldevo.mobile.Bean.Categorys;
import com.caldevo.mobile.Bean.InitsBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterOutModel;
import com.caldevo.mobile.adapter.AdapterOutO;
import com.caldevo.mobile.adapter.AdapterOutParts;
import com.caldevo.mobile.adapter.AdapterOutTime;
import com.caldevo.mobile.adapter.AdapterOutType;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.MyDialog;
import com.caldevo.mobile.view.OutLayout;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityOutOsRegisterInfo extends BaseActivity {

    private View action_bar_view;
    private AppUISimple title_master;
    /**
     * Tab strip whose position, from 0 (brand) to 4 (part), is reported to outOnChange.
     */
    private OutLayout outLayoutView = null;
    private ListView listView = null;

    private AdapterOutO adapterOutO = null;
    /**
     * Filled in place by onSuccess, so the brand adapter built on it only needs
     * notifyDataSetChanged.
     */
    private List<BrandHome> listBrand = new ArrayList<>();

    private AdapterOutModel adapterOutModel = null;

    private AdapterOutTime adapterOutTime = null;
    /**
     * Shared by the year adapter. Because of this, the adapter is created once and still sees the
     * years added later.
     */
    private List<String> listTime = new ArrayList<>();

    private AdapterOutType adapterOutType = null;
    private List<CategoryFirst> listType = new ArrayList<>();
    private Categorys categorys = new Categorys();

    private AdapterOutParts adapterOutParts = null;
    /**
     * The last position reported to outOnChange. setBmInfo reads it to choose what the bottom bar
     * shows.
     */
    private int currentPosition = 0;

    /**
     * The vehicle type of the brand picked last. It stays empty until a brand is picked.
     */
    private String carType = "";

    private RelativeLayout bmLayout = null;
    private Button postButton = null;

    /**
     * Filled in step order by the item callbacks. postRegister sends each as an id_name pair.
     */
    private String brandName, modelName, carYear, categoryName, partName;
    private String brandId, modelId, categoryId, partId;
    private TextView lableOne, lableTwo;
    private MyDialog myDialog = null;


    @Override
    public int getContentLayoutId() {
        return R.layout.out_info_layout;
    }

    /**
     * Posts an empty form with INITSTOCKOUT. The reply fills the brand, year and category data in
     * onSuccess.
     */
    private void getList() {
        RequestBody formBody = new FormBody.Builder()
                .build();
        OkHttpUtils<InitsBean> okHttpUtils = new OkHttpUtils<InitsBean>(this, NetWorkAction.INITSTOCKOUT, formBody);
        okHttpUtils.post();
    }

    @Override
    public void initBindView() {
        super.initBindView();

        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle("\u7f3a\u8d27\u4fe1\u606f\u767b\u8bb0");

        outLayoutView = (OutLayout) findViewById(R.id.out_layout);
        outLayoutView.setOutOnChange(outOnChange);

        listView = (ListView) findViewById(R.id.list_view);
        // The brand adapter starts on the still-empty listBrand, which onSuccess fills later.
        adapterOutO = new AdapterOutO(this, listBrand, onItemOnclick);
        listView.setAdapter(adapterOutO);

        bmLayout = (RelativeLayout) findViewById(R.id.bm_layout);
        postButton = (Button) findViewById(R.id.post);

        lableOne = (TextView) findViewById(R.id.lable_one);
        lableTwo = (TextView) findViewById(R.id.lable_two);
        getList();

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        });
        // Submit stays disabled until a part is chosen. This comes after setOnClickListener,
        // which makes the view clickable again.
        postButton.setClickable(false);
    }

    /**
     * Runs when OutLayout reports a position. It always resets submit to disabled and gray, so a
     * part has to be picked again before posting.
     */
    OutLayout.OutOnChange outOnChange = new OutLayout.OutOnChange() {
        @Override
        public void change(int position) {
            currentPosition = position;
            postButton.setClickable(false);
            postButton.setBackgroundResource(R.color.gray_bg);
            switch (position) {
                case 0:
                    if (adapterOutO == null) {
                        adapterOutO = new AdapterOutO(ActivityOutOsRegisterInfo.this, listBrand, onItemOnclick);
                    }
                    listView.setAdapter(adapterOutO);
                    break;
                case 1:
                    // Positions 1 to 3 switch the list only if an earlier pick created that step's
                    // adapter. Otherwise the list keeps its current adapter.
                    if (adapterOutModel != null) {
                        listView.setAdapter(adapterOutModel);
                    }
                    break;
                case 2:
                    if (adapterOutTime != null) {
                        listView.setAdapter(adapterOutTime);
                    }
                    break;
                case 3:
                    if (adapterOutType != null) {
                        listView.setAdapter(adapterOutType);
                    }
                    break;
            }
            // Position 4 has no case in the switch, so the list is unchanged and only the bottom
            // bar is updated.
            setBmInfo();
        }
    };

    /**
     * Picking a brand records its name, id and vehicle type, then shows a new model adapter built
     * from that brand's brandList.
     */
    AdapterOutO.OnItemOnclick onItemOnclick = new AdapterOutO.OnItemOnclick() {
        @Override
        public void onItem(BrandFirst bean) {
            brandName = bean.codeName;
            brandId = bean.id;
            carType = bean.vehicleType;
            if (adapterOutModel != null) {
                adapterOutModel = null;
            }
            outLayoutView.change(1);
            adapterOutModel = new AdapterOutModel(ActivityOutOsRegisterInfo.this, bean.brandList, onModelItemOnclick);
            listView.setAdapter(adapterOutModel);
        }
    };

    /**
     * Picking a model records it and moves to the year step. The year adapter is reused across
     * picks.
     */
    AdapterOutModel.OnModelItemOnclick onModelItemOnclick = new AdapterOutModel.OnModelItemOnclick() {
        @Override
        public void onItem(BrandSecond bean) {
            modelName = bean.codeName;
            modelId = bean.id;
            outLayoutView.change(2);
            if (adapterOutTime == null) {
                adapterOutTime = new AdapterOutTime(ActivityOutOsRegisterInfo.this, listTime, onTimeItemOnclick);
            }
            listView.setAdapter(adapterOutTime);
        }
    };
    AdapterOutTime.OnTimeItemOnclick onTimeItemOnclick = new AdapterOutTime.OnTimeItemOnclick() {
        @Override
        public void onItem(String year) {
            carYear = year;
            outLayoutView.change(3);
            // The category adapter is rebuilt each time, from the carType of the brand picked
            // last. If carType matches none of the three names, listType keeps its previous value,
            // initially an empty list.
            if (carType.equals("daka")) {
                listType = categorys.daka;
            } else if (carType.equals("zhongke")) {
                listType = categorys.zhongke;
            } else if (carType.equals("jiaoche")) {
                listType = categorys.jiaoche;
            }
            adapterOutType = new AdapterOutType(ActivityOutOsRegisterInfo.this, listType, onTypeItemOnclick);
            listView.setAdapter(adapterOutType);
        }
    };
    /**
     * Picking a category records it and shows a new parts adapter built from that category's
     * categoryList.
     */
    AdapterOutType.OnTypeItemOnclick onTypeItemOnclick = new AdapterOutType.OnTypeItemOnclick() {
        @Override
        public void onItem(CategoryFirst bean) {
            categoryName = bean.codeName;
            categoryId = bean.id;
            outLayoutView.change(4);
            if (adapterOutParts != null) {
                adapterOutParts = null;
            }
            adapterOutParts = new AdapterOutParts(ActivityOutOsRegisterInfo.this, bean.categoryList, onPartsItemOnclick);
            listView.setAdapter(adapterOutParts);
        }
    };

    /**
     * Picking a part is the last step. It enables and highlights submit, then refreshes the bottom
     * bar. currentPosition is not changed here.
     */
    AdapterOutParts.OnPartsItemOnclick onPartsItemOnclick = new AdapterOutParts.OnPartsItemOnclick() {
        @Override
        public void onItem(CategorySecond bean) {
            partName = bean.codeName;
            partId = bean.id;
            postButton.setClickable(true);
            postButton.setBackgroundResource(R.color.xb_select);
            setBmInfo();
        }
    };

    /**
     * For example, at position 3 lableOne reads "brand  model  year" and lableTwo is empty.
     * Position 4 changes only lableTwo, so lableOne keeps its text from the earlier steps.
     */
    private void setBmInfo() {
        if (currentPosition == 0) {
            bmLayout.setVisibility(View.GONE);
        } else {
            bmLayout.setVisibility(View.VISIBLE);
        }
        switch (currentPosition) {
            case 1:
                lableOne.setText(brandName);
                lableTwo.setText("");
                break;
            case 2:
                lableOne.setText(brandName + "  " + modelName);
                lableTwo.setText("");
                break;
            case 3:
                lableTwo.setText("");
                lableOne.setText(brandName + "  " + modelName + "  " + carYear);
                break;
            case 4:
                lableTwo.setText(categoryName);
                // The part name is shown only while submit is clickable, that is, after a part has
                // been picked since the last position change.
                if (postButton.isClickable()) {
                    lableTwo.setText(categoryName + "  " + partName);
                }
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case INITSTOCKOUT:
                InitsBean bean = JsonHelper.parserJson2Object(json, InitsBean.class);
                if (bean != null) {
                    // Brands and years are appended to the existing lists, not swapped in. Only
                    // the brand adapter exists at this point, so only it is notified.
                    if (bean.brands != null && bean.brands.size() > 0) {
                        listBrand.addAll(bean.brands);
                        adapterOutO.notifyDataSetChanged();
                    }
                    if (bean.years != null && bean.years.size() > 0) {
                        listTime.addAll(bean.years);

                    }
                    if (bean.categorys != null) {
                        // Stays empty when the response has no categories.
                        categorys = bean.categorys;
                    }
                }
                break;
            // Reply to postRegister. A toast is shown and the activity closes, which also ends the
            // picker.
            case ADDSTOCK:
                MyToast.showText("\u767b\u8bb0\u6210\u529f!");
                finish();
                break;
        }
    }

    /**
     * Failures of either request are ignored, with no message shown.
     */
    @Override
    public void onFail(NetWorkAction action, String json) {

    }

    /**
     * A new dialog is built on every tap. Touching outside does not close it.
     */
    private void showRegister() {
        if (myDialog != null) {
            myDialog = null;
        }
        myDialog = new MyDialog(this, R.layout.register_dialog);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        Window mWindow = myDialog.getWindow();
        // Clearing these flags and asking for a visible soft input lets the EditTexts in the
        // dialog bring up the keyboard.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dialog width is the screen width less 40 dp. For example, with a 1080 px screen, if
        // dip2px returns 120 the width is 960 px.
        lp.width = ConstValue.SCREEN_WIDTH - CommonUtils.dip2px(this, 40.0F);
        mWindow.setAttributes(lp);

        View view = myDialog.getContentView();
        TextView delete = (TextView) view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        TextView one = (TextView) view.findViewById(R.id.lable_one);
        // The dialog repeats the bottom bar's summary text so the user can check the pick.
        one.setText(lableOne.getText().toString());
        TextView two = (TextView) view.findViewById(R.id.lable_two);
        two.setText(lableTwo.getText().toString());
        final EditText number = (EditText) view.findViewById(R.id.number);
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        // The phone field is prefilled with the mobile number from UserInfoTools. The user can
        // edit it.
        phone.setText(UserInfoTools.getRegistMobile());
        Button post = (Button) view.findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = number.getText().toString().trim();
                String tel = phone.getText().toString().trim();
                // The checks run in order: both fields must be non-empty, the quantity must be at
                // most 10, and the phone must have exactly 11 characters. For example, "12" is
                // rejected, while "0" and "3" pass the quantity check.
                if (quantity.length() == 0 || tel.length() == 0) {
                    MyToast.showText("\u6570\u91cf\u548c\u624b\u673a\u4e0d\u80fd\u4e3a\u7a7a");
                } else if (Integer.parseInt(quantity) > 10) {
                    MyToast.showText("\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e10");
                } else if (tel.length() != 11) {
                    MyToast.showText("\u624b\u673a\u683c\u5f0f\u4e0d\u6b63\u786e");
                } else {
                    postRegister(quantity, tel);
                }
            }
        });
    }


    /**
     * Sends the user id, quantity, phone and year as given. Brand, model, category and part are
     * each sent as id + "_" + name, so brandId "7" with a brand named X is sent as "7_X".
     */
    private void postRegister(String number, String phone) {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("quantity", number)
                .add("contactPhone", phone)
                .add("brandName", brandId + "_" + brandName)
                .add("seriesName", modelId + "_" + modelName)
                .add("carSysName", categoryId + "_" + categoryName)
                .add("partName", partId + "_" + partName)
                .add("carYear", carYear)
                .build();
        // The reply arrives in onSuccess as ADDSTOCK. The dialog is not dismissed here.
        new OkHttpUtils<>(this, NetWorkAction.ADDSTOCK, formBody).post();
    }
}
