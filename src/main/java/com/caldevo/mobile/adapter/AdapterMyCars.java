/*
 * Produces one row per BeanMyCars in the list, but binds no item data into it, so every row shows
 * the same content from row_my_cars. Only the size of the list affects what appears.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldevo.mobile.Bean.BeanMyCars;
import com.caldevo.mobile.R;

import java.util.List;

/**
 * 我的车型列表；BeanMyCars还没有字段，每行显示固定内容
 */
public class AdapterMyCars extends BaseAdapter {

    private Context context;
    private List<BeanMyCars> list;

    public AdapterMyCars(Context context, List<BeanMyCars> list) {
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
        // A recycled row is returned as it is, which works only because no row carries data of its
        // own.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_my_cars, parent, false);
        }
        return convertView;
    }
}
