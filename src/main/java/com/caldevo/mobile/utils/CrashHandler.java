/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It builds a report
 * with time, thread, app version, device and stack trace, writes it to Logcat and to a timestamped
 * file, then passes the exception on to the handler that was installed before. init must run
 * before crashes are caught. It keeps only the application context, so no activity is held.
 */
package com.caldevo.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获未处理的异常：把崩溃日志写到 files/crash/ 下，再交给原来的默认处理器（由系统结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = null;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again does not chain the handler to itself, which would make a crash call
        // uncaughtException recursively.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while saving is swallowed so the previous handler still runs.
        try {
            saveCrashLog(thread, ex);
        } catch (Throwable e) {
            Log.e(TAG, "save crash log failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Without a previous handler, the process is ended here directly.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
        // The name is only precise to the second, so two crashes in the same second write the same
        // file and the later one replaces the earlier.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time: " + time);
        pw.println("thread: " + thread.getName());
        pw.println("app version: " + ConstValue.VERSION_SDK);
        pw.println("model: " + Build.MANUFACTURER + " " + Build.MODEL);
        pw.println("android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        pw.println();
        ex.printStackTrace(pw);
        pw.close();
        String log = sw.toString();
        Log.e(TAG, log);

        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder cannot be created, the report reaches Logcat only.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream fos = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
        // finally closes the stream even when the write fails.
        try {
            fos.write(log.getBytes("utf-8"));
        } finally {
            fos.close();
        }
    }
}
