/*
 * Supplies rows for a list of bank cards to pick from when recharging, one row per
 * UserBankCardList entry. setUptada swaps in a new list and redraws. getView binds each row:
 * getReserved2 picks where the icon and subtitle come from, and getStatus picks the selected or
 * unselected mark.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.Bean.UserBankCardList;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;

import java.util.List;

/**
 * 充值时选择银行卡的数据源
 */

public class AdapterRecharge extends BaseAdapter {

    private List<UserBankCardList> mBackBeans=null;

    private Context mContext;
    private DisplayImageOptions options = null;
    private ViewHolder viewHolder;
    public AdapterRecharge(Context mContext, List<UserBankCardList> mBackBeans){
        this.mContext=mContext;
        this.mBackBeans=mBackBeans;
        // Remote logos show the app icon while loading or when the URI is empty. Nothing is cached
        // in memory or on disk, and the view is cleared before each load so a reused row does not
        // show the previous card's logo.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon).
                        showImageForEmptyUri(R.mipmap.icon).cacheInMemory(false)
                .cacheOnDisk(false).resetViewBeforeLoading(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    /**
     * Keeps the passed list reference rather than copying it, then notifies the list view so
     * getCount and getView read the new data.
     */
    public void setUptada( List<UserBankCardList> mBackBeans){
        this.mBackBeans=mBackBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mBackBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBackBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and stores its views in a ViewHolder tag; recycled
        // rows take that holder back instead of searching the view tree.
        if (convertView==null){
         viewHolder=new ViewHolder();
         convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge,parent,false);
         viewHolder.id_icon=(ImageView) convertView.findViewById(R.id.id_icon);
         viewHolder.id_title=(TextView) convertView.findViewById(R.id.id_title);
         viewHolder.id_content=(TextView) convertView.findViewById(R.id.id_content);
            viewHolder.id_state=(ImageView) convertView.findViewById(R.id.id_state);
            viewHolder.id_Relative=(RelativeLayout) convertView.findViewById(R.id.id_Relative);
         convertView.setTag(viewHolder);
        }else{
           viewHolder=(ViewHolder) convertView.getTag();
        }

        viewHolder.id_title.setText(mBackBeans.get(position).getBankDict().getBankName());
        // A getReserved2 of "0" loads the logo from getBankUrl and shows the tail number, while
        // "1" or "2" use the local drawable id and show getReserved1. Any other value sets
        // neither, so a recycled row keeps the icon and text it had before.
        if (mBackBeans.get(position).getReserved2().equals("0")){
            MyApplication.imageLoader.displayImage(mBackBeans.get(position).getBankDict().getBankUrl(), viewHolder.id_icon, options);
            viewHolder.id_content.setText("尾号"+mBackBeans.get(position).getTailNumber());

        }else if (mBackBeans.get(position).getReserved2().equals("1") || mBackBeans.get(position).getReserved2().equals("2")){
            viewHolder.id_icon.setImageResource(mBackBeans.get(position).getBankDict().getBankIntUrl());
            viewHolder.id_content.setText(mBackBeans.get(position).getReserved1());

        }
        // Only a status of exactly "1" shows the selected mark; every other value shows the
        // unselected one.
        if (mBackBeans.get(position).getStatus().equals("1")){

            viewHolder.id_state.setImageResource(R.mipmap.select);
        }else{
            viewHolder.id_state.setImageResource(R.mipmap.select_not);
        }

        return convertView;
    }
    public class ViewHolder{

        private ImageView id_icon,id_state;
        private TextView id_title,id_content;
        private RelativeLayout id_Relative;
    }
}
