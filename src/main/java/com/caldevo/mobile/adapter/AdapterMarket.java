/*
 * Shows goods as rows of image, name, brand, price and maker, read from a list of GoodsDetail.
 * Text fields are bound directly in getView. The image is loaded asynchronously by the
 * application-wide image loader, using display options built once in the constructor. A caller can
 * swap in a new list with setNewData, which triggers a redraw at once.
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
import com.caldevo.mobile.PCbean.GoodsDetail;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;

import java.util.List;

/**
 * 市场商品列表：图片、名称、品牌、价格、厂商
 */
public class AdapterMarket extends BaseAdapter {

    private Context context;
    private List<GoodsDetail> list;
    private DisplayImageOptions options = null;

    public AdapterMarket(Context context, List<GoodsDetail> list) {
        this.context = context;
        this.list = list;
        // The options show the same placeholder icon while loading, for an empty URL and on
        // failure. They cache images both in memory and on disk, respect EXIF orientation, and
        // decode to RGB_565, which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon)
                .showImageForEmptyUri(R.mipmap.icon)
                .showImageOnFail(R.mipmap.icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 调用方改完自己的列表后传回来，替换并刷新
     */
    public void setNewData(List<GoodsDetail> list) {
        // The reference is replaced, not copied, so the adapter and the caller share the list
        // afterwards; notifyDataSetChanged makes the list view ask for the count and the rows
        // again.
        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_market_goods, parent, false);
            h.imgView = (ImageView) convertView.findViewById(R.id.goods_img);
            h.nameTv = (TextView) convertView.findViewById(R.id.goods_name);
            h.brandTv = (TextView) convertView.findViewById(R.id.goods_brand);
            h.priceTv = (TextView) convertView.findViewById(R.id.goods_price);
            h.companyTv = (TextView) convertView.findViewById(R.id.goods_company);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        GoodsDetail bean = list.get(position);
        // A null field becomes an empty string so a recycled row never keeps text from its
        // previous item; the currency sign and maker prefix are added only when a value exists, so
        // a missing price shows nothing at all.
        h.nameTv.setText(bean.getGoodsName() == null ? "" : bean.getGoodsName());
        h.brandTv.setText(bean.getBrandName() == null ? "" : bean.getBrandName());
        h.priceTv.setText(bean.getSalesPrice() == null ? "" : "¥" + bean.getSalesPrice());
        h.companyTv.setText(bean.getCompanyName() == null ? "" : "厂商:" + bean.getCompanyName());
        // This runs on every bind, recycled rows included, so the row's ImageView is always
        // pointed at this item's URL, with the placeholder shown until the picture arrives.
        MyApplication.imageLoader.displayImage(bean.getGoodsUrl(), h.imgView, options);
        return convertView;
    }

    class ViewHolder {
        private ImageView imgView;
        private TextView nameTv;
        private TextView brandTv;
        private TextView priceTv;
        private TextView companyTv;
    }
}
