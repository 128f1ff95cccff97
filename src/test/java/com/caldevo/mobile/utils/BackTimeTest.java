/*
 * Checks the countdown arithmetic of BackTime and CountDownView on Robolectric's main looper.
 * BackTime ticks are collected through a CountDownInterface, and its static date helpers are
 * checked on fixed strings. For CountDownView, the tests sleep in real time, idle the looper, and
 * then read the view's text. Each CountDownView test ends by setting both times to the epoch and
 * running one more tick.
 */
package com.caldevo.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caldevo.mobile.interfaces.CountDownInterface;
import com.caldevo.mobile.view.CountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The countdown arithmetic of utils/BackTime (hall tiles, today list) and view/CountDownView (lot detail). */
@RunWith(RobolectricTestRunner.class)
public class BackTimeTest {

	@Test
	public void ticksSplitTheTimeLeftIntoHoursMinutesSecondsThenStop() {
		final List<String> seen = new ArrayList<>();
		// 3,725,000 ms is 1 h 2 min 5 s, so the first tick reports "1:2:5".
		new BackTime(3725000, 1000, new CountDownInterface() {
			@Override
			public void timeShop(TextView view, long hour, long min, long s) {
				seen.add(hour + ":" + min + ":" + s);
			}

			@Override
			public void stopCountDown(TextView view) {
				seen.add("stop");
			}
		}).start();
		// idle runs only what is already due, which is the first tick. Advancing by the whole
		// duration then reaches the finish callback, recorded as "stop".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:2:5", seen.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3725000));
		assertEquals("stop", seen.get(seen.size() - 1));
		// A tile's digits: two per part, a day and more stays in hours.
		assertEquals("05|30|07", BackTime.setFormat(5, "HH") + "|" + BackTime.setFormat(30, "HH") + "|" + BackTime.setFormatss(7, "mm"));
	}

	@Test
	public void dateDifferenceAndOrder() {
		// From 10:00:00 to 10:01:30 is 90 s, which is 90,000 ms.
		assertEquals(90_000L, BackTime.getDateLong("2026-01-01 10:00:00", "2026-01-01 10:01:30"));
		// compare_date is true only when the first time is earlier; equal times give false.
		assertEquals(true, BackTime.compare_date("2026-01-01 10:00:00", "2026-01-01 10:00:01"));
		assertEquals(false, BackTime.compare_date("2026-01-01 10:00:00", "2026-01-01 10:00:00"));
	}

	@Test
	public void aReloadedLotCountdownKeepsOneTickPerSecond() throws Exception {
		CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		// The same view is given the same times and started three times, as when a lot page
		// reloads. Ticks must still come one per second rather than adding up.
		for (int reload = 0; reload < 3; reload++) {
			view.setTime(time(now - 60_000), time(now + 600_000));
			view.start();
		}
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		long elapsed = (System.currentTimeMillis() - now) / 1000;
		// Minutes and seconds are read from "距结束：0小时M分S秒", and left = M*60 + S.
		int left = Integer.parseInt(view.getText().toString().replaceAll("距结束：0小时(\\d+)分(\\d+)秒", "$1")) * 60
				+ Integer.parseInt(view.getText().toString().replaceAll("距结束：0小时(\\d+)分(\\d+)秒", "$2"));
		// The view started at 600 s left. After elapsed whole seconds (2 after the 2.5 s sleep),
		// between 1 and elapsed+1 seconds may have gone, so left must lie from 597 to 599.
		assertTrue(view.getText() + " after " + elapsed + " s", 600 - left <= elapsed + 1 && 600 - left >= 1);
		view.setTime(time(0), time(0));
		view.start();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLotCountdownCrossingAnHourGoesOnFromFiftyNineSeconds() throws Exception {
		CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		// The lot starts in exactly 3,600 s. The first tick must roll the hour down to 0 h 59 min
		// 59 s ("距开始", until the start).
		view.setTime(time(now + 3_600_000), time(now + 7_200_000));
		view.start();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("距开始：0小时59分59秒", view.getText().toString());
		view.setTime(time(0), time(0));
		view.start();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Millis are formatted in the default time zone in the "yyyy-MM-dd HH:mm:ss" form that setTime
	 * takes.
	 */
	private static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}
}
