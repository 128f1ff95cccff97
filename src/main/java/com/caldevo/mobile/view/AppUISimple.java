/*
 * A second singleton for a simpler top bar: it binds one bar view, sets a white title and a
 * right-side text, and makes the left image finish the given activity. bindTopView must come
 * first, and the first set calls cache the title and right-title views in fields.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.R;

public class AppUISimple {

    private static AppUISimple mInstance = null;


    public static AppUISimple getInstance() {
        if (mInstance == null) {
            mInstance = new AppUISimple();
        }
        return mInstance;
    }

    private View action_bar_top = null;

    private AppUISimple() {
    }

    public void bindTopView(View view) {
        this.action_bar_top = view;
    }

    public View getBarView() {
        if (action_bar_top != null) {
            return action_bar_top;
        }
        return null;
    }

    /**
     * Cached by setTopTitle; getTitleView checks it to decide whether a lookup is needed.
     */
    private TextView topTitle;
    private TextView rightTitle;

    /**
     * title is a string resource id, resolved by TextView.setText(int).
     */
    public void setTopTitle(int title) {
        topTitle = (TextView) action_bar_top.findViewById(R.id.title_name);
        topTitle.setText(title);
        topTitle.setTextColor(Color.parseColor("#FFFFFF"));
        topTitle.setFocusable(true);
        topTitle.requestFocus();
    }

    public void setTopTitle(String title) {
        topTitle = (TextView) action_bar_top.findViewById(R.id.title_name);
        topTitle.setText(title);
        topTitle.setTextColor(Color.parseColor("#FFFFFF"));
        topTitle.setFocusable(true);
        topTitle.requestFocus();
    }

    /**
     * Sets the title only when no title view is cached yet; after that, the argument is ignored
     * and the cached view is returned.
     */
    public View getTitleView(int title) {
        if (topTitle == null) {
            setTopTitle(title);
        }
        return topTitle;
    }

    /**
     * Sets the right title text from a resource id and caches the view; getRightTitle returns null
     * until this has run.
     */
    public View setRightTitleHideRightImage(int title) {
        rightTitle = (TextView) action_bar_top.findViewById(R.id.title_right);
        rightTitle.setText(title);
        rightTitle.setFocusable(true);
        rightTitle.requestFocus();
        return rightTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public View setLeftView(final Activity activity) {
        ImageView btn_title_left = (ImageView) action_bar_top.findViewById(R.id.title_left);
        btn_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        return btn_title_left;
    }

    public void setView(View view, int width, int height) {
        ViewGroup.LayoutParams rl = view.getLayoutParams();
        rl.width = width;
        rl.height = height;
        view.setLayoutParams(rl);
    }
}
