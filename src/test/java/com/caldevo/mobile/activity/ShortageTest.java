/*
 * Checks the shortage-demand screens: a list of the user's demands, one entry per car with its
 * parts and paged ten cars at a time, with a quantity dialog on each row; and a register screen
 * that leads through brand, series, year, system and part steps. Tests seed demands straight into
 * the backend with elevenCars and reach the list through demands. firstCar reads list position 1,
 * because position 0 is the header row. A reply can be replaced once per path through the
 * backend's nextReply map.
 */
package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.Store;

/** 需求登记: the user's shortage demands and registering one (issue 9, jobs 12-13). */
@RunWith(AppRunner.class)
public class ShortageTest {

	@Test
	public void demandsListByCarPagedAndAPartRegisteredAgainWithTheScreensChecks() throws Exception {
		Store.User u = AppRun.user("13909000031", "pass123");
		elevenCars(u);
		PullToRefreshListView list = list(demands(u));
		AppRun.waitFor("ten cars", () -> rows(list) == 10);
		assertEquals("奥迪 A4L 2015", firstCar(list).get(0));
		pullUp(list);
		AppRun.waitFor("the eleventh car", () -> rows(list) == 11);
		// Row 1 is the first car, since row 0 is the header. Its post button opens the quantity
		// dialog for that car's part.
		click(row(list.getRefreshableView(), 1), R.id.post);
		View dialog = dialog();
		assertTrue(AppRun.texts(dialog).containsAll(Arrays.asList("奥迪 A4L 2015", "发动机系统  活塞", u.registMobile)));
		// Each try gives a quantity, a phone and the refusal expected: an empty quantity, a
		// quantity of 11 over the limit of 10, then a ten-digit mobile.
		String[][] tries = {{"", u.registMobile, "数量和手机不能为空"}, {"11", u.registMobile, "数量不能大于10"},
				{"5", "1390900003", "手机格式不正确"}};
		for (String[] t : tries) {
			type(dialog, R.id.number, t[0]);
			type(dialog, R.id.phone, t[1]);
			tap(dialog, "提交");
			assertEquals(t[2], toast());
		}
		// Only the phone is retyped. The quantity 5 from the last try stays, so the reloaded first
		// car must show 5.
		type(dialog, R.id.phone, u.registMobile);
		tap(dialog, "提交");
		toasted("登记成功");
		AppRun.waitFor("page one again, with the new quantity", () -> rows(list) == 10 && firstCar(list).contains("5"));
	}

	@Test
	public void registeringADemandInFiveStepsShowsItInTheList() throws Exception {
		ActivityOutOsRegisterList demands = demands(AppRun.user("13909000032", "pass123"));
		click(demands, R.id.register);
		ActivityOutOsRegisterInfo info = AppRun.next(ActivityOutOsRegisterInfo.class);
		ListView steps = (ListView) info.findViewById(R.id.list_view);
		AppRun.waitFor("the brands", () -> steps.getAdapter().getCount() > 0);
		View submit = info.findViewById(R.id.post);
		long t = SystemClock.uptimeMillis();
		// Raw down and up events, as a finger tapping submit, sent before any part has been
		// chosen.
		submit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		submit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertNull("提交 before a part opens nothing", AppRun.shownDialog("提交"));
		for (String choice : new String[]{"东风", "天龙", "2015"}) {
			pick(steps, choice);
		}
		// Picking 东风, 天龙 and 2015 must lead to a step whose first row shows 卡车动力.
		assertTrue(AppRun.texts(row(steps, 0)).contains("卡车动力"));
		click(info, R.id.one);
		for (String choice : new String[]{"奥迪", "A4L", "2015", "发动机系统", "活塞"}) {
			pick(steps, choice);
		}
		assertEquals("奥迪  A4L  2015", text(info, R.id.lable_one));
		assertEquals("发动机系统  活塞", text(info, R.id.lable_two));
		click(info, R.id.post);
		type(dialog(), R.id.number, "2");
		tap(dialog(), "提交");
		toasted("登记成功!");
		assertTrue(info.isFinishing());
		// The register screen has finished. Resuming the list screen by hand is what brings the
		// new demand in, which the wait below checks.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(demands);
		PullToRefreshListView list = list(demands);
		AppRun.waitFor("the new demand", () -> rows(list) == 1);
		// The third text is taken from the row itself, so only the other four are checked.
		assertEquals(Arrays.asList("奥迪 A4L 2015", "发动机系统  活塞", firstCar(list).get(2), "2", "登记"), firstCar(list));
	}

