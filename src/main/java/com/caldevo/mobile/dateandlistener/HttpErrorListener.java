/*
 * A single callback that carries only the id of the failed request.
 */
package com.caldevo.mobile.dateandlistener;

public interface HttpErrorListener {
	/**
	 * 第三方网络错误的返回处理
	 * @param id
	 */
    public void onHttpErrorListener(int id);
}
