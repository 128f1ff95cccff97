/*
 * Renders sub-orders as cards, building one child row per OrderDetails entry and summing item
 * count and price. The order status code decides which action buttons appear and what the left
 * button does. It confirms receipt for status 3 and otherwise opens a delete confirmation, while
 * the pay button requests payment info and opens the pay screen. All requests share
 * asyncHttpCallBack. The index field carries the row position from the tap to that callback, which
 * removes the row locally after a confirm-receipt or delete succeeds.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.OrderDetails;
import com.caldevo.mobile.Bean.OrdersBean;
import com.caldevo.mobile.Bean.PayInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityOrderDetails;
import com.caldevo.mobile.activity.ActivityPay;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.CustomDialog;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AdapterAllOrders extends BaseAdapter{

	private Context context;
	private HoldView holder;
	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	/**
	 * Recreated for each delete tap; both its ok and cancel buttons dismiss it.
	 */
	private CustomDialog customDialog = null;
	/** 异步加载图片 **/
	private ImageLoader imageLoader = null;
	/** 图片的显示设置 **/
	private DisplayImageOptions options = null;
    
	public AdapterAllOrders(Context context, List<OrdersBean> list){
		this.context = context;
		this.list = list;
		// The image loader is the library singleton, initialised here with the default
		// configuration each time an adapter is built.
		this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, EXIF orientation is honoured, and bitmaps
		// decode as RGB_565 at two bytes per pixel.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	}
	
	public void setUpdata(List<OrdersBean> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Position of the row an action was started for. showCancelDialog and complete set it and the
	 * network callback reads it, so it must be set before the request is sent.
	 */
	private int index = -1;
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
		if(convertView == null){
			holder = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_allorders_item,parent,false);
			holder.allLayout = (LinearLayout) convertView.findViewById(R.id.all_layout);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.post = (TextView) convertView.findViewById(R.id.post);
			holder.aboutLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_container);
			convertView.setTag(holder);
		}else{
			holder = (HoldView)convertView.getTag();
		}
		// Tapping the card opens the order details screen with the sub-order id under "id".
		holder.aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityOrderDetails.class);
				intent.putExtra("id", list.get(position).getOrderSubId());
				context.startActivity(intent);
			}
		});
		holder.name.setText(list.get(position).getCompanyName());
		holder.type.setText(list.get(position).getOrderStatus());
		// A null status code is treated as empty, which matches none of the cases below.
		String status = list.get(position).getOrderStatusCode()==null?"":list.get(position).getOrderStatusCode();
		// The three status checks run in order and later ones override earlier ones. For status 4
		// both buttons are hidden. For 0, delete and pay both show. For 3, delete shows with the
		// confirm-receipt label and pay is hidden. Any other code shows only delete.
		if(status.equals("4")){
			holder.delete.setVisibility(View.GONE);
			holder.post.setVisibility(View.GONE);

		}else {
			holder.delete.setVisibility(View.VISIBLE);
			holder.post.setVisibility(View.VISIBLE);
		}

		status = list.get(position).getOrderStatusCode()==null?"":list.get(position).getOrderStatusCode();
		// The pay button shows only for status 0, overriding the visibility set just above.
		if(status.equals("0")){
			holder.post.setVisibility(View.VISIBLE);
		}else {
			holder.post.setVisibility(View.GONE);
		}
		status = list.get(position).getOrderStatusCode()==null?"":list.get(position).getOrderStatusCode();
		if(status.equals("3")){
			holder.delete.setText("确认收货");
		}else {
			holder.delete.setText("删除订单");
		}
		// A recycled card still holds the previous order's item rows and separators, so they are
		// cleared before rebuilding.
		holder.allLayout.removeAllViewsInLayout();
		
		List<OrderDetails> childList = list.get(position).getOrderDetails();
		float totalMoney = 0;
		int totalCount =0;
		for(int i=0;i<childList.size();i++){
			OrderDetails bean = childList.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.allorders_item,null);
			ImageView img = (ImageView) view.findViewById(R.id.img);//图片
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)img.getLayoutParams();
			// Thumbnails are square at 23 percent of screen width; a 1080 px screen gives
			// (int)248.4 = 248 px per side.
			lp.width = (int)(ConstValue.SCREEN_WIDTH*0.23);
			lp.height = (int)(ConstValue.SCREEN_WIDTH * 0.23);
			img.setLayoutParams(lp);
			imageLoader.displayImage(bean.getProductImage(), img,options);
			// Totals add quantity times unit sale amount as a float. Items of 2 × "10.5" and 1 ×
			// "3" give 24.0 and a count of 3. A non-numeric string makes the parse throw
			// NumberFormatException.
			totalMoney+=(Integer.parseInt(bean.getQuantity()))*(Float.parseFloat(bean.getSaleAmount()));
			totalCount+=Integer.parseInt(bean.getQuantity());
			TextView name = (TextView) view.findViewById(R.id.name);//名称
			name.setText(bean.getProductName());
			TextView size = (TextView) view.findViewById(R.id.size);//数量
			size.setText("x"+bean.getQuantity());
			TextView money = (TextView) view.findViewById(R.id.money);//价格
			money.setText("￥"+bean.getSaleAmount());
			holder.allLayout.addView(view);
			//分割线
				if(i!=childList.size()-1){
					View line = new View(context);
					line.setBackgroundColor(context.getResources().getColor(R.color.white));
					line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 4)));
					holder.allLayout.addView(line);
				}
		}
		holder.number.setText("共计"+totalCount+"件商品  合计：" );
		// The total prints with Java float formatting, so 24.0 shows with its trailing ".0".
		holder.money.setText("￥"+totalMoney+"元");
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the status at tap time: 3 sends confirm receipt at once, and anything else
				// asks before deleting.
				if("3".equals(list.get(position).getOrderStatusCode())){
					complete(position);
				}else {
					showCancelDialog(position);
				}
			}
		});
		holder.post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoPay(position);
			}
		});
		return convertView;
		
	}

	class HoldView{
		LinearLayout allLayout;
		TextView name;
		TextView type;
		TextView number;
		TextView money;
		TextView delete;
		TextView post;
		LinearLayout aboutLayout;
	}
	/**
	 * Reuses the update-dialog layout with the title and its divider hidden; setCancelable(false)
	 * means only the two buttons close it.
	 */
	private void showCancelDialog(int position) {
		index = position;
		customDialog = new CustomDialog(context, R.style.CustomerDialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取LayoutInflater对象
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_app_checkupdate, null);
		customDialog.setContentView(view);

		View titleDivider = view.findViewById(R.id.view2);
		View contentDivider = view.findViewById(R.id.id_view);
		TextView id_title = (TextView) view.findViewById(R.id.id_title);
		TextView tvContent = (TextView) view
				.findViewById(R.id.updateContents);
		Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
		Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
		titleDivider.setVisibility(View.GONE);
		id_title.setVisibility(View.GONE);
		tvContent.setText("确认删除订单？");
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setVisibility(View.VISIBLE);
		cancleBut.setVisibility(View.VISIBLE);
		
		cancleBut.setTextColor(context.getResources().getColor(
				R.color.blue_circle_color));
		okBut.setText("确认");
		okBut.setTextColor(context.getResources().getColor(
				R.color.blue_circle_color));
		okBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				// Passes index rather than the parameter; both hold the position stored at the
				// start of this method.
				delete(index);
			}
		});
		cancleBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();

			}
		});
		cancleBut.setText("取消");
		customDialog.show();
		customDialog.setCancelable(false);
	}
	public void delete(int position){
		// The delete request sends only the sub-order id.
		RequestBody formBody = new FormBody.Builder().add("orderSubId", list.get(position).getOrderSubId()).build();
		new OkHttpUtils<>(asyncHttpCallBack, NetWorkAction.DELETECOMMONORDER, formBody).post();
	}
	public void complete(int position){
		index = position;
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).add("orderSubId"
				, list.get(position).getOrderSubId()).build();
		new OkHttpUtils<>(asyncHttpCallBack, NetWorkAction.CONFIRMRECEIPT, formBody).post();
	}
	private void gotoPay(int position) {
		// Sets the shared ConstValue.PAY_PATH before the request, which sends orderType "sub" with
		// the sub-order id as orderId.
		ConstValue.PAY_PATH =3;
		RequestBody formBody = new FormBody.Builder().add("userId", UserInfoTools.getUserId()).add("orderType", "sub")
				.add("orderId",list.get(position).getOrderSubId()).build();
		new OkHttpUtils<>(asyncHttpCallBack, NetWorkAction.TURNTOPAY, formBody).post();

	}
	AsyncHttpCallBack asyncHttpCallBack = new AsyncHttpCallBack() {
		@Override
		public void onSuccess(NetWorkAction action, String json) {
			// Confirm-receipt and delete both drop the row at index from the local list without
			// reading the reply body.
			if(action == NetWorkAction.CONFIRMRECEIPT){
				list.remove(index);
				notifyDataSetChanged();
			}else if(action == NetWorkAction.DELETECOMMONORDER){
				list.remove(index);
				notifyDataSetChanged();
			}else if(action == NetWorkAction.TURNTOPAY){
				// The pay reply is parsed into a PayInfoBean and passed whole as the "payInfoBean"
				// extra.
				PayInfoBean payInfoBean = JsonHelper.parserJson2Object(json,PayInfoBean.class);
				Intent intent = new Intent(context, ActivityPay.class);
				intent.putExtra("payInfoBean",payInfoBean);
				context.startActivity(intent);
			}

		}
		@Override
		public void onFail(NetWorkAction action, String json) {

		}
	};

}
