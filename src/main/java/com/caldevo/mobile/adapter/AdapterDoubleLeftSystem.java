/*
 * Binds a list of CategoryFirst items to rows of the item_left layout, loading each row's icon
 * from the item's remark URL through the Universal Image Loader. The caller passes the list to the
 * constructor and can replace it with setNewDatas, which triggers a redraw. getView then styles
 * each row from the item's status and code name. The list is kept by reference, so the caller's
 * later changes to it appear after the next notify.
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
import com.caldevo.mobile.PCbean.CategoryFirst;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDoubleLeftSystem extends BaseAdapter {
	
	private Context context;

	/**
	 * The constructor overwrites this empty list with its argument, so getCount and getView read
	 * whatever list was passed in.
	 */
	private List<CategoryFirst> list = new ArrayList<CategoryFirst>();
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public AdapterDoubleLeftSystem(Context context,List<CategoryFirst> list) {

		this.context = context;
		this.list = list;

		// Sets up the process-wide ImageLoader singleton with a default configuration before any
		// row asks it for an image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Images are cached in memory and on disk and rotated by their EXIF data. They decode as
		// RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Replaces the list wholesale, then tells the attached view to query getCount and getView
	 * again.
	 */
	public void setNewDatas(List<CategoryFirst> List) {
		this.list = List;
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
		final CategoryFirst item = list.get(position);
		// A row is inflated only when no recycled view is offered. Its child views are cached in a
		// ViewHolder stored as the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_left, parent,false);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.nameTv = (TextView) convertView.findViewById(R.id.text1);
			holder.spareTv = (TextView) convertView.findViewById(R.id.text2);
			holder.letterTv = (TextView) convertView.findViewById(R.id.letter_tv);
			holder.selsct_view = convertView.findViewById(R.id.selsct_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 // Status "0" marks the selected row, with the selection marker shown, a blue name and a
		 // white background. An empty status gives the unselected look, and INVISIBLE keeps the
		 // marker's space in the layout.
		 if (item.getStatus() != null && item.getStatus().equals("0")) {
			 
			 holder.selsct_view.setVisibility(View.VISIBLE);
			 holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_blue));
			 holder.rowLayout.setBackgroundResource(R.color.color_white);  
			 
		 } else if(item.getStatus() != null && item.getStatus().equals("")){
			 	
			 	holder.selsct_view.setVisibility(View.INVISIBLE);
			 	holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_black));
			 	holder.rowLayout.setBackgroundResource(R.color.home_bg_color);
				
		} 
		 // The "系统分类选择" entry has no icon: its ImageView goes invisible but keeps its space, and
		 // its name turns orange, overriding the colour set above. Every other entry shows its
		 // icon and loads it from getRemark.
		 if (item.getCodeName() != null && item.getCodeName().equals("系统分类选择")) {
			 holder.imageView.setVisibility(View.INVISIBLE);
			 holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_org));
		 }else{
			 holder.imageView.setVisibility(View.VISIBLE);
			 imageLoader.displayImage(
						item.getRemark(),
						holder.imageView, options);
		 }
		// The letter and spare texts are hidden on every bind, so recycled rows never show them either.
		holder.letterTv.setVisibility(View.GONE);
		holder.spareTv.setVisibility(View.GONE);
		holder.nameTv.setText(item.getCodeName());
		return convertView;
	}

	class ViewHolder {
		private TextView letterTv;
		private TextView nameTv;
		private TextView spareTv;
		private ImageView imageView;
		private LinearLayout rowLayout;
		private View selsct_view;
	}
}
