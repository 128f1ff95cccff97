/*
 * Drives the scrap-car screen, reached from the home tab, through its two SMS-guarded tabs: a
 * collection request, and a progress query that opens a paged list of the user's requests. Codes
 * come from code, which taps the tab's send button, waits for the countdown, then reads the last
 * code the backend's store recorded for that mobile and template. Requests made beside the UI go
 * through Steps.post with a code fetched the same way: send first, then read.
 */
package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Store;

/** 小宝收车: the collection request and the progress query, each behind an SMS code (issue 9, jobs 10-11). */
@RunWith(AppRunner.class)
public class ScrapCarTest {

	@Test
	public void collectionRequestWithTheSmsCodeOpensTheSuccessScreen() throws Exception {
		Store.User u = AppRun.user("13909000021", "pass123");
		ActivityCloseTheCar car = closeTheCar(u);
		// The mobile is shown masked: its first three and last four digits stay, and the middle
		// four become stars.
		assertEquals("139****0021", text(car, R.id.phone_one));
		type(car, R.id.input_one, code(car, R.id.code_one, u, "closedcar"));
		click(car, R.id.post);
		awaitStart();
		AppRun.next(ActivityCarSuccess.class);
		// The request is the user's: the progress query (its own SMS code) lists it.
		post("regist/getSendCheckCode", "mobile", u.registMobile, "msgTemplate", "seecar");
		post("baoCar/seecar", "userId", u.userId, "mobile", u.registMobile,
				"code", sms(u, "seecar"));
		String list = post("baoCar/seecarByPageNumber", "userId", u.userId, "pageNumber", "1");
		// Counts the occurrences of applyCode in the reply: splitting on it gives one more piece
		// than there are matches, so one match gives 2 pieces and a count of 1. The failure
		// message is the reply itself.
		assertEquals(list, 1, list.split("applyCode").length - 1);
	}

	@Test
	public void progressQueryWithItsOwnCodeListsTheRequestsPaged() throws Exception {
		Store.User u = AppRun.user("13909000022", "pass123");
		// Eleven requests, one more than a page of ten, so page one fills, the first pull adds the
		// eleventh row and the second pull finds nothing more.
		for (int i = 0; i < 11; i++) {
			post("regist/getSendCheckCode", "mobile", u.registMobile, "msgTemplate", "closedcar");
			post("baoCar/addcar", "userId", u.userId, "mobile", u.registMobile,
					"code", sms(u, "closedcar"));
		}
		ActivityCloseTheCar car = closeTheCar(u);
		tap(car, "进度查询");
		assertEquals("确认查询", text(car, R.id.post));
		type(car, R.id.input_two, code(car, R.id.code_two, u, "seecar"));
		click(car, R.id.post);
		awaitStart();
		ActivityCarSelect select = AppRun.next(ActivityCarSelect.class);
		PullToRefreshListView list = (PullToRefreshListView) select.findViewById(R.id.market_list);
		AppRun.waitFor("the first page", () -> rows(list) == 10);
		assertTrue(AppRun.texts(list).contains("申请进度：申请受理"));
		pullUp(list);
		AppRun.waitFor("the second page", () -> rows(list) == 11);
		pullUp(list);
		toasted("暂无更多数据");
	}

	@Test
	public void anEmptyOrWrongCodeIsRefusedAndNoScreenOpens() throws Exception {
		Store.User u = AppRun.user("13909000023", "pass123");
		ActivityCloseTheCar car = closeTheCar(u);
		click(car, R.id.post);
		assertEquals("验证码不能为空", toast());
		String code = code(car, R.id.code_one, u, "closedcar");
		// Changes only the first digit, to 0 if it was 9 and to 9 otherwise. So 4821 becomes 9821
		// and 9821 becomes 0821: the same length, but never the sent code.
		type(car, R.id.input_one, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		click(car, R.id.post);
		toasted("验证码错误");
		assertNull(started());
	}

	/** From the app's start: home → 小宝收车. */
	private static ActivityCloseTheCar closeTheCar(Store.User u) throws Exception {
		click(home(start(u)), R.id.third_three);
		return AppRun.next(ActivityCloseTheCar.class);
	}

	/** Taps the tab's code button and reads the SMS the stand-in sent to the user's mobile. */
	private static String code(ActivityCloseTheCar car, int button, Store.User u, String template) throws Exception {
		click(car, button);
		// Button text ending in s means the countdown has begun, so the send has come back and the
		// store holds the new code before it is read.
		AppRun.waitFor("the countdown", () -> text(car, button).endsWith("s"));
		return sms(u, template);
	}

	/** The SMS code the stand-in last sent to the user's mobile for that template. */
	private static String sms(Store.User u, String template) throws Exception {
		return AppRun.backend().store.lastCode(u.registMobile, template);
	}
}
