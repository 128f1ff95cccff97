package com.caldevo.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caldevo.mobile.interfaces.CountDownInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackTimeTest {

	@Test
	public void ticksSplitTheTimeLeftIntoHoursMinutesSecondsThenStop() {
		final List<String> seen = new ArrayList<>();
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
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:2:5", seen.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3725000));
		assertEquals("stop", seen.get(seen.size() - 1));
	}

	@Test
	public void dateDifferenceAndOrder() {
		assertEquals(90_000L, BackTime.getDateLong("2026-01-01 10:00:00", "2026-01-01 10:01:30"));
		assertEquals(true, BackTime.compare_date("2026-01-01 10:00:00", "2026-01-01 10:00:01"));
		assertEquals(false, BackTime.compare_date("2026-01-01 10:00:00", "2026-01-01 10:00:00"));
	}
}
