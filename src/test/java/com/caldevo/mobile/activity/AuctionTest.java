/*
 * Covers the auction screens (hall tiles, today, upcoming and past lists, lot detail, bidding,
 * deposits) against the backend. Lot session times are moved per test through times(). moved keeps
 * the times each lot had before its first move, and putTimesBack writes them back after every test
 * and then forces each countdown the test opened to its end. Other clients are played by form
 * posts: deposit, lot and bid go through post, and result unwraps the reply after asserting its
 * statue is "1". Lots are opened from the started intent with an ActivityController, so a test can
 * pause, destroy or deliver a new intent to the lot screen.
 */
package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.caldevo.mobile.activity.Steps.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.Bean.BeanPrice;
import com.caldevo.mobile.PCbean.MarginModel;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.view.CountDownView;
import com.caldevo.mobile.view.PriceDayView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Store;

/** The auction jobs (hall, lists, lot detail, bids, collecting, deposits) and the rules they rest on. */
@RunWith(AppRunner.class)
public class AuctionTest {
	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60_000L;
	/**
	 * Keyed by goods id in the order lots were first moved. Each value is the array setLotTimes
	 * returned on that first move, read back as start and end. putIfAbsent keeps the first array,
	 * so later moves in the same test do not overwrite the times to restore.
	 */
	private final Map<String, long[]> moved = new LinkedHashMap<>();
	/**
	 * Static because openController is static. Every lot countdown opened in a test is collected
	 * here, and putTimesBack clears the list.
	 */
	private static final List<CountDownView> clocks = new ArrayList<>();

