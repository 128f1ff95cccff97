/*
 * Builds the checkout list with one row per shop entry in the settlement's params. Each row shows
 * the shop name, a nested list of that shop's goods and a delivery choice. Choosing express or
 * self pickup writes the choice into the shop entry and into each of its goods, so the held
 * BeanOrderSettlement carries the user's selections. setUptada replaces that bean and redraws.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.ListViewHeigh;

/**
 * 结算数据源
 */

public class AdapterSettlement extends BaseAdapter {
    //结算的信息
    private BeanOrderSettlement mBean = new BeanOrderSettlement();

    private Context mContext;

    /**
     * The radio listener compares checkedId against this field's buttons. Their ids are the same
     * for every row, since each row is inflated from item_settlement.
     */
    private ViewHolder viewHolder;

    private AdapterSettlementItme adapterSettlementItme=null;
    public AdapterSettlement(Context mContext) {
        this.mContext = mContext;
    }
    public void setUptada(BeanOrderSettlement mBean) {
        this.mBean = mBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBean.getParams().size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.getParams().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_settlement, parent, false);
            viewHolder.id_titleName = (TextView) convertView.findViewById(R.id.id_titleName);
            viewHolder.id_orderList = (ListView) convertView.findViewById(R.id.id_orderList);
            viewHolder.id_orderList.setFocusable(false);//解除listview占用焦点
            viewHolder.id_logistics = (RadioGroup) convertView.findViewById(R.id.id_logistics);
            viewHolder.id_express = (RadioButton) convertView.findViewById(R.id.id_express);
            viewHolder.id_since = (RadioButton) convertView.findViewById(R.id.id_since);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //店铺名
        viewHolder.id_titleName.setText(mBean.getParams().get(position).getCompany());
        // A fresh goods adapter is made on every bind, so the nested list shows the goods of the
        // current position.
        adapterSettlementItme=new AdapterSettlementItme(mContext,mBean.getParams().get(position).getGoods());
        //商品信息
        viewHolder.id_orderList.setAdapter(adapterSettlementItme);
        // Called after setAdapter so it works from the goods just set.
        ListViewHeigh.setListViewHeightBasedOnChildren(viewHolder.id_orderList);

        // Set before check() below, so if check() changes the selection, the callback writes to
        // this position and not to the one the recycled row showed before.
        viewHolder.id_logistics.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Express stores "2" and self pickup stores "1", on the shop entry and on each of
                // its goods. For example, choosing pickup for a shop with three goods makes four
                // writes of "1".
                if (checkedId == viewHolder.id_express.getId()) {
                    //快递
                    mBean.getParams().get(position).setTransType("2");
                    for (int i = 0; i < mBean.getParams().get(position).getGoods().size(); i++) {
                        mBean.getParams().get(position).getGoods().get(i).setTransType("2");
                    }
                } else if(checkedId == viewHolder.id_since.getId()) {
                    //自取
                    mBean.getParams().get(position).setTransType("1");
                    for (int i = 0; i < mBean.getParams().get(position).getGoods().size(); i++) {
                        mBean.getParams().get(position).getGoods().get(i).setTransType("1");
                    }
                }
            }
        });
        // 复用的行按本店的配送方式显示
        viewHolder.id_logistics.check("1".equals(mBean.getParams().get(position).getTransType()) ? R.id.id_since : R.id.id_express);

        return convertView;
    }

    public class ViewHolder {
        public TextView id_titleName;
        public ListView id_orderList;
        public RadioGroup id_logistics;
        public RadioButton id_express;
        public RadioButton id_since;

    }
}
