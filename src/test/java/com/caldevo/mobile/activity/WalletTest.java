package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.Store;

/** The wallet: balances, recharge, withdrawal, history, bank cards and binding one (issue 9, jobs 1-6). */
@RunWith(AppRunner.class)
public class WalletTest {

	@Test
	public void walletShowsTheBalancesAndEachRowOpensItsScreen() throws Exception {
		Store.User u = AppRun.user("13909000001", "pass123");
		u.balance = new BigDecimal("1234.5");
		ActivityWallet wallet = wallet(u);
		assertEquals("￥1,234.50", text(wallet, R.id.id_canUseBalance).getText().toString());
		assertEquals("￥0.00", text(wallet, R.id.id_frozenBalance).getText().toString());
		int[] rows = {R.id.wallet_detail, R.id.wallet_recharge_ll, R.id.wallet_withdraw_ll, R.id.wallet_bankcard_ll,
				R.id.wallet_password_ll, R.id.wallet_assure_cash_ll, R.id.wallet_coupon_ll};
		Class<?>[] screens = {ActivityIncomeAndPayments.class, ActivityRecharge.class, ActivityExtract.class,
				ActivityBankList.class, ActivityModifyPayPwd.class, ActivityAssureCash.class, ActivityCoupon.class};
		for (int i = 0; i < rows.length; i++) {
			wallet.findViewById(rows[i]).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == ActivityExtract.class) {
				assertEquals("1234.50", next.getStringExtra("canCithdwawCash"));
			}
		}
	}

	@Test
	public void rechargeThroughAlipayOrWechatTellsTheUserAndLeavesTheBalance() throws Exception {
		Store.User u = AppRun.user("13909000002", "pass123");
		u.balance = new BigDecimal("50");
		ActivityWallet wallet = wallet(u);
		wallet.findViewById(R.id.wallet_recharge_ll).performClick();
		ActivityRecharge recharge = AppRun.next(ActivityRecharge.class);
		ListView ways = (ListView) recharge.findViewById(R.id.listView1);
		AppRun.waitFor("the ways to pay", () -> ways.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("支付宝", "推荐有支付宝账号的用户使用", "微信", "推荐安装微信5.0及以上版本的客户使用"), rowTexts(ways));
		Steps.type(recharge, R.id.id_muery, "100");
		ways.performItemClick(null, 0, 0);
		recharge.findViewById(R.id.id_button).performClick();
		Steps.toasted("用户取消");
		ways.performItemClick(null, 1, 1);
		recharge.findViewById(R.id.id_button).performClick();
		Steps.toasted("微信支付暂不可用");
		assertEquals(0, new BigDecimal("50").compareTo(u.balance));
		assertTrue(Steps.post("wallet/inOutLog", "userId", u.userId, "type", "all").contains("\"result\":[]"));
	}

	@Test
	public void withdrawalToAPickedCardLowersTheBalanceAndShowsInTheHistory() throws Exception {
		Store.User u = cardHolder("13909000003", "500");
		ActivityWallet wallet = wallet(u);
		ActivityExtract extract = withdrawScreen(wallet);
		assertEquals("500.00", text(extract, R.id.id_moery).getText().toString());
		Steps.type(extract, R.id.id_editMoney, "120.5");
		extract.findViewById(R.id.id_button).performClick();
		Steps.password("123456");
		Steps.toasted("提现成功");
		Steps.backTo(wallet);
		AppRun.waitFor("the new balance", () -> text(wallet, R.id.wallet_balance_tv).getText().toString().equals("379.50"));
		wallet.findViewById(R.id.wallet_detail).performClick();
		ActivityIncomeAndPayments history = AppRun.next(ActivityIncomeAndPayments.class);
		AppRun.waitFor("the withdrawal", () -> AppRun.texts(history.getWindow().getDecorView()).contains("-120.5"));
		List<String> texts = AppRun.texts(history.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(new SimpleDateFormat("yyyy年MM月").format(new Date()),
				"提现", "提现到中国工商银行尾号3445")));
	}

	@Test
	public void withdrawalChecksTheFormTheTradePasswordAndTheBalance() throws Exception {
		Store.User u = cardHolder("13909000004", "100");
		ActivityWallet wallet = wallet(u);
		wallet.findViewById(R.id.wallet_withdraw_ll).performClick();
		ActivityExtract extract = AppRun.next(ActivityExtract.class);
		extract.findViewById(R.id.id_button).performClick();
		assertEquals("提现金额不能为空", Steps.toast());
		Steps.type(extract, R.id.id_editMoney, "50");
		extract.findViewById(R.id.id_button).performClick();
		assertEquals("未选择提现的银行卡", Steps.toast());
		extract.finish();
		extract = withdrawScreen(wallet);
		Steps.type(extract, R.id.id_editMoney, "50");
		extract.findViewById(R.id.id_button).performClick();
		Steps.password("654321");
		Steps.toasted("交易密码错误");
		Steps.type(extract, R.id.id_editMoney, "100.01");
		extract.findViewById(R.id.id_button).performClick();
		Steps.password("123456");
		Steps.toasted("余额不足");
		assertEquals(0, new BigDecimal("100").compareTo(u.balance));
	}

	@Test
	public void historyGroupsByMonthFiltersByTypeAndPages() throws Exception {
		Store.User u = cardHolder("13909000005", "1000");
		String card = Steps.post("wallet/bankCardList", "userId", u.userId).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		for (int i = 1; i <= 12; i++) {
			Steps.post("wallet/withdrawmoney", "userId", u.userId, "money", String.valueOf(i),
					"trade_pwd", Steps.aes("123456"), "card_id", card);
		}
		ActivityWallet wallet = wallet(u);
		wallet.findViewById(R.id.wallet_detail).performClick();
		ActivityIncomeAndPayments history = AppRun.next(ActivityIncomeAndPayments.class);
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.detail_listview);
		View sorry = history.findViewById(R.id.icon_sorry);
		AppRun.waitFor("a month header and ten entries", () -> Steps.rows(list) == 11);
		Steps.pullUp(list);
		AppRun.waitFor("the second page under the same header", () -> Steps.rows(list) == 13);
		Steps.pullUp(list);
		Steps.toasted("暂无更多");
		String[] filters = {"支付", "充值", "提现", "全部"};
		int[] shown = {0, 0, 11, 11};
		for (int i = 0; i < filters.length; i++) {
			Steps.tap(history.getWindow().getDecorView(), "筛选");
			Steps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), filters[i]);
			int rows = shown[i];
			AppRun.waitFor(filters[i], () -> rows == 0 ? sorry.getVisibility() == View.VISIBLE
					: sorry.getVisibility() == View.GONE && Steps.rows(list) == rows);
		}
	}

	@Test
	public void bankListUnbindsACardOnlyWithTheTradePassword() throws Exception {
		Store.User u = cardHolder("13909000006", "0");
		Steps.bindCard(u, "张三", "6217000010002222", "CCB");
		ActivityWallet wallet = wallet(u);
		wallet.findViewById(R.id.wallet_bankcard_ll).performClick();
		ActivityBankList banks = AppRun.next(ActivityBankList.class);
		ListView list = (ListView) banks.findViewById(R.id.listBank);
		AppRun.waitFor("two cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("中国工商银行", "储蓄卡", "**** **** **** 3445", "中国建设银行", "信用卡", "**** **** **** 2222"),
				rowTexts(list));
		unbind(list, "654321");
		Steps.toasted("交易密码错误");
		assertEquals(2, list.getAdapter().getCount());
		unbind(list, "123456");
		AppRun.waitFor("one card left", () -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("中国建设银行", "信用卡", "**** **** **** 2222"), rowTexts(list));
		String left = Steps.post("wallet/bankCardList", "userId", u.userId);
		assertTrue(left, left.contains("2222") && !left.contains("3445"));
	}

	@Test
	public void bindingACardSetsTheTradePasswordAndTheCardShowsInTheListAndAtTheCashier() throws Exception {
		Store.User u = AppRun.user("13909000007", "pass123");
		ActivityWallet wallet = wallet(u);
		wallet.findViewById(R.id.wallet_bankcard_ll).performClick();
		ActivityBankList banks = AppRun.next(ActivityBankList.class);
		Steps.tap(banks.getWindow().getDecorView(), "添加");
		ActivityAddBank add = AppRun.next(ActivityAddBank.class);
		assertEquals(View.VISIBLE, add.findViewById(R.id.id_paySetLinear).getVisibility());
		Steps.type(add, R.id.id_name, "李四");
		Steps.type(add, R.id.id_setPwd, "123456");
		add.findViewById(R.id.certype_layout).performClick();
		((ListView) Steps.dialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals("身份证", text(add, R.id.certype).getText().toString());
		Steps.type(add, R.id.id_idCard, "110101199001011");
		Steps.type(add, R.id.id_card, "6222020200115566778");
		AppRun.waitFor("the bank picker", () -> {
			add.findViewById(R.id.bankname_layout).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ActivitySelectBank pick = AppRun.next(ActivitySelectBank.class);
		((ListView) pick.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("中国建设银行", text(add, R.id.bankname).getText().toString());
		add.findViewById(R.id.id_butAddBank).performClick();
		AppRun.waitFor("the bind page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ActivityWebAddBankCard web = AppRun.next(ActivityWebAddBankCard.class);
		// The WebView loads the page as the card network's front end would show it.
		String page = Steps.get(shadowOf((WebView) web.findViewById(R.id.id_webView)).getLastLoadedUrl());
		assertTrue(page, page.contains("已绑定中国建设银行尾号6778的储蓄卡"));
		assertEquals(Steps.aes("123456"), u.tradePass);
		wallet.findViewById(R.id.wallet_bankcard_ll).performClick();
		ListView list = (ListView) AppRun.next(ActivityBankList.class).findViewById(R.id.listBank);
		AppRun.waitFor("the new card", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("中国建设银行", "储蓄卡", "**** **** **** 6778"), rowTexts(list));
		wallet.findViewById(R.id.wallet_recharge_ll).performClick();
		ListView ways = (ListView) AppRun.next(ActivityRecharge.class).findViewById(R.id.listView1);
		AppRun.waitFor("the card and the wallets", () -> ways.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("中国建设银行", "尾号6778"), rowTexts(ways).subList(0, 2));
	}

	/** A user with a trade password ("123456"), a balance and a bound card ending 3445. */
	private static Store.User cardHolder(String mobile, String balance) throws Exception {
		Store.User u = AppRun.user(mobile, "pass123");
		u.balance = new BigDecimal(balance);
		u.tradePass = Steps.aes("123456");
		Steps.bindCard(u, "张三", "6222020200112233445", "ICBC");
		return u;
	}

	/** From the app's start: mine → my wallet, with the balances loaded. */
	private static ActivityWallet wallet(Store.User u) throws Exception {
		MainActivity main = Steps.start(u);
		Steps.mine(main).findViewById(R.id.id_moenyLinear).performClick();
		ActivityWallet wallet = AppRun.next(ActivityWallet.class);
		String total = String.format("%,.2f", u.balance);
		AppRun.waitFor("the balances", () -> text(wallet, R.id.wallet_balance_tv).getText().toString().equals(total));
		return wallet;
	}

	/** Withdraw → pick a card → back on the same withdraw screen with the first card chosen. */
	private static ActivityExtract withdrawScreen(ActivityWallet wallet) throws Exception {
		wallet.findViewById(R.id.wallet_withdraw_ll).performClick();
		ActivityExtract extract = AppRun.next(ActivityExtract.class);
		extract.findViewById(R.id.id_select).performClick();
		ListView cards = (ListView) AppRun.next(ActivitySelectBack.class).findViewById(R.id.listView1);
		AppRun.waitFor("the cards", () -> cards.getAdapter().getCount() > 0);
		cards.performItemClick(null, 0, 0);
		Steps.backTo(extract);
		assertEquals("尾号3445", text(extract, R.id.id_content).getText().toString());
		return extract;
	}

	private static void unbind(ListView list, String pwd) {
		list.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.id_confirm).performClick();
		Steps.password(pwd);
	}

	/** The texts of every row of a list, each row built as the list builds it. */
	private static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}
