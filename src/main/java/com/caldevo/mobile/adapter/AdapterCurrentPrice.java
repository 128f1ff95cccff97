/*
 * Shows bid records as rows of bidder, amount and time. A bid from the logged-in user is labeled
 * "我" (me) and any other with a generic user label. setUpData swaps in a new list and starts a
 * redraw.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanRecord;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.UserInfoTools;

import java.util.List;

/**
 * 类名：AdapterCurrentPrice
 **/
public class AdapterCurrentPrice extends BaseAdapter {
    private Context mContext;
    private ViewHolder h;
    private List<BeanRecord> mPidPrice;


    public AdapterCurrentPrice(Context context, List<BeanRecord> pidPrice) {
        this.mContext = context;
        this.mPidPrice = pidPrice;
    }
    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the attached view asks for
     * the count again and rebinds its visible rows.
     */
    public void setUpData(List<BeanRecord> pidPrice){
        mPidPrice = pidPrice;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPidPrice.size();
    }

    @Override
    public Object getItem(int position) {
        return mPidPrice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_current_price, null);
            h.id_name = (TextView) view.findViewById(R.id.id_name);
            h.id_money = (TextView) view.findViewById(R.id.id_money);
            h.id_time = (TextView) view.findViewById(R.id.id_time);
            view.setTag(h);
        }else{
            h = (ViewHolder) view.getTag();
        }
        String time= mPidPrice.get(position).getCreateTime();
        //绑定数据
        if(UserInfoTools.getUserId().equals(mPidPrice.get(position).getUserId())){
            h.id_name.setText("我");
        }else{
            h.id_name.setText("有用户");
        }
        // The bid amount gets a currency sign in front, so 150 shows as ￥150.
        h.id_money.setText("￥"+mPidPrice.get(position).getBidAmount());
        // Drops the first 11 characters, so a time shaped like yyyy-MM-dd HH:mm:ss leaves only
        // HH:mm:ss. A string shorter than 11 characters makes substring throw.
        h.id_time.setText(time.substring(11,time.length()));

        return view;
    }

    public class ViewHolder {
        private TextView id_name;
        private TextView id_money;
        private TextView id_time;
    }
}
