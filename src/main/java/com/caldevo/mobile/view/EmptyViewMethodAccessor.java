/*
 * Declares two setters for a list's empty-state view, one public-facing and one internal.
 */
package com.caldevo.mobile.view;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public abstract void setEmptyView(View emptyView);

	public abstract void setEmptyViewInternal(View emptyView);

}
