/*
 * Lists bid goods as a mix of header rows and detail rows, chosen per item by its statue field:
 * "0" gives a header and "1" a detail row. getView reuses recycled views through two holder
 * classes and stores the current holder in a field before filling it. Header rows are filled by
 * showTimeTitle, which reads that field, so it must run after the holder lookup in the same call.
 * Both row kinds read priceState "0", "1" or "2" to choose label, icon and colour for an ended,
 * running or not-started bid.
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
import com.caldevo.mobile.utils.BackTimeList;

import java.util.List;

public class AdapterPriceDay extends BaseAdapter {
    BackTimeList mZBackTime;
    private Context mContext;//上下文对象
    private List<BeanPrice.historyBidGoods> mBeanPrices;
    private AdapterPriceDay.Holder holder;
    private AdapterPriceDay.TitleHolder titleHolder;

    /**
     * Two layouts, so getItemViewType must return 0 or 1, or IGNORE_ITEM_VIEW_TYPE, for recycling
     * to hand back a view of the right kind.
     */
    private int TYPE_COUNT = 2;
    private int TYPE_TIME = 0;
    private int TYPE_DETAIL = 1;
    /**
     * Type of the position being bound, recomputed at the start of each getView.
     */
    private int currentType = -1;

    public AdapterPriceDay(Context context, List<BeanPrice.historyBidGoods>bids){
        mContext=context;
        mBeanPrices=bids;

        // Overwrites the static options in MyApplication: empty or failing URLs fall back to the
        // app icon, and images are cached in memory and on disk. The adapter built last decides
        // what every reader of MyApplication.options gets.
        MyApplication.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon) // resource or drawable
                .showImageOnFail(R.mipmap.icon) // resource or drawable
                .cacheInMemory()
                .cacheOnDisc().build();
    }
    //数据改变时调用
    public void upData(List<BeanPrice.historyBidGoods> bids){
        // Swaps in the new list by reference and asks attached views to rebind; getCount and
        // getView read the new list from then on.
        mBeanPrices=bids;
        notifyDataSetChanged();//刷新数据
    }
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Any statue other than "0" or "1", null included, yields IGNORE_ITEM_VIEW_TYPE. For such
        // an item neither branch in getView runs, and the passed-in view is returned unchanged.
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
                titleHolder = new AdapterPriceDay.TitleHolder();
                // Inflating with a null parent drops the layout params declared on the row's root
                // element.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_day_title_itme, null);
                titleHolder.id_titles = (TextView) view.findViewById(R.id.id_title);
                view.setTag(titleHolder);//通过setTag将converView和Holder关联起来
            }else{
                titleHolder= (AdapterPriceDay.TitleHolder) view.getTag();//通过getTag将converView和Holder绑定
            }
        }else if (TYPE_DETAIL == currentType) {
            if(view==null){
                holder = new AdapterPriceDay.Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_day, null);
                holder.id_ClickRelative = (RelativeLayout) view.findViewById(R.id.id_ClickRelative);
                holder.id_titlePrice = (TextView) view.findViewById(R.id.id_titlePrice);
                holder.id_timePrice = (TextView) view.findViewById(R.id.id_timePrice);
                holder.id_iconPrice= (ImageView) view.findViewById(R.id.id_iconPrice);
                holder.id_timeTitlePrice= (TextView) view.findViewById(R.id.id_timeTitlePrice);
                holder.id_addressPrice= (TextView) view.findViewById(R.id.id_addressPrice);
                holder.id_nowPrice= (TextView) view.findViewById(R.id.id_nowPrice);

                view.setTag(holder);//通过setTag将converView和Holder关联起来
            }else{
                holder= (AdapterPriceDay.Holder) view.getTag();//通过getTag将converView和Holder绑定
            }
        }

        if (TYPE_TIME == currentType) {
            // Fills the header through titleHolder, which the lookup just above has set for this
            // row.
            showTimeTitle(mBeanPrices.get(position), position);

        } else if (TYPE_DETAIL == currentType) {
            // priceState must not be null. A value other than "0", "1" or "2" leaves both time
            // views showing whatever a recycled row last had.
            if( mBeanPrices.get(position).getPriceState().equals("0")){
                holder.id_timeTitlePrice.setText("已结束");
                holder.id_timePrice.setText("00时00分00秒");
            }else if(mBeanPrices.get(position).getPriceState().equals("1")){
                holder.id_timeTitlePrice.setText("距结束");
                // Only the running state shows a live value, the countdown string prepared on the
                // item.
                holder.id_timePrice.setText(mBeanPrices.get(position).getCountDown());
            }else if(mBeanPrices.get(position).getPriceState().equals("2")){
                holder.id_timeTitlePrice.setText("未开始");
                holder.id_timePrice.setText("00时00分00秒");
            }

            holder.id_titlePrice.setText(mBeanPrices.get(position).getGoodsName());
            holder.id_addressPrice.setText(mBeanPrices.get(position).getCompanyName());
            holder.id_nowPrice.setText(mBeanPrices.get(position).getCurrentPrice());
            // Uses the loader and options held in MyApplication rather than instances of its own.
            MyApplication.imageLoader.displayImage(mBeanPrices.get(position).getGoodsUrl(),holder.id_iconPrice,MyApplication.options);


        }

        return view;
    }

    private void showTimeTitle(BeanPrice.historyBidGoods historyBidGoods, int position) {

        // Repeats the header guard, so a non-header item passed here changes nothing.
        if (historyBidGoods.getStatue().equals("0")) {
            String headTitle = historyBidGoods.getHeadTitle();

            if (historyBidGoods.getPriceState().equals("0")) {
                Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.time_2);
                // setCompoundDrawables draws the drawable at its current bounds, which start
                // empty, so they are set to the intrinsic size first or the icon would not show.
                nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                titleHolder.id_titles.setCompoundDrawables(nav_up, null, null, null);
                titleHolder.id_titles.setTextColor(Color.parseColor("#1E9061"));
                // substring(10) drops the first ten characters of the head title, so it must be at
                // least ten long; a 16-character title keeps its last six.
                titleHolder.id_titles.setText("已结束" + "  " + headTitle.substring(10));
            } else if (historyBidGoods.getPriceState().equals("1")) {
                // The running state is the only one with its own icon and white text.
                Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.time_1);
                nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                titleHolder.id_titles.setCompoundDrawables(nav_up, null, null, null);
                titleHolder.id_titles.setTextColor(Color.parseColor("#FFFFFF"));
                titleHolder.id_titles.setText("当前竞价" + "  " + headTitle.substring(10));
            } else if (historyBidGoods.getPriceState().equals("2")) {
                // Not-started headers share the ended icon and green colour and differ only in
                // their label.
                Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.time_2);
                nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                titleHolder.id_titles.setCompoundDrawables(nav_up, null, null, null);
                titleHolder.id_titles.setTextColor(Color.parseColor("#1E9061"));
                titleHolder.id_titles.setText("即将开始" + "  " + headTitle.substring(10));
            }
        }
    }


    /**
     * Holder for the header layout's single title view.
     */
    class TitleHolder {
        public TextView  id_titles;
    }
    /**
     * Holder for the detail layout's views, found once per inflated row and reused on recycling.
     */
    class Holder{
        public RelativeLayout id_ClickRelative;
        public TextView  id_titlePrice;
        public TextView  id_timePrice;
        public ImageView id_iconPrice;
        public TextView id_timeTitlePrice;
        public TextView id_addressPrice;
        public TextView id_nowPrice;
    }
}
