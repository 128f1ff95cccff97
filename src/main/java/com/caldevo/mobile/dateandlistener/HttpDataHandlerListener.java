package com.caldevo.mobile.dateandlistener;

/**
 * The int id identifies which request produced this result string.
 */
public interface HttpDataHandlerListener {
	/**
	 * 解析网络返回的数据，由实现类判断具体action
	 * @param result
	 * @param id
	 */
	public  void setHandlerData(String result,int id);
}
