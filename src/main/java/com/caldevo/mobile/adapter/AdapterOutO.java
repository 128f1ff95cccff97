/*
 * Flattens a list of BrandHome groups into one list of rows: a letter header row for each group,
 * followed by one row for each brand in its dataList. Each position lookup walks the groups from
 * the start, and the count, view type, enabled state and row view all depend on getItem. Only
 * brand rows are enabled, and tapping one passes its BrandFirst to the listener.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BrandFirst;
import com.caldevo.mobile.Bean.BrandHome;
import com.caldevo.mobile.R;

import java.util.List;

/**
 * 缺货登记第一步：按首字母分组的品牌列表。每组一行字母标题，后面是该组的品牌，点击品牌回调onItem
 */
public class AdapterOutO extends BaseAdapter {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_BRAND = 1;

    private Context context;
    private List<BrandHome> list;
    private OnItemOnclick onItemOnclick;

    public AdapterOutO(Context context, List<BrandHome> list, OnItemOnclick onItemOnclick) {
        this.context = context;
        this.list = list;
        this.onItemOnclick = onItemOnclick;
    }

    public static interface OnItemOnclick {
        void onItem(BrandFirst bean);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (BrandHome home : list) {
            // Each group counts as its header plus its brands, with a null dataList counting as
            // zero: group A with 2 brands and group B with none give 3 + 1 = 4 rows.
            count += 1 + (home.dataList == null ? 0 : home.dataList.size());
        }
        return count;
    }

    /**
     * 字母标题行返回firstChar，品牌行返回BrandFirst
     */
    @Override
    public Object getItem(int position) {
        for (BrandHome home : list) {
            if (position == 0) {
                return home.firstChar;
            }
            // The walk steps past the header, then either lands inside this group's brands or
            // subtracts them and moves on. With A (2 brands) and B, position 2 becomes 1 and
            // returns A's second brand, while position 3 reaches B as 0 and returns "B". A
            // position past the end returns null.
            position--;
            int size = home.dataList == null ? 0 : home.dataList.size();
            if (position < size) {
                return home.dataList.get(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, the list view only offers a recycled view of the same kind, so a
        // header layout is never rebound as a brand row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof BrandFirst ? TYPE_BRAND : TYPE_LETTER;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_BRAND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // Any item that is not a BrandFirst is drawn as a header, including the null returned for
        // an out-of-range position, which shows an empty label.
        if (!(item instanceof BrandFirst)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_out_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.letter_tv)).setText(item == null ? "" : item.toString());
            return convertView;
        }
        final BrandFirst bean = (BrandFirst) item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_out_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.codeName);
        // A new listener is set on each bind so a recycled row reports the brand it shows now.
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
}
