/*
 * Displays a category block with a header (alias text and icon) and seven image slots in three
 * rows, filled from the first seven sub-categories. The constructor inflates the layout, binds
 * each slot's click to the list index it shows, sets each row's height from the screen width and
 * prepares image loading. setViewData stores the category and loads every image; until then, or
 * while no listener is set, clicks are ignored. A click hands the matching sub-category to the
 * listener registered with setThreeChange.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.AppIndexHotCategoryF;
import com.caldevo.mobile.Bean.AppIndexHotCategoryS;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.ConstValue;

public class HomeTruckBusView extends LinearLayout {

	private LinearLayout allLayout = null;
	private LinearLayout twoAllLayout = null;
	private LinearLayout threeAllLayout = null;

	private ImageView typeImgView = null;

	private TextView typeName = null;

	private ImageView one = null, two = null, two_one = null, two_two = null, two_three = null;
	private ImageView three_one = null, three_two = null;
	private ImageLoader imageLoader = null;

	private DisplayImageOptions options = null;

	public HomeTruckBusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.truckbus_adapter, this, true);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);
		twoAllLayout = (LinearLayout) findViewById(R.id.one_all_layout);
		threeAllLayout = (LinearLayout) findViewById(R.id.two_all_layout);
		typeName = (TextView) findViewById(R.id.type_name);
		typeImgView = (ImageView) findViewById(R.id.type_img);

		one = (ImageView) findViewById(R.id.one);
		two = (ImageView) findViewById(R.id.two);

		two_one = (ImageView) findViewById(R.id.two_one);
		two_two = (ImageView) findViewById(R.id.two_two);
		two_three = (ImageView) findViewById(R.id.two_three);
		three_one = (ImageView) findViewById(R.id.three_one);
		three_two = (ImageView) findViewById(R.id.three_two);
		// Index map: one 0, two 1, two_one to two_three 2 to 4, three_one 5, three_two 6;
		// setViewData loads images in the same order, so each slot reports the entry it shows.
		one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(0));
			}
		});
		two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(1));
			}
		});
		two_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(2));
			}
		});
		two_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(3));
			}
		});
		two_three.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(4));
			}
		});
		three_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(5));
			}
		});
		three_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(6));
			}
		});
		// threeAllLayout and allLayout use half the screen width times 0.492 and twoAllLayout a
		// third times 0.738; these give equal heights, for example 265 pixels each for a width of
		// 1080, because both ratios equal 0.246 of the width.
		LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) threeAllLayout.getLayoutParams();
		pl.height = (int) (ConstValue.SCREEN_WIDTH / 2 * 0.492);
		threeAllLayout.setLayoutParams(pl);

		LinearLayout.LayoutParams pl1 = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
		pl1.height = (int) (ConstValue.SCREEN_WIDTH / 2 * 0.492);
		allLayout.setLayoutParams(pl1);

		LinearLayout.LayoutParams pl2 = (LinearLayout.LayoutParams) twoAllLayout.getLayoutParams();
		pl2.height = (int) (ConstValue.SCREEN_WIDTH / 3 * 0.738);
		twoAllLayout.setLayoutParams(pl2);

		// getInstance returns the same loader object each time, so every home view shares one
		// loader and its caches.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are kept in memory and disk caches, rotated by EXIF and decoded as RGB_565, half
		// the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setViewData(AppIndexHotCategoryF bean) {
		// A null category is skipped and the old one kept; the list must hold at least seven
		// entries, or get throws IndexOutOfBoundsException partway through, after the earlier
		// slots have already been set.
		if (bean != null) {
			this.dataBean = bean;
			typeName.setText(bean.categoryAlias);
			imageLoader.displayImage(bean.iconFileName1, typeImgView, options);
			imageLoader.displayImage(bean.sCategoryList.get(0).iconFileName1, one, options);
			imageLoader.displayImage(bean.sCategoryList.get(1).iconFileName1, two, options);
			imageLoader.displayImage(bean.sCategoryList.get(2).iconFileName1, two_one, options);
			imageLoader.displayImage(bean.sCategoryList.get(3).iconFileName1, two_two, options);
			imageLoader.displayImage(bean.sCategoryList.get(4).iconFileName1, two_three, options);
			imageLoader.displayImage(bean.sCategoryList.get(5).iconFileName1, three_one, options);
			imageLoader.displayImage(bean.sCategoryList.get(6).iconFileName1, three_two, options);
		}
	}

	/**
	 * The listener is typed as HomePassengerBusView.ThreeChange, so callers register an instance
	 * of that interface here.
	 */
	private HomePassengerBusView.ThreeChange threeChange = null;

	public void setThreeChange(HomePassengerBusView.ThreeChange threeChange) {
		this.threeChange = threeChange;
	}

	public interface ThreeChange {
		void change(AppIndexHotCategoryS bean);
	}

	private AppIndexHotCategoryF dataBean = null;
}
