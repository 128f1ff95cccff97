/*
 * Shows a commission history as one list that mixes month header rows with detail rows.
 * getViewTypeCount and getItemViewType tell the list which of two layouts each row uses, so a
 * recycled view is handed back only to a row of the same type. getView then builds or reuses the
 * matching holder. setNewDatas replaces the list and redraws.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.MyCredits;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的佣金
 *
 */
public class AdapterIncomeAndPayments extends BaseAdapter {

	/**
	 * Two layouts: type 0 for month headers and type 1 for entries. Values returned from
	 * getItemViewType must stay below this count.
	 */
	private int TYPE_COUNT = 2;
	private int TYPE_TIME = 0;
	private int TYPE_DETAIL = 1;
	private int currentType = -1;

	private Context context;
	private List<MyCredits> list = new ArrayList<MyCredits>();

	public AdapterIncomeAndPayments(Context context, List<MyCredits> list) {
		this.context = context;

		this.list = list;
	}



	public void setNewDatas(List<MyCredits> newList) {
		this.list = newList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {

		// Tag "0" selects the header layout and "1" the detail layout. Because the comparison
		// starts from the literal, a null tag needs no check and falls to IGNORE_ITEM_VIEW_TYPE
		// like any other value.
		return "0".equals(list.get(position).getTag()) ? TYPE_TIME
				: "1".equals(list.get(position).getTag()) ? TYPE_DETAIL : IGNORE_ITEM_VIEW_TYPE;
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
		MyCredits bean = list.get(position);
		// Stored in a field but only read within this same call.
		currentType = getItemViewType(position);

		// 当itemType为0,时间布局
		if (TYPE_TIME == currentType) {

			TimeHolder th = null;
			if (convertView == null) {
				th = new TimeHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_income_payment_time, parent, false);
				th.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(th);

			} else {
				th = (TimeHolder) convertView.getTag();
			}
			// Expects create_time in the form "yyyy-MM-dd ...": characters 0–3 give the year and
			// 5–6 the month, producing "yyyy年MM月". A string shorter than 7 characters throws
			// StringIndexOutOfBoundsException.
			th.time.setText(bean.getCreate_time().substring(0, 4) + "年"
					+ bean.getCreate_time().substring(5, 7) + "月");
		} else if (TYPE_DETAIL == currentType) {
			DetailHolder dh = null;
			if (convertView == null) {
				dh = new DetailHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_income_payment_detail, parent, false);
				dh.detail_status = (TextView) convertView.findViewById(R.id.detail_status);
				dh.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
				dh.cash_amount = (TextView) convertView.findViewById(R.id.cash_amount);
				dh.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(dh);

			} else {
				dh = (DetailHolder) convertView.getTag();
			}
			// Keeps the first 16 characters, which is "yyyy-MM-dd HH:mm" for such a timestamp. The
			// string must have at least 16 characters.
			dh.time.setText(bean.getCreate_time().substring(0, 16));
			dh.goods_name.setText(bean.getRemark());
			dh.detail_status.setText(bean.getTradeTypeCt());
			// Only positive credits get an explicit plus sign and green text, so 5 shows "+5".
			// Zero and negative values print as they are in red, so -3 shows "-3" and 0 shows "0".
			String amount_str = bean.getCredits() > 0 ? "+" + bean.getCredits()
					: "" + bean.getCredits();
			if(bean.getCredits()>0){
				dh.cash_amount.setTextColor(Color.GREEN);
			}else{
				dh.cash_amount.setTextColor(Color.RED);
			}
			dh.cash_amount.setText(amount_str);
		}
		return convertView;
	}

	class TimeHolder {
		private TextView time;
	}

	class DetailHolder {
		private TextView detail_status;
		private TextView goods_name;
		private TextView cash_amount;
		private TextView time;
	}
}
