/*
 * Callback that passes a TextView with day, hour and minute values, or tells it to stop.
 */
package com.caldevo.mobile.interfaces;

import android.widget.TextView;

/**
 * 倒计时回调接口
 */
public interface CountDownInterface {
    public void timeShop(TextView txt, long day, long hour, long minute);

    public void stopCountDown(TextView txt);
}
