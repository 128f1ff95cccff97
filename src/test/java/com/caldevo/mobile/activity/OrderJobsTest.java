/*
 * Drives the app's cart, checkout, cashier, order-list, order-detail and coupon screens under
 * Robolectric against an HTTP backend, and checks both what the screens show and what the backend
 * then stores. Each test signs a fresh user in through start. It then seeds earlier doings by
 * posting forms straight to the backend (post, order, paid, address). After that it taps through
 * the real screens, waiting with AppRun.waitFor until replies land. Screen changes are followed
 * with AppRun.next, and returns to a screen that is already open go through back. The fields u,
 * main and cart hold the current user and screens, so start must run before any helper that reads
 * them.
 */
package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Backend;
import standin.Store;

/** Cart, checkout, payment and order jobs, from the app's start against the backend stand-in. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderJobsTest {
	/**
	 * The user start creates. The tests assign its balance directly and expect the next payment to
	 * see the new value, as the short-balance test does.
	 */
	private Store.User u;
	/**
	 * The main screen returned by start, from which orders(), the buy-now test and the coupon test
	 * navigate.
	 */
	private MainActivity main;
	/**
	 * Set by cart() each time it opens the cart screen, so after settle() it still points at the
	 * cart that the checkout test later returns to with back(cart).
	 */
	private ActivityShoppingCart cart;

	// ---------------------------------------------------------------- jobs

	@Test
	public void cartGroupsLinesBySellerAndTheTicksDriveCountAndTotal() throws Exception {
		// G0001 x2, G0005 x1, G0002 x3. Each seller header precedes its lines in the texts, so the
		// index checks tie a line to its seller.
		ActivityShoppingCart cart = cart("19970070001", "G0001", "2", "G0005", "1", "G0002", "3");
		View root = cart.getWindow().getDecorView();
		List<String> texts = AppRun.texts(root);
		assertTrue(texts.toString(), texts.indexOf("北方重卡配件厂") < texts.indexOf("奥迪 A4L 活塞")
				&& texts.indexOf("丰田 卡罗拉 气缸盖") < texts.indexOf("南城客车拆解中心"));
		// Ticking the single A4L line (2 at 350.0) gives 2 items and 700.0.
		tick(root, "奥迪 A4L 活塞");
		assertTotals(cart, "共选择2件商品", "700.0");
		// Ticking the seller header selects its 3 pistons at 86.5: 2+3 = 5 items, and 700.0 +
		// 259.5 = 959.5.
		tick(root, "南城客车拆解中心");
		assertTotals(cart, "共选择5件商品", "959.5");
		// Select-all adds the last line, G0005 at 65.0, for 6 items and 1024.5. A second click
		// clears every tick.
		cart.findViewById(R.id.id_linearShopping).performClick();
		assertTotals(cart, "共选择6件商品", "1024.5");
		cart.findViewById(R.id.id_linearShopping).performClick();
		assertTotals(cart, "共选择0件商品", "0.0");
	}

	@Test
	public void aQuantityChangeIsStoredAndTheTotalFollows() throws Exception {
		// One line of 2 at 86.5. The add button makes it 3, so the total is 3 × 86.5 = 259.5 once
		// the new quantity shows.
		ActivityShoppingCart cart = cart("19970070002", "G0002", "2");
		View root = cart.getWindow().getDecorView();
		tick(root, "宝马 5系 活塞");
		row(root, "宝马 5系 活塞").findViewById(R.id.shopping_cart_add).performClick();
		AppRun.waitFor("the new quantity", () -> AppRun.withText(row(root, "宝马 5系 活塞"), "3") != null);
		assertTotals(cart, "共选择3件商品", "259.5");
		// The backend's cart must carry quantity 3, so the change has to reach the server and not
		// only the screen.
		assertTrue(post("cart/searchMyCarts", "userId", u.userId).contains("\"quantity\":\"3\""));
	}

	@Test
	public void aLineSwipedOpenIsDeletedFromTheCart() throws Exception {
		ActivityShoppingCart cart = cart("19970070003", "G0001", "1", "G0005", "1");
		View root = cart.getWindow().getDecorView();
		tick(root, "奥迪 A4L 活塞");
		assertTotals(cart, "共选择1件商品", "350.0");
		// The swiping container is the parent of item_right, and its scrollX shows whether the
		// line was swiped open.
		View line = row(root, "奥迪 A4L 活塞");
		View swiping = (View) line.findViewById(R.id.item_right).getParent();
		ListView list = (ListView) line.getParent();
		// Touches go to the ListView at the row's vertical middle, so the list routes them to that
		// row.
		float y = line.getTop() + line.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Leftward drag from x 300 to x 20 in 20 ms steps, 280 px in all.
		for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250},
				{MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, (int) e[0], e[1], y, 0));
		}
		// Lets the swipe's scroll settle before scrollX is read.
		idle();
		assertTrue("swiped open", swiping.getScrollX() > 0);
		// The delete action sits in the revealed right part. Afterwards the other line remains,
		// and with nothing ticked the totals fall to zero.
		line.findViewById(R.id.item_right_txt).performClick();
		AppRun.waitFor("the line gone", () -> AppRun.withText(root, "奥迪 A4L 活塞") == null);
		assertTrue(AppRun.texts(root).contains("丰田 卡罗拉 气缸盖"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTotals(cart, "共选择0件商品", "0.0");
		assertFalse(post("cart/searchMyCarts", "userId", u.userId).contains("A4L"));
	}

	@Test
	public void checkoutFromTheCartPicksAnAddressAndOpensTheCashier() throws Exception {
		// No address is seeded, so the settlement shows its edit-address prompt and the first
		// submit is refused with a toast.
		ActivitySettlement settle = settle("19970070004", false, "G0001", "1", "G0002", "2");
		View root = settle.getWindow().getDecorView();
		assertTrue(AppRun.texts(root).contains("编辑地址"));
		settle.findViewById(R.id.id_butAdd).performClick();
		Steps.toasted("请选择收货地址");
		// The address goes straight into the backend's store and reaches the screen only when the
		// address screen loads it.
		AppRun.backend().store.addAddress(u, "王五", "13910000004", "安亭镇墨玉路88号");
		settle.findViewById(R.id.id_addressRelative).performClick();
		ActivityAddress picker = AppRun.next(ActivityAddress.class);
		AppRun.waitFor("the addresses", () -> AppRun.withText(picker.getWindow().getDecorView(), "王五") != null);
		// Leaving the picker restarts the settlement with CLEAR_TOP. back delivers that intent to
		// the open settlement, which then shows the new address.
		picker.findViewById(R.id.title_left).performClick();
		back(settle);
		assertTrue(AppRun.texts(root).containsAll(Arrays.asList("王五", "13910000004", "上海市上海市嘉定区安亭镇墨玉路88号")));
		settle.findViewById(R.id.id_butAdd).performClick();
		// The cashier total is 350.00 + 2 × 86.50 = 523.00.
		ActivityPay pay = cashier(settle);
		assertTrue(AppRun.texts(pay.getWindow().getDecorView()).contains("￥523.00"));
		pay.findViewById(R.id.id_stateYuE).performClick();
		pay.findViewById(R.id.id_button).performClick();
		password("123456");
		ok("交易成功");
		// Confirming success sends the app back to the cart. The paid lines are gone, so the total
		// reloads to 0.0 and the select-all icon shows unticked.
		back(cart);
		AppRun.waitFor("the reloaded cart", () -> "0.0".equals(((TextView) cart.findViewById(R.id.shopping_cart_money)).getText().toString()));
		assertTotals(cart, "共选择0件商品", "0.0");
		assertEquals(R.mipmap.icon_weixuanzhong, shadowOf(((ImageView) cart.findViewById(R.id.shopping_cart_select_all_iv)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anInvoiceAddedAtCheckoutIsOnTheOrder() throws Exception {
		// With an address seeded, the settlement can be submitted after the invoice choice alone.
		ActivitySettlement settle = settle("19970070005", true, "G0005", "1");
		settle.findViewById(R.id.id_invoiceRelative).performClick();
		ActivityInvoice invoice = AppRun.next(ActivityInvoice.class);
		// id_invoiceRadio2 with the company option and a name must reach the order as invoiceType
		// 20, with the name as its detail.
		invoice.findViewById(R.id.id_invoiceRadio2).performClick();
		invoice.findViewById(R.id.id_invoiceRadioCompany).performClick();
		((EditText) invoice.findViewById(R.id.id_companyEdit)).setText("卡德汽配有限公司");
		invoice.findViewById(R.id.title_right).performClick();
		// Saving starts the settlement again; the test waits for that intent before back hands it
		// over.
		AppRun.waitFor("the settlement", () -> shadowOf(invoice).peekNextStartedActivity() != null);
		back(settle);
		assertTrue(AppRun.texts(settle.getWindow().getDecorView()).containsAll(Arrays.asList("公司发票", "卡德汽配有限公司")));
		settle.findViewById(R.id.id_butAdd).performClick();
		cashier(settle);
		// The order placed at checkout is still unpaid, so its only sub-order is read from status
		// 0.
		String detail = post("commonOrder/showDetail", "orderSubId", subOrders("0").get(0));
		assertTrue(detail, detail.contains("\"invoiceDetail\":\"卡德汽配有限公司\",\"invoiceType\":\"20\""));
	}

	@Test
	public void choosingNoInvoiceAfterAnInvoiceSendsTheOrderWithout() throws Exception {
		ActivitySettlement settle = settle("19970070017", true, "G0005", "1");
		// id_invoiceRadio1 and then id_invoiceRadio3 go through the same save-and-return path.
		// Only the later choice may reach the order, as an empty invoiceType.
		for (int radio : new int[]{R.id.id_invoiceRadio1, R.id.id_invoiceRadio3}) {
			settle.findViewById(R.id.id_invoiceRelative).performClick();
			ActivityInvoice invoice = AppRun.next(ActivityInvoice.class);
			invoice.findViewById(radio).performClick();
			invoice.findViewById(R.id.title_right).performClick();
			AppRun.waitFor("the settlement", () -> shadowOf(invoice).peekNextStartedActivity() != null);
			back(settle);
		}
		settle.findViewById(R.id.id_butAdd).performClick();
		cashier(settle);
		String detail = post("commonOrder/showDetail", "orderSubId", subOrders("0").get(0));
		assertTrue(detail, detail.contains("\"invoiceType\":\"\""));
	}

	@Test
	public void buyingNowAndPayingFromTheWalletMarksTheOrderPaid() throws Exception {
		start("19970070006");
		address();
		main.findViewById(R.id.main_market_layout).performClick();
		// Fragment 1 is the one that main_market_layout shows. tap climbs from the goods name to
		// its list row and clicks that item.
		tap(AppRun.withText(main.getSupportFragmentManager().getFragments().get(1).getView(), "宝马 5系 活塞"));
		ActivityMarketGoodsDetail detail = AppRun.next(ActivityMarketGoodsDetail.class);
		// Buying now skips the cart and leads to a settlement, which the seeded address lets
		// submit at once.
		detail.findViewById(R.id.id_buy).performClick();
		AppRun.waitFor("the settlement", () -> shadowOf(detail).peekNextStartedActivity() != null);
		ActivitySettlement settle = AppRun.next(ActivitySettlement.class);
		settle.findViewById(R.id.id_butAdd).performClick();
		ActivityPay pay = cashier(settle);
		ToggleButton balance = (ToggleButton) pay.findViewById(R.id.id_stateYuE);
		balance.performClick();
		assertTrue("the balance toggle selects itself", balance.isChecked());
		pay.findViewById(R.id.id_button).performClick();
		password("123456");
		ok("交易成功");
		// After success the app opens the main screen with a pay extra. The wallet falls from 1000
		// by 86.50 to 913.50, and one sub-order is paid (status 1).
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("pay"));
		assertEquals(new BigDecimal("913.50"), u.balance);
		assertEquals(1, subOrders("1").size());
	}

	@Test
	public void myOrdersListTheOrdersByStatusAPageAtATime() throws Exception {
		// Eleven unpaid orders plus one paid order make 12. The all tab (0) shows 10 at first, so
		// only a pull-up brings in the last 2.
		start("19970070007");
		for (int i = 0; i < 11; i++) {
			order("C002", "G0005", "1");
		}
		paid(order("C003", "G0002", "2"));
		ActivityMarketOrders orders = orders();
		AppRun.waitFor("page 1", () -> count(orders, 0) == 10);
		pullUp(orders, 0);
		AppRun.waitFor("page 2", () -> count(orders, 0) == 12);
		// Tab 2 lists the one paid order, whose pistons cost 2 × 86.5 = 173.0.
		tab(orders, "已付款");
		assertEquals(1, count(orders, 2));
		assertTrue(AppRun.texts(list(orders, 2)).containsAll(Arrays.asList("南城客车拆解中心", "已付款", "宝马 5系 活塞", "x2",
				"￥173.0元", "删除订单")));
		// Tab 1 holds 11 unpaid orders but shows only its first 10, while tabs 3 and 4 stay empty.
		tab(orders, "未付款");
		assertEquals(10, count(orders, 1));
		assertTrue(AppRun.texts(list(orders, 1)).containsAll(Arrays.asList("北方重卡配件厂", "未付款", "去付款")));
		assertEquals(0, count(orders, 3) + count(orders, 4));
	}

	@Test
	public void anOrderDeletedFromTheListIsGone() throws Exception {
		start("19970070008");
		// Two unpaid orders from different sellers. The deleted one goes through a confirm dialog,
		// and the backend's list over all statuses (empty orderStatus) must then lack it.
		order("C002", "G0005", "1");
		order("C001", "G0004", "1");
		ActivityMarketOrders orders = orders();
		AppRun.waitFor("the orders", () -> count(orders, 0) == 2);
		row(list(orders, 0), "大众 帕萨特 曲轴").findViewById(R.id.delete).performClick();
		dialog("确认删除订单？").findViewById(R.id.dialog_update_confirm).performClick();
		AppRun.waitFor("the row gone", () -> count(orders, 0) == 1);
		assertFalse(post("commonOrder", "id", u.userId, "orderStatus", "").contains("帕萨特"));
	}

	@Test
	public void confirmingReceiptOfAShippedOrderCompletesIt() throws Exception {
		start("19970070009");
		paid(order("C002", "G0005", "1"));
		String sub = subOrders("1").get(0);
		// The sub-order is marked shipped in the store so that it shows on tab 3. Confirming
		// receipt moves it to status 4 and off that tab.
		AppRun.backend().store.ship(sub);
		ActivityMarketOrders orders = orders();
		tab(orders, "已发货");
		AppRun.waitFor("the shipped order", () -> count(orders, 3) == 1);
		AppRun.withText(list(orders, 3), "确认收货").performClick();
		AppRun.waitFor("the row gone", () -> count(orders, 3) == 0);
		assertEquals(Arrays.asList(sub), subOrders("4"));
	}

	@Test
	public void anUnpaidOrderPaidFromTheListShowsPaid() throws Exception {
		start("19970070010");
		// Two of G0019 at 39.90 make the 79.80 the cashier shows. Paying from the wallet leaves
		// 1000 − 79.80 = 920.20.
		order("C004", "G0019", "2");
		ActivityMarketOrders orders = orders();
		tab(orders, "未付款");
		AppRun.waitFor("the unpaid order", () -> count(orders, 1) == 1);
		AppRun.withText(list(orders, 1), "去付款").performClick();
		ActivityPay pay = cashier(orders);
		assertTrue(AppRun.texts(pay.getWindow().getDecorView()).contains("￥79.80"));
		pay.findViewById(R.id.id_myBalanceYuE).performClick();
		pay.findViewById(R.id.id_button).performClick();
		password("123456");
		ok("交易成功");
		// After success the app returns to the order list, and once reloaded the order has moved
		// from tab 1 to tab 2.
		back(orders);
		AppRun.waitFor("the order paid", () -> count(orders, 2) == 1
				&& count(orders, 1) == 0);
		assertEquals(new BigDecimal("920.20"), u.balance);
	}

	@Test
	public void orderDetailsShowTheGoodsSumsAddressAndStatus() throws Exception {
		start("19970070011");
		address();
		// An invoice of type 10 with no company name is added by form. Its id goes first to
		// order(), which reads a leading single value as the invoice.
		String invoice = post("perInvoice/addInvoice", "userId", u.userId, "companyName", "", "invoiceType", "10",
				"invoiceTitleType", "0");
		paid(order(value(invoice, "invoiceId"), "C003", "G0002", "2", "C003", "G0010", "1"));
		ActivityMarketOrders orders = orders();
		AppRun.waitFor("the order", () -> count(orders, 0) == 1);
		row(list(orders, 0), "宝马 5系 活塞").findViewById(R.id.layout_order_container).performClick();
		ActivityOrderDetails detail = AppRun.next(ActivityOrderDetails.class);
		View root = detail.getWindow().getDecorView();
		AppRun.waitFor("the details", () -> AppRun.withText(root, "宝马 5系 活塞") != null);
		// Both goods lines, the pay and delivery modes, the invoice title and type, and the total
		// 293.00 must all show; the pistons account for 2 × 86.50 = 173.00 of it.
		assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).containsAll(Arrays.asList(
				"订单号：" + subOrders("1").get(0), "已付款", "张三", "13900000000", "上海市上海市嘉定区墨玉路88号",
				"丰田 凯美瑞 刹车盘", "x2", "￥86.50", "快递", "余额支付", "发票抬头：个人", "发票类型：普通发票", "￥293.00")));
	}

	@Test
	public void theCouponsScreenShowsItsFourCoupons() throws Exception {
		start("19970070012");
		// Nothing is seeded here; the path runs Mine, then wallet, then coupons, and the four
		// coupons come from the backend's reply for a new user.
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_moenyLinear).performClick();
		ActivityWallet wallet = AppRun.next(ActivityWallet.class);
		wallet.findViewById(R.id.wallet_coupon_ll).performClick();
		ActivityCoupon coupons = AppRun.next(ActivityCoupon.class);
		ListView list = (ListView) coupons.findViewById(R.id.listCoupon);
		assertEquals(4, list.getAdapter().getCount());
		List<String> texts = AppRun.texts(list);
		assertEquals(1, texts.stream().filter("未使用"::equals).count());
		assertEquals(3, texts.stream().filter("已使用"::equals).count());
		assertTrue(texts.containsAll(Arrays.asList("200", "满五万元可以使用", "截止日期2014-02-09 24：00")));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void cartTotalsAddUpAcrossSellersAndEachSellerShowsItsOwn() throws Exception {
		// G0001 x2, G0002 x3 and G0004 x1 across three sellers. Ticking two lines gives 5 items
		// and 959.5, and each seller row shows only its own ticked count and sum, the third
		// showing zero.
		ActivityShoppingCart cart = cart("19970070013", "G0001", "2", "G0002", "3", "G0004", "1");
		View root = cart.getWindow().getDecorView();
		tick(root, "奥迪 A4L 活塞");
		tick(root, "宝马 5系 活塞");
		assertTotals(cart, "共选择5件商品", "959.5");
		assertTrue(AppRun.texts(row(root, "北方重卡配件厂")).containsAll(Arrays.asList("已选择2件商品", "700.0")));
		assertTrue(AppRun.texts(row(root, "南城客车拆解中心")).containsAll(Arrays.asList("已选择3件商品", "259.5")));
		assertTrue(AppRun.texts(row(root, "华东汽配有限公司")).containsAll(Arrays.asList("已选择0件商品", "0.0")));
		// Ticking a seller whose lines are all ticked unticks them, which drops its 2 items and
		// 700.0.
		tick(root, "北方重卡配件厂");
		assertTotals(cart, "共选择3件商品", "259.5");
	}

	@Test
	public void offlineIsRefusedWhileASellerShipsByExpressAndTakenWhenNoneDoes() throws Exception {
		ActivitySettlement settle = settle("19970070014", true, "G0001", "1", "G0002", "1");
		View root = settle.getWindow().getDecorView();
		ListView sellers = (ListView) settle.findViewById(R.id.id_orderActivityList);
		// id_since is chosen for one seller while the other stays as it was. id_down is then
		// refused with a toast, id_top stays checked, and every seller's payType stays 1.
		row(root, "北方重卡配件厂").findViewById(R.id.id_since).performClick();
		settle.findViewById(R.id.id_down).performClick();
		assertEquals("抱歉快递只能线上支付..", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) settle.findViewById(R.id.id_top)).isChecked());
		assertFalse(((RadioButton) settle.findViewById(R.id.id_down)).isChecked());
		for (int i = 0; i < 2; i++) {
			assertEquals("1", ((BeanOrderSettlement.Params) sellers.getAdapter().getItem(i)).getPayType());
		}
		// Once the second seller also takes id_since, id_down is accepted and both payTypes become
		// 2.
		row(root, "南城客车拆解中心").findViewById(R.id.id_since).performClick();
		settle.findViewById(R.id.id_down).performClick();
		for (int i = 0; i < 2; i++) {
			assertEquals("2", ((BeanOrderSettlement.Params) sellers.getAdapter().getItem(i)).getPayType());
		}
		// Submitting then ends in a dialog rather than the cashier, leaving two unpaid sub-orders,
		// one per seller.
		settle.findViewById(R.id.id_butAdd).performClick();
		dialog("交易成功");
		assertEquals(2, subOrders("0").size());
	}

	@Test
	public void theWalletRefusesAWrongTradePasswordAndAShortBalance() throws Exception {
		// No method is picked before paying, yet the wallet's password step follows. A wrong
		// password fails first, then a balance of 80.00, which is below the 86.50 order, fails
		// even with the right password.
		ActivityPay pay = payFromTheList("19970070015", false, "C003", "G0002");
		pay.findViewById(R.id.id_button).performClick();
		password("654321");
		ok("交易失败");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		u.balance = new BigDecimal("80.00");
		pay.findViewById(R.id.id_button).performClick();
		password("123456");
		ok("交易失败");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outsidePaymentsSendTheAmountInCentsAndLeaveTheOrderUnpaid() throws Exception {
		// Grants the phone-state permission before any payment method runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityPay pay = payFromTheList("19970070016", true, "C004", "G0019");
		View methods = pay.findViewById(R.id.listView);
		// The first outside method is reported missing and the second is cancelled, each leaving
		// the cashier open for the next try.
		tap(AppRun.withText(methods, "微信"));
		pay.findViewById(R.id.id_button).performClick();
		Steps.wechatNotThere();
		tap(AppRun.withText(methods, "支付宝"));
		pay.findViewById(R.id.id_button).performClick();
		Steps.toasted("用户取消");
		// The card bound in payFromTheList is listed by its last four digits. It asks for a code
		// in the shared popup before the password.
		tap(AppRun.withText(methods, "尾号1234已绑定"));
		pay.findViewById(R.id.id_button).performClick();
		Steps.toasted("验证码已发送");
		View code = MyPopupDialog.getInstance().getLayoutView();
		((EditText) code.findViewById(R.id.id_code)).setText("123456");
		code.findViewById(R.id.id_next).performClick();
		password("123456");
		dialog("交易失败");
		// The card network refuses; the trade before it took txnAmt "3990" for ￥39.90 (else "金额不正确").
		assertEquals("银行卡支付暂不可用", ShadowToast.getTextOfLatestToast());
		// None of the three attempts pays: the sub-order stays unpaid and the wallet stays at
		// 1000.
		assertEquals(1, subOrders("0").size());
		assertEquals(new BigDecimal("1000"), u.balance);
	}

	@Test
	public void aFailedPullUpOfTheUnpaidOrdersIsAskedForAgainByTheNext() throws Exception {
		start("19970070021");
		// Eleven unpaid orders leave exactly one for page 2 of tab 1.
		for (int i = 0; i < 11; i++) {
			order("C002", "G0005", "1");
		}
		ActivityMarketOrders orders = orders();
		tab(orders, "未付款");
		AppRun.waitFor("page 1", () -> count(orders, 1) == 10);
		// Clears earlier toasts so the wait below can see only the refusal's toast.
		ShadowToast.reset();
		// The next commonOrder reply becomes a refusal. The second pull-up must ask for page 2
		// again and bring the count to 11, so a failed page must not advance the page number.
		AppRun.backend().nextReply.put("commonOrder", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		pullUp(orders, 1);
		Steps.toasted("网络繁忙");
		pullUp(orders, 1);
		AppRun.waitFor("page 2", () -> count(orders, 1) == 11);
	}

	// ---------------------------------------------------------------- helpers

	/** A new user with an unpaid order of one goods item, at the cashier opened from the order list. */
	private ActivityPay payFromTheList(String mobile, boolean card, String seller, String goods) throws Exception {
		start(mobile);
		// With card set, a card is bound before ordering. The one-item order is then reached on
		// tab 1, and the cashier opens from its pay button.
		if (card) {
			Steps.bindCard(u, "张三", "6222020200000001234", "ICBC");
		}
		order(seller, goods, "1");
		ActivityMarketOrders orders = orders();
		tab(orders, "未付款");
		AppRun.waitFor("the unpaid order", () -> count(orders, 1) == 1);
		AppRun.withText(list(orders, 1), "去付款").performClick();
		return cashier(orders);
	}

	/**
	 * Id of the address that address() added. Once set, later calls on this test object reuse it
	 * rather than adding another.
	 */
	private String addressId;

	private String address() throws Exception {
		if (addressId == null) {
			addressId = AppRun.backend().store.addAddress(u, "张三", "13900000000", "墨玉路88号");
		}
		return addressId;
	}

	/** An order the user placed earlier: seller, goods, quantity, ...; its main order id. */
	private String order(String... lines) throws Exception {
		// A remainder of 1 marks lines[0] as the invoice id. For example, (inv, C003, G0002, 2)
		// has length 4, so invoice is inv and the loop starts at index 1; a length of 3 gives an
		// empty invoiceId.
		String invoice = lines.length % 3 == 1 ? lines[0] : "";
		StringBuilder json = new StringBuilder();
		for (int i = lines.length % 3; i < lines.length; i += 3) {
			// Each triple becomes one JSON line item with payType 1 and tranType 2. The first item
			// opens the array and the rest are comma-joined; the closing bracket is added in the
			// post.
			json.append(json.length() == 0 ? "[" : ",").append(String.format("{\"companyCode\":\"%s\",\"goodsNo\":\"%s\","
					+ "\"saleNum\":\"%s\",\"payType\":\"1\",\"tranType\":\"2\",\"startTime\":\"\"}", lines[i], lines[i + 1], lines[i + 2]));
		}
		// submitType 2 with the cached address. The reply's orderId is the main order id that
		// paid() takes.
		return value(post("order/submitOrderData", "userId", u.userId, "jsonData", json + "]", "invoiceId", invoice,
				"consigneeId", address(), "submitType", "2"), "orderId");
	}

	/** Pays the main order from the wallet as the cashier does, then tops the wallet up again. */
	private void paid(String mainId) throws Exception {
		// The balance is saved and restored around the payment, so seeding a paid order leaves the
		// starting 1000 for the test's own checks.
		BigDecimal balance = u.balance;
		post("order/cashier", "userId", u.userId, "orderType", "main", "orderId", mainId);
		// The order id gets a _main suffix, and the trade password goes in the encrypted form that
		// start stored.
		post("cashpay/pay", "userId", u.userId, "orderId", mainId + "_main", "source", "Android", "trade_pwd", u.tradePass,
				"WIDout_trade_no", "-");
		u.balance = balance;
	}

	/** The user's sub-order ids of that status, newest first. */
	private List<String> subOrders(String status) throws Exception {
		// pageSize 100 lets one request cover all of a test's orders. Every orderSubId value is
		// collected in reply order.
		List<String> ids = new ArrayList<>();
		Matcher m = Pattern.compile("\"orderSubId\":\"(\\w+)\"").matcher(post("commonOrder", "id", u.userId,
				"orderStatus", status, "pageSize", "100"));
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	private static String value(String reply, String key) {
		// Returns the first quoted value under key made only of word characters, and fails the
		// test, printing the reply, when there is none.
		Matcher m = Pattern.compile("\"" + key + "\":\"(\\w+)\"").matcher(reply);
		assertTrue(reply, m.find());
		return m.group(1);
	}

	/** Mine → 超市订单: the order list screen. */
	private ActivityMarketOrders orders() throws Exception {
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.mine_market_order_ll).performClick();
		ActivityMarketOrders orders = AppRun.next(ActivityMarketOrders.class);
		// Lets the tab fragments start their first loads before callers wait on counts.
		idle();
		return orders;
	}

	private static ListView list(ActivityMarketOrders orders, int tab) {
		// Tab indexes follow orders.fragments: the tests use 0 for all, 1 unpaid, 2 paid and 3
		// shipped.
		return pulled(orders, tab).getRefreshableView();
	}

	private static PullToRefreshListView pulled(ActivityMarketOrders orders, int tab) {
		return (PullToRefreshListView) orders.fragments.get(tab).getView().findViewById(R.id.allorders_listview);
	}

	/** The number of orders the tab lists. */
	private static int count(ActivityMarketOrders orders, int tab) {
		ListView list = list(orders, tab);
		// The pull-to-refresh list adds header and footer views to the adapter's count. For
		// example, a count of 12 with one header and one footer is 10 orders.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void tab(ActivityMarketOrders orders, String title) {
		// The title is found on the pager indicator and tapped like a finger.
		tap(AppRun.withText(orders.findViewById(R.id.indicator_pager_order), title));
	}

	/** Scrolls to the end of the tab's list and pulls it up. */
	private static void pullUp(ActivityMarketOrders orders, int tab) {
		Steps.pullUp(pulled(orders, tab));
	}

	/** Taps the view as a finger would: a list row, or the nearest view that takes taps. */
	private static void tap(View v) {
		// Climbs from the view until either its parent is an AdapterView or it has its own click
		// listener. The AdapterView check comes first, so a row is clicked as an item at
		// getPositionForView even when it also has a listener.
		for (; ; v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), 0);
				break;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
		}
		idle();
	}

	/** Types the trade password into the payment's password dialog. */
	private static void password(String password) throws Exception {
		// Waits until the shared popup has the password field, then fills it. No confirm tap
		// follows, so setting the text must itself start the payment, as the tests that then wait
		// for a result dialog require.
		AppRun.waitFor("the password dialog", () -> MyPopupDialog.getInstance().getLayoutView().findViewById(R.id.pwd_edit) != null);
		((EditText) MyPopupDialog.getInstance().getLayoutView().findViewById(R.id.pwd_edit)).setText(password);
	}

	/** Taps 确定 on the shown dialog that has the text. */
	private static void ok(String text) throws Exception {
		AppRun.withText(dialog(text), "确定").performClick();
		idle();
	}

	/** The content of the shown dialog that has the text. */
	private static View dialog(String text) throws Exception {
		// The dialog may show only after a reply, so this waits, then looks it up again to return
		// its decor view.
		AppRun.waitFor(text, () -> AppRun.shownDialog(text) != null);
		return AppRun.shownDialog(text).getWindow().getDecorView();
	}

	/** A new user with a cart holding the given goods and quantities, at the cart screen. */
	private ActivityShoppingCart cart(String mobile, String... goods) throws Exception {
		start(mobile);
		// goods come in pairs of goods number and quantity; for example, (G0001, 2) posts one
		// addCart with buysNum 2.
		for (int i = 0; i < goods.length; i += 2) {
			post("cart/addCart", "userId", u.userId, "goodsNo", goods[i], "buysNum", goods[i + 1], "transType", "2");
		}
		main.findViewById(R.id.title_shopping_cart).performClick();
		ActivityShoppingCart cart = this.cart = AppRun.next(ActivityShoppingCart.class);
		// The cart screen fills in after its request replies, so the test waits for the list view.
		AppRun.waitFor("the cart", () -> cart.findViewById(R.id.item_shopping_listView) != null);
		return cart;
	}

	/** Checks out the whole cart: the settlement screen. */
	private ActivitySettlement settle(String mobile, boolean address, String... goods) throws Exception {
		// Select-all ticks every line before checkout, so the settlement covers the whole cart;
		// with address true, the address is seeded before the settlement opens.
		ActivityShoppingCart cart = cart(mobile, goods);
		if (address) {
			address();
		}
		cart.findViewById(R.id.id_linearShopping).performClick();
		cart.findViewById(R.id.shopping_cart_checkout).performClick();
		AppRun.waitFor("the settlement", () -> shadowOf(cart).peekNextStartedActivity() != null);
		return AppRun.next(ActivitySettlement.class);
	}

	/** A new user signed in at the main screen. */
	private void start(String mobile) throws Exception {
		// Each test passes a new mobile, so the user starts with no cart, orders or address. The
		// balance is 1000 and the trade password is 123456, kept encrypted by AESOperator.
		u = AppRun.user(mobile, "abc12345");
		u.balance = new BigDecimal("1000");
		u.tradePass = AESOperator.getInstance().encrypt("123456");
		main = Steps.start(u);
	}

	/** The cashier the screen opens once its replies are in. */
	private static ActivityPay cashier(Activity from) throws Exception {
		// The cashier starts only after the screen's requests reply, so this waits for the started
		// intent before AppRun.next.
		AppRun.waitFor("the cashier", () -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRun.next(ActivityPay.class);
	}

	/** Hands the intent the app just started to the screen it names, already open (singleTop). */
	private static void back(Activity screen) throws Exception {
		// Takes the next started intent off the application, checks that it names this screen with
		// CLEAR_TOP as its only flag, and calls onNewIntent through reflection because the method
		// is protected.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getClass().getName(), intent.getComponent().getClassName());
		assertTrue(intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP);
		java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
		m.setAccessible(true);
		m.invoke(screen, intent);
		idle();
	}

	/** The list row around the shown text. */
	private static View row(View root, String text) {
		// Climbs to the direct child of the nearest AdapterView, so row-level ids such as the
		// tick, delete or container are found inside it.
		View v = AppRun.withText(root, text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void tick(View root, String text) {
		row(root, text).findViewById(R.id.item_shopping_selectIv).performClick();
		idle();
	}

	private static void assertTotals(ActivityShoppingCart cart, String count, String money) {
		// Both values are compared as exact strings, so the one-decimal format such as 959.5 is
		// part of the check.
		assertEquals(count, ((TextView) cart.findViewById(R.id.shopping_cart_count)).getText().toString());
		assertEquals(money, ((TextView) cart.findViewById(R.id.shopping_cart_money)).getText().toString());
	}

	private static void idle() {
		// Runs the main looper's queued work, including anything delayed by up to 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Posts to the stand-in as the app does (a user's earlier doings); returns the reply. */
	static String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// Form values come in name-value pairs, and only the values are URL-encoded as UTF-8. For
		// example, (goodsNo, G0001, buysNum, 2) gives goodsNo=G0001&buysNum=2.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		// The path is appended directly to the backend.address system property.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.address") + path).openConnection();
		// Enabling output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes next() return the whole reply in one token.
		String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// Every call fails the test unless the reply carries statue 1.
		assertTrue(reply, reply.contains("\"statue\":\"1\""));
		return reply;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void orderDetailsWithoutAnInvoiceTypeShowNone() throws Exception {
		start("19970070031");
		order("C003", "G0010", "1");
		ActivityMarketOrders orders = orders();
		AppRun.waitFor("the order", () -> count(orders, 0) == 1);
		// Rewrites the next showDetail reply by removing invoiceType from its other map. The
		// details screen must then show none as the invoice type.
		AppRun.backend().nextReply.put("commonOrder/showDetail", r -> {
			((Map<String, Object>) ((Map<String, Object>) r).get("other")).remove("invoiceType");
			return r;
		});
		row(list(orders, 0), "丰田 凯美瑞 刹车盘").findViewById(R.id.layout_order_container).performClick();
		View root = AppRun.next(ActivityOrderDetails.class).getWindow().getDecorView();
		AppRun.waitFor("the details", () -> AppRun.withText(root, "丰田 凯美瑞 刹车盘") != null);
		assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("发票类型：无"));
	}
}
