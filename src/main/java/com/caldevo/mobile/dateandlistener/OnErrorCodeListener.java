/*
 * Callback that receives an ErrorCode: a mutable holder of a connection id, a numeric error code
 * and a message, which its three-argument constructor sets.
 */
package com.caldevo.mobile.dateandlistener;

public interface OnErrorCodeListener {
	/**
	 * 第二方网络错误的返回处理
	 */
	public static class ErrorCode {
        public ErrorCode() {
        }

        public ErrorCode(int id, int code, String msg) {
            connectionId = id;
            errorCode = code;
            this.msg = msg;
        }

        public int connectionId;
        public int errorCode;
        public String msg;
    }
	public void onErrorCodeListener(ErrorCode code);
}
