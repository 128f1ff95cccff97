/*
 * Measures a ListView at its full content height and lets rows be dragged left to show a
 * right-hand area. On touch-down, onInterceptTouchEvent records the row and closes any other open
 * one. startSwipe, called from both touch handlers, claims a clearly horizontal drag; onTouchEvent
 * then scrolls that row and on release snaps it open or shut through scrollRow. openRow holds the
 * one row left open and is cleared by hiddenRight and setAdapter.
 */
package com.caldevo.mobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldevo.mobile.R;

import java.util.ArrayList;

/**
 * 购物车商品列表: 按全部条目高度测量(不自己滚动), 条目左滑露出右侧(删除)区域。
 * 条目里 item_right 的父布局是横向 LinearLayout, 左边内容占满宽度, item_right 在屏幕右外侧。
 */
public class SwipeListViewNoPull extends ListView {
    private final int touchSlop;
    /** 每行的状态, 1 表示可以左滑 */
    private ArrayList<Integer> statusArry;
    /**
     * touchRow is the view scrolled in the current gesture (see swipeView); openRow is the row
     * left open after a release, or null.
     */
    private View touchRow, openRow;
    private int touchPosition;
    private float downX, downY;
    /**
     * This is the touched row's scrollX at touch-down, so dragging a row that is already open
     * continues from its current offset.
     */
    private int startScroll;
    private boolean swiping;

    public SwipeListViewNoPull(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStatusArry(ArrayList<Integer> statusArry) {
        this.statusArry = statusArry;
    }

    /** 收起已经滑开的右侧区域 */
    public void hiddenRight() {
        if (openRow != null) {
            scrollRow(openRow, 0);
            openRow = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Row views of the old adapter must not be scrolled later, so both references are dropped.
        openRow = null;
        touchRow = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge bound makes ListView measure every row and report their
        // total height. The shift keeps the size within the 30 bits MeasureSpec leaves for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** 要横向滚动的 View: 右侧区域(item_right)的父布局, 找不到时用整行 */
    private View swipeView(View row) {
        View right = row.findViewById(R.id.item_right);
        return right != null && right.getParent() instanceof View ? (View) right.getParent() : row;
    }

    private int rightWidth(View view) {
        View right = view.findViewById(R.id.item_right);
        if (right != null) {
            return right.getWidth();
        }
        // Without item_right, the row's second child is taken as the right area. With neither, the
        // width is 0 and the row always snaps shut.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 1) {
            return ((ViewGroup) view).getChildAt(1).getWidth();
        }
        return 0;
    }

    private boolean canSwipe(int position) {
        // A null status list allows every row; otherwise only in-range positions whose entry is 1
        // can swipe.
        return statusArry == null || (position >= 0 && position < statusArry.size() && statusArry.get(position) == 1);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (touchRow != null && canSwipe(touchPosition) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // 取消列表自己的按下状态
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position, but getChildAt takes an index among
                // the visible children, hence the subtraction.
                View row = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
                touchRow = row == null ? null : swipeView(row);
                // Touching elsewhere closes the open row, while touching the open row keeps it
                // open so it can be dragged back.
                if (openRow != null && openRow != touchRow) {
                    hiddenRight();
                }
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves can reach this method without passing onInterceptTouchEvent, for example
                // when no child took the down event, so the swipe test runs here too.
                if (swiping || startSwipe(ev)) {
                    int max = rightWidth(touchRow);
                    // Example: startScroll 0, down at x 300 and now at 220 gives 80, which fits in
                    // a 150 px area. Dragging right from a closed row clamps to 0.
                    int x = (int) (startScroll + downX - ev.getX());
                    touchRow.scrollTo(Math.max(0, Math.min(max, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    int max = rightWidth(touchRow);
                    // Example: with max 150, a release at 80 opens the row to 150, and a release
                    // at 60 closes it to 0.
                    if (max > 0 && touchRow.getScrollX() > max / 2) {
                        scrollRow(touchRow, max);
                        openRow = touchRow;
                    } else {
                        scrollRow(touchRow, 0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void scrollRow(final View row, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(row.getScrollX(), to);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                row.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
