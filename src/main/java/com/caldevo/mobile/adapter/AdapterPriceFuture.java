/*
 * Shows upcoming bid goods as header and detail rows, chosen per item by its statue field in the
 * same way as the day list, reusing the same two layouts. Headers get a fixed icon, white text and
 * a blue background, and show the head title in full. Detail rows show name, company, price with a
 * currency sign, image, and a remaining time computed by showTimeLeft from the item's end time
 * through BackTime. That time is computed only when a row is bound, so the text changes only when
 * getView runs again.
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
import com.caldevo.mobile.utils.BackTime;

import java.util.List;

public class AdapterPriceFuture extends BaseAdapter {
    private BackTime mZBackTime;
    private Context mContext;//上下文对象
    private List<BeanPrice.historyBidGoods> mBeanPrices;
    private AdapterPriceFuture.Holder holder;
    private AdapterPriceFuture.TitleHolder titleHolder;

    private int TYPE_COUNT = 2;
    private int TYPE_TIME = 0;
    private int TYPE_DETAIL = 1;
    /**
     * Set at the start of every getView and read by both the holder lookup and the binding below.
     */
    private int currentType = -1;
    private String tsZ,tmZ,thZ;
    public AdapterPriceFuture(Context context, List<BeanPrice.historyBidGoods>bids){
        mContext=context;
        mBeanPrices=bids;

        // Replaces the image options shared through MyApplication, as the sibling adapters'
        // constructors do.
        MyApplication.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon) // resource or drawable
                .showImageOnFail(R.mipmap.icon) // resource or drawable
                .cacheInMemory()
                .cacheOnDisc().build();
    }
    //数据改变时调用
    public void upData(List<BeanPrice.historyBidGoods> bids){
        mBeanPrices=bids;
        notifyDataSetChanged();//刷新数据
    }
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Statue "0" is a header, "1" a detail row, and anything else IGNORE_ITEM_VIEW_TYPE, for
        // which getView returns the passed-in view as it is.
        return "0".equals(mBeanPrices.get(position).getStatue()) ? TYPE_TIME : "1".equals(mBeanPrices.get(position).getStatue()) ? TYPE_DETAIL : IGNORE_ITEM_VIEW_TYPE;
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
		currentType = getItemViewType(position);
        if (TYPE_TIME == currentType ) {
            if(view==null){
                titleHolder = new AdapterPriceFuture.TitleHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_day_title_itme, null);
                titleHolder.id_titles = (TextView) view.findViewById(R.id.id_title);
                titleHolder.id_titleBack = (RelativeLayout) view.findViewById(R.id.id_titleBack);
                // The background is set only on first inflation; recycled header views keep it,
                // since a view is only recycled into positions of its own type.
                titleHolder.id_titleBack.setBackgroundColor(Color.parseColor("#2f9eb6"));
                view.setTag(titleHolder);//通过setTag将converView和Holder关联起来
            }else{
                titleHolder= (AdapterPriceFuture.TitleHolder) view.getTag();//通过getTag将converView和Holder绑定
            }
        }else if (TYPE_DETAIL == currentType) {
            if(view==null){
                holder = new AdapterPriceFuture.Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_day, null);
                holder.id_ClickRelative = (RelativeLayout) view.findViewById(R.id.id_ClickRelative);
                holder.id_titlePrice = (TextView) view.findViewById(R.id.id_titlePrice);
                holder.id_timePrice = (TextView) view.findViewById(R.id.id_timePrice);
                holder.id_iconPrice= (ImageView) view.findViewById(R.id.id_iconPrice);
                holder.id_addressPrice= (TextView) view.findViewById(R.id.id_addressPrice);
                holder.id_nowPrice= (TextView) view.findViewById(R.id.id_nowPrice);

                view.setTag(holder);//通过setTag将converView和Holder关联起来
            }else{
                holder= (AdapterPriceFuture.Holder) view.getTag();//通过getTag将converView和Holder绑定
            }
        }

        if (TYPE_TIME == currentType) {
            // Every header uses the running-state icon and white text, whatever the item's
            // priceState.
            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.time_1);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
            titleHolder.id_titles.setCompoundDrawables(nav_up, null, null, null);
            titleHolder.id_titles.setTextColor(Color.parseColor("#FFFFFF"));

            // The head title is shown whole here, while the day list trims its first ten
            // characters.
            titleHolder.id_titles.setText(mBeanPrices.get(position).getHeadTitle());

        } else if (TYPE_DETAIL == currentType) {
            // Remaining time is computed once per bind, not on a timer.
            showTimeLeft(holder.id_timePrice,mBeanPrices.get(position).getEndTime());
            holder.id_titlePrice.setText(mBeanPrices.get(position).getGoodsName());
            holder.id_addressPrice.setText(mBeanPrices.get(position).getCompanyName());
            // Prefixes a yuan sign to the price and otherwise shows it as the item returns it.
            holder.id_nowPrice.setText("￥"+mBeanPrices.get(position).getCurrentPrice());
            MyApplication.imageLoader.displayImage(mBeanPrices.get(position).getGoodsUrl(),holder.id_iconPrice,MyApplication.options);


        }

        return view;
    }

    private void showTimeLeft(final TextView id_timePrice, final String endTime) {
        // getDateStr supplies the start string and getDateLong the span from it to endTime, which
        // the arithmetic below treats as milliseconds.
        String beginStr = BackTime.getDateStr();
        long time = BackTime.getDateLong(beginStr, endTime);
        // Hours are total hours with no wrap at 24, while minutes and seconds wrap at 60. For
        // example 3,723,000 ms gives 1, 2 and 3, and 90,000,000 ms gives 25, 0 and 0.
        id_timePrice.setText(BackTime.setFormat(time / 1000 / 60 / 60, "HH") + "时"
                + BackTime.setFormatss(time / 1000 / 60 % 60, "mm") + "分" + BackTime.setFormatss(time / 1000 % 60, "ss") + "秒");
    }

    /**
     * Header holder; id_titleBack is kept to set its colour when the row is inflated.
     */
    class TitleHolder {
        public TextView  id_titles;
        public RelativeLayout id_titleBack;
    }
    /**
     * Detail holder; unlike the day list it has no view for the state label.
     */
    class Holder{
        public RelativeLayout id_ClickRelative;
        public TextView  id_titlePrice;
        public TextView  id_timePrice;
        public ImageView id_iconPrice;
        public TextView id_addressPrice;
        public TextView id_nowPrice;
    }
}
