package com.caldevo.mobile.utils;

/**
 * 与 ListViewHeigh 相同：setListViewHeightBasedOnChildren(ListView) 按行高之和设置列表高度。
 */
public class Utility extends ListViewHeigh {
}
