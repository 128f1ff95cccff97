/*
 * Binds BrandSecond items to item_right rows that show a name and a selection marker. The icon and
 * count views in that layout are hidden on every bind. The constructor supplies the list, and
 * setNewData swaps it and redraws the list.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.PCbean.BrandSecond;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDoubleRightCar extends BaseAdapter {

	
	private Context context;

	private List<BrandSecond> list = new ArrayList<BrandSecond>();

	public AdapterDoubleRightCar(Context context,List<BrandSecond> list) {

		this.context = context;
		this.list = list;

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
		
		final BrandSecond brandSecond = list.get(position);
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

		// Both views are reset on each bind, so a recycled row never shows an icon or count.
		// INVISIBLE still reserves their space.
		holder.imageView.setVisibility(View.INVISIBLE);
		holder.countTv.setVisibility(View.INVISIBLE);

		// Comparing from the literal lets a null status count as unselected. Any status other than
		// "0" gets a GONE marker and a black name; "0" gets a visible marker and a blue name.
		if (!"0".equals(brandSecond.getStatus())) {
			holder.selsct_view.setVisibility(View.GONE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_black));
		}else{
			holder.selsct_view.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_blue));
		}
		holder.nameTv.setText(brandSecond.getCodeName());
		// This check runs after setText and the status colour, so the "全部" row always ends orange.
		// For example, a "全部" row with status "0" shows the marker but an orange name.
		if (holder.nameTv.getText().toString().equals("全部")) {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_org));
		}
		return convertView;
	}
	
    /**
     * Swaps the backing list by reference and asks the attached view to redraw.
     */
    public void setNewData(List<BrandSecond> brandSecond) {
    	this.list = brandSecond;
        this.notifyDataSetChanged();
    }

	class ViewHolder {
		private TextView nameTv;
		private TextView countTv;
		private ImageView imageView;
		private LinearLayout rowLayout;
		private View selsct_view;
	}
}
