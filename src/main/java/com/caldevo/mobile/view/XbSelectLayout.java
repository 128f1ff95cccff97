/*
 * A horizontal LinearLayout that builds two equal-width text tabs in its constructor. Tapping a
 * tab calls select, which updates index, recolors the texts and redraws; onDraw then paints a bar
 * under the tab at index. The listener hears the current index as soon as it is set, and
 * afterwards only on real changes.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 小宝收车页的两个 tab (0: 申请收车, 1: 进度查询), 切换时回调 OnChange.change(index)。
 */
public class XbSelectLayout extends LinearLayout {

    public interface OnChange {
        void change(int index);
    }

    private static final int SELECT_COLOR = 0xFF1E9061, NORMAL_COLOR = 0xFF666666;
    private final TextView[] tabs = new TextView[2];
    private final Paint paint = new Paint();
    private final int lineHeight;
    private int index;
    private OnChange onChange;

    public XbSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw unless told otherwise, so drawing is enabled here for the
        // underline.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // The underline is 2 dp thick; at density 3 this is 6 px.
        lineHeight = (int) (2 * density);
        paint.setColor(SELECT_COLOR);
        String[] names = {"申请收车", "进度查询"};
        for (int i = 0; i < 2; i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * density);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs[i] = tv;
        }
        updateTabs();
    }

    public void setOnChange(OnChange onChange) {
        this.onChange = onChange;
        if (onChange != null) {
            onChange.change(index);
        }
    }

    private void select(int position) {
        // Tapping the selected tab again does nothing and fires no callback.
        if (position == index) {
            return;
        }
        index = position;
        updateTabs();
        if (onChange != null) {
            onChange.change(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? SELECT_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs[index];
        // The bar uses the tab's laid-out left and right, so it spans that tab only. With a height
        // of 100 and 6 px thickness, it covers 94 to 100.
        canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
    }
}
