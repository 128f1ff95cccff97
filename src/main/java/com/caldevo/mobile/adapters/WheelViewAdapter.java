package com.caldevo.mobile.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter.
 */
public interface WheelViewAdapter {
    // View for the item at index
    public View getItem( int index, View convertView, ViewGroup parent);

    // Items count
    public int getItemsCount();

    // View for empty item
    public View getEmptyItem( android.view.View convertView,
                              ViewGroup parent);

    // Register DataSetObserver
    public void registerDataSetObserver( DataSetObserver observer );

    // Unregister DataSetObserver
    public void unregisterDataSetObserver( DataSetObserver observer );
}
