/*
 * A countdown timer that, on each tick, splits the remaining milliseconds into hours, minutes and
 * seconds and hands them to a CountDownInterface together with an optional TextView. When the
 * timer ends, it tells the same interface to stop. The static helpers stand apart from the timer.
 * They parse or format "yyyy-MM-dd HH:mm:ss" strings, or reformat small numbers through a
 * caller-given date pattern.
 */
package com.caldevo.mobile.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.caldevo.mobile.interfaces.CountDownInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 倒计时
 */
@SuppressLint("SimpleDateFormat")
public class BackTime extends CountDownTimer {
    private TextView id_timePrice;
    private CountDownInterface countDown;

    /**
     * Without a TextView, id_timePrice stays null, so both callbacks receive null for the view.
     */
    public BackTime(long millisInFuture, long countDownInterval, CountDownInterface countDown) {
        super(millisInFuture, countDownInterval);
        this.countDown = countDown;
    }

    public BackTime(TextView id_timePrice, long millisInFuture, long countDownInterval, CountDownInterface countDown) {
        super(millisInFuture, countDownInterval);
        this.countDown = countDown;
        this.id_timePrice = id_timePrice;
    }

    /**
     * @return 格式化时间 系统当前时间
     */
    public static String getDateStr() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sDateFormat.format(date);
    }

    /**
     * 获取开始时间与结束时间的时间差
     */
    public static long getDateLong(String beginStr, String endStr) {
        // Gives end minus begin in milliseconds, which is negative when end is earlier. A parse
        // failure is caught and gives 0, the same as two equal times.
        SimpleDateFormat dfs = null;
        Date begin;
        Date end;
        long result = 0;
        try {
            dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            begin = dfs.parse(beginStr);
            end = dfs.parse(endStr);
            result = end.getTime() - begin.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 比较两个日期的大小，第一个日期早于第二个日期时返回true
     */
    public static boolean compare_date(String date1, String date2) {
        // True only when date1 is strictly earlier. Equal times or an unparseable string give
        // false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = false;
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() <= dt2.getTime() && dt1.getTime() < dt2.getTime()) {
                result = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Only values below 24 are parsed as text in the given pattern and then formatted again. For
     * example, 5 with "HH" parses as hour 5 and comes back as "05". Values of 24 or more are
     * returned as plain digits. A parse failure gives "".
     */
    public static String setFormat(long time, String format) {
        String mTime = "";
        String timeStr = String.valueOf(time);
        if (time < 24) {
            SimpleDateFormat dfs = new SimpleDateFormat(format);
            Date end;
            try {
                end = dfs.parse(timeStr);
                mTime = dfs.format(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mTime = timeStr;
        }
        return mTime;
    }

    /**
     * Like setFormat without the below-24 gate, so every value is parsed and reformatted through
     * the pattern. A parse failure gives "".
     */
    public static String setFormatss(long time, String format) {
        String mTime = "";
        String timeStr = String.valueOf(time);
        SimpleDateFormat dfs = new SimpleDateFormat(format);
        Date end;
        try {
            end = dfs.parse(timeStr);
            mTime = dfs.format(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms gives day 0, hour 1, min 2, second 5. day divides by 24 twice, so
        // it stays 0 below 576 hours, and hour is then the total hour count. For example, 30 hours
        // remaining gives hour 30.
        long day = millisUntilFinished / 1000 / 60 / 60 / 24 / 24;
        long hour = (millisUntilFinished / 1000 / 60 / 60) - (day * 24);
        long min = ((millisUntilFinished / 1000 / 60) - (day * 24 * 60) - (hour * 60));
        long second = (millisUntilFinished / 1000 - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60));
        // day is only subtracted and is not passed on. The stored TextView may be null when the
        // three-argument constructor was used.
        countDown.timeShop(id_timePrice, hour, min, second);
    }

    @Override
    public void onFinish() {
        countDown.stopCountDown(id_timePrice);
    }
}
