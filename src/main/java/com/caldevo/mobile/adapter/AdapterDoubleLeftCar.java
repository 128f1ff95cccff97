/*
 * Fills the left column of a brand picker with BrandFirst rows, each able to show an index letter,
 * a logo and a name. The row background depends on the item's status. A row whose name equals a
 * fixed label has a white background, no logo, a visible selection view and text in the color_org
 * color. Every other row shows its logo and uses the secondary text color. Visibility and colors
 * are set again on each bind, so recycled rows never keep the state of a previous item.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.PCbean.BrandFirst;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDoubleLeftCar extends BaseAdapter {

    private List<BrandFirst> list = new ArrayList<BrandFirst>();
    private Context context;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public AdapterDoubleLeftCar(Context context, List<BrandFirst> list) {
        this.context = context;
        this.list = list;
        //初始化ImageLoader图片
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(imageLoaderConfiguration);
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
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
        BrandFirst bean = list.get(position);
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, parent, false);
            h.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            h.imageView = (ImageView) convertView.findViewById(R.id.image);
            h.nameTv = (TextView) convertView.findViewById(R.id.text1);
            h.spareTv = (TextView) convertView.findViewById(R.id.text2);
            h.letterTv = (TextView) convertView.findViewById(R.id.letter_tv);
            h.selsct_view = convertView.findViewById(R.id.selsct_view1);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The letter shows only when the first code is non-empty. INVISIBLE rather than GONE keeps
        // its width, so names in rows without a letter line up with rows that have one.
        if (bean.getFirstCode() != null && !bean.getFirstCode().equals("")) {
            h.letterTv.setVisibility(View.VISIBLE);
            h.letterTv.setText(bean.getFirstCode() + "");
        } else {
            h.letterTv.setVisibility(View.INVISIBLE);
        }
        // Status 0 uses the home background color and anything else white; getStatus must not
        // return null.
        if (!bean.getStatus().equals("0")) {
            h.rowLayout.setBackgroundResource(R.color.color_white);
        } else {
            h.rowLayout.setBackgroundResource(R.color.home_bg_color);
        }

        // The second text view is hidden on every row but keeps its space in the layout.
        h.spareTv.setVisibility(View.INVISIBLE);
        // For the fixed label entry, the background is forced to white after the status step,
        // overriding it, and the logo is removed from the layout with GONE.
        if (!bean.getCodeName().equals("车型品牌选择")) {
            h.selsct_view.setVisibility(View.GONE);
            h.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(bean.getLogoUrl(), h.imageView, options);
        } else {
            h.rowLayout.setBackgroundResource(R.color.color_white);
            h.imageView.setVisibility(View.GONE);
            h.selsct_view.setVisibility(View.VISIBLE);
        }
        h.nameTv.setText(bean.getCodeName());
        // The name is checked again after setText so the text color is set on every bind; the else
        // branch stops a recycled row from keeping the color_org color.
        if(h.nameTv.getText().toString().equals("车型品牌选择")){
            h.nameTv.setTextColor(context.getResources().getColor(R.color.color_org));
        }else{
            h.nameTv.setTextColor(context.getResources().getColor(R.color.color_text_secondary));
        }

        return convertView;
    }

    class ViewHolder {
        private LinearLayout rowLayout;
        private TextView letterTv;
        private TextView nameTv;
        private TextView spareTv;
        private View selsct_view;
        private ImageView imageView;
    }
}
