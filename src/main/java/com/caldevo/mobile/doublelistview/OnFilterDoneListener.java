/*
 * Callback that reports a chosen filter's position, title and value string.
 */
package com.caldevo.mobile.doublelistview;

public interface OnFilterDoneListener {
    public void onFilterDone(int position, String positionTitle, String urlValue);
}
