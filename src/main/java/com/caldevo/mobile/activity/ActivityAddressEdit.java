/*
 * Edits an existing delivery address that arrives in the launching intent under "address", fills
 * the form from it and posts the changes to the server. initBindView runs initView, which reads
 * the bean, fills the fields and keeps its province, city and area codes, and then initData. The
 * region picker can replace those codes. Tapping save runs isDataComplete, which copies the
 * trimmed field text into the string fields. Only when it passes does sendData build the request
 * from those same strings. onSuccess returns to ActivityAddress with a marker extra, while onFail
 * only shows a toast.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.AddressBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.WidgetPopView;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 修改地址
 *
 */
public class ActivityAddressEdit extends BaseActivity implements View.OnClickListener {
	private View action_bar_view;
	private AppUISimple title_master;
	private Button id_butAddress;
	private LinearLayout id_addressLinear;
	private TextView id_addressText;
	// ***************联系人姓名、电话、邮编、详细地址等信息
	private EditText id_Name, id_Phone, id_AmE_Code, id_detailedAddress;
	// 用户名、电话、邮编、详细地址
	private String id_NameStr = "", id_PhoneStr = "", id_AmE_CodeStr = "", id_detailedAddressStr = "";
	// 省、市和县的code值
	private String mProviceCode = "", mCityCode = "", mDistrictCode = "";
	// 设置获取到的值
	private AddressBean addressBean = null;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_add_address;
	}

	@Override
	public void initBindView() {
		initView();
		initData();
	}

	private void initView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		// The title bar is 8% of the screen height, truncated by the cast; a 1920 px screen gives
		// 153 px.
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.editAddressTitle);
		// 编辑状态的地址
		addressBean = (AddressBean) getIntent().getSerializableExtra("address");
		id_addressLinear = (LinearLayout) findViewById(R.id.id_addressLinear);
		id_addressText = (TextView) findViewById(R.id.id_addressText);
		// The label joins the province name and the area name with no separator and leaves out the
		// city name.
		id_addressText.setText(addressBean.getProvinceName() + addressBean.getAreaName());
		id_Name = (EditText) findViewById(R.id.id_Name);
		id_Name.setText(addressBean.getConsigneeName());
		id_Phone = (EditText) findViewById(R.id.id_Phone);
		id_Phone.setText(addressBean.getConsigneeMobile());
		id_AmE_Code = (EditText) findViewById(R.id.id_AmE_Code);
		id_AmE_Code.setText(addressBean.getConsigneePost());
		id_detailedAddress = (EditText) findViewById(R.id.id_detailedAddress);
		id_detailedAddress.setText(addressBean.getConsigneeAddress());
		id_butAddress = (Button) findViewById(R.id.id_butAddress);
		// Seeding the codes from the bean means that saving without opening the picker sends the
		// address's existing region.
		mProviceCode = addressBean.getProvince();
		mCityCode = addressBean.getCity();
		mDistrictCode = addressBean.getArea();
		id_butAddress.setOnClickListener(this);
		id_addressLinear.setOnClickListener(this);
	}

	/** 设置按钮的名称 */
	private void initData() {
		id_butAddress.setText("保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_addressLinear:// 选择地址
			// The picker callback replaces all three codes together and rewrites the label in the
			// same province-plus-district form as initView.
			WidgetPopView wPopView = new WidgetPopView(this, new WidgetPopView.AddressData() {

				@Override
				public void getAddress(String ProviceName, String ProviceCode, String CityName, String CityCode,
						String DistrictName, String DistrictCode) {
					mProviceCode = ProviceCode;
					mCityCode = CityCode;
					mDistrictCode = DistrictCode;
					id_addressText.setText(ProviceName + DistrictName);
				}
			});
			wPopView.show();
			break;
		case R.id.id_butAddress:
			// isDataComplete must run first, because it fills id_NameStr and the other strings
			// that sendData puts in the form.
			if (isDataComplete()) {
				sendData();

			}
			break;

		default:
			break;
		}
	}

	/** * 判断数据是否为空 */
	private boolean isDataComplete() {
		// result stays false unless every check passes. Only the first missing field is reported,
		// so an empty name and an empty phone produce only the name message.
		boolean result = false;
		id_NameStr = id_Name.getText().toString().trim();
		id_PhoneStr = id_Phone.getText().toString().trim();
		id_AmE_CodeStr = id_AmE_Code.getText().toString().trim();
		id_detailedAddressStr = id_detailedAddress.getText().toString().trim();
		if (id_NameStr.equals("")) {
			MyToast.showText("用户名不能为空");
		} else if (id_PhoneStr.equals("")) {
			MyToast.showText("手机号码不能为空");
		} else if (mProviceCode.equals("") && mCityCode.equals("") && mDistrictCode.equals("")) {
			MyToast.showText("地区不能为空");
		}
		else if (id_AmE_CodeStr.equals("")) {
			MyToast.showText("邮编不能为空");
		} else if (!id_detailedAddressStr.equals("")) {
			result = true;
		} else {
			MyToast.showText("详细地址不能为空");
		}
		return result;
	}

	/**
	 * 添加发送
	 */
	private void sendData() {
		// userId names the current user and id names the address being changed; the "" +
		// concatenation turns the id into text whatever its type.
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId())
				.add("id", "" + addressBean.getId()).add("consigneeName", id_NameStr)
				.add("consigneePhone", id_PhoneStr).add("consigneeAddress", id_detailedAddressStr)
				.add("post", id_AmE_CodeStr).add("provinceCode", mProviceCode).add("cityCode", mCityCode)
				.add("areaCode", mDistrictCode).build();
		// The server's answer comes back through onSuccess or onFail below, tagged with
		// MODIFY_ADDRESS.
		new OkHttpUtils<>(this, NetWorkAction.MODIFY_ADDRESS, formBody).post();
		
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		MyToast.showText("地址修改成功");
		Intent intent = new Intent(this, ActivityAddress.class);
		//返回地址管理页在判断是否更新数据
		intent.putExtra("add_address", "12");
		// If ActivityAddress is already in the back stack, CLEAR_TOP finishes the activities above
		// it instead of stacking a new copy; finish() then closes this editor in any case.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		this.finish();

	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		MyToast.showText("地址修改失败");

	}

}
