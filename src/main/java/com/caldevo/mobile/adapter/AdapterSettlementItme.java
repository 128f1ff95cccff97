/*
 * Shows the goods of one shop inside a settlement row, one row per Goods with its image, name,
 * price and quantity. AdapterSettlement creates a new instance with that shop's goods on each bind
 * and sets it on the nested list view.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;

import java.util.List;

/**
 * 结算界面中的适配器
 */

public class AdapterSettlementItme extends BaseAdapter {
    private Context mContext;
    //商品信息
    List<BeanOrderSettlement.Params.Goods> mGoods;
    private ViewHolder viewHolder;
    public AdapterSettlementItme(Context mContext,List<BeanOrderSettlement.Params.Goods> mGoods ){
    this.mContext=mContext;
        this.mGoods=mGoods;
    }
    @Override
    public int getCount()  {
        return mGoods.size();
    }

    @Override
    public Object getItem(int position) {

        return mGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are found once per inflated row and cached in the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_settlement_itme,parent,false);
            viewHolder.id_icon=(ImageView)convertView.findViewById(R.id.id_icon);
            viewHolder.id_Name=(TextView)convertView.findViewById(R.id.id_Name);
            viewHolder.id_price=(TextView)convertView.findViewById(R.id.id_price);
            viewHolder.id_num=(TextView)convertView.findViewById(R.id.id_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        //商品图片
        MyApplication.imageLoader.displayImage(mGoods.get(position).getGoodsUrl(),viewHolder.id_icon,MyApplication.options);
        //商品名称
        viewHolder.id_Name.setText(mGoods.get(position).getGoodsName());
        //商品价格
        viewHolder.id_price.setText("￥"+mGoods.get(position).getSalesPrice());
        // The quantity is shown after a "*" sign, so a sales number of 2 reads "*2"; the price
        // above is prefixed with "￥" the same way.
        viewHolder.id_num.setText("*"+mGoods.get(position).getSalesNum());
        return convertView;
    }
    public class ViewHolder{
        public ImageView id_icon;
        public TextView id_Name,id_price,id_num;

    }
}
