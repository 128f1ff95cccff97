package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.caldevo.mobile.Bean.CategoryFirst;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺货登记第四步：配件大类，点击回调onItem
 */
public class AdapterOutType extends BaseAdapter {

    private Context context;
    private List<CategoryFirst> list;
    private OnTypeItemOnclick onItemOnclick;

    public AdapterOutType(Context context, List<CategoryFirst> list, OnTypeItemOnclick onItemOnclick) {
        this.context = context;
        // 服务器没给数据时按空列表处理
        this.list = list == null ? new ArrayList<CategoryFirst>() : list;
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnTypeItemOnclick {
        void onItem(CategoryFirst bean);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_out_item, parent, false);
            h.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        final CategoryFirst bean = list.get(position);
        h.nameTv.setText(bean.codeName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnclick != null) {
                    onItemOnclick.onItem(bean);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;
    }
}
