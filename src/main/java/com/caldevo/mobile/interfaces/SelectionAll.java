/*
 * Callback with three methods: two take a String sta, and moneryAll takes nothing.
 */
package com.caldevo.mobile.interfaces;

public interface SelectionAll {

    public void selectionAll(String sta);
    public void moneryAll();
    public void groupAllNum(String sta);
}
