/*
 * Shows a grade as five star images, each full, half or gray. The constructors inflate the star
 * layout and keep its five ImageViews. setGrade parses a decimal string and repaints all five
 * backgrounds through a chain of comparisons.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldevo.mobile.R;

public class GradeBar extends LinearLayout {

    private ImageView star_01, star_02, star_03, star_04, star_05;

    public GradeBar(Context context) {
        super(context);
        // The context is cast to Activity, so building this view from any other kind of Context
        // throws ClassCastException.
        init((Activity) context);
    }

    public GradeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    public GradeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init((Activity) context);
    }

    private void init(Activity context) {
        // Inflates with this view as the parent and attaches the result, so the stars become
        // children of this layout and are found through the returned view.
        View layout = LayoutInflater.from(context).inflate(R.layout.gradebar_layout, this);
        star_01 = (ImageView) layout.findViewById(R.id.iv_01);
        star_02 = (ImageView) layout.findViewById(R.id.iv_02);
        star_03 = (ImageView) layout.findViewById(R.id.iv_03);
        star_04 = (ImageView) layout.findViewById(R.id.iv_04);
        star_05 = (ImageView) layout.findViewById(R.id.iv_05);
    }

    /**
     * Empty text counts as 0; any other text goes to Double.parseDouble, which throws on null or
     * on text that is not a number.
     */
    public void setGrade(String grade) {
        double num = 0;
        if (!grade.equals("")) {
            num = Double.parseDouble(grade);
        }
        // A whole number n shows n yellow stars. A value between n and n+1 shows n yellow stars
        // and a half star on the next one. For example, 3.5 fails num == 3, passes num < 4, and
        // shows yellow, yellow, yellow, half, gray.
        if (num == 0) {
            star_01.setBackgroundResource(R.mipmap.star_gray);
            star_02.setBackgroundResource(R.mipmap.star_gray);
            star_03.setBackgroundResource(R.mipmap.star_gray);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num < 1) {
            star_01.setBackgroundResource(R.mipmap.star_half);
            star_02.setBackgroundResource(R.mipmap.star_gray);
            star_03.setBackgroundResource(R.mipmap.star_gray);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num == 1) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_gray);
            star_03.setBackgroundResource(R.mipmap.star_gray);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num < 2) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_half);
            star_03.setBackgroundResource(R.mipmap.star_gray);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num == 2) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_gray);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num < 3) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_half);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num == 3) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_yellow);
            star_04.setBackgroundResource(R.mipmap.star_gray);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num < 4) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_yellow);
            star_04.setBackgroundResource(R.mipmap.star_half);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num == 4) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_yellow);
            star_04.setBackgroundResource(R.mipmap.star_yellow);
            star_05.setBackgroundResource(R.mipmap.star_gray);
        } else if (num < 5) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_yellow);
            star_04.setBackgroundResource(R.mipmap.star_yellow);
            star_05.setBackgroundResource(R.mipmap.star_half);
        } else if (num == 5) {
            star_01.setBackgroundResource(R.mipmap.star_yellow);
            star_02.setBackgroundResource(R.mipmap.star_yellow);
            star_03.setBackgroundResource(R.mipmap.star_yellow);
            star_04.setBackgroundResource(R.mipmap.star_yellow);
            star_05.setBackgroundResource(R.mipmap.star_yellow);
        }
    }
}
