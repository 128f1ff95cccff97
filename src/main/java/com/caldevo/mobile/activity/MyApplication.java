/*
 * Runs once per process before any activity: installs a crash handler, configures the shared image
 * loader, stores device and screen data in ConstValue and sets the backend base URL. The public
 * static fields are shared state that other classes read, and mContext is set first because the
 * crash handler is initialised with it.
 */
package com.caldevo.mobile.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.CrashHandler;

import java.io.File;

public class MyApplication extends Application {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;
	public static Context mContext = null;
	public static String URL_ADDRESS = "";
	public static String URL_IMG = "";

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// 捕获程序崩溃日志
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(mContext);
		// 初始化图片引擎基本配置
		initImageLoader();
		// 初始化应用信息类
		initData();
		// 设置URL地址
		setHttpAddress();
	}

	/**
	 * Screen height and width stored here are read when activities size their bars, for example in
	 * MainActivity, so they must be set before any activity starts.
	 */
	private void initData() {
		ConstValue.DIALOG_NUM = 0;
		ConstValue.MODEL = Build.MODEL; // 手机型号
		ConstValue.VERSION_SDK = getVersion();// 客户端版本
		ConstValue.VERSION_RELEASE = Build.VERSION.RELEASE;// Android系统版本号
		Log.e("=======", ConstValue.MODEL + "---" + ConstValue.VERSION_SDK + "---" + ConstValue.VERSION_RELEASE);
		ConstValue.SCREEN_HEIGHT = CommonUtils.getHeight(this);
		ConstValue.SCREEN_WIDTH = CommonUtils.getWidth(this);

	}

	// 设置地址: the system property backend.address, when set, points the app at another backend
	private void setHttpAddress() {
		URL_ADDRESS = System.getProperty("backend.address", "http://www.service-host.example/appapi/");
	}

	public void initImageLoader() {
		File cacheDir = getApplicationContext().getExternalCacheDir();

		if (cacheDir != null) {
			StorageUtils.getOwnCacheDirectory(getApplicationContext(), cacheDir.getAbsolutePath());
		}
		// At most 60 files are kept on disk, named by the MD5 of the image URI; LIFO order loads
		// the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				// 拒绝缓存多个图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 设置磁盘缓存文件名称
				.discCacheFileCount(60)
				// 缓存文件数量
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置图片下载和显示的工作队列排序
				.build(); // 开始构建

		// ImageLoader is a singleton, so this configuration applies app-wide and must be in place
		// before any display call.
		imageLoader.init(config);// 全局初始化此配置
	}

	/**
	 * Returns the versionName from the package manager, or an empty string if the lookup throws.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionName;
	}

}
