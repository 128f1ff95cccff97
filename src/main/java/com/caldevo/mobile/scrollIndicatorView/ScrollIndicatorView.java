/*
 * Shows a horizontally scrolling strip of tab cells built from an IndicatorAdapter and follows a
 * pager. onPageScrolled stores the page position and fraction. Those two values drive both the
 * selection percentages sent to the transition listener and the position and width of the
 * ScrollBar drawn in dispatchDraw. current holds the index chosen by clicks or setCurrentItem,
 * while pagePosition and pageOffset follow the swipe. Each tab is wrapped in a FrameLayout cell
 * that takes the clicks and centres the tab.
 */
package com.caldevo.mobile.scrollIndicatorView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的 tab 条: tab 少时平分宽度, 当前 tab 下画 ScrollBar, 点击 tab 切换。
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private int current;
    private int pagePosition;
    private float pageOffset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the view's width, so the weighted cells can
        // share the spare width.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Old cells are dropped and every tab view is requested anew with no convert view. A null
        // adapter leaves an empty strip.
        tabs.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            View tab = adapter.getView(i, null, tabs);
            cell.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // pre is read before setCurrentItem replaces current, so the listener gets both the
            // old and the new index. It receives the adapter's view rather than the cell.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = current;
                    setCurrentItem(position, true);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(getTabView(position), position, pre);
                    }
                }
            });
            // A zero base width with weight 1 lets LinearLayout split any extra width evenly
            // between cells.
            tabs.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the old selection into the new range. With no tabs, min gives -1 and max lifts it
        // to 0, so current is 0 even though no cell exists.
        current = Math.max(0, Math.min(current, count - 1));
        pagePosition = current;
        pageOffset = 0;
        updateTabs();
    }

    private View getTabView(int position) {
        // Relies on each cell holding exactly the one tab view added in setAdapter.
        return ((ViewGroup) tabs.getChildAt(position)).getChildAt(0);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = tabs.getChildCount();
        // Out-of-range items and an empty strip are ignored without changing current.
        if (count == 0 || item < 0 || item >= count) {
            return;
        }
        current = item;
        // While a swipe is in progress (pageOffset not 0), onPageScrolled keeps driving colors and
        // bar, so only a resting position is overwritten here.
        if (pageOffset == 0) {
            pagePosition = item;
            updateTabs();
        }
        final View cell = tabs.getChildAt(item);
        // Runs later on the UI thread and reads the cell's bounds at that time. It scrolls so the
        // cell is centred: left 300, cell width 100 and view width 360 give 300 - 130 = 170. The
        // scroll view clamps targets past either end.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(cell.getLeft() - (getWidth() - cell.getWidth()) / 2, 0);
            }
        });
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pagePosition = position;
        pageOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        updateTabs();
        invalidate();
    }

    /** 按页面位置给每个 tab 一个选中比例 */
    private void updateTabs() {
        if (transitionListener == null) {
            return;
        }
        // Every tab gets a value on each pass, so tabs that were highlighted fade back to 0. For
        // pagePosition 2 and pageOffset 0.3, tab 2 gets 0.7, tab 3 gets 0.3 and the rest get 0.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            float percent = 0;
            if (i == pagePosition) {
                percent = 1 - pageOffset;
            } else if (i == pagePosition + 1) {
                percent = pageOffset;
            }
            transitionListener.onTransition(getTabView(i), i, percent);
        }
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        // Applies the new listener at once, so tab colors match the current position without
        // waiting for a scroll.
        updateTabs();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A background bar is drawn before the children so tab content covers it. Any other
        // gravity draws after them, on top.
        boolean background = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (background) {
            drawBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!background) {
            drawBar(canvas);
        }
    }

    private void drawBar(Canvas canvas) {
        int count = tabs.getChildCount();
        if (scrollBar == null || count == 0) {
            return;
        }
        // Clamped so a stale pagePosition still maps to an existing cell.
        int pos = Math.max(0, Math.min(pagePosition, count - 1));
        View cur = tabs.getChildAt(pos);
        float left = cur.getLeft();
        float width = cur.getWidth();
        // Left and width move linearly toward the next cell by pageOffset. A current cell at 0
        // with width 120, a next cell at 120 with width 80 and an offset of 0.5 give left 60 and
        // width 100. The last cell has no neighbour and is used as is.
        if (pos + 1 < count) {
            View next = tabs.getChildAt(pos + 1);
            left += (next.getLeft() - cur.getLeft()) * pageOffset;
            width += (next.getWidth() - cur.getWidth()) * pageOffset;
        }
        // The ScrollBar decides its own size from the interpolated tab width and the view height.
        int w = scrollBar.getWidth((int) width);
        int h = scrollBar.getHeight(getHeight());
        View slide = scrollBar.getSlideView();
        // The slide view is measured and laid out by hand at exactly w by h on each draw, because
        // this class never adds it to the view tree.
        slide.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        slide.layout(0, 0, w, h);
        float y;
        // Top gravities pin the bar to the top edge, the centre ones to the middle, and any other
        // value to the bottom edge.
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                y = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                y = (getHeight() - h) / 2f;
                break;
            default:
                y = getHeight() - h;
                break;
        }
        canvas.save();
        // Centres the bar on the interpolated span. tabs.getLeft() adds the strip's own offset
        // inside the scroll view.
        canvas.translate(tabs.getLeft() + left + (width - w) / 2f, y);
        slide.draw(canvas);
        canvas.restore();
    }
}
