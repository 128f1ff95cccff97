/*
 * Builds a horizontal strip of indicator ImageViews and highlights one of them at a time. setView
 * clears the strip, adds size images with the index_b background and forgets any earlier
 * selection. change then switches the chosen child to index_a and restores the child chosen before
 * it, which is tracked in the index field.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.CommonUtils;

/**
 * Row of indicator images. setView must run before change, because change indexes into the
 * children that setView adds.
 */
public class IndexLayout extends LinearLayout {
    private Context context;
    /**
     * Position of the highlighted child, or -1 when nothing has been highlighted since the last
     * setView.
     */
    private int index = -1;

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setView(int size) {
        removeAllViewsInLayout();
        index = -1;
        for (int i = 0; i < size; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = CommonUtils.dip2px(context,24);
            params.height = CommonUtils.dip2px(context,6);
            // Only children after the first get a left margin, so size 3 gives two gaps between
            // three images and none at the outer edges.
            if (i != 0) {
                params.leftMargin = CommonUtils.dip2px(context,10);
            }
            ImageView img = new ImageView(context);
            img.setBackgroundResource(R.mipmap.index_b);
            img.setLayoutParams(params);
            addView(img);
        }
    }

    public void change(int position) {
        getChildAt(position).setBackgroundResource(R.mipmap.index_a);
        // Skipped when position equals index, so calling change(2) twice leaves child 2
        // highlighted.
        if (index != -1 && index != position) {
            getChildAt(index).setBackgroundResource(R.mipmap.index_b);
        }
        index = position;
    }
}
