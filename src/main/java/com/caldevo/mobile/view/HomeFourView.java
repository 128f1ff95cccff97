/*
 * Shows one hot category as a tile with its name, its icon and four sub-category images loaded
 * through Universal Image Loader. setViewData stores the bean and fills the images from the first
 * four entries of its sub-category list. Clicking an image passes the matching entry to the
 * FourChange listener. Clicks do nothing until both a listener and data have been set.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldevo.mobile.Bean.AppIndexHotCategoryF;
import com.caldevo.mobile.Bean.AppIndexHotCategoryS;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.ConstValue;

public class HomeFourView extends LinearLayout {

    private LinearLayout allLayout = null;
    private ImageView typeImgView = null;
    private ImageView one, two, three, four;
    private TextView typeName = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private FourChange fourChange = null;
    /**
     * Set only by setViewData; the click handlers read entries 0 to 3 of its sCategoryList.
     */
    private AppIndexHotCategoryF dataBean = null;

    public HomeFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.four_adapter, this, true);

        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        typeName = (TextView) findViewById(R.id.type_name);
        typeImgView = (ImageView) findViewById(R.id.type_img);
        one = (ImageView) findViewById(R.id.one);
        three = (ImageView) findViewById(R.id.three);
        two = (ImageView) findViewById(R.id.two);
        four = (ImageView) findViewById(R.id.four);

        // Each image maps to a fixed list index: one to 0, two to 1, three to 2 and four to 3.
        // setViewData already reads all four entries, so a shorter list fails there before any
        // click.
        four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourChange != null && dataBean != null) {
                    fourChange.change(dataBean.sCategoryList.get(3));
                }
            }
        });
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourChange != null && dataBean != null) {
                    fourChange.change(dataBean.sCategoryList.get(0));
                }
            }
        });
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourChange != null && dataBean != null) {
                    fourChange.change(dataBean.sCategoryList.get(1));
                }
            }
        });
        three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourChange != null && dataBean != null) {
                    fourChange.change(dataBean.sCategoryList.get(2));
                }
            }
        });


        // The row height is a quarter of the stored screen width; for example, 1080 gives 270. The
        // cast needs all_layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams pl = (LayoutParams) allLayout
                .getLayoutParams();
        pl.height = ConstValue.SCREEN_WIDTH / 4;
        allLayout.setLayoutParams(pl);

        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        imageLoader.init(configuration);

        // Images are cached in memory and on disk and rotated according to their EXIF data. They
        // are decoded as RGB_565, which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).
                        considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
    }

    public void setFourChange(FourChange fourChange) {
        this.fourChange = fourChange;
    }

    /**
     * A null bean is ignored, so the previous data and click targets stay in place.
     */
    public void setViewData(AppIndexHotCategoryF bean) {
        if (bean != null) {
            this.dataBean = bean;
            typeName.setText(bean.categoryAlias);
            imageLoader.displayImage(bean.iconFileName1, typeImgView, options);
            imageLoader.displayImage(bean.sCategoryList.get(0).iconFileName1, one, options);
            imageLoader.displayImage(bean.sCategoryList.get(1).iconFileName1, two, options);
            imageLoader.displayImage(bean.sCategoryList.get(2).iconFileName1, three, options);
            imageLoader.displayImage(bean.sCategoryList.get(3).iconFileName1, four, options);
        }
    }

    public interface FourChange {
        void change(AppIndexHotCategoryS bean);
    }
}
