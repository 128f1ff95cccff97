/*
 * Five-step progress header inflated from outosregister_info, with the step index 0 to 4 stored as
 * a tag on each TextView. change(state) paints step markers with out_b or out_c, stores state as
 * currentPosition and reports it to the OutOnChange listener if one is set. Taps can only move
 * backwards, because onClick calls change only for earlier steps.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.R;

public class OutLayout extends LinearLayout implements View.OnClickListener {
    private int currentPosition = 0;
    private TextView one, two, three, four, five;
    private OutOnChange outOnChange = null;

    public OutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.outosregister_info, this, true);
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);

        one.setOnClickListener(this);
        one.setTag(0);
        two.setOnClickListener(this);
        two.setTag(1);
        three.setOnClickListener(this);
        three.setTag(2);
        four.setOnClickListener(this);
        four.setTag(3);
        five.setOnClickListener(this);
        five.setTag(4);
    }

    public void setOutOnChange(OutOnChange outOnChange) {
        this.outOnChange = outOnChange;
    }

    public interface OutOnChange {
        void change(int position);
    }

    @Override
    public void onClick(View v) {
        // A tap on the current step or a later one is ignored. For example, at step 3, tapping
        // step 1 calls change(1) and tapping step 4 does nothing.
        if ((int) v.getTag() < currentPosition) {
            change((int) v.getTag());
        }
    }

    public void change(int state) {
        // Repaints children 1 to 4 of the first child layout, and child 0 keeps its background
        // from the layout. For state 2, children 1 and 2 get out_b and children 3 and 4 get out_c.
        LinearLayout layout = (LinearLayout) getChildAt(0);
        for (int i = 0; i < 5; i++) {
            if (i != 0) {
                if (state >= i) {
                    layout.getChildAt(i).setBackgroundResource(R.mipmap.out_b);
                } else {
                    layout.getChildAt(i).setBackgroundResource(R.mipmap.out_c);
                }
            }
        }
        currentPosition = state;
        if (outOnChange != null) {
            outOnChange.change(currentPosition);
        }
    }
}
