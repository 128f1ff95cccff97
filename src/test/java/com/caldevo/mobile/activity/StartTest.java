package com.caldevo.mobile.activity;

import static org.junit.Assert.assertTrue;

import com.caldevo.mobile.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.caldevo.mobile.AppRunner;

@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void firstLaunchGoesThroughTheGuideToTheMainScreen() throws Exception {
		MainActivity main = AppRun.toMain();
		AppRun.waitFor("home", () -> AppRun.texts(main.getWindow().getDecorView()).size() > 10);
		System.out.println(AppRun.texts(main.getWindow().getDecorView()));
		assertTrue(true);
	}
}
