/*
 * Lists MarginModel deposit records, one row per model. Each row shows the goods number and name,
 * the buyer login name, the seller company name, the margin amount, the creation time and a status
 * icon. Child views are cached per row in a ViewHolder tag. The list is set only in the
 * constructor and has no update method.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.PCbean.MarginModel;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAssureCash extends BaseAdapter {

    private Context context = null;
    private List<MarginModel> list = new ArrayList<>();

    public AdapterAssureCash(Context context, List<MarginModel> list){
        this.context = context;
        this.list = list;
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
        ViewHolder holder = null;
        // The bean is fetched before the recycle check so both paths bind the same record.
        MarginModel bean = list.get(position);
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assure_cash,parent,false);
            holder.tv_identifier = (TextView) convertView.findViewById(R.id.tv_identifier);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_buyer_name = (TextView) convertView.findViewById(R.id.tv_buyer_name);
            holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);

            holder.tv_assure_cash= (TextView) convertView.findViewById(R.id.tv_assure_cash);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Status 0 gets the repayment_no icon and 1 the repayment_payed icon; any other value gets
        // repayment_lose. A null status throws here.
        if(bean.getStatus().equals("0")){
            holder.iv_status.setBackgroundResource(R.mipmap.repayment_no);
        }else if(bean.getStatus().equals("1")){
            holder.iv_status.setBackgroundResource(R.mipmap.repayment_payed);
        }else{
            holder.iv_status.setBackgroundResource(R.mipmap.repayment_lose);
        }

        holder.tv_identifier.setText(bean.getGoodsNo());
        holder.tv_goods_name.setText(bean.getGoodsName());
        // String concatenation turns the margin into text before it is displayed.
        holder.tv_assure_cash.setText(bean.getMargin()+"");
        holder.tv_buyer_name.setText(bean.getLoginName());
        holder.tv_seller_name.setText(bean.getCompanyName());
        holder.tv_time.setText(bean.getCreateTime());

        return convertView;
    }
    /**
     * Per-row child views, looked up once when a row is inflated and reused on recycle.
     */
    class ViewHolder{
        private  TextView tv_identifier ;
        private TextView tv_goods_name ;
        private TextView tv_buyer_name;
        private  TextView tv_seller_name ;
        private TextView tv_assure_cash ;
        private TextView tv_time ;
        private ImageView iv_status;

    }
}
