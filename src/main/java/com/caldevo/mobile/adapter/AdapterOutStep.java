/*
 * Base class for the single-column choice lists: it holds the items, inflates row_out_item rows,
 * asks the subclass for each row's label through name, and hands taps to the subclass's onItem. A
 * subclass only maps its bean type to text and forwards taps.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺货登记第二到第五步共用的单列列表：每行一个名字，点击回调该步的onItem
 */
public abstract class AdapterOutStep<T> extends BaseAdapter {

    private Context context;
    private List<T> list;

    AdapterOutStep(Context context, List<T> list) {
        this.context = context;
        // 服务器没给数据时按空列表处理
        this.list = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Gives the label for a row; called on every bind.
     */
    abstract String name(T bean);

    /**
     * Called when a row is tapped, with the item that row showed at its last bind.
     */
    abstract void onItem(T bean);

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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_out_item, parent, false);
            h.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        final T bean = list.get(position);
        h.nameTv.setText(name(bean));
        // The listener is replaced on every bind so a recycled row reports its current item, not
        // the one it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem(bean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;
    }
}
