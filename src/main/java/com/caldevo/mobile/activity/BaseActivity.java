/*
 * Sits between AddActivity and the concrete screens. getContentLayoutId picks the layout; 0 means
 * use activity_main and, when getContainerBaseFg returns a fragment, place it in main_frame. Every
 * screen gets shared image loader options with a fallback icon and memory and disk caching. Each
 * pause removes the activity from the Utils stack. The permission helpers check and request
 * permissions, and the results are routed by request code to doStoragePermission (1) or
 * doCallPhone (2) for subclasses to override.
 */
package com.caldevo.mobile.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.utils.Utils;

public abstract class BaseActivity extends AddActivity implements
		AsyncHttpCallBack {
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public abstract int getContentLayoutId();
	public Fragment getContainerBaseFg() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs initBindView, so a screen can use them there or set its own.
		imageLoader = MyApplication.imageLoader;
		// R.mipmap.icon is shown when the image URI is empty or loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.icon)
				.showImageOnFail(R.mipmap.icon)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		super.onCreate(savedInstanceState);
		// The fragment is only added when the layout is the default activity_main, which provides
		// main_frame. commitAllowingStateLoss commits even if state has already been saved.
		if (getContentLayoutId() == 0 && getContainerBaseFg() != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_frame, getContainerBaseFg())
					.commitAllowingStateLoss();
		}
	}

	@Override
	public int getLayoutId() {
		// The override supplies AddActivity's layout: 0 falls back to activity_main, and any other
		// id is used as is.
		return getContentLayoutId() == 0 ? R.layout.activity_main : getContentLayoutId();
	}

	@Override
	public void initBindView() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The activity is removed from the stack on every pause, while AddActivity adds it only in
		// onCreate.
		Utils.popFromStack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	public void setHideKeyboard() {
		// peekDecorView returns null before the window's decor exists; in that case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 判断是否有某项权限
	 * @param permissions 权限
	 * @return true/false
	 */
	public boolean hasPermission(String ... permissions) {
		// Stops at the first denied permission. For example, with one granted and one denied the
		// result is false after the second check. An empty argument list returns true.
		boolean flag = true;
		for (String permission : permissions) {
			int ret = ContextCompat.checkSelfPermission(this, permission);
			flag = flag && ret == PackageManager.PERMISSION_GRANTED;
			if (!flag) break;
		}
		return flag;
	}

	/**
	 * 请求权限
	 * @param code 请求码
	 * @param permissions 请求的权限
	 */
	public void requestPermission(int code, String ... permissions) {
		ActivityCompat.requestPermissions(this, permissions, code);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Dispatch uses the request code alone, and grantResults are not read here, so the hooks
		// run whether or not the user granted the permission. Case 2 falls into default, which
		// does nothing more.
		switch (requestCode) {
			case 1:
				doStoragePermission();
				break;
			case 2:// 拨打电话
				doCallPhone();
			default:
				break;
		}
	}

	/**
	 * 供子类重写
	 */
	public void doStoragePermission() {

	}

	/**
	 * 让子类去实现具体的拨打电话
	 */
	public void doCallPhone(){
	}
}
