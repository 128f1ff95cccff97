/*
 * Binds a bank card in two server steps and then hands off to a web page. On start it sends
 * ISBINDCARD. The reply locks the holder name if one is known, keeps the user's existing cards for
 * prefilling the ID number, and hides the bank row when no bank list came back. The submit button
 * runs isInputValid and then verifyCard (CHECKBINDBANKCARD). Only that request's success calls
 * sendPost, which builds a query URL from the entered data and opens it in ActivityWebAddBankCard.
 * The certificate type comes from a bottom dialog and the bank from ActivitySelectBank.
 */
package com.caldevo.mobile.activity;

import Decoder.BASE64Encoder;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BankNameBean;
import com.caldevo.mobile.Bean.IsBindCardBean;
import com.caldevo.mobile.Bean.UserBankCardBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.FormatTools;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.MyDialog;
import com.sjtu.baselib.util.JsonHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 添加银行卡界面
 * 
 */
public class ActivityAddBank extends BaseActivity implements View.OnClickListener {

	private MyDialog myDialog = null;
	/**
	 * Certificate type labels for the dialog, filled on first open; the picked index is mapped to
	 * cerTypeStr.
	 */
	private List<String> list = new ArrayList<String>();
	private TextView certype, bankname;
	private LinearLayout certype_layout, bankname_layout;
	private EditText id_name, id_setPwd, id_idCard, id_card;
	private Button id_butAddBank;
	private LinearLayout id_paySetLinear;
	/**
	 * Certificate type code sent as certifTp; empty until a type is picked, and isInputValid
	 * treats empty like "01", the first type.
	 */
	private String cerTypeStr = "";
	/**
	 * Bank id from the ActivitySelectBank result, sent as bank; stays empty if none was chosen.
	 */
	private String bankCode = "";
	private IsBindCardBean isBindCardBean = null;
	/**
	 * Cards the user already bound, appended from the ISBINDCARD reply and searched when a
	 * certificate type is picked.
	 */
	public List<UserBankCardBean> userBankCard = new ArrayList<UserBankCardBean>();
	private AppUISimple title_master;
	private View action_bar_view;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_add_bank;
	}

	@Override
	public void initBindView() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.addBankTitle);
		initViews();
		getCardList();
	}

	private void initViews() {
		certype = (TextView) findViewById(R.id.certype);
		bankname = (TextView) findViewById(R.id.bankname);
		certype_layout = (LinearLayout) findViewById(R.id.certype_layout);
		certype_layout.setOnClickListener(this);
		bankname_layout = (LinearLayout) findViewById(R.id.bankname_layout);
		bankname_layout.setOnClickListener(this);
		id_name = (EditText) findViewById(R.id.id_name);
		id_setPwd = (EditText) findViewById(R.id.id_setPwd);
		id_idCard = (EditText) findViewById(R.id.id_idCard);
		id_card = (EditText) findViewById(R.id.id_card);
		id_paySetLinear = (LinearLayout) findViewById(R.id.id_paySetLinear);
		id_butAddBank = (Button) findViewById(R.id.id_butAddBank);
		showSetPayPwd();
		id_butAddBank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isInputValid()){
					verifyCard();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.certype_layout:
			showDialog();
			break;
		case R.id.bankname_layout:
			Intent intent = new Intent(ActivityAddBank.this, ActivitySelectBank.class);
			// Passes the bank list from the ISBINDCARD reply, or null if that reply has not been
			// parsed yet.
			intent.putExtra("list", isBindCardBean == null ? null : (Serializable) isBindCardBean.bankDictList);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used to open ActivitySelectBank; a cancel or a null bean
		// leaves the bank name and code as they were.
		if(requestCode == 0 && resultCode == RESULT_OK){
			BankNameBean bean = (BankNameBean) data.getSerializableExtra("bean");
			if(bean != null){
				bankname.setText(bean.bankName);
				bankCode = bean.id;
			}
		}
	}

	private void getCardList() {
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).build();
		new OkHttpUtils<String>(ActivityAddBank.this, NetWorkAction.ISBINDCARD, formBody).post();// 网络请求
	}
	
	private void verifyCard(){
		RequestBody formBody = new FormBody.Builder()
		                        .add("userId", UserInfoTools.getUserId())
		                        .add("cardNo", id_card.getText().toString())
		                        .build();
		new OkHttpUtils<String>(ActivityAddBank.this, NetWorkAction.CHECKBINDBANKCARD, formBody).post();// 网络请求
	}

	private void sendPost() {
		String name = id_name.getText().toString();
		// Base64 of the name's bytes in the default charset, then URL-encoded, because Base64
		// output can hold +, / and = which carry meaning in a query string.
		name = new BASE64Encoder().encode(name.getBytes());
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The query is built by string concatenation: the name and password are encoded above, and
		// the card and ID numbers are appended as typed.
		String url = MyApplication.URL_ADDRESS + "unionpay/open?userId=" + UserInfoTools.getUserId()
				+ "&accNo=" + id_card.getText().toString() + "&customerNm=" + name + 
				"&certifTp=" + cerTypeStr + "&bank=" + bankCode + 
				"&certifId=" + id_idCard.getText().toString() + "&tradePass=" + encryptedPayPwd();
		Intent intent = new Intent(ActivityAddBank.this, ActivityWebAddBankCard.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private boolean isInputValid() {
		boolean flag = false;
		if (id_name.getText().toString().equals("")) {
			MyToast.showText("请输入持卡人姓名");
		} else if (UserInfoTools.getHasTradePass().equals("0") && id_setPwd.getText().toString().equals("")) {
			MyToast.showText("请输入支付密码");
		} else if ((cerTypeStr.equals("") || cerTypeStr.equals("01")) && !FormatTools.isIdCode(id_idCard.getText().toString())) {
			MyToast.showText("请输入正确的身份证号码");
		} else if (id_card.getText().toString().length() < 16 || id_card.getText().toString().length() > 19) {
			MyToast.showText("请输入正确的银行卡号");
		} else {
			flag = true;
		}
		return flag;
	}

	private void showSetPayPwd() {
		// Any flag other than "0" or "1" leaves the row's visibility as the layout set it.
		if (UserInfoTools.getHasTradePass().equals("0")) {
			id_paySetLinear.setVisibility(View.VISIBLE);// 未设置
		} else if (UserInfoTools.getHasTradePass().equals("1")) {
			id_paySetLinear.setVisibility(View.GONE);// 设置过支付密码
		}
	}

	/**
	 * Returns the AES-encrypted, URL-encoded password when the flag is "0". It returns an empty
	 * string for any other flag, and also if encryption throws before the first assignment.
	 */
	private String encryptedPayPwd() {
		String pwdsStr = "";
		String pwdStr = id_setPwd.getText().toString();
		if (UserInfoTools.getHasTradePass().equals("0")) {// 是否设置过支付密码
			try {
				pwdsStr = AESOperator.getInstance().encrypt(pwdStr);
				pwdsStr = java.net.URLEncoder.encode(pwdsStr, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (UserInfoTools.getHasTradePass().equals("1")) {// 设置过支付密码
			pwdsStr = "";
		}
		return pwdsStr;
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		Log.e("==SUCCESS==", action.toString());
		switch (action) {
		// The server accepted the card number, so the web binding page opens now; this is the only
		// path to sendPost.
		case CHECKBINDBANKCARD:
			sendPost();//页面跳转
			break;
		case ISBINDCARD:
			// 解析网络请求数据
			isBindCardBean = JsonHelper.parserJson2Object(json, IsBindCardBean.class);
			if (isBindCardBean != null) {
				// A known holder name is shown and locked, so the card is bound under that name.
				if (isBindCardBean.userName != null && isBindCardBean.userName.length() > 0) {
					id_name.setEnabled(false);
					id_name.setText(isBindCardBean.userName);
				}
				if (isBindCardBean.userBankCard != null)
					userBankCard.addAll(isBindCardBean.userBankCard);

				// Without a bank list there is nothing to pick, so the bank row is hidden and
				// bankCode stays empty.
				if (isBindCardBean.bankDictList == null) {
					bankname_layout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		Log.e("==fail==", json);
		MyToast.showText(json);
	}

	private void showDialog() {
		// Any dialog still open is dismissed first, so only one is shown at a time.
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
		if (list.size() == 0) {
			list.add("身份证");
			list.add("军官证");
			list.add("护照");
			list.add("回乡证");
			list.add("台胞证");
			list.add("警官证");
			list.add("士兵证");
			list.add("其它证件");
		}
		myDialog = new MyDialog(ActivityAddBank.this, R.layout.time_dialog);
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(true);
		View view = myDialog.getContentView();
		Window mWindow = myDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ConstValue.SCREEN_WIDTH;
		mWindow.setAttributes(lp);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(ActivityAddBank.this, R.layout.time_text, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last label maps to "99" and the others to "0" plus their 1-based index, so
				// position 0 gives "01" and position 6 gives "07".
				if(list.size()-1 == position){
					cerTypeStr = "99";
				} else {
					cerTypeStr = "0" + (position + 1);
				}
				// The ID field is reset and unlocked, then filled and locked from the first bound
				// card with the same paper type, if there is one.
				id_idCard.setEnabled(true);
				id_idCard.setText("");
				for(UserBankCardBean bean : userBankCard){
					if(cerTypeStr.equals(bean.paperType)){
						id_idCard.setText(bean.paperNo);
						id_idCard.setEnabled(false);
						break;
					}
				}
				certype.setText(list.get(position));
				if (myDialog != null) {
					myDialog.dismiss();
					myDialog = null;
				}
			}
		});
	}
}
