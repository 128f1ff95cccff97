/*
 * Shows past bid goods in single-layout rows with image, outcome badge, name, company, head title
 * and price. getView reuses recycled rows through a holder and picks the badge from the item's
 * isWin value. The price appears only when UserInfoTools reports a logged-in user, and a prompt
 * takes its place otherwise. The constructor replaces the image options shared through
 * MyApplication, and upData swaps the backing list and asks for a rebind.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldevo.mobile.Bean.BeanPrice;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.utils.UserInfoTools;

import java.util.List;

public class AdapterPriceHistory extends BaseAdapter {
    private Context mContext;//上下文对象
    private List<BeanPrice.historyBidGoods> mBeanPrices;
    /**
     * Holder of the row being bound, overwritten by each getView call.
     */
    private AdapterPriceHistory.Holder holder;
    public AdapterPriceHistory(Context context, List<BeanPrice.historyBidGoods>bids){
        mContext=context;
        mBeanPrices=bids;

        // Empty or failing image URLs fall back to the app icon; this replaces the options other
        // adapters read from MyApplication as well.
        MyApplication.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon) // resource or drawable
                .showImageOnFail(R.mipmap.icon) // resource or drawable
                .cacheInMemory()
                .cacheOnDisc().build();
    }
    //数据改变时调用
    public void upData(List<BeanPrice.historyBidGoods> bids){
        mBeanPrices=bids;
        // Asks attached views to rebind, so getView reads the list just stored.
        notifyDataSetChanged();//刷新数据
    }

    @Override
    public int getCount() {
        return mBeanPrices.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            holder = new AdapterPriceHistory.Holder();
            // A null parent means layout params from the row's root element are dropped.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_history, null);
            holder.id_ClickRelative = (RelativeLayout) view.findViewById(R.id.id_ClickRelative);
            holder.id_iconPrice= (ImageView) view.findViewById(R.id.id_iconPrice);
            holder.id_iconPriceState=(ImageView) view.findViewById(R.id.id_iconPriceState);
            holder.id_timeTitlePrice1= (TextView) view.findViewById(R.id.id_timeTitlePrice1);
            holder.id_timeTitlePrice2= (TextView) view.findViewById(R.id.id_timeTitlePrice2);
            holder.id_nowPrice= (TextView) view.findViewById(R.id.id_nowPrice);
            holder.id_year= (TextView) view.findViewById(R.id.id_year);

            view.setTag(holder);//通过setTag将converView和Holder关联起来
        }else{
            holder= (AdapterPriceHistory.Holder) view.getTag();//通过getTag将converView和Holder绑定
        }
        // isWin "1" and "0" each pick their own badge. Any other value leaves the badge a recycled
        // row last showed, and null throws, since equals is called on it.
        if(mBeanPrices.get(position).getIsWin().equals("1")){
            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.ycj);
            holder.id_iconPriceState.setImageDrawable(nav_up);
        }else if(mBeanPrices.get(position).getIsWin().equals("0")){
            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.ylp);
            holder.id_iconPriceState.setImageDrawable(nav_up);
        }
        holder.id_timeTitlePrice1.setText(mBeanPrices.get(position).getGoodsName());
        holder.id_timeTitlePrice2.setText(mBeanPrices.get(position).getCompanyName());
        // Shows the full head title in the row's year view.
        holder.id_year.setText(mBeanPrices.get(position).getHeadTitle());

        // Login state is read at bind time, so prices appear after login only once rows are bound
        // again, for example after upData.
        if(UserInfoTools.getIsLogin()){
            holder.id_nowPrice.setText("￥"+mBeanPrices.get(position).getCurrentPrice());
        }else{
            holder.id_nowPrice.setText("登录可见价格");
            // Only the logged-out branch sets the background, so a recycled row keeps a white
            // background it got earlier.
            holder.id_nowPrice.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Loads through the shared loader with the options set in the constructor, unless another
        // adapter has replaced them since.
        MyApplication.imageLoader.displayImage(mBeanPrices.get(position).getGoodsUrl(),holder.id_iconPrice,MyApplication.options);


        return view;
    }

    class Holder{
        public RelativeLayout id_ClickRelative;
        public ImageView  id_iconPrice;
        public ImageView  id_iconPriceState;
        public TextView id_timeTitlePrice1;
        public TextView id_timeTitlePrice2;
        public TextView id_year;
        public TextView id_nowPrice;
    }
}
