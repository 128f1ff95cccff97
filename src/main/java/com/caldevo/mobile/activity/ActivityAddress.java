/*
 * Lists the user's shipping addresses fetched from the server and, when started with a type extra,
 * acts as a picker for the settlement screen. The list loads at start and again when a new intent
 * carries add_address. Each reply replaces the list and is pushed into the adapter, which reports
 * edits back through the EditAddress callback. In picker mode the title back button and the back
 * key both hand the checked address to ActivitySettlement; otherwise they just close the screen.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.AddressBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterAddress;
import com.caldevo.mobile.interfaces.EditAddress;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityAddress extends BaseActivity implements View.OnClickListener {

	private List<AddressBean> addresses = new ArrayList<AddressBean>();
	private ListView addressListView;
	private AdapterAddress addressAdapter;
	private TextView rightView;
	private AppUISimple title_master;
	private View action_bar_view;
	/**
	 * A non-empty value means picker mode; it stays empty when the extra is absent.
	 */
	private String type = "";

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_address;
	}

	@Override
	public void initBindView() {

		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}

		initView();
		initData();
	}

	private void initView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
		ImageView leftView = (ImageView) title_master.setLeftView(this);
		title_master.setTopTitle(R.string.addressMTitle);
		rightView = (TextView) title_master.setRightTitleHideRightImage(R.string.newAddressTitle);
		addressListView = (ListView) findViewById(R.id.listAddress);
		addressAdapter = new AdapterAddress(this, addresses, new EditAddress() {

			@Override
			public void setEditAddress(List<AddressBean> list) {

				// This keeps addresses pointing at the adapter's current list, which
				// returnCheckedAddress scans for the checked entry.
				addresses = list;

			}
		});
		addressListView.setAdapter(addressAdapter);
		rightView.setOnClickListener(this);
		leftView.setOnClickListener(this);
	}

	private void initData() {
		getDataList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying add_address trigger a reload; its value is not read.
		if (intent.hasExtra("add_address")) {
			getDataList();
		}
	}

	private void getDataList() {
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).build();
		new OkHttpUtils<String>(this, NetWorkAction.QUERY_ADDRESS, formBody).post();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left:
			if(!type.equals("")){
				//手动点击按钮
				returnCheckedAddress();
			} else {
				finish();
			}
			break;
		case R.id.title_right:
			// Only this case sets intent, so the start below runs only for the new-address button.
			intent = new Intent(MyApplication.mContext, ActivityAddAddress.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}


    /**
     * 用于结算界面的选定收货地址
     */
    private void returnCheckedAddress(){

        //查询选中的收货地址
        AddressBean address = null;
        // There is no break, so if several entries are marked Y the last one is used.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getCheckFlag().equals("Y")) {
                address = addresses.get(i);
            }
        }
        // With nothing checked the screen just closes and no address is passed on.
        if (address == null) {
            finish();
            return;
        }
        Intent intent = new Intent(this, ActivitySettlement.class);
        //清除前面的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("ActivityAddress", "ActivityAddress");
        intent.putExtra("consigneeId", address.getId());
        intent.putExtra("consigneeName", address.getConsigneeName());
        intent.putExtra("consigneeMobile", address.getConsigneeMobile());
        // Province, city, area and street address are joined with no separator into one display
        // string.
        intent.putExtra("address", address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getConsigneeAddress());


        startActivity(intent);
        finish();
    }

    /**
     * 触发返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In picker mode, back returns the checked address the same
        // way the title button does. Only back is consumed; other keys go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!type.equals("")){
                returnCheckedAddress();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// This local type is the Gson list type and hides the mode field within this method.
		Type type = new TypeToken<ArrayList<AddressBean>>() {
		}.getType();
		// Each reply replaces the whole list instead of merging with it, so a reload after adding
		// shows exactly what the server returned.
		addresses = JsonHelper.parserJson2List(json, type);
		addressAdapter.setUpdata(addresses);
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// The failure text is toasted and the list on screen is left as it was.
		MyToast.showText(json);
	}
}
