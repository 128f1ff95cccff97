/*
 * Binds a list of UserBankCardList entries to payment-choice rows, each with an icon, a title, a
 * line of detail text and a selection mark. The constructor keeps the caller's list by reference
 * and sets up the image loader singleton and its display options. getView then picks one of three
 * ways to fill the row by matching the bank name against two literal names. Any other name falls
 * back to a bank-card row whose icon is loaded from a URL.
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.UserBankCardList;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterPay extends BaseAdapter{
    private Context mContext;
    private List<UserBankCardList> mBackBeans=new ArrayList<>();
    /**
     * Holder of the row being bound; getView overwrites it on every call, so it only means
     * something inside that call.
     */
    private ViewHolder holder;
    private ImageLoader imageLoader = null; //获取实例
    private DisplayImageOptions options = null; //显示图片的配置
    public AdapterPay(Context context, List<UserBankCardList> rechargeBackBean){
        mContext=context;
        mBackBeans=rechargeBackBean;

        imageLoader = ImageLoader.getInstance(); //获取实例
        // Configures the process-wide loader singleton with the library's default configuration
        // each time an adapter is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context)); //初始化
        // Caches icons in memory and on disk and honours EXIF orientation. Decoding to RGB_565
        // uses two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//设置图片的解码类型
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
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBankCardList card = (UserBankCardList) getItem(position);
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // and leaves attaching to the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge,viewGroup,false);
            holder.id_title= (TextView) view.findViewById(R.id.id_title);
            holder.id_content= (TextView) view.findViewById(R.id.id_content);
            holder.id_state= (ImageView) view.findViewById(R.id.id_state);
            holder.id_icon= (ImageView) view.findViewById(R.id.id_icon);

            view.setTag(holder);//通过setTag将converView和Holder关联起来
        } else {
            holder = (ViewHolder) view.getTag();//通过getTag将converView和Holder绑定
        }
        // Tags the icon with the bank name it is about to show; each branch below loads an icon
        // only when that tag matches the same name.
        holder.id_icon.setTag(card.getBankDict().getBankName());
        if(card.getBankDict().getBankName().equals("支付宝")){
            holder.id_title.setText(card.getBankDict().getBankName());
            holder.id_content.setText("推荐有支付宝账号的用户使用");
            if(holder.id_icon.getTag().equals(card.getBankDict().getBankName())){
                holder.id_icon.setImageResource(R.mipmap.icon_zfb);
            }

        }else if(card.getBankDict().getBankName().equals("微信")){
            holder.id_title.setText(card.getBankDict().getBankName());
            holder.id_content.setText("推荐安装微信5.0及以上版本的用户使用");
            if(holder.id_icon.getTag().equals(card.getBankDict().getBankName())){
                holder.id_icon.setImageResource(R.mipmap.icon_wx);
            }

        }else{
            // Card types "01" and "02" each append their own suffix to the bank name; any other
            // type leaves the title empty.
            String name="";
            if(card.getCardType().equals("01")){
                name=card.getBankDict().getBankName()+"储蓄卡";
            }else if(card.getCardType().equals("02")){
                name=card.getBankDict().getBankName()+"贷记卡";
            }
            holder.id_title.setText(name);
            holder.id_content.setText("尾号"+card.getCardNo()+"已绑定");
            if(holder.id_icon.getTag().equals(card.getBankDict().getBankName())){
                // Appends "-min.png" to the bank URL, so a URL ending in /abc loads /abc-min.png,
                // decoded with the constructor's options.
                imageLoader.displayImage(card.getBankDict().getBankUrl()+"-min.png",holder.id_icon,options);
            }


        }
        // Status "0" marks the row selected, and any other value shows the unselected mark.
        // getStatus must not be null, since equals is called on it.
        if(card.getStatus().equals("0")){
            holder.id_state.setImageResource(R.mipmap.select);
        }else{
            holder.id_state.setImageResource(R.mipmap.select_not);
        }
        return view;
    }
    public class ViewHolder{
        private ImageView id_icon;
        private ImageView id_state;
        private TextView id_title,id_content;
    }
}
