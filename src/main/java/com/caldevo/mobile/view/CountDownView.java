package com.caldevo.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown text for a bidding window. state is -1 before setTime, 0 before the start, 1 while
 * running, 2 once ended.
 */
public class CountDownView extends TextView {

    // 从开始到现在的时间
    private int startToCurrentH = 0;
    private int startToCurrentM = 0;
    private int startToCurrentS = 0;
    // 从现在到结束的时间
    private int currentToEndH = 0;
    private int currentToEndM = 0;
    private int currentToEndS = 0;

    private String startTime;
    private String endTime;
    private String currentTime;
    // 定义一个状态
    private int state = -1;

    private Thread myThread = null;

    private long startToCurrent = 0;
    private long currentToEnd = 0;

    private boolean running = true;
    private OnChange onchange = null;

    /**
     * Created with the thread that builds the view, so ticks from the worker thread update the
     * text on that thread. Message contents are ignored; only state decides the action.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (state) {
                case 0:
                    // 从开始到现在的倒计时
                    startToCurrentShow();

                    break;
                case 1:
                    // 从现在到结束的倒计时
                    currentToEndShow();

                    break;
                case 2:
                    // 结束停止
                    CountDownView.this.setText("竞价已结束");
                    // Clearing this flag ends the worker loop, which goes on only while running
                    // is true.
                    running = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChange(OnChange onchange) {
        this.onchange = onchange;
    }

    /**
     * Both times must use the yyyy-MM-dd HH:mm:ss format in the device's time zone, since the
     * current time is formatted that way.
     */
    public void setTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = getDateStr();
        judge();
    }

    private void judge() {
        // compare_date is true only when the first time is strictly later, and false when a string
        // fails to parse.
        if (compare_date(currentTime, endTime)) {
            // 竞价结束
            state = 2;

        } else if (compare_date(currentTime, startTime)) {
            // 竞价进行中
            // 时间单位都是毫秒
            currentToEnd = getDateLong(endTime, currentTime);
            // Example: 5,025,000 ms left gives day 0, H 1, M 23 and seconds 45; the
            // hour part is not capped, so 30 hours stays H 30.
            long day = currentToEnd / 1000 / 60 / 60 / 24 / 24;
            // 小时
            currentToEndH = (int) (currentToEnd / 1000 / 60 / 60 - 24 * day);
            // 分钟
            currentToEndM = (int) (currentToEnd / 1000 / 60 - 24 * day * 60 - 60 * currentToEndH);
            // 秒
            currentToEndS = (int) (currentToEnd / 1000 - 24 * day * 60 * 60
                    - 60 * 60 * currentToEndH - 60 * currentToEndM);

            startToCurrent = getDateLong(currentTime, startTime);
            day = startToCurrent / 1000 / 60 / 60 / 24 / 24;
            // 小时
            startToCurrentH = (int) (startToCurrent / 1000 / 60 / 60 - 24 * day);
            // 分钟
            startToCurrentM = (int) (startToCurrent / 1000 / 60 - 24 * day * 60 - 60 * startToCurrentH);
            // 秒
            startToCurrentS = (int) (startToCurrent / 1000 - 24 * day * 60
                    * 60 - 60 * 60 * startToCurrentH - 60 * startToCurrentM);

            state = 1;

        } else if (compare_date(currentTime, endTime)) {
            // 竞价结束
            state = 2;

        } else {
            // 竞价即将开始
            // 时间单位都是毫秒
            startToCurrent = getDateLong(startTime, currentTime);
            long day = startToCurrent / 1000 / 60 / 60 / 24 / 24;
            // 小时
            startToCurrentH = (int) (startToCurrent / 1000 / 60 / 60 - 24 * day);
            // 分钟
            startToCurrentM = (int) (startToCurrent / 1000 / 60 - 24 * day * 60 - 60 * startToCurrentH);
            // 秒
            startToCurrentS = (int) (startToCurrent / 1000 - 24 * day * 60
                    * 60 - 60 * 60 * startToCurrentH - 60 * startToCurrentM);
            // The end countdown runs on from the start one: from the start to the end.
            currentToEnd = getDateLong(endTime, startTime);
            currentToEndH = (int) (currentToEnd / 1000 / 60 / 60);
            currentToEndM = (int) (currentToEnd / 1000 / 60 - 60 * currentToEndH);
            currentToEndS = (int) (currentToEnd / 1000 - 60 * 60 * currentToEndH - 60 * currentToEndM);

            state = 0;

        }

    }

    /**
     * If already ended, one tick shows the end text. Otherwise a worker ticks once per second; a
     * call while it runs (a reload) keeps that one.
     */
    public void start() {
        if (state == 2) {
            handler.sendEmptyMessage(0);
        } else if (myThread == null || !myThread.isAlive()) {
            myThread = new Thread(new MyThread());
            myThread.start();
        }
    }

    /**
     * The screen is gone: the worker loop ends after its current second.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    /**
     * Seconds borrow from minutes and minutes from hours. When all reach zero, onchange.start
     * fires and state moves to 1, where the end countdown set by judge takes over.
     */
    private void startToCurrentShow() {
        // 从开始到现在的倒计时
        if (startToCurrentS > 0) {
            startToCurrentS--;
        } else {
            if (startToCurrentM > 0) {
                startToCurrentM--;
                // 60秒
                startToCurrentS = 59;
            } else {
                if (startToCurrentH > 0) {
                    startToCurrentH--;
                    // 60分钟
                    startToCurrentM = 59;
                    startToCurrentS = 59;
                } else {
                    if (onchange != null) {
                        onchange.start();
                    }
                    // 竞价进入下一个阶段
                    state = 1;

                }
            }
        }

        if (state == 0) {
            CountDownView.this.setText("距开始：" + startToCurrentH + "小时"
                    + startToCurrentM + "分" + startToCurrentS + "秒");
        }
    }

    /**
     * When all parts reach zero, onchange.end fires and state moves to 2; the next tick shows the
     * end text and stops the worker.
     */
    private void currentToEndShow() {
        // 从现在到结束的倒计时
        if (currentToEndS > 0) {
            currentToEndS--;
        } else {
            if (currentToEndM > 0) {
                currentToEndM--;
                // 60秒
                currentToEndS = 59;
            } else {
                if (currentToEndH > 0) {
                    currentToEndH--;
                    // 60分钟
                    currentToEndM = 59;
                    currentToEndS = 59;
                } else {
                    // 竞价进入下一个阶段
                    if (onchange != null) {
                        onchange.end();
                    }
                    state = 2;
                }
            }
        }

        if (state == 1) {
            CountDownView.this.setText("距结束：" + currentToEndH + "小时"
                    + currentToEndM + "分" + currentToEndS + "秒");
        }

    }

    private class MyThread implements Runnable {

        @Override
        public void run() {
            // Sleeps before posting, so the first update appears one second after start. All
            // exceptions, including interrupts, are swallowed, so only running ends the loop.
            while (running) {
                try {
                    Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取当前时间
     */
    private String getDateStr() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sDateFormat.format(date);
    }

    /**
     * 比较当前时间和竞价开始结束时间
     */
    @SuppressLint("SimpleDateFormat")
    private boolean compare_date(String firstStr, String secondStr) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(firstStr);
            Date dt2 = df.parse(secondStr);
            if (dt1.getTime() > dt2.getTime()) {
                return true;

            } else {
                return false;

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 获取两个时间相差的毫秒。
     *
     * @param beginStr 开始日期字符串
     * @param endStr   结束日期字符串
     * @return 返回相隔毫秒。
     */
    @SuppressLint("SimpleDateFormat")
    private long getDateLong(String beginStr, String endStr) {
        SimpleDateFormat dfs;
        long diff = 0;
        try {
            dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date begin = dfs.parse(beginStr);
            Date end = dfs.parse(endStr);

            // Positive when beginStr is later; 0 when either string fails to parse.
            diff = begin.getTime() - end.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }

    public interface OnChange {
        void start();

        void end();
    }
}
