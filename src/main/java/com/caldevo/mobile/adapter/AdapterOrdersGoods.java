/*
 * Lists the goods of one order, one row per OrderDetailsBean, showing the name, the price after
 * "¥" and the quantity after "x ". The constructor supplies the list, and no method here replaces
 * it or calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each view's
 * tag. The holder field is reassigned on every getView call.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.Bean.OrderDetailsBean;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrdersGoods extends BaseAdapter {

	private ViewHolder holder;
	private Context mContext;
	private List<OrderDetailsBean> list = new ArrayList<OrderDetailsBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true).build();

	public AdapterOrdersGoods(Context context ,List<OrderDetailsBean> goodsBean) {
		this.mContext = context;
		this.list = goodsBean;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed; otherwise the stored holder
		// is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.fragement_orders_goods, null);
			holder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
			holder.id_title = (TextView) view.findViewById(R.id.id_title);
			holder.id_actualPrice = (TextView) view.findViewById(R.id.id_actualPrice);
			// The holder's id_amount points at the view whose id is id_actualAmount.
			holder.id_amount = (TextView) view.findViewById(R.id.id_actualAmount);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
 
		holder.id_title.setText(list.get(position).getName());
		// Values are concatenated unformatted: a price of 19.9 and a quantity of 2 render as
		// "¥19.9" and "x 2".
		holder.id_actualPrice.setText("¥" + list.get(position).getPrice());
		holder.id_amount.setText("x " + list.get(position).getQuantity());

		return view;
	}



	private void setNum() {
	}

	class ViewHolder {
		ImageView id_icon;
		TextView id_title;
		TextView id_actualPrice;
		TextView id_amount;
	}
}
