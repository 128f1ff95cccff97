/*
 * A single callback that carries only the id of the affected request.
 */
package com.caldevo.mobile.dateandlistener;

public interface UnknowErrorListener {
	/**
	 * 第二方未知网络错误的返回处理
	 * @param id
	 */
    public void onUnknowErrorListener(int id);
}