	@Test
	public void hallTilesCountDownToTheirSessionsAndAPullReloads() throws Exception {
		long now = System.currentTimeMillis();
		// Ending 62 minutes minus 30 seconds from now makes the tile read 01:01:xx; the parts lot
		// starting 30 minutes minus 30 seconds from now reads 00:29:xx.
		times("101", now - 10 * MIN, now + 62 * MIN - 30_000);
		times("107", now + 30 * MIN - 30_000, now + 90 * MIN);
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_price_layout).performClick();
		AppRun.waitFor("the tiles", () -> clock(main, "Complete").startsWith("01:01:")
				&& clock(main, "Parts").startsWith("00:29:"));
		assertEquals("距结束\n还剩|距开始\n还剩", text(main, R.id.state_x) + "|" + text(main, R.id.state_y));
		// Lot 107's session is moved into the past; the pull below must then drop the parts tile.
		times("107", now - 90 * MIN, now - 30 * MIN);
		// Fragment 2 is the auction tab, the third in the main screen's tab order.
		Steps.pull((PullToRefreshBase<?>) main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.myScrollView), false);
		AppRun.waitFor("no parts auction", () -> main.findViewById(R.id.id_pjRelative).getVisibility() == View.GONE);
		// After 2.5 seconds more the dropped tile must still be hidden, so no leftover timer
		// brings it back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("the dropped session's timer is off", View.GONE, main.findViewById(R.id.id_pjRelative).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_notPartsPrice).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_zcRelative).getVisibility());
	}

	@Test
	public void auctionListsShowTodaysUpcomingAndPastLotsAndOpenOne() throws Exception {
		long now = System.currentTimeMillis();
		// The lot ends in 50 minutes, so by the time the list shows, its countdown reads 00时49分 or
		// 00时50分.
		times("101", now - 10 * MIN, now + 50 * MIN);
		ActivityPriceList list = lists(user("13800080002", 0));
		View day = list.findViewById(R.id.id_priceDayView);
		AppRun.waitFor("today", () -> AppRun.texts(day).contains("大众帕萨特 2014款 整车"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<String> today = AppRun.texts(day);
		// Today's row reads in order: the current-bid label, the name, the seller, the end label
		// and the countdown.
		assertTrue(today.toString(), today.get(0).startsWith("当前竞价  ") && today.get(1).equals("大众帕萨特 2014款 整车")
				&& today.get(2).equals("北方重卡配件厂") && today.get(3).equals("距结束") && today.get(4).matches("00时(49|50)分\\d\\d秒"));
		list.findViewById(R.id.id_radio1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> future = AppRun.texts(list.findViewById(R.id.id_priceFutureView));
		assertTrue(future.toString(), future.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d")
				&& future.subList(1, 3).equals(Arrays.asList("大众帕萨特 2014款 整车", "华东汽配有限公司"))
				&& future.get(3).matches("\\d\\d+时\\d\\d分\\d\\d秒") && future.get(4).equals("￥5000"));
		list.findViewById(R.id.id_radio2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> past = AppRun.texts(list.findViewById(R.id.id_priceHistoryView));
		// yyyy-MM-dd strings sort like dates, so the string comparison proves the past row is from
		// an earlier day.
		assertTrue(past.toString(), past.get(0).matches("\\d{4}-\\d\\d-\\d\\d") && past.get(0).compareTo(day(now)) < 0
				&& past.subList(1, 4).equals(Arrays.asList("大众帕萨特 2014款 整车", "南城客车拆解中心", "￥5000")));
		ActivityBiddingGoodsDetail lot = open(list, 0, "101");
		assertEquals("101|北方重卡配件厂", lot.getIntent().getStringExtra("goodsId") + "|" + text(lot, R.id.id_title));
	}

	@Test
	public void lotDetailCountsToTheStartThenToTheEndThenShowsTheEnd() throws Exception {
		MainActivity hall = hall(user("13800080003", 0));
		long now = System.currentTimeMillis();
		times("104", now + 8000, now + 17000);
		// A lot starting in 8 seconds is in today's tab unless that moves it past midnight, in
		// which case it is in the upcoming tab.
		ActivityBiddingGoodsDetail lot = open(lists(hall), day(now).equals(day(now + 8000)) ? 0 : 1, "104");
		TextView clock = lot.findViewById(R.id.biding_detail_end_tv);
		// The start is 8 s away and the end 17 s; waitLong allows for the screen reloading after
		// its countdowns end.
		waitLong("the start countdown", () -> clock.getText().toString().startsWith("距开始：0小时0分"));
		waitLong("the end countdown", () -> clock.getText().toString().startsWith("距结束：0小时0分"));
		assertEquals(View.VISIBLE, lot.findViewById(R.id.bm_layout).getVisibility());
		waitLong("the end", () -> clock.getText().toString().equals("竞价已结束"));
		// Once the result has loaded, the bid panel is hidden.
		AppRun.waitFor("the result", () -> lot.findViewById(R.id.bm_layout).getVisibility() == View.GONE);
	}

	@Test
	public void anAcceptedBidShowsInTheRecordAndRaisesThePrice() throws Exception {
		Store.User u = user("13800080004", 1000), other = user("13800080014", 1000);
		long now = System.currentTimeMillis();
		times("103", now - MIN, now + 60 * MIN);
		deposit(u, "103", "1");
		deposit(other, "103", "1");
		ActivityController<ActivityBiddingGoodsDetail> screen = openController(lists(u), 0, "103");
		ActivityBiddingGoodsDetail lot = screen.get();
		AppRun.waitFor("the bid panel", () -> text(lot, R.id.id_bondBut).equals("确认出价"));
		int price = Integer.parseInt(text(lot, R.id.id_currentPrice));
		// The other user bids first through the backend, so the app's bid of price+100, based on
		// the old price it still shows, is refused.
		bid(other, "103", "1", price + 100);
		// The screen still shows the old price: the stand-in refuses that bid, the record follows.
		bidInApp(lot, price + 100);
		AppRun.waitFor("the outbid notice", () -> Steps.toast().startsWith("出价过低"));
		AppRun.waitFor("the other bid", () -> record(lot).contains("有用户"));
		bidInApp(lot, price + 200);
		AppRun.waitFor("my bid", () -> record(lot).contains("我"));
		assertEquals(String.valueOf(price + 200), text(lot, R.id.id_currentPrice));
		assertEquals("￥" + (price + 200), text(lot, R.id.id_moneyText));
		// The first record row is the newest bid, and its second text is the amount.
		assertEquals("￥" + (price + 200), record(lot).get(1));
		// After the lifecycle has fully ended, the screen's handler must hold neither message the
		// assertion names.
		screen.pause().stop().destroy();
		assertFalse("no poll or tick after the screen closed", lot.handler.hasMessages(4) || lot.handler.hasMessages(5));
	}

	@Test
	public void payingTheDepositFromTheWalletOpensBiddingOnTheSameLotScreen() throws Exception {
		// A balance of 800 that drops to 300 after payment means this lot's deposit is 500.
		Store.User u = user("13800080006", 800);
		long now = System.currentTimeMillis();
		times("102", now - MIN, now + 60 * MIN);
		ActivityController<ActivityBiddingGoodsDetail> lot = openController(lists(u), 0, "102");
		AppRun.waitFor("the deposit button", () -> text(lot.get(), R.id.id_bondBut).equals("提交保证金"));
		lot.get().findViewById(R.id.id_bondBut).performClick();
		ActivitySubmitBond bond = AppRun.next(ActivitySubmitBond.class);
		bond.findViewById(R.id.select).performClick();
		bond.findViewById(R.id.post).performClick();
		AppRun.waitFor("the cashier", () -> shadowOf(bond).peekNextStartedActivity() != null);
		ActivityPay pay = AppRun.next(ActivityPay.class);
		assertEquals("可用额度800.0元", text(pay, R.id.id_yuENum));
		pay.findViewById(R.id.id_button).performClick();
		Steps.password("123456");
		AppRun.waitFor("the paid dialog", () -> AppRun.withText(Steps.dialog(), "交易成功") != null && u.balance.intValue() == 300);
		Steps.tap(Steps.dialog(), "确定");
		// getNextStartedActivity takes the intent off the queue. A singleTop target with
		// FLAG_ACTIVITY_CLEAR_TOP reaches the existing lot screen through onNewIntent, which
		// lot.newIntent plays here.
		Intent back = shadowOf(pay).getNextStartedActivity();
		ActivityInfo info = pay.getPackageManager().getActivityInfo(back.getComponent(), 0);
		assertTrue(info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		lot.newIntent(back);
		AppRun.waitFor("bidding open", () -> text(lot.get(), R.id.id_bondBut).equals("确认出价"));
		assertEquals(View.VISIBLE, lot.get().findViewById(R.id.id_priceListLinear).getVisibility());
	}

	@Test
	public void myDepositsListHeldRefundedAndForfeitedOnesWithTheFilter() throws Exception {
		Store.User u = user("13800080007", 1500);
		long now = System.currentTimeMillis();
		times("101", now - MIN, now + 60 * MIN);
		times("104", now - MIN, now + 60 * MIN);
		// Three deposits end up with status 0 (lot 101, still held), 1 (lot 104, paid back) and 2
		// (lot 106, forfeited).
		deposit(u, "101", "1");
		deposit(u, "104", "2");
		deposit(u, "106", "2");
		bid(u, "106", "2", 7100);
		// Lot 104 ended unsold: paid back; lot 106 was won four days ago and never settled: forfeited.
		times("104", now - 5 * 1440 * MIN, now - 4 * 1440 * MIN);
		Steps.click(Steps.mine(Steps.start(u)), R.id.id_moenyLinear);
		AppRun.next(ActivityWallet.class).findViewById(R.id.wallet_assure_cash_ll).performClick();
		ActivityAssureCash cash = AppRun.next(ActivityAssureCash.class);
		ListView rows = ((PullToRefreshListView) cash.findViewById(R.id.assure_list)).getRefreshableView();
		// deposits() skips adapter row 0, so a count of 4 means three deposit rows.
		AppRun.waitFor("my deposits", () -> rows.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("L0106 2", "L0104 1", "L0101 0"), deposits(rows));
		cash.findViewById(R.id.title_right).performClick();
		Steps.tap(Steps.popup(), "违规流失");
		AppRun.waitFor("违规流失", () -> deposits(rows).equals(Arrays.asList("L0106 2")));
	}

	@Test
	public void theTodayListDerivesEachLotsStateFromItsSessionTimes() throws Exception {
		long now = System.currentTimeMillis();
		List<BeanPrice.historyBidGoods> rows = new ArrayList<>();
		BeanPrice bean = new BeanPrice();
		// Each pair is a start and end offset from now: starts in a minute, running now, ended a
		// minute ago. The expected states are 2, 1 and 0 in that order.
		for (long[] w : new long[][]{{MIN, 2 * MIN}, {-MIN, MIN}, {-2 * MIN, -MIN}}) {
			rows.add(bean.new historyBidGoods());
			rows.get(rows.size() - 1).setStatue("1");
			rows.get(rows.size() - 1).setStartTime(time(now + w[0]));
			rows.get(rows.size() - 1).setEndTime(time(now + w[1]));
		}
		new PriceDayView(RuntimeEnvironment.getApplication()).initData(rows);
		assertEquals("2 1 0", rows.get(0).getPriceState() + " " + rows.get(1).getPriceState() + " " + rows.get(2).getPriceState());
	}

	@Test
	public void aBidBelowTheScreensMinimumIsRefusedAndABidAfterTheEndShowsTheLotsResult() throws Exception {
		Store.User u = user("13800080012", 2000);
		long now = System.currentTimeMillis();
		times("101", now - MIN, now + 60 * MIN);
		deposit(u, "101", "1");
		// The user's earlier bid, the highest when the lot ends.
		int price = ((Double) lot(u, "101", "1").get("thisTimePrice")).intValue();
		bid(u, "101", "1", price + 100);
		// In the app: the screen's own minimum, then a bid after the end reloads the lot, which shows the result.
		ActivityBiddingGoodsDetail lot = open(lists(u), 0, "101");
		AppRun.waitFor("the bid panel", () -> text(lot, R.id.id_currentPrice).equals("" + (price + 100)));
		// price+199 stays under the minimum the screen checks itself, so the toast comes without a
		// request.
		bidInApp(lot, price + 199);
		assertEquals("出价不合理!出价需要大于当前价加上幅度价", Steps.toast());
		// The session now ended a second ago, so the next bid makes the screen reload the lot, and
		// the user's earlier bid shows as the winning one.
		times("101", now - 2 * MIN, now - 1000);
		bidInApp(lot, price + 200);
		AppRun.waitFor("the result", () -> lot.findViewById(R.id.bm_layout).getVisibility() == View.GONE);
		assertEquals("您已经成功拍得此商品", text(lot, R.id.prompt));
	}

	@Test
	public void withoutItsDepositALotOffersOnlyTheDepositWhichNeedsTheAgreementAndEnoughBalance() throws Exception {
		// A balance of 100 is too little for the deposit, so the cashier offers no way to pay.
		Store.User u = user("13800080013", 100);
		long now = System.currentTimeMillis();
		times("102", now - MIN, now + 60 * MIN);
		ActivityBiddingGoodsDetail lot = open(lists(u), 0, "102");
		AppRun.waitFor("the deposit button", () -> text(lot, R.id.id_bondBut).equals("提交保证金"));
		assertEquals(View.GONE, lot.findViewById(R.id.id_priceListLinear).getVisibility());
		lot.findViewById(R.id.id_bondBut).performClick();
		ActivitySubmitBond bond = AppRun.next(ActivitySubmitBond.class);
		// Submitting before ticking the agreement is refused with a toast and starts nothing.
		bond.findViewById(R.id.post).performClick();
		assertEquals("请先同意示例平台竞拍协议", Steps.toast());
		bond.findViewById(R.id.select).performClick();
		bond.findViewById(R.id.post).performClick();
		AppRun.waitFor("the cashier", () -> shadowOf(bond).peekNextStartedActivity() != null);
		ActivityPay pay = AppRun.next(ActivityPay.class);
		assertEquals("余额不足，不能使用|0", text(pay, R.id.id_myBalance) + "|" + ((ListView) pay.findViewById(R.id.listView)).getAdapter().getCount());
	}

	private static List<String> record(ActivityBiddingGoodsDetail lot) {
		return AppRun.texts(lot.findViewById(R.id.id_priceList));
	}

	/** The goods number and status of each deposit row. */
	private static List<String> deposits(ListView rows) {
		List<String> out = new ArrayList<>();
		// Starts at 1 because adapter row 0 is not a deposit.
		for (int i = 1; i < rows.getAdapter().getCount(); i++) {
			MarginModel m = (MarginModel) rows.getAdapter().getItem(i);
			out.add(m.getGoodsNo() + " " + m.getStatus());
		}
		return out;
	}

	@Test
	public void aClosedLotStopsItsCountdown() throws Exception {
		long now = System.currentTimeMillis();
		times("104", now + 30 * MIN, now + 60 * MIN);
		ActivityController<ActivityBiddingGoodsDetail> lot = openController(lists(user("13800080015", 0)),
				day(now).equals(day(now + 30 * MIN)) ? 0 : 1, "104");
		lot.get().findViewById(R.id.title_left).performClick();
		lot.pause().stop().destroy();
		// 1.1 s is longer than one second, so a countdown thread still running would show in some
		// thread's stack.
		Thread.sleep(1100);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse(t + " ticks on", Arrays.toString(t.getStackTrace()).contains("CountDownView"));
		}
	}

	/** Moves the lot's session for this test; the times are put back after it. */
	private void times(String goodsId, long start, long end) throws Exception {
		// Only the first move of a lot records the times to restore.
		moved.putIfAbsent(goodsId, AppRun.backend().store.setLotTimes(goodsId, start, end));
	}

	@After
	public void putTimesBack() throws Exception {
		// Lots are put back in the reverse of the order they were first moved.
		List<String> lots = new ArrayList<>(moved.keySet());
		Collections.reverse(lots);
		for (String goodsId : lots) {
			AppRun.backend().store.setLotTimes(goodsId, moved.get(goodsId)[0], moved.get(goodsId)[1]);
		}
		// A lot's countdown ticks on its own thread until it shows the end: end those of this test.
		for (CountDownView clock : clocks) {
			// Both times are set to the epoch, long past, so start() lets each countdown reach its
			// end and stop its thread.
			clock.setTime(time(0), time(0));
			clock.start();
		}
		// Sleeps only when a countdown was opened, giving the restarted ones over a second to
		// finish.
		Thread.sleep(clocks.isEmpty() ? 0 : 1100);
		// Runs whatever the ending countdowns posted to the main looper before the next test.
		Steps.idle();
		clocks.clear();
	}

	/** A registered user with the trade password "123456" and a wallet balance. */
	private static Store.User user(String mobile, int balance) throws Exception {
		Store.User u = AppRun.user(mobile, "abc12345");
		// Stored encrypted, as the app encrypts what the user types, so deposit can send it as
		// trade_pwd.
		u.tradePass = AESOperator.getInstance().encrypt("123456");
		u.balance = new BigDecimal(balance);
		return u;
	}

	/** From the start, signed in: the auction hall. */
	private static MainActivity hall(Store.User u) throws Exception {
		MainActivity main = Steps.start(u);
		main.findViewById(R.id.main_price_layout).performClick();
		return main;
	}

	/** The hall's whole-vehicle tile opens its lists. */
	private static ActivityPriceList lists(MainActivity hall) {
		hall.findViewById(R.id.id_completePrice).performClick();
		return AppRun.next(ActivityPriceList.class);
	}

	private static ActivityPriceList lists(Store.User u) throws Exception {
		return lists(hall(u));
	}

	/** Taps the lot's row in the today (tab 0) or upcoming (tab 1) list and opens the lot it starts. */
	private static ActivityController<ActivityBiddingGoodsDetail> openController(ActivityPriceList list, int tab, String goodsId) throws Exception {
		// The two arrays are indexed by tab: 0 is today and 1 is upcoming.
		int[] tabs = {R.id.id_radio0, R.id.id_radio1};
		int[] views = {R.id.id_priceDayView, R.id.id_priceFutureView};
		list.findViewById(tabs[tab]).performClick();
		ListView rows = list.findViewById(views[tab]).findViewById(R.id.id_priceList);
		// Waits for more than one row before searching for the lot.
		AppRun.waitFor("the lots", () -> rows.getAdapter().getCount() > 1);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (goodsId.equals(((BeanPrice.historyBidGoods) rows.getAdapter().getItem(i)).getGoodsId())) {
				rows.performItemClick(null, i, 0);
			}
		}
		// Taking the intent and building the activity with a controller, instead of using
		// AppRun.next, lets tests drive the lot screen's lifecycle.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<ActivityBiddingGoodsDetail> c = Robolectric.buildActivity(ActivityBiddingGoodsDetail.class, intent).setup();
		// Registered so that putTimesBack can end this countdown after the test.
		clocks.add(c.get().findViewById(R.id.biding_detail_end_tv));
		// A filled title shows that the lot's detail has loaded.
		AppRun.waitFor("the lot", () -> !text(c.get(), R.id.id_title).isEmpty());
		return c;
	}

	private static ActivityBiddingGoodsDetail open(ActivityPriceList list, int tab, String goodsId) throws Exception {
		return openController(list, tab, goodsId).get();
	}

	private static void bidInApp(ActivityBiddingGoodsDetail lot, int amount) {
		((EditText) lot.findViewById(R.id.id_priceEdit)).setText(String.valueOf(amount));
		lot.findViewById(R.id.id_bondBut).performClick();
	}

	/** Pays the lot's deposit from the wallet as another client of the stand-in would; answers the payment's reply. */
	static Map<String, Object> deposit(Store.User u, String goodsId, String sceneId) throws Exception {
		// Three calls make the payment: cashier creates the order, createTrade registers it, and
		// pay settles it, using the orderId with "_unbond" appended and the encrypted trade
		// password. The pay reply is returned unchecked.
		Map<String, Object> c = result(post("order/cashier", "userId", u.userId, "orderType", "unbond", "goodsId", goodsId, "sceneId", sceneId));
		result(post("order/createTrade", "userId", u.userId, "orderType", "unbond", "orderId", (String) c.get("orderId")));
		return post("cashpay/pay", "userId", u.userId, "orderId", c.get("orderId") + "_unbond", "trade_pwd", u.tradePass);
	}

	static Map<String, Object> lot(Store.User u, String goodsId, String sceneId) throws Exception {
		return result(post("bidGoods/bidGoodsDetails", "userId", u.userId, "goodsId", goodsId, "sceneId", sceneId));
	}

	static Map<String, Object> bid(Store.User u, String goodsId, String sceneId, int amount) throws Exception {
		return result(post("bidGoods/confirmBid", "userId", u.userId, "goodsId", goodsId, "sceneId", sceneId, "bidAmount", "" + amount));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> result(Map<String, Object> reply) {
		// statue "1" marks success; on failure the message shows the whole reply.
		assertEquals(reply.toString(), "1", reply.get("statue"));
		return (Map<String, Object>) reply.get("result");
	}

	/** A form post to the stand-in, as another client does; answers the reply envelope. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> post(String path, String... form) throws Exception {
		// Gson into a raw Map turns nested objects into maps and every number into a Double.
		return new Gson().fromJson(Steps.post(path, form), Map.class);
	}

	/** Like AppRun.waitFor, longer: the lot detail reloads some 7 s after its countdowns end. */
	static void waitLong(String what, Callable<Boolean> condition) throws Exception {
		// Up to four waitFor attempts. The fourth failure (i == 3) is rethrown, and earlier ones
		// retry.
		for (int i = 0; ; i++) {
			try {
				AppRun.waitFor(what, condition);
				return;
			} catch (AssertionError notYet) {
				if (i == 3) {
					throw notYet;
				}
			}
		}
	}

	/** The six digits of a hall tile ("Complete" or "Parts") as hh:mm:ss. */
	static String clock(android.app.Activity a, String tile) {
		// Reads the six digit views id_time<tile>01 to 06 and puts a colon after the second and
		// fourth, e.g. 0,1,0,1,3,0 becomes "01:01:30".
		String d = "";
		for (int i = 1; i <= 6; i++) {
			d += text(a, a.getResources().getIdentifier("id_time" + tile + "0" + i, "id", a.getPackageName()))
					+ (i % 2 == 0 && i < 6 ? ":" : "");
		}
		return d;
	}

	/**
	 * Both formats use the default time zone, as the backend's stored times are compared against
	 * them.
	 */
	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	@Test
	public void aFailedPullUpOfMyDepositsIsAskedForAgain() throws Exception {
		Store.User u = user("13800080031", 6000);
		long now = System.currentTimeMillis();
		times("110", now - MIN, now + 60 * MIN);
		// Eleven deposits, goods 101 to 111. (goods-98)/3 gives the scene: 101→1, 104→2, 107→3,
		// 110→4, 111→4.
		for (int goods = 101; goods <= 111; goods++) {
			deposit(u, "" + goods, "" + ((goods - 98) / 3));
		}
		Steps.click(Steps.mine(Steps.start(u)), R.id.id_moenyLinear);
		AppRun.next(ActivityWallet.class).findViewById(R.id.wallet_assure_cash_ll).performClick();
		PullToRefreshListView list = (PullToRefreshListView) AppRun.next(ActivityAssureCash.class).findViewById(R.id.assure_list);
		// The first page holds ten rows, so the eleventh deposit needs a pull-up.
		AppRun.waitFor("the first ten deposits", () -> Steps.rows(list) == 10);
		// The registered reply refuses the search with a toast text. The second pull-up then
		// expects the normal reply, which shows the failed page is asked for again rather than
		// skipped.
		AppRun.backend().nextReply.put("wallet/searchMargin", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		Steps.pullUp(list);
		Steps.toasted("网络繁忙");
		Steps.pullUp(list);
		AppRun.waitFor("the eleventh deposit", () -> Steps.rows(list) == 11);
	}

	@Test
	public void aLotWhoseDetailFailedTakesNoTapOnItsButtons() throws Exception {
		long now = System.currentTimeMillis();
		times("101", now - MIN, now + 60 * MIN);
		ActivityPriceList list = lists(user("13800080020", 0));
		ListView rows = list.findViewById(R.id.id_priceDayView).findViewById(R.id.id_priceList);
		AppRun.waitFor("the lots", () -> rows.getAdapter().getCount() > 1);
		// Registered after the list has loaded, so only the lot's detail request is refused.
		AppRun.backend().nextReply.put("bidGoods/bidGoodsDetails", r -> {
			throw new Backend.Refused("系统繁忙");
		});
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("101".equals(((BeanPrice.historyBidGoods) rows.getAdapter().getItem(i)).getGoodsId())) {
				rows.performItemClick(null, i, 0);
			}
		}
		ActivityBiddingGoodsDetail lot = AppRun.next(ActivityBiddingGoodsDetail.class);
		Steps.toasted("系统繁忙");
		lot.findViewById(R.id.id_bondBut).performClick();
		lot.findViewById(R.id.id_collection).performClick();
		// Neither the bid button nor collect starts a screen while the detail has not loaded.
		assertEquals(null, Steps.started());
	}
}
