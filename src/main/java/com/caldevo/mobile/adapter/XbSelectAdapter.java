/*
 * Renders one expandable card per XbSelectBean: apply code, time, a status line with the status
 * label coloured, a status image, and a details panel shown only when the bean's isHide is
 * non-zero. Status codes 1 to 8 map both to an image through getImg and to a label through
 * getStateInfo. Tapping the shrink text keeps at most one card open: it resets isHide to 0 on
 * every bean, sets the tapped bean to 1 if it was closed, and then redraws the list.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.XbSelectBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class XbSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<XbSelectBean> list = new ArrayList<XbSelectBean>();

	public XbSelectAdapter(Context context, List<XbSelectBean> cList) {
		super();
		mContext = context;
		// The caller's list is kept by reference and must not be null, since getCount calls size()
		// on it directly.
		list = cList;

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
		final XbSelectBean bean = list.get(position);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.xb_select_adapter, parent, false);
			holder.order_no = (TextView) view.findViewById(R.id.order_no);
			holder.order_time = (TextView) view.findViewById(R.id.order_time);
			holder.order_speed = (TextView) view.findViewById(R.id.order_speed);
			holder.order_personnel = (TextView) view.findViewById(R.id.order_personnel);
			holder.order_shrink = (TextView) view.findViewById(R.id.order_shrink);
			holder.order_phone = (ImageView) view.findViewById(R.id.order_phone);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.order_details_all = (LinearLayout) view.findViewById(R.id.order_details_all);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.order_no.setText("申请单号：" + bean.applyCode);
		holder.order_time.setText("申请时间：" + bean.createTime);
		// The label is computed twice, once on its own and once inside the full text, so colorPart
		// can find it there and colour only that part.
		holder.order_speed.setText(
				colorPart(mContext.getResources().getColor(R.color.xb_info_a), getStateInfo(bean.status), "申请进度：" + getStateInfo(bean.status)));
		holder.order_personnel.setText("收车员：未分配");
		holder.order_phone.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
		// Height follows screen width: with a ConstValue.SCREEN_WIDTH of 1080 it is (int)(1080 *
		// 0.094f) = 101 pixels.
		lp.height=(int) (ConstValue.SCREEN_WIDTH * 0.094f);
		holder.img.setLayoutParams(lp);
		// An unknown status makes getImg return 0, and a resource id of 0 removes the background.
		holder.img.setBackgroundResource(getImg(bean.status));
		// Visibility is set on every bind because a recycled view keeps the previous row's state.
		if (bean.isHide == 0) {
			holder.order_details_all.setVisibility(View.GONE);
		} else {
			holder.order_details_all.setVisibility(View.VISIBLE);
		}
		// Expand this item and collapse the others, or collapse all
		holder.order_shrink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bean is this row's object, captured when the row was bound, so the toggle acts
				// on the card that was tapped.
				if (bean.isHide == 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsHide(0);
					}
					bean.setIsHide(1);
				} else {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsHide(0);
					}
				}
				// Redraws the visible rows, which then read the new isHide values in getView.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	public class ViewHolder {
		TextView order_no, order_time, order_speed, order_personnel;
		ImageView order_phone, img;
		LinearLayout order_details_all;
		TextView order_shrink;
	}

	private int getImg(int state) {
		int img = 0;
		switch (state) {
		case 1:
			img = R.mipmap.xb_state_1;
			break;
		case 2:
			img = R.mipmap.xb_state_2;
			break;
		case 3:
			img = R.mipmap.xb_state_3;
			break;
		case 4:
			img = R.mipmap.xb_state_4;
			break;
		case 5:
			img = R.mipmap.xb_state_5;
			break;
		case 6:
			img = R.mipmap.xb_state_6;
			break;
		case 7:
			img = R.mipmap.xb_state_7;
			break;
		case 8:
			img = R.mipmap.xb_state_8;
			break;
		}
		return img;
	}

	/**
	 * Returns an empty label for any status outside 1 to 8.
	 */
	private String getStateInfo(int state) {
		String stateInfo = "";
		switch (state) {
		case 1:
			stateInfo = "申请受理";
			break;
		case 2:
			stateInfo = "信息采集 ";
			break;
		case 3:
			stateInfo = "信息确认";
			break;
		case 4:
			stateInfo = "拖车确认";
			break;
		case 5:
			stateInfo = "办证中";
			break;
		case 6:
			stateInfo = "已办证";
			break;
		case 7:
			stateInfo = "残值支付";
			break;
		case 8:
			stateInfo = "信息对比未通过";
			break;
		}
		return stateInfo;
	}

	/**
	 * Colours the first occurrence of part inside text. part must occur in text,
	 * otherwise start is -1 and setSpan throws. With EXCLUSIVE_INCLUSIVE, text inserted right
	 * after the span is also coloured.
	 */
	public SpannableStringBuilder colorPart(int color, String part, String text) {
		// 编辑文本
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// 设置文本颜色
		// 获取A的下标
		int start = text.indexOf(part);
		// 获取A文本可结束下标
		int end = start + part.length();
		// 创建文字前景对象
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// 开始文字下标 结束文字下标
		style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
}
