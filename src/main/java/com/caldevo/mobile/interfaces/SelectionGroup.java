/*
 * Callback whose selectionGroup passes a position and two strings, while the other two methods
 * take none.
 */
package com.caldevo.mobile.interfaces;

public interface SelectionGroup {

    public void selectionGroup(int groupPosition, String sta,String group);
    public void groupAll();
    public void groupMonery();
}
