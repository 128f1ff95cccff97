/*
 * Callbacks for a search box: keyword submit, text changes, cancel and search clicks.
 */
package com.caldevo.mobile.view;

public interface SearchBoxEventInterface {

	void inputsearchEventOnClick(String keyword);
	
	void searchTextChange(String keyword);
	
	void cancelButtonOnClickListener();
	
	void searchButtonOnClickListener();

}
