/*
 * Binds CategorySecond items to item_right rows that show an icon, a name and a goods count in
 * brackets. The icon is fetched through the Universal Image Loader from the item's remark field.
 * The constructor supplies the list. setNewData replaces both the list and the context before
 * notifying, so later inflations and colour lookups use the new context.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.PCbean.CategorySecond;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDoubleRightSystem extends BaseAdapter {

	private Context context;

	private List<CategorySecond> list = new ArrayList<CategorySecond>();

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public AdapterDoubleRightSystem(Context context,
			List<CategorySecond> list) {

		this.context = context;
		this.list = list;
		
		// Initializes the ImageLoader singleton with a default configuration. The options below
		// cache in memory and on disk, honour EXIF orientation and decode as RGB_565.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * After this call, getView inflates rows and resolves colours with the context passed here.
	 */
	public void setNewData(Context context,List<CategorySecond> di) {
		this.context = context;
		this.list =di;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CategorySecond item = list.get(position);
		// Inflates only when no recycled view is given. Otherwise it reuses the ViewHolder kept in
		// the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_right, parent,false);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.nameTv = (TextView) convertView.findViewById(R.id.text1);
			holder.countTv = (TextView) convertView.findViewById(R.id.text2);
			holder.selsct_view = convertView.findViewById(R.id.selsct_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The "全部" row hides its icon and count, and every other row shows both and starts an
		// image load. Both visibilities are set in each branch, so a recycled row never keeps the
		// previous row's state.
		if (item.getCodeName() != null && item.getCodeName().equals("全部")) {
			holder.imageView.setVisibility(View.INVISIBLE);
			holder.countTv.setVisibility(View.INVISIBLE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.countTv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getRemark(),
						holder.imageView, options);

		}
		// Status "0" shows the selection marker with a blue name. An empty status hides the marker
		// with GONE, which frees its space, and uses black text.
		if (item.getStatus() != null&& item.getStatus().equals("0")) {
			holder.selsct_view.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_blue));
		} else if (item.getStatus() != null&& item.getStatus().equals("")) {
			holder.selsct_view.setVisibility(View.GONE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_black));
		}
		holder.nameTv.setText(item.getCodeName());
		// The count is set even when hidden. For example, a goods quantity of 12 renders as
		// "(12)".
		holder.countTv.setText("(" + item.getGoodsQuantity() + ")");
		// This is checked last, so orange for "全部" overrides whichever status colour was applied
		// above.
		if (holder.nameTv.getText().toString().equals("全部")) {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_org));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView nameTv;
		private TextView countTv;
		private ImageView imageView;
		private LinearLayout rowLayout;
		private View selsct_view;
	}
}
