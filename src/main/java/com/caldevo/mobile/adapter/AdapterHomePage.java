/*
 * Feeds a home page grid from the center pictures of a HomePageAdBean. Each cell shows the
 * picture's name and its image, loaded through the image loader held statically in MyApplication.
 * getCount, getItem and getView read the bean's center picture list on every call. setUpdata swaps
 * the whole bean and redraws.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;

public class AdapterHomePage extends BaseAdapter {

	private HomePageAdBean mBean = new HomePageAdBean();
	private Context context;

	public AdapterHomePage(Context context, HomePageAdBean bean) {
		this.mBean = bean;
		this.context = context;
		// Overwrites the static MyApplication.options, so every later user of that field gets
		// these settings. The app icon stands in for an empty URI or a failed load, and images are
		// cached in memory and on disk.
		MyApplication.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.icon)
				.showImageOnFail(R.mipmap.icon)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	public void setUpdata(HomePageAdBean bean) {
		this.mBean = bean;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The grid's size follows the current bean's center picture list, so after setUpdata the
		// count comes from the new bean.
		return mBean.getCenterPics().size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.getCenterPics().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_gridview, parent,false);
			holder.imageIv = (ImageView) convertView.findViewById(R.id.goods_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name alignment alternates by position: positions 0, 1 and 2 get left, right and left.
		if (position % 2 == 0) {
			holder.nameTv.setGravity(Gravity.LEFT);
		} else {
			holder.nameTv.setGravity(Gravity.RIGHT);
		}
		holder.nameTv.setText(mBean.getCenterPics().get(position).getImageName());
		MyApplication.imageLoader.displayImage(mBean.getCenterPics().get(position).getImageUrl(),holder.imageIv, MyApplication.options);

		return convertView;
	}

	class ViewHolder {
		private TextView nameTv;
		private ImageView imageIv;
	}
}
