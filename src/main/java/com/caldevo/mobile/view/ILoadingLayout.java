package com.caldevo.mobile.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the interface for the state and data of Loading Layout.
 * 
 */
public interface ILoadingLayout {

	/**
	 * The interface for update the label shown while pulling
	 * 
	 * @param pullLabel
	 *            The label for pull
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * The interface for update the label shown while refreshing
	 * 
	 * @param refreshingLabel
	 *            The label for refreshing
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * The interface for update the label shown when releasing will refresh
	 * 
	 * @param releaseLabel
	 *            The label for releasing
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * The interface for update the drawable that showed on each state
	 * 
	 * @param drawable
	 *            The Drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * The interface for update the last update label.
	 * 
	 * @param label
	 *            The Last Update label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * The interface for update the Typeface for Text
	 * 
	 * @param tf
	 *            The Tf
	 */
	public void setTextTypeface(Typeface tf);

}