	/** From the app's start: home → 需求登记. */
	private static ActivityOutOsRegisterList demands(Store.User u) throws Exception {
		click(home(start(u)), R.id.third_one);
		return AppRun.next(ActivityOutOsRegisterList.class);
	}

	private static PullToRefreshListView list(ActivityOutOsRegisterList demands) {
		return (PullToRefreshListView) demands.findViewById(R.id.market_list);
	}

	/** The texts of the list's first car with its parts. */
	private static List<String> firstCar(PullToRefreshListView list) {
		return AppRun.texts(row(list.getRefreshableView(), 1));
	}

	/** Taps the step's row showing that text. */
	private static void pick(ListView steps, String choice) {
		for (int i = 0; i < steps.getAdapter().getCount(); i++) {
			View row = row(steps, i);
			if (AppRun.texts(row).contains(choice)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no " + choice);
	}

	/** Registers the same part for an 奥迪 A4L of each year from 2005 to 2015: eleven cars. */
	private static void elevenCars(Store.User u) throws Exception {
		// 2005 to 2015 inclusive is eleven years, one car past the ten-car page.
		for (int year = 2005; year <= 2015; year++) {
			post("stockout/addStock", "userId", u.userId, "quantity", "1", "contactPhone", u.registMobile,
					"brandName", "1_奥迪", "seriesName", "101_A4L", "carSysName", "301_发动机系统", "partName", "30101_活塞",
					"carYear", String.valueOf(year));
		}
	}

	@Test
	public void aFailedPullIsAskedForAgainAndAReturnShowsPageOneAsItIsNow() throws Exception {
		Store.User u = AppRun.user("13909000041", "pass123");
		elevenCars(u);
		ActivityOutOsRegisterList demands = demands(u);
		PullToRefreshListView list = list(demands);
		AppRun.waitFor("ten cars", () -> rows(list) == 10);
		// The next lessGoodsList call fails with this refusal. The entry leaves the map once it
		// has been used.
		AppRun.backend().nextReply.put("stockout/lessGoodsList", r -> {
			throw new Backend.Refused("网络错误");
		});
		pullUp(list);
		// The failed pull is over once the override has been consumed and the list has stopped
		// refreshing. Only then can the next pull ask again.
		AppRun.waitFor("the failed pull", () -> !AppRun.backend().nextReply.containsKey("stockout/lessGoodsList") && !list.isRefreshing());
		pullUp(list);
		AppRun.waitFor("the eleventh car", () -> rows(list) == 11);
		click(demands, R.id.register);
		// Coming back from the register screen drops the second page and reloads page one, so
		// eleven rows become ten.
		AppRun.backTo(demands, AppRun.next(ActivityOutOsRegisterInfo.class));
		AppRun.waitFor("page one again", () -> rows(list) == 10);
		// The demands are gone when the user comes back again.
		click(demands, R.id.register);
		ActivityOutOsRegisterInfo register = AppRun.next(ActivityOutOsRegisterInfo.class);
		// Set before returning, so the reload on return gets an empty list.
		AppRun.backend().nextReply.put("stockout/lessGoodsList", r -> new ArrayList<>());
		AppRun.backTo(demands, register);
		// Zero rows with an adapter count of 1 means only the header row is left.
		AppRun.waitFor("no rows shown", () -> rows(list) == 0 && list.getRefreshableView().getCount() == 1);
	}

	@Test
	public void withoutCategoriesFromTheServerThePartStepOffersNone() throws Exception {
		AppRun.backend().nextReply.put("stockout/initStockout", r -> {
			((Map<?, ?>) r).remove("categorys");
			return r;
		});
		click(demands(AppRun.user("13909000042", "pass123")), R.id.register);
		ListView steps = (ListView) AppRun.next(ActivityOutOsRegisterInfo.class).findViewById(R.id.list_view);
		AppRun.waitFor("the brands", () -> steps.getAdapter().getCount() > 0);
		for (String choice : new String[]{"奥迪", "A4L", "2015"}) {
			pick(steps, choice);
		}
		// After the year step, the system step has nothing to offer.
		assertEquals(0, steps.getAdapter().getCount());
	}
}
