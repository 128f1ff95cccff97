/*
 * Lists bank names, one row per BankNameBean, each showing its bankName field. The adapter adds no
 * click handling of its own, so any reaction to a tap has to be attached to the list view by its
 * owner. Rows are recycled through a ViewHolder stored in the view's tag, and the list is held by
 * reference.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BankNameBean;
import com.caldevo.mobile.R;

import java.util.List;

/**
 * 选择开户银行的列表，每行一个银行名；点击由ActivitySelectBank处理
 */
public class AdapterSelectBank extends BaseAdapter {

    private Context context;
    private List<BankNameBean> list;

    public AdapterSelectBank(Context context, List<BankNameBean> list) {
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
        ViewHolder h;
        // Inflation and the child lookup happen only for a fresh row; a recycled row already
        // carries its holder.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_select_bank, parent, false);
            h.nameTv = (TextView) convertView.findViewById(R.id.bank_name);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind because a recycled row still shows the previous bank.
        h.nameTv.setText(list.get(position).bankName);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;
    }
}
