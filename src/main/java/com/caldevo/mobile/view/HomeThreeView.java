/*
 * Displays a category block with a header (alias text and icon) and three image slots filled from
 * the first three sub-categories. The constructor inflates the layout, binds each slot's click to
 * a fixed list index, sizes the row from the screen width and sets up image loading; setViewData
 * then stores the category and loads the images. Clicks reach the listener from setThreeChange
 * only after both the listener and the data are set.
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

public class HomeThreeView extends LinearLayout {

	private LinearLayout allLayout = null;

	private ImageView typeImgView = null;

	private TextView typeName = null;

	private ImageView one = null, three = null, two = null;

	private ImageLoader imageLoader = null;

	private DisplayImageOptions options = null;

	public HomeThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.three_adapter, this, true);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);

		typeName = (TextView) findViewById(R.id.type_name);
		typeImgView = (ImageView) findViewById(R.id.type_img);

		one = (ImageView) findViewById(R.id.one);
		three = (ImageView) findViewById(R.id.three);
		two = (ImageView) findViewById(R.id.two);
		// Slot indexes are one 0, two 1, three 2, matching the order setViewData loads images,
		// even though three is looked up before two.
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
		three.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (threeChange != null && dataBean != null)
					threeChange.change(dataBean.sCategoryList.get(2));
			}
		});
		LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
		// Height is a third of the screen width times 0.738; for a width of 720, 240 times 0.738
		// gives 177.12, cast down to 177.
		pl.height = (int) (ConstValue.SCREEN_WIDTH / 3 * 0.738);
		allLayout.setLayoutParams(pl);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Same cache and decode options as the other home blocks: memory and disk caching, EXIF
		// rotation and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private ThreeChange threeChange = null;

	public void setThreeChange(ThreeChange threeChange) {
		this.threeChange = threeChange;
	}

	public interface ThreeChange {
		void change(AppIndexHotCategoryS bean);
	}

	public void setViewData(AppIndexHotCategoryF bean) {
		// A null category leaves the previous one in place; fewer than three sub-categories makes
		// get throw IndexOutOfBoundsException.
		if (bean != null) {
			this.dataBean = bean;
			typeName.setText(bean.categoryAlias);
			imageLoader.displayImage(bean.iconFileName1, typeImgView, options);
			imageLoader.displayImage(bean.sCategoryList.get(0).iconFileName1, one, options);
			imageLoader.displayImage(bean.sCategoryList.get(1).iconFileName1, two, options);
			imageLoader.displayImage(bean.sCategoryList.get(2).iconFileName1, three, options);
		}
	}

	private AppIndexHotCategoryF dataBean = null;
}
