/*
 * Lists manufacturer records, one row per BeanManufacturerIeague. Each row shows the company name,
 * online goods count, contact number, address and logo, plus two GradeBar ratings for level and
 * credit. The constructor supplies the list, and setUpdate swaps it and redraws. Each getView call
 * either inflates a new row or reuses the holder stored in the recycled view's tag.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.Bean.BeanManufacturerIeague;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.GradeBar;

import java.util.ArrayList;
import java.util.List;

public class AdapterManufacturerIeague extends BaseAdapter {

	private DisplayImageOptions options;
	private ImageLoader imageLoader = null;
	/**
	 * One field is shared by all getView calls. Each call reassigns it before use, so during a
	 * bind it refers to that row's views.
	 */
	private ViewHolder holder;
	private Context mContext;
	private List<BeanManufacturerIeague> bManufacturerIeague = new ArrayList<BeanManufacturerIeague>();

	public AdapterManufacturerIeague(Context context, List<BeanManufacturerIeague> bManufacturerIeague) {
		this.mContext = context;
		this.bManufacturerIeague = bManufacturerIeague;
		// The ImageLoader singleton is taken without calling init here, unlike the constructors
		// that pass a default configuration.
		imageLoader = ImageLoader.getInstance();
		// 初始化图片下载信息
		initOptions();
	}

	public void setUpdate(List<BeanManufacturerIeague> bManufacturerIeague) {
		this.bManufacturerIeague = bManufacturerIeague;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return bManufacturerIeague.size();
	}

	@Override
	public Object getItem(int position) {

		return bManufacturerIeague.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_manufacturer_ieague,null);
			holder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
			holder.id_title = (TextView) view.findViewById(R.id.id_title);
			holder.id_num = (TextView) view.findViewById(R.id.id_num);
			holder.id_phone = (TextView) view.findViewById(R.id.id_phone);
			holder.id_address = (TextView) view.findViewById(R.id.id_address);
			holder.goodsGrade = (GradeBar) view.findViewById(R.id.goodsGrade);
			holder.goodsCredit = (GradeBar) view.findViewById(R.id.goodsCredit);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each text view takes its bean field directly, with the item looked up by position for
		// every field.
		holder.id_title.setText(bManufacturerIeague.get(position).getCompanyName());// 公司名称
		holder.id_num.setText(bManufacturerIeague.get(position).getGoodsCountOnLine());// 在线商品数量
		holder.id_phone.setText(bManufacturerIeague.get(position).getContactNum());// 联系方式
		holder.id_address.setText(bManufacturerIeague.get(position).getCompanyAddress());// 公司地址
		// Company level and credit are passed straight to GradeBar.setGrade for the two rating
		// bars.
		holder.goodsGrade.setGrade(bManufacturerIeague.get(position).getCompanyLevel());
		holder.goodsCredit.setGrade(bManufacturerIeague.get(position).getCompanyCredit());
		// Starts a load of the company logo into the row's icon view with the options built in
		// initOptions.
		imageLoader.displayImage(bManufacturerIeague.get(position).getCompanyLogo(), holder.id_icon, options);

		return view;
	}

	/**
	 * Memory and disk caching, EXIF-based rotation and RGB_565 decoding, built once from the
	 * constructor.
	 */
	private void initOptions() {

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	class ViewHolder {
		ImageView id_icon;
		TextView id_title;
		TextView id_num;
		TextView id_phone;
		TextView id_address;
		GradeBar goodsGrade;
		GradeBar goodsCredit;
	}

}
