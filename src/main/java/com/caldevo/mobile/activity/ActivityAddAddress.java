/*
 * Collects a new shipping address and posts it to the server. Tapping the region row opens a
 * picker whose callback stores the province, city and district codes and shows the joined names.
 * Tapping the submit button validates the fields and stores their trimmed text, and sendData then
 * posts all of it as a form. On success the screen reopens the address list with CLEAR_TOP and an
 * add_address extra so that list reloads, then closes itself. On failure the returned text is
 * toasted.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.WidgetPopView;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityAddAddress extends BaseActivity implements View.OnClickListener{

    private EditText id_Name,id_Phone,id_AmE_Code,id_detailedAddress;
    /**
     * Trimmed copies of the four text fields, filled by isDataComplete and read by sendData; they
     * stay empty until the first submit.
     */
    private String id_NameStr="",id_PhoneStr="",id_AmE_CodeStr="",id_detailedAddressStr="";
    private TextView id_addressText;
    private LinearLayout id_addressLinear;
    private Button id_butAddress;
    private AppUISimple title_master;
    private View action_bar_view;
    /**
     * Region codes set only by the picker callback; they start empty, which is how isDataComplete
     * tells that no region has been picked.
     */
    private String mProviceCode = "";
    private String mCityCode = "";
    private String mDistrictCode = "";
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        initView();
        initData();
    }

    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The title bar is full width and 8% of screen height, truncated to int: a 1920 px screen
        // gives 1920 * 0.08 = 153.6, so 153 px.
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.addressTitle);

        id_addressLinear = (LinearLayout) findViewById(R.id.id_addressLinear);
        id_addressText = (TextView) findViewById(R.id.id_addressText);
        id_Name = (EditText) findViewById(R.id.id_Name);
        id_Phone = (EditText) findViewById(R.id.id_Phone);
        id_AmE_Code = (EditText) findViewById(R.id.id_AmE_Code);
        id_detailedAddress = (EditText) findViewById(R.id.id_detailedAddress);
        id_butAddress = (Button) findViewById(R.id.id_butAddress);
        id_butAddress.setOnClickListener(this);
        id_addressLinear.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_addressLinear:
                //选择地址
                WidgetPopView wPopView = new WidgetPopView(this, new WidgetPopView.AddressData() {
                    @Override
                    public void getAddress(String ProviceName, String ProviceCode, String CityName, String CityCode, String DistrictName, String DistrictCode) {
                        mProviceCode = ProviceCode;
                        mCityCode = CityCode;
                        mDistrictCode = DistrictCode;
                        // The shown text is the three names joined with no separator.
                        id_addressText.setText(ProviceName+CityName+DistrictName);
                    }
                });
                wPopView.show();
                break;
            case R.id.id_butAddress:
                // The request is sent only after isDataComplete has passed, so sendData always has
                // fresh trimmed values.
                if (isDataComplete()){
                    sendData();
                }
                break;
        }
    }

    /**
     * Returns true only when every check passes. It stops at the first
     * empty field, in the order name, phone, region, postal code, detailed address, and toasts
     * about that field. It also stores the trimmed text that sendData reads, so it must run before
     * sendData.
     */
    private boolean isDataComplete() {
        boolean flag = false;
        id_NameStr=id_Name.getText().toString().trim();
        id_PhoneStr=id_Phone.getText().toString().trim();
        id_AmE_CodeStr=id_AmE_Code.getText().toString().trim();
        id_detailedAddressStr=id_detailedAddress.getText().toString().trim();
        if (id_NameStr.equals("")){
            MyToast.showText("用户名不能为空");
        }else if (id_PhoneStr.equals("")){
            MyToast.showText("手机号码不能为空");
        }else if (mProviceCode.equals("")&&mCityCode.equals("")&&mDistrictCode.equals("")){
            MyToast.showText("地区不能为空");
        }else if (id_AmE_CodeStr.equals("")){
            MyToast.showText("邮编不能为空");
        }else if (id_detailedAddressStr.equals("")){
            MyToast.showText("详细地址不能为空");
        }else {
            flag = true;
        }
        return flag;
    }

    private void sendData() {
        // The detailed address goes out as consigneeAddress and the postal code as post; the three
        // region codes are sent as stored by the picker callback.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("consigneeName", id_NameStr)
                .add("consigneePhone", id_PhoneStr)
                .add("consigneeAddress", id_detailedAddressStr)
                .add("post", id_AmE_CodeStr)
                .add("provinceCode", mProviceCode)
                .add("cityCode", mCityCode)
                .add("areaCode", mDistrictCode)
                .build();
        // This screen sends no other request, so onSuccess and onFail below do not need to look at
        // the action.
        new OkHttpUtils<String>(this, NetWorkAction.ADD_ADDRESS, formBody).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // The resultmess value is read from the reply JSON and toasted before leaving.
        MyToast.showText(JsonHelper.getJSONValueByKey(json, "resultmess"));
        Intent intent = new Intent(this, ActivityAddress.class);
        // ActivityAddress only checks that add_address is present, to reload its list; the value
        // itself is not read there.
        intent.putExtra("add_address", "13");
        // CLEAR_TOP removes activities stacked above an existing address list in the task, and
        // finish closes this screen in any case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText(json);
    }
}
