/*
 * Plain data holder for a description, its child strings and an integer value.
 */
package com.caldevo.mobile.doublelistview;

import java.util.List;

public class FilterType {

	public String desc;
	public List<String> child;
	public int url;

}
