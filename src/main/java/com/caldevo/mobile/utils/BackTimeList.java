/*
 * A countdown timer with no view: each tick splits the remaining time the same way BackTime does
 * and reports hours, minutes and seconds to a CountDownInterface, always passing null as the view.
 * A static helper gives a four-way comparison of two "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.caldevo.mobile.utils;

import android.os.CountDownTimer;

import com.caldevo.mobile.interfaces.CountDownInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackTimeList extends CountDownTimer {
    private CountDownInterface countDown;

    public BackTimeList(long millisInFuture, long countDownInterval, CountDownInterface countDown) {
        super(millisInFuture, countDownInterval);
        this.countDown = countDown;
    }

    /**
     * Gives 0 when date1 is later, 1 when earlier and 2 when equal. Gives 3 when either string
     * fails to parse as yyyy-MM-dd HH:mm:ss.
     */
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starting at 3 means a parse failure, whose exception is caught, falls through and
        // returns 3.
        int result = 3;
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 0;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() == dt2.getTime()) {
                result = 2;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same split as BackTime: 3,725,000 ms gives hour 1, min 2, second 5, and hour is not
        // capped at 23.
        long day = millisUntilFinished / 1000 / 60 / 60 / 24 / 24;
        long hour = (millisUntilFinished / 1000 / 60 / 60) - (day * 24);
        long min = ((millisUntilFinished / 1000 / 60) - (day * 24 * 60) - (hour * 60));
        long second = (millisUntilFinished / 1000 - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60));
        // No view is held, so the interface always receives null here and in onFinish.
        countDown.timeShop(null, hour, min, second);
    }

    @Override
    public void onFinish() {
        countDown.stopCountDown(null);
    }
}
