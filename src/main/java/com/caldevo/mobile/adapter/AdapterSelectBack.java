/*
 * Supplies rows for choosing among the user's bank cards, one per UserBankCard, using the same row
 * layout as the recharge picker. Each row loads the bank logo from its URL, shows the bank name
 * and tail number, and shows the selected mark when getStatus is "1". setUpdata swaps in a new
 * list and redraws.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.Bean.UserBankCard;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡的数据源
 */

public class AdapterSelectBack extends BaseAdapter {

    private List<UserBankCard> mUserBankCard=new ArrayList<>();
    private Context mContext;
    private DisplayImageOptions options = null;
    private ViewHolder viewHolder;
    public AdapterSelectBack(Context mContext, List<UserBankCard> mUserBankCard){
        this.mContext=mContext;
        this.mUserBankCard=mUserBankCard;
        // Logos show the app icon while loading or when the URI is empty, and skip memory and disk
        // caching. The view is cleared first so a recycled row does not flash the previous card's
        // logo.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon).
                        showImageForEmptyUri(R.mipmap.icon).cacheInMemory(false)
                .cacheOnDisk(false).resetViewBeforeLoading(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    /**
     * Keeps the passed list itself rather than copying it, then notifies observers so the list
     * re-reads the count and the rows.
     */
    public void setUpdata(List<UserBankCard> mUserBankCard){
        this.mUserBankCard=mUserBankCard;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mUserBankCard.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserBankCard.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge,parent,false);
            viewHolder.id_title=(TextView) convertView.findViewById(R.id.id_title);
            viewHolder.id_content=(TextView) convertView.findViewById(R.id.id_content);
            viewHolder.id_icon=(ImageView) convertView.findViewById(R.id.id_icon);
            viewHolder.id_state=(ImageView) convertView.findViewById(R.id.id_state);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // Every row sets its icon, title, content and state, so nothing from a recycled row's
        // previous card remains.
        UserBankCard card= (UserBankCard) getItem(position);
        MyApplication.imageLoader.displayImage(card.getBankDict().getBankUrl(), viewHolder.id_icon, options);
        viewHolder.id_title.setText(card.getBankDict().getBankName());
        viewHolder.id_content.setText("尾号"+card.getTailNumber());
        // Any status other than exactly "1" shows the unselected mark.
        if (card.getStatus().equals("1")){

            viewHolder.id_state.setImageResource(R.mipmap.select);
        }else{
            viewHolder.id_state.setImageResource(R.mipmap.select_not);
        }
        return convertView;
    }

    public  class  ViewHolder{
        private ImageView id_icon,id_state;
        private TextView id_title,id_content;

    }
}
