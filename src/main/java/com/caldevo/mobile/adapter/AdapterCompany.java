/*
 * Lists companies as rows with a logo and a name. The entry whose status is 1 gets a visible
 * selection marker and blue text. Each getView reads the bean first, then inflates or reuses a row
 * and resets visibility and color on every bind, so recycled rows keep nothing from their previous
 * item. An entry whose shown name equals a fixed all-companies label is recolored last, and that
 * color overrides the status color.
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
import com.caldevo.mobile.PCbean.CompanyBean;
import com.caldevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCompany extends BaseAdapter {

    private List<CompanyBean> list = new ArrayList<CompanyBean>();
    private Context context;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public AdapterCompany(Context context, List<CompanyBean> list) {
        this.list = list;
        this.context = context;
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

        CompanyBean bean = list.get(position);
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);
            h.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            h.imageView = (ImageView) convertView.findViewById(R.id.image);
            h.nameTv = (TextView) convertView.findViewById(R.id.text1);
            h.selsct_view = convertView.findViewById(R.id.selsct_view);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The status is checked with "1".equals(...), so a null status counts as unselected
        // instead of throwing.
        if (!"1".equals(bean.getStatus())) {
            h.selsct_view.setVisibility(View.GONE);
            h.nameTv.setTextColor(context.getResources().getColor(R.color.color_black));
        } else {
            h.selsct_view.setVisibility(View.VISIBLE);
            h.nameTv.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        h.nameTv.setText(bean.getCompanyName());
        // An empty logo string hides the image with INVISIBLE, which keeps its space, so names
        // line up with rows that do have a logo.
        if (!bean.getCompanyLogo().equals("")) {
            h.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(bean.getCompanyLogo(), h.imageView, options);//icon秀
        } else {
            h.imageView.setVisibility(View.INVISIBLE);
        }

        // This runs after the status color is set, so the all-companies label gets the color_org
        // color even when its status is 1.
        if(h.nameTv.getText().toString().equals("所有拆车厂商")){
            h.nameTv.setTextColor(context.getResources().getColor(R.color.color_org));
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameTv;
        private View selsct_view;
        private ImageView imageView;
    }

}
