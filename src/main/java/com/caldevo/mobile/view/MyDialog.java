/*
 * AlertDialog that inflates a layout resource chosen by the caller as its content when it is first
 * created, and closes when the user touches outside it. getContentView returns null until onCreate
 * has run on the first show, so lookups into the layout must come after show().
 */
package com.caldevo.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class MyDialog extends AlertDialog{

	private int contentId =-1;
	private View mView;

	public MyDialog(Context context,int theme,int id) {
		super(context,theme);
		this.contentId=id;
	}
	
	public MyDialog(Context context,int id) {
		super(context);
		this.contentId=id;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setCanceledOnTouchOutside(true);// 触摸对话框外侧是否消失
	    LayoutInflater layoutInflater = getLayoutInflater();
	    mView = layoutInflater.inflate(contentId, null);// 获取自定义布局
	    setContentView(mView);
	}
	
	public View getContentView(){
	    return mView;
	}

}
