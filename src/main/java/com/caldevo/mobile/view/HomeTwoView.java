/*
 * Displays a category block whose sub-categories scroll in a gallery, with an index indicator
 * following the selected item and a header showing the alias and icon. The constructor builds the
 * gallery with an empty list and a selection listener that moves the indicator; setViewData later
 * swaps in the category's sub-categories by building a new adapter. Taps on gallery items come
 * back through onItemView and are forwarded to the listener from setChangeView.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.AppIndexHotCategoryF;
import com.caldevo.mobile.Bean.AppIndexHotCategoryS;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.HomeTopAdapter;
import com.caldevo.mobile.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class HomeTwoView extends LinearLayout {

	private RecommendGallery gallery = null;
	private HomeTopAdapter homeTopAdapter = null;

	private IndexLayout indexLayout = null;
	private List<AppIndexHotCategoryS> list = new ArrayList<AppIndexHotCategoryS>();

	private ImageView typeImgView = null;

	private TextView typeName = null;

	private ImageLoader imageLoader = null;
	private Context context;

	private DisplayImageOptions options = null;

	public HomeTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.two_adapter, this, true);
		gallery = (RecommendGallery) findViewById(R.id.gallery);
		indexLayout = (IndexLayout) findViewById(R.id.index_layout);
		typeName = (TextView) findViewById(R.id.type_name);
		typeImgView = (ImageView) findViewById(R.id.type_img);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) gallery.getLayoutParams();
		pl.height = (int) (ConstValue.SCREEN_WIDTH / 2 * 0.492);
		gallery.setLayoutParams(pl);

		// onItemView is already assigned here, because field initializers run before the
		// constructor body whatever their position in the class.
		homeTopAdapter = new HomeTopAdapter(context, list, onItemView);
		gallery.setAdapter(homeTopAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected gallery position goes straight to the indicator.
				indexLayout.change(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	HomeTopAdapter.OnItemView onItemView = new HomeTopAdapter.OnItemView() {

		@Override
		public void item(AppIndexHotCategoryS bean) {
			// Taps before setChangeView is called are dropped.
			if (changeView != null)
				changeView.change(bean);
		}
	};
	private ChangeView changeView = null;

	public void setChangeView(ChangeView changeView) {
		this.changeView = changeView;
	}

	public interface ChangeView {
		void change(AppIndexHotCategoryS bean);
	}

	public void setViewData(AppIndexHotCategoryF bean) {
		if (bean != null) {
			typeName.setText(bean.categoryAlias);
			imageLoader.displayImage(bean.iconFileName1, typeImgView, options);
			// The field now refers to the category's own list, not a copy, and a fresh adapter is
			// built below rather than the old one updated.
			list = bean.sCategoryList;
			// Indicator count is half the list size rounded up: 5 sub-categories give 2 + 1 = 3, 4
			// give 2 + 0 = 2, and an empty list gives 0.
			indexLayout.setView(list.size() / 2 + (list.size() % 2));

			homeTopAdapter = new HomeTopAdapter(context, list, onItemView);
			gallery.setAdapter(homeTopAdapter);
		}
	}

}
