/*
 * Supplies the pull-to-refresh base with a ListView that carries an invisible header, and with
 * edge tests for starting a pull. setAdapter and setOnItemClickListener pass through to that inner
 * list.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。内部 ListView 固定带一个(高度为 0、不可点的)头部行,
 * 所以条目点击的 position 从 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        View header = new View(context);
        // The header is full width but zero height, so it takes no space. Passing false as
        // isSelectable keeps it from being clicked, and its divider is turned off.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        lv.addHeaderView(header, null, false);
        lv.setHeaderDividersEnabled(false);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // True when no child views are laid out yet or the list cannot scroll further up, that is,
        // when it shows its top. The end test mirrors this downwards.
        return lv.getChildCount() == 0 || !lv.canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || !lv.canScrollList(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
