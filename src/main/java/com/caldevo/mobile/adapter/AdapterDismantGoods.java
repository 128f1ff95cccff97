/*
 * Lists dismantled-car goods. Each row shows two grade bars, a title built from brand, model, year
 * and engine size, the off-shelf time, the seller company and a car image. setNewData replaces the
 * backing list and asks the view to redraw. Before binding, some optional fields are swapped for
 * empty text so they print no "null".
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.PCbean.SinglePoint;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.GradeBar;

import java.util.ArrayList;
import java.util.List;

public class AdapterDismantGoods extends BaseAdapter {

    private List<SinglePoint> list = new ArrayList<SinglePoint>();
    private Context context;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public AdapterDismantGoods(Context context, List<SinglePoint> list) {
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



    /**
     * Replaces the list reference instead of copying it, then calls notifyDataSetChanged so the
     * visible rows are rebound from the new data.
     */
    public void setNewData(List<SinglePoint> list) {
        this.list = list;
        notifyDataSetChanged();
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

        SinglePoint bean = list.get(position);
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dismant_goods, parent, false);
            h.imgView = (ImageView) convertView.findViewById(R.id.collection_item_iv);
            h.nameTv = (TextView) convertView.findViewById(R.id.goods_name);
            h.offtimeTv = (TextView) convertView.findViewById(R.id.off_time);
            h.sellerNameTv = (TextView) convertView.findViewById(R.id.seller_company);
            h.gradeLL = (GradeBar) convertView.findViewById(R.id.goodsGradeLL);
            h.creditGradeLL = (GradeBar) convertView.findViewById(R.id.creditGradeLL);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // A null grade value is passed to GradeBar as an empty string.
        h.gradeLL.setGrade(bean.getCompanyCredit()==null?"":bean.getCompanyCredit());
        h.creditGradeLL.setGrade(bean.getCompanyLevel()==null?"":bean.getCompanyLevel());

        // The year is blanked both when it is null and when it holds the text "null"; the engine
        // size is blanked only when null. Brand and model are joined as they are. For example,
        // brand A, model B, a null year and cc 1.6 give "A B  1.6", with two spaces where the year
        // would be.
        h.nameTv.setText(bean.getCarBrand()+" " +bean.getVehicles() + " "+((bean.getYear()==null||bean.getYear().equals("null"))?"":bean.getYear())+" "+(bean.getCarCc()==null?"":bean.getCarCc()));
        // The off-shelf time and the company name each get a fixed label in front.
        h.offtimeTv.setText("下架时间:" + bean.getOffTime());
        h.sellerNameTv.setText("厂商:" + bean.getCompanyName());
        imageLoader.displayImage(bean.getCarImage(), h.imgView, options);

        return convertView;
    }

    class ViewHolder {
        private ImageView imgView;
        private TextView nameTv;
        private TextView offtimeTv;
        private TextView sellerNameTv;
        private GradeBar gradeLL;
        private GradeBar creditGradeLL;
    }

}
