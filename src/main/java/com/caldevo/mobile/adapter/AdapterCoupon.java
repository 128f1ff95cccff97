/*
 * Shows coupons as rows of title, expiry date, description, amount and a state badge. getView
 * binds each CouponBean through a ViewHolder cached on the row. It picks one of two color schemes
 * from the coupon's state.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.CouponBean;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：AdapterCoupon
 * 功能：优惠券适配器
 **/
public class AdapterCoupon extends  BaseAdapter{

    private Context mContext;
    /**
     * Reassigned on every getView call; it only points at the holder of the row being bound.
     */
    private ViewHolder h;
    private List<CouponBean> coupons = new ArrayList<>();

    public AdapterCoupon(Context context, List<CouponBean> coupons) {
        this.mContext = context;
        this.coupons = coupons;
    }


    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_conpon,parent, false);

            h.id_money = (TextView) view.findViewById(R.id.id_money);
            h.id_title = (TextView) view.findViewById(R.id.id_title);
            h.id_date = (TextView) view.findViewById(R.id.id_date);
            h.id_content = (TextView) view.findViewById(R.id.id_content);
            h.id_state = (TextView) view.findViewById(R.id.id_state);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        CouponBean coupon = (CouponBean) getItem(position);
        h.id_title.setText(coupon.getTitle());
        // The expiry date is shown after a fixed deadline label.
        h.id_date.setText("截止日期"+coupon.getDate());
        h.id_content.setText(coupon.getContext());
        h.id_money.setText(coupon.getMoney());
        // State 1 marks the coupon as unused, with dark title and date and a green badge. Any
        // other value is drawn as used, with grey text and a dark badge. Both branches set all
        // three text colors and the badge, so a recycled row never keeps the other scheme.
        if(coupon.getState().equals("1")){
            h.id_title.setTextColor(Color.parseColor("#424242"));
            h.id_date.setTextColor(Color.parseColor("#424242"));
            h.id_content.setTextColor(Color.parseColor("#999999"));
            h.id_state.setText("未使用");
            h.id_state.setBackgroundColor(Color.parseColor("#0bd80b"));
        }else{
            h.id_title.setTextColor(Color.parseColor("#999999"));
            h.id_date.setTextColor(Color.parseColor("#999999"));
            h.id_content.setTextColor(Color.parseColor("#999999"));
            h.id_state.setText("已使用");
            h.id_state.setBackgroundColor(Color.parseColor("#3c3c3c"));

        }

        return view;
    }

    public class ViewHolder {
        private TextView id_title;//标题
        private TextView id_content;//内容
        private TextView id_money;//金额
        private TextView id_date;//日期
        private TextView id_state;//状态

    }
}
