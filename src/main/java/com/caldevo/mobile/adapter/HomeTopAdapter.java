/*
 * Shows a list of AppIndexHotCategoryS entries as rows of two images, each loaded from
 * iconFileName1 through the Universal Image Loader singleton. getCount turns the item count into a
 * row count, and getView maps row p to items 2p and 2p+1, hiding the second image when there is no
 * item 2p+1. A tap on either image hands the matching entry to the OnItemView callback given at
 * construction.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.AppIndexHotCategoryS;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list, kept by reference, so
     * the caller's changes show up after notifyDataSetChanged; a null list counts as empty in
     * getCount.
     */
    private List<AppIndexHotCategoryS> list = new ArrayList<AppIndexHotCategoryS>();
    public LayoutInflater mLayoutInflater;

    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    private OnItemView onItemView=null;

    public HomeTopAdapter(Context context, List<AppIndexHotCategoryS> list, OnItemView onItemView) {
        this.list = list;
        this.onItemView=onItemView;
        mLayoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Caches images in memory and on disc, honours EXIF orientation and decodes to RGB_565,
        // which uses two bytes per pixel and has no alpha.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // Two items per row
    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        }
        // Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 items give 2 rows.
        return  list.size()/2 + list.size() % 2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewholder;
        if (view == null) {
            viewholder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.gallery_item, parent, false);
            viewholder.img_one = (ImageView) view.findViewById(R.id.two_one);
            viewholder.img_two = (ImageView) view.findViewById(R.id.two_two);
            view.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) view.getTag();

        }
        // Reset on every bind, recycled rows included: each image is half of
        // ConstValue.SCREEN_WIDTH less 2 pixels wide and fills the row's height.
        viewholder.img_one.setLayoutParams(new LinearLayout.LayoutParams(ConstValue.SCREEN_WIDTH/2-2, LinearLayout.LayoutParams.FILL_PARENT));
        viewholder.img_two.setLayoutParams(new LinearLayout.LayoutParams(ConstValue.SCREEN_WIDTH/2-2, LinearLayout.LayoutParams.FILL_PARENT));

        imageLoader.displayImage(list.get(position * 2).iconFileName1, viewholder.img_one, options);

        // With 5 items, row 2 shows item 4, and 2*2+1 = 5 is not below 5, so the second image is
        // hidden; VISIBLE must be set again because the view may be recycled from a row that hid
        // it.
        if ((position * 2 + 1) < list.size()) {
            viewholder.img_two.setVisibility(View.VISIBLE);
            imageLoader.displayImage(list.get(position * 2 + 1).iconFileName1, viewholder.img_two, options);
        } else {
            viewholder.img_two.setVisibility(View.GONE);

        }

        viewholder.img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemView!=null){
                    onItemView.item(list.get(position*2));
                }
            }
        });

        // Listeners are rebuilt on each bind so they capture this row, not the row a recycled view
        // last showed; a GONE view takes no touches, so position*2+1 is read only when that item
        // exists.
        viewholder.img_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemView!=null){
                    onItemView.item(list.get(position*2+1));
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView img_one, img_two;
    }



    public interface OnItemView {
        public void item(AppIndexHotCategoryS appIndexHotCategoryS);

    }

}
