/*
 * A Gallery with no item spacing and unselected items at full opacity. It takes horizontal drags
 * away from clickable children and turns any fling into a one-item step. Later moves are measured
 * from the touch-down point saved in onInterceptTouchEvent.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

/**
 * 一次只翻一页的 Gallery; 在可点击的子 View 上横向拖动也能翻页。
 */
public class RecommendGallery extends Gallery {
    private final int touchSlop;
    private float downX, downY;

    public RecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setSpacing(0);
        setUnselectedAlpha(1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 让手势识别先拿到按下事件, 拦截后才能接着滑动
                onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move past the touch slop that is more horizontal than vertical is taken.
                // Returning true routes the rest of the gesture to onTouchEvent, and the parent is
                // kept from intercepting it.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 没有拦截(点击子 View)时也让手势识别收尾, 否则会触发长按
                onTouchEvent(ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocity means the finger moved right, so the previous item is shown. A D-pad
        // key moves one item whatever the speed.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }
}
