/*
 * Loads and shows one dismantled-goods record identified by the "goodsId" intent extra.
 * initBindView posts to NetWorkAction.DISMANTGOODSDETAIL and binds the views. onSuccess parses the
 * response into the SinglePoint held in bean, then initData fills the text views, grade bars and
 * images from it. The bond button dials the record's contact number, either at once or, after a
 * CALL_PHONE permission request, through doCallPhone. Failures show the returned text as a toast.
 */
package com.caldevo.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.PCbean.SinglePoint;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.GradeBar;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityDismantGoodsDetail extends BaseActivity implements
		View.OnClickListener {

	private AppUISimple title_master;
	private View action_bar_view;

	private TextView id_name;
	private TextView id_moneyText;
	private TextView id_brand;
	private TextView id_year;
	private TextView id_carModels;
	private TextView id_discharge;
	private TextView id_salerCompany;
	private TextView id_addressAndPhone;

	private ImageView id_iconImage;
	private ImageView id_company_icon;
	private LinearLayout id_share;
	private LinearLayout id_bondBut;
	private GradeBar goodsGradeLL;
	private GradeBar creditGradeLL;

	/** 请求回来后的数据 */
	private SinglePoint bean = null;
	/** 用于上个界面传过来 */
	private String goodsId = "";
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_dismant_goods_detail;
	}

	@Override
	public void initBindView() {
		super.initBindView();
		// getData sends this value as the "id" form field.
		goodsId = getIntent().getStringExtra("goodsId");
		imageLoader = ImageLoader.getInstance();
		// The global ImageLoader singleton is initialised with a default configuration for this
		// context each time the screen is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Images are cached in memory and on disk, follow EXIF orientation and decode as RGB_565,
		// which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// initData writes into the widgets that initViews binds and runs only from onSuccess, so
		// those views must be bound before the response is delivered.
		getData();
		initViews();
	}

	private void initViews() {
		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT,
				(int) (ConstValue.SCREEN_HEIGHT * 0.08));
		title_master.setLeftView(this);
		title_master.setTopTitle(R.string.goodsDetailTitle);

		id_name = (TextView) findViewById(R.id.id_name);
		id_moneyText = (TextView) findViewById(R.id.id_moneyText);
		id_brand = (TextView) findViewById(R.id.id_brand);
		id_year = (TextView) findViewById(R.id.id_year);
		id_carModels = (TextView) findViewById(R.id.id_carModels);
		id_discharge = (TextView) findViewById(R.id.id_discharge);
		id_salerCompany = (TextView) findViewById(R.id.id_salerCompany);
		id_addressAndPhone = (TextView) findViewById(R.id.id_addressAndPhone);
		id_iconImage = (ImageView) findViewById(R.id.id_iconImage);
		id_company_icon = (ImageView) findViewById(R.id.id_company_icon);
		id_share = (LinearLayout) findViewById(R.id.id_share);
		id_bondBut = (LinearLayout) findViewById(R.id.id_bondBut);
		goodsGradeLL = (GradeBar) findViewById(R.id.goodsGradeLL);
		creditGradeLL = (GradeBar) findViewById(R.id.creditGradeLL);
		id_bondBut.setOnClickListener(this);
	}

	private void initData() {
		// The heading joins brand, vehicle, year and displacement with single spaces. A year that
		// is null or the literal text "null" becomes empty, and so does a null displacement: brand
		// "A", vehicle "B", year "null" and cc "2.0" give "A B  2.0", with two spaces.
		id_name.setText(bean.getCarBrand()
				+ " "
				+ bean.getVehicles()
				+ " "
				+ ((bean.getYear() != null && !bean.getYear().equals("null")) ? bean
						.getYear() : "")
				+ " "
				+ ((bean.getCarCc() == null ? "" : bean.getCarCc())));
		id_moneyText.setText(bean.getOffTime());
		id_brand.setText(bean.getCarBrand());
		id_year.setText(bean.getYear());
		id_carModels.setText(bean.getVehicles());
		id_discharge.setText(bean.getCarCc());
		id_salerCompany.setText(bean.getCompanyName());
		// Address and contact number share one view on two lines.
		id_addressAndPhone.setText(bean.getCompanyAddress() + "\n"
				+ bean.getContactNum());

		// Company level and credit are passed to the two GradeBar widgets exactly as the bean
		// returns them.
		goodsGradeLL.setGrade(bean.getCompanyLevel());
		creditGradeLL.setGrade(bean.getCompanyCredit());
		imageLoader.displayImage(bean.getCarImage(), id_iconImage, options);
		imageLoader.displayImage(bean.getCompanyLogo(), id_company_icon,
				options);
	}

	/**
	 * Posts a form with a single "id" field; the reply comes back through this screen's onSuccess
	 * or onFail.
	 */
	private void getData() {
		RequestBody formBody = new FormBody.Builder().add("id", goodsId).build();
		new OkHttpUtils<>(this, NetWorkAction.DISMANTGOODSDETAIL, formBody)
				.post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_bondBut:
			// 点击拨打电话
			if (bean == null) {
				// 详情未到或请求失败
				break;
			}
			// The number goes into a tel: URI and is started with ACTION_CALL, which dials
			// directly instead of opening the dialer.
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + bean.getContactNum()));
			if (hasPermission(Manifest.permission.CALL_PHONE)) {
				startActivity(callIntent);
			} else {
				// Without the permission it is asked for with request code 2; doCallPhone
				// places the call once it is granted.
				requestPermission(2,
						Manifest.permission.CALL_PHONE);
			}
			break;

		}
	}

	/**
	 * Checks CALL_PHONE again before dialling, so nothing starts while the permission is still
	 * missing.
	 */
	@Override
	public void doCallPhone() {
		if (hasPermission(Manifest.permission.CALL_PHONE)) {
			startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + bean.getContactNum())));
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// The whole response text is parsed as one SinglePoint and replaces bean, and initData
		// then repaints every field from it.
		bean = JsonHelper.parserJson2Object(json, SinglePoint.class);
		initData();

	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// bean is left unchanged, so the call button behaves as it did before the request.
		MyToast.showText(json);
	}

}
