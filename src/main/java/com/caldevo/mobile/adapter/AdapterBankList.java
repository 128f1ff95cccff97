/*
 * Shows a user's bank cards as list rows, one row per UserBankCard. The constructor sets up the
 * shared ImageLoader and one set of display options. getView then inflates or reuses a row and
 * keeps its child views in a ViewHolder stored as the row's tag. It fills each row from the card
 * and its bank record: the bank name, a card-type label, the masked number, an icon, a background
 * image and a tint color.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.UserBankCard;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：AdapterBankList
 **/
public class AdapterBankList extends  BaseAdapter{

    private Context mContext;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * carries no state from one row to the next.
     */
    private ViewHolder h;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list appear once the view is redrawn.
     */
    private List<UserBankCard> beans = new ArrayList<>();
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public AdapterBankList(Context context, List<UserBankCard> cards) {
        this.mContext = context;
        this.beans = cards;
        //初始化ImageLoader图片
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(imageLoaderConfiguration);
        // Caches images in memory and on disk, applies EXIF orientation, and decodes to RGB_565,
        // which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the order of the list rather than the card
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no recycled row is available, so the layout is inflated without
        // attaching it to parent and the child views are looked up once. A recycled row gets the
        // same holder back from its tag.
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bank_list, parent, false);
            h.id_icon = (ImageView) view
                    .findViewById(R.id.id_icon);
            h.id_title = (TextView) view.findViewById(R.id.id_title);
            h.id_cardStyle = (TextView) view.findViewById(R.id.id_cardStyle);
            h.id_num = (TextView) view.findViewById(R.id.id_num);
            h.bg_img = (ImageView) view
                    .findViewById(R.id.bg_img);
            h.item_ll = (RelativeLayout) view
                    .findViewById(R.id.item_ll);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        UserBankCard card = (UserBankCard) getItem(position);
        //绑定数据
        if(card.getBankDict()!=null){
            h.id_title.setText(card.getBankDict().getBankName());
        }
        // Type code 01 maps to the debit-card label and 02 to the credit-card label; any other
        // code leaves the label empty.
        String cardType="";
        if(card.getCardType().equals("01")){
            cardType="储蓄卡";
        }else if(card.getCardType().equals("02")){
            cardType="信用卡";
        }
        h.id_cardStyle.setText(cardType);
        // Three fixed masked groups come before the stored number; for example, a stored 1234
        // shows as **** **** **** 1234.
        h.id_num.setText("**** **** **** " + card.getCardNo());
        if(card.getBankDict()!=null){
            // Both images come from one base URL: a base of abc loads abc-min.png into the icon
            // and abc-bg.png into the background.
            String bankURL=card.getBankDict().getBankUrl();
            imageLoader.displayImage(bankURL+"-min.png", h.id_icon, options);//icon秀
            imageLoader.displayImage(bankURL+"-bg.png", h.bg_img, options);//背景秀
            // The logo code is expected as hex without the leading #, so FF0000 becomes #FF0000;
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            h.item_ll.setBackgroundColor
                    (Color.parseColor("#" + card.getBankDict().getLogoRGBCode()));
        }


        return view;
    }

    public class ViewHolder {
        private TextView id_title;//标题
        private ImageView id_icon;//图标
        private TextView id_cardStyle;
        private TextView id_num;//数字
        private ImageView bg_img;
        private RelativeLayout item_ll;
    }
}
