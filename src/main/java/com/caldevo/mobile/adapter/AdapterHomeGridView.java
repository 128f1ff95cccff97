/*
 * Feeds a grid of menu cells from a caller-owned list of MeunBean, one cell per element in list
 * order, each cell showing the bean's icon resource and name. The list is held by reference, so
 * the grid shows whatever that list contains the next time it redraws. Cells are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.MeunBean;
import com.caldevo.mobile.R;

import java.util.List;

/**
 * 首页菜单宫格：按列表顺序显示图标和名称，点击按位置处理(FragmentHome_1)
 */
public class AdapterHomeGridView extends BaseAdapter {

    private Context context;
    private List<MeunBean> list;

    public AdapterHomeGridView(Context context, List<MeunBean> list) {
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
        // The id is the position, so it identifies a cell only as long as the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Inflating and looking up the two child views happens only when no recycled view is
        // offered; a recycled view already carries its holder in the tag set below.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_home_menu, parent, false);
            h.iconIv = (ImageView) convertView.findViewById(R.id.menu_icon);
            h.nameTv = (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        MeunBean bean = list.get(position);
        // Both fields are set on every call, because a recycled cell still shows the icon and name
        // of the item it held before.
        h.iconIv.setImageResource(bean.getIcon());
        h.nameTv.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        private ImageView iconIv;
        private TextView nameTv;
    }
}
