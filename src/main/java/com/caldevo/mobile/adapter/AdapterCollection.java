/*
 * Binds a user's collected goods to list rows, each with an image, a name, a price and an optional
 * status line. A click on a row's cancel button goes to the registered CancleListener with the
 * item's ID and row position, and the adapter itself changes nothing. The constructor does not
 * call init on the shared ImageLoader, so it relies on the loader having been initialized before
 * any row is drawn.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.PCbean.CollectonGoods;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏适配器
 */
public class AdapterCollection extends BaseAdapter {
    private List<CollectonGoods> list = new ArrayList<CollectonGoods>();
    private Context context;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    /**
     * Stays null until setOnCancleListener is called; cancel clicks before then do nothing.
     */
    private CancleListener listener=null;

    public AdapterCollection(Context context, List<CollectonGoods> list) {
        this.context = context;
        this.list = list;
        //初始化ImageLoader图片
        imageLoader = ImageLoader.getInstance();
        // The options match the other image adapters: memory and disk caching, EXIF orientation
        // and RGB_565 decoding.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
    }

    public void setOnCancleListener(CancleListener listener){
        this.listener=listener;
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
        final CollectonGoods bean;
        // The holder is a local variable here, so each call works only on the holder of its own
        // row.
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
            h.collection_item_iv = (ImageView) convertView.findViewById(R.id.collection_item_iv);
            h.collection_name = (TextView) convertView.findViewById(R.id.collection_name);
            h.collection_price = (TextView) convertView.findViewById(R.id.collection_price);
            h.cancel_button = (TextView) convertView.findViewById(R.id.cancel_button);
            h.collection_status_tv = (TextView) convertView.findViewById(R.id.collection_status_tv);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        bean = list.get(position);
        imageLoader.displayImage(bean.getIMAGEURL(), h.collection_item_iv, options);//icon秀
        h.collection_name.setText(bean.getGOODSNAME());
        // The price gets a currency sign in front; a SALESPRICE of 99.5 shows as ￥99.5.
        h.collection_price.setText("￥" + bean.getSALESPRICE());

        // The status shows only when it is non-null and non-empty. Otherwise the view is set to
        // GONE, so it takes no space and any status left from a recycled row is cleared.
        if (bean.getSTATUS() != null && !bean.getSTATUS().equals("")) {
            h.collection_status_tv.setText(bean.getSTATUS() + "");
            h.collection_status_tv.setVisibility(View.VISIBLE);
        } else {
            h.collection_status_tv.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a click reports the bean and position captured by this call.
        h.cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener!=null){
                   listener.getId(bean.getID(),position);
               }
            }
        });

        return convertView;
    }


    class ViewHolder {
        private TextView cancel_button;
        private ImageView collection_item_iv;
        private TextView collection_name;
        private TextView collection_price;
        private TextView collection_status_tv;
    }

    /**
     * Callback for the cancel button; getId receives the collected item's ID and the row position
     * it was shown at.
     */
    public interface CancleListener{
        void getId(String id,int position);
    }
}
