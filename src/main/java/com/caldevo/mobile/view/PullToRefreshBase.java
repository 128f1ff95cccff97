/*
 * Wraps a view supplied by the subclass in a vertical layout with a header label above it and a
 * footer label below it. Both labels are hidden by negative padding and revealed by scrolling the
 * whole layout. onInterceptTouchEvent takes over a gesture once a vertical move passes the touch
 * slop in an allowed direction and the subclass reports it is at that edge. onTouchEvent then
 * scrolls through pullEvent and moves the state from RESET to PULLING to RELEASE_TO_REFRESH.
 * Releasing past one label height with a listener set enters REFRESHING and keeps the label in
 * view until onRefreshComplete.
 */
package com.caldevo.mobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的外壳: 竖直排列 头部文字、可刷新的 View、尾部文字。头尾被负的 padding 藏起来,
 * 拉动时整个外壳 scrollTo 把它们露出来。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger distance is divided by this, so the content moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;
    private static final int RESET = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private TextView mHeader, mFooter;
    /**
     * Set once the three built-in children are in place. Only after that does addView redirect
     * children into the inner view.
     */
    private boolean mInited;
    private int mHeaderHeight, mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = RESET;
    private boolean mIsBeingDragged, mPullFromStart;
    private float mLastX, mLastY, mInitialY;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are 56 dp high. This height is also the pull distance that reaches
        // release-to-refresh and the offset held while refreshing.
        mHeaderHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mHeader = newLabel(context);
        mFooter = newLabel(context);
        // Called from this constructor, so a subclass override runs before the subclass's own
        // field initializers and must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // 同一份 attrs 也给了内部 View, 去掉重复的 id 与可见性
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Negative padding equal to the label height pushes the header above and the footer below
        // the visible area. A scrollY below 0 reveals the header, and above 0 the footer.
        setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
        mInited = true;
        // Sets the initial RESET texts, because setState only updates labels when the state
        // changes.
        updateLabels();
    }

    private TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(0xFF666666);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** XML 里写在外壳中的子 View 放进内部 View (ScrollView) */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AdapterView refuses addView, so it is excluded and such children stay in the outer
        // layout.
        if (mInited && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Switching off during a pull or refresh scrolls back to rest without telling any
        // listener.
        if (mode == Mode.DISABLED && mState != RESET) {
            reset();
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is active at a time: setting either one clears the other.
        mListener = listener;
        mListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /** 结束刷新; 没在刷新时什么也不做 */
    public void onRefreshComplete() {
        if (mState == REFRESHING) {
            // reset animates the labels back out of view over 200 ms.
            reset();
        }
    }

    private boolean isReadyForPull() {
        // Used only on ACTION_DOWN in onTouchEvent, before the direction of the gesture is known,
        // so either allowed edge is enough.
        return (mMode.allowsStart() && isReadyForPullStart()) || (mMode.allowsEnd() && isReadyForPullEnd());
    }

    private void checkStartDrag(MotionEvent ev) {
        // A second pull cannot start while a refresh is shown.
        if (mState == REFRESHING) {
            return;
        }
        float y = ev.getY(), x = ev.getX();
        // mLastY still holds the down position until a drag starts, so dy is the total movement
        // since ACTION_DOWN.
        float dy = y - mLastY, dx = x - mLastX;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            // A downward move (dy > 0) pulls from the start and reveals the header; an upward one
            // reveals the footer. A move that the mode or the subclass does not allow leaves
            // dragging off and is checked again on the next move.
            if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
                mPullFromStart = true;
                mIsBeingDragged = true;
            } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
                mPullFromStart = false;
                mIsBeingDragged = true;
            }
            if (mIsBeingDragged) {
                // Measuring from the point where the slop was crossed keeps the content from
                // jumping by the slop distance.
                mInitialY = mLastY = y;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = ev.getActionMasked();
        // Up or cancel clears the drag flag and leaves the event with the child.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            return false;
        }
        // Returning true takes the rest of the gesture: the child receives a cancel, and later
        // events go to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkStartDrag(ev);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down. Claiming it only when a pull is
                // possible lets the later moves arrive here.
                if (isReadyForPull()) {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // When the gesture started here rather than through interception, the drag still
                // has to be detected.
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    mLastY = ev.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A refresh starts only if the release came after passing one label height and
                    // a listener exists. Otherwise the labels slide back out of view.
                    if (mState == RELEASE_TO_REFRESH && (mListener != null || mListener2 != null)) {
                        setRefreshingInternal();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        // For a pull from the start, the finger is below mInitialY, so diff is negative, and min
        // pins it at 0 if the finger goes back above. A pull from the end mirrors this with max.
        float diff = mPullFromStart ? Math.min(mInitialY - mLastY, 0) : Math.max(mInitialY - mLastY, 0);
        int value = Math.round(diff / FRICTION);
        // At density 3 the label is 168 px. A 300 px pull gives -150 and stays PULLING; 400 px
        // gives -200 and reaches RELEASE_TO_REFRESH. The clamp stops the scroll at 336 px, which
        // takes 672 px of finger travel.
        value = Math.max(-2 * mHeaderHeight, Math.min(2 * mHeaderHeight, value));
        // Stops a running return animation so it does not overwrite this scroll.
        cancelAnimation();
        scrollTo(0, value);
        setState(Math.abs(value) >= mHeaderHeight ? RELEASE_TO_REFRESH : PULLING);
    }

    private void setRefreshingInternal() {
        // The state is set first so the labels show the refreshing text while they settle.
        setState(REFRESHING);
        // Keeps exactly one label height in view: negative for the header, positive for the
        // footer.
        smoothScrollTo(mPullFromStart ? -mHeaderHeight : mHeaderHeight);
        // The plain listener is called for either direction, while the two-method listener is told
        // which edge was pulled. Both run synchronously, and the caller ends the refresh with
        // onRefreshComplete.
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (mPullFromStart) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        mIsBeingDragged = false;
        setState(RESET);
        smoothScrollTo(0);
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            updateLabels();
        }
    }

    private void updateLabels() {
        // Both labels are updated together, because only the one on the pulled side is visible.
        if (mState == REFRESHING) {
            mHeader.setText("正在刷新...");
            mFooter.setText("正在加载...");
        } else if (mState == RELEASE_TO_REFRESH) {
            mHeader.setText("松开立即刷新");
            mFooter.setText("松开立即加载");
        } else {
            mHeader.setText("下拉刷新");
            mFooter.setText("上拉加载更多");
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void smoothScrollTo(int y) {
        cancelAnimation();
        // Nothing to animate, so mAnimator stays null.
        if (getScrollY() == y) {
            return;
        }
        // Animates from the current scroll to y over 200 ms. A pullEvent or another smoothScrollTo
        // cancels it.
        mAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
