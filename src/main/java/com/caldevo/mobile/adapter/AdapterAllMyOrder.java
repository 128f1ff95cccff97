/*
 * Binds a list of OrdersBean entries to order rows, inflating fragment_allmyorder_item and caching
 * its child views in a HoldView tag for reuse. setUpdata swaps the list and redraws. On each bind
 * the adapter reattaches click listeners to both operate buttons. It also gives the nested goods
 * list the adapterOrdersGoods field as its adapter and passes that list to Utility for sizing.
 * Finally it attaches a touch listener to the inner layout.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.OrdersBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.Utility;
import com.caldevo.mobile.view.MyLinearLayout;
import com.caldevo.mobile.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class AdapterAllMyOrder extends BaseAdapter{

	private Context context;
	private HoldView holder;
	/**
	 * Backing list; both the constructor and setUpdata store the given reference rather than
	 * copying its entries.
	 */
	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private AdapterOrdersGoods adapterOrdersGoods;
	private String idpostion = "";
	public AdapterAllMyOrder(Context context,List<OrdersBean> list){
		this.context = context;
		this.list = list;
	
	}
	
	public void setUpdata(List<OrdersBean> list){
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and kept in the tag; recycled rows reuse
		// them.
		if(convertView == null){
			holder = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_allmyorder_item,null);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
			holder.goodsListview = (NoScrollListView) convertView.findViewById(R.id.order_goods_listview);
			holder.orderAllMoney = (TextView) convertView.findViewById(R.id.order_all_money);
			holder.orderOperate = (Button) convertView.findViewById(R.id.order_operate);
			holder.orderOperate_new = (Button) convertView.findViewById(R.id.order_operate_new);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.order_operate_layout);
			holder.layout_order_inner = (MyLinearLayout) convertView.findViewById(R.id.layout_order_inner);
			convertView.setTag(holder);
		}else{
			holder = (HoldView)convertView.getTag();
		}
		// Listeners are reassigned on every bind so that each one captures the row's current
		// position.
		holder.orderOperate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			
			}
		});
		holder.orderOperate_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the status at tap time through the captured position.
				if(list.get(position).getStatus().equals("0"))
					{
					
					}
			}
		});
		holder.goodsListview.setAdapter(adapterOrdersGoods);
		Utility.setListViewHeightBasedOnChildren(holder.goodsListview);
		holder.layout_order_inner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

				
					break;
				case MotionEvent.ACTION_MOVE:

				
					break;
				case MotionEvent.ACTION_CANCEL:

					break;
				case MotionEvent.ACTION_UP:

					break;
				}
				// Returning true consumes the touch on the inner layout, so this listener keeps
				// receiving the whole gesture from ACTION_DOWN through ACTION_UP or ACTION_CANCEL.
				return true;
			}
		});
		return convertView;
		
	}

	/**
	 * Cached child views of one order row, stored as the row view's tag.
	 */
	class HoldView{
		private TextView orderNumber;//订单号
		private TextView orderState;//订单状态
		private NoScrollListView goodsListview;
		private TextView orderAllMoney;
		private Button orderOperate;
		private Button orderOperate_new;
		private LinearLayout linearLayout;
		private MyLinearLayout layout_order_inner;

	}

}
