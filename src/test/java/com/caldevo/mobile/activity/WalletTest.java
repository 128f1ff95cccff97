/*
 * Drives the wallet screens end to end under Robolectric. Each test makes a user in the Store,
 * opens the app from its start to the wallet, and then taps, types and picks rows through the
 * Steps helpers, waiting with AppRun.waitFor until a screen shows what is expected. It checks
 * on-screen texts, toasts and the stored user. The helpers at the end chain the common routes:
 * cardHolder makes a user with a trade password and one card ending 3445, wallet opens the wallet
 * once the balance has loaded, and withdrawScreen chooses that card. Some tests put a throwing
 * reply in AppRun.backend().nextReply to check what a screen does after a refused request.
 */
package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.Backend;
import standin.Store;

/** The wallet: balances, recharge, withdrawal, history, bank cards and binding one (issue 9, jobs 1-6). */
@RunWith(AppRunner.class)
public class WalletTest {

	@Test
	public void walletShowsTheBalancesAndEachRowOpensItsScreen() throws Exception {
		Store.User u = AppRun.user("13909000001", "pass123");
		u.balance = new BigDecimal("1234.5");
		ActivityWallet wallet = wallet(u);
		// The main balance is grouped and keeps two decimals with a currency sign, so 1234.5 reads
		// "￥1,234.50".
		assertEquals("￥1,234.50", text(wallet, R.id.id_canUseBalance));
		// rows and screens are paired by index: tapping rows[i] must start screens.get(i), so the
		// two must be edited together.
		int[] rows = {R.id.wallet_detail, R.id.wallet_recharge_ll, R.id.wallet_bankcard_ll, R.id.wallet_password_ll,
				R.id.wallet_assure_cash_ll, R.id.wallet_coupon_ll, R.id.wallet_withdraw_ll};
		List<Class<? extends Activity>> screens = Arrays.asList(ActivityIncomeAndPayments.class, ActivityRecharge.class,
				ActivityBankList.class, ActivityModifyPayPwd.class, ActivityAssureCash.class, ActivityCoupon.class,
				ActivityExtract.class);
		// The last row is withdrawal, so after the loop screen is the ActivityExtract. It shows
		// the same balance without the sign or grouping ("1234.50").
		Activity screen = null;
		for (int i = 0; i < rows.length; i++) {
			click(wallet, rows[i]);
			screen = AppRun.next(screens.get(i));
		}
		assertEquals("1234.50", text(screen, R.id.id_moery));
	}

	@Test
	public void rechargeByCardAlipayOrWechatTellsTheUserAndLeavesTheBalance() throws Exception {
		Store.User u = cardHolder("13909000002", "50");
		ActivityWallet wallet = wallet(u);
		click(wallet, R.id.wallet_recharge_ll);
		ActivityRecharge recharge = AppRun.next(ActivityRecharge.class);
		ListView ways = (ListView) recharge.findViewById(R.id.listView1);
		// Three ways to pay are expected: the bound card, Alipay and WeChat, in that order, which
		// fixes the positions clicked below.
		AppRun.waitFor("the ways to pay", () -> ways.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("中国工商银行", "尾号3445", "支付宝", "推荐有支付宝账号的用户使用", "微信",
				"推荐安装微信5.0及以上版本的客户使用"), rowTexts(ways));
		// Position 1 is Alipay and is expected to toast "用户取消" (cancelled by the user). Position 2
		// is WeChat, and position 0 is the card, which asks for an SMS code and then the trade
		// password.
		type(recharge, R.id.id_muery, "100");
		ways.performItemClick(null, 1, 1);
		click(recharge, R.id.id_button);
		toasted("用户取消");
		ways.performItemClick(null, 2, 2);
		click(recharge, R.id.id_button);
		wechatNotThere();
		ways.performItemClick(null, 0, 0);
		click(recharge, R.id.id_button);
		// The code is typed into the layout of the shared popup dialog, not into the activity, so
		// the view is taken from MyPopupDialog's instance.
		View code = MyPopupDialog.getInstance().getLayoutView();
		toasted("验证码已发送");
		type(code, R.id.id_code, "123456");
		click(code, R.id.id_next);
		password("123456");
		toasted("银行卡支付暂不可用");
		// None of the three ways pays, so the stored balance must still equal 50; compareTo is
		// used because it ignores scale differences such as 50 against 50.00.
		assertEquals(0, new BigDecimal("50").compareTo(u.balance));
	}

	@Test
	public void withdrawalToAPickedCardLowersTheBalanceAndShowsInTheHistory() throws Exception {
		Store.User u = cardHolder("13909000003", "500");
		ActivityWallet wallet = wallet(u);
		ActivityExtract extract = withdrawScreen(wallet);
		assertEquals("500.00", text(extract, R.id.id_moery));
		type(extract, R.id.id_editMoney, "120.5");
		click(extract, R.id.id_button);
		password("123456");
		toasted("提现成功");
		backTo(wallet);
		// 500 - 120.5 leaves 379.50. The wallet is polled because it reloads its balances only
		// after the user comes back to it.
		AppRun.waitFor("the new balance", () -> text(wallet, R.id.wallet_balance_tv).equals("379.50"));
		click(wallet, R.id.wallet_detail);
		ActivityIncomeAndPayments history = AppRun.next(ActivityIncomeAndPayments.class);
		// History rows sit under a header for the current month, formatted "yyyy年MM月", so the
		// withdrawal made just now must appear under today's month with "-120.5".
		AppRun.waitFor("the withdrawal under this month", () -> AppRun.texts(history.getWindow().getDecorView()).containsAll(
				Arrays.asList(new SimpleDateFormat("yyyy年MM月").format(new Date()), "提现", "提现到中国工商银行尾号3445", "-120.5")));
	}

	@Test
	public void withdrawalRefusesAWrongTradePasswordAndMoreThanTheBalance() throws Exception {
		Store.User u = cardHolder("13909000004", "100");
		ActivityExtract extract = withdrawScreen(wallet(u));
		type(extract, R.id.id_editMoney, "50");
		click(extract, R.id.id_button);
		password("654321");
		toasted("交易密码错误");
		type(extract, R.id.id_editMoney, "100.01");
		click(extract, R.id.id_button);
		password("123456");
		toasted("余额不足");
	}

	@Test
	public void historyGroupsByMonthFiltersByTypeAndPages() throws Exception {
		Store.User u = cardHolder("13909000005", "1000");
		// The greedy ".*" keeps only the last "id":"digits" pair of the card list reply.
		// cardHolder binds one card, so this is that card's id.
		String card = post("wallet/bankCardList", "userId", u.userId).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		// Twelve withdrawals of 1 to 12 (78 in all) are posted straight to the backend, bypassing
		// the screens, to give the history more than one page.
		for (int i = 1; i <= 12; i++) {
			post("wallet/withdrawmoney", "userId", u.userId, "money", String.valueOf(i),
					"trade_pwd", aes("123456"), "card_id", card);
		}
		ActivityWallet wallet = wallet(u);
		click(wallet, R.id.wallet_detail);
		ActivityIncomeAndPayments history = AppRun.next(ActivityIncomeAndPayments.class);
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.detail_listview);
		View sorry = history.findViewById(R.id.icon_sorry);
		// Eleven rows are one month header plus a first page of ten. After one pull-up, 13 means
		// the last two entries joined the same header with no second header. A third pull-up finds
		// nothing and toasts "暂无更多".
		AppRun.waitFor("a month header and ten entries", () -> rows(list) == 11);
		pullUp(list);
		AppRun.waitFor("the second page under the same header", () -> rows(list) == 13);
		pullUp(list);
		toasted("暂无更多");
		// Filtering by "支付" (payment) matches none of the withdrawals, so only the empty icon
		// shows. "提现" (withdrawal) reloads from page one, giving the header and ten rows again.
		String[] filters = {"支付", "提现"};
		int[] shown = {0, 11};
		for (int i = 0; i < filters.length; i++) {
			tap(history, "筛选");
			tap(popup(), filters[i]);
			// shown[i] is copied into a local because a lambda can capture only effectively final
			// locals, and i changes. The local rows does not hide the method rows(list), since
			// Java keeps variable and method names apart.
			int rows = shown[i];
			AppRun.waitFor(filters[i], () -> rows == 0 ? sorry.getVisibility() == View.VISIBLE
					: sorry.getVisibility() == View.GONE && rows(list) == rows);
		}
	}

	@Test
	public void bankListUnbindsACardOnlyWithTheTradePassword() throws Exception {
		Store.User u = cardHolder("13909000006", "0");
		// A second card, a CCB credit card ending 2222, is bound next to the ICBC debit card
		// ending 3445. The list shows ICBC first.
		bindCard(u, "张三", "6217000010002222", "CCB");
		ActivityWallet wallet = wallet(u);
		click(wallet, R.id.wallet_bankcard_ll);
		ListView list = cards(2);
		assertEquals(Arrays.asList("中国工商银行", "储蓄卡", "**** **** **** 3445", "中国建设银行", "信用卡", "**** **** **** 2222"),
				rowTexts(list));
		// unbind always acts on row 0, the ICBC card. With the wrong password both cards must
		// remain.
		unbind(list, "654321");
		toasted("交易密码错误");
		assertEquals(2, list.getAdapter().getCount());
		unbind(list, "123456");
		AppRun.waitFor("one card left", () -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("中国建设银行", "信用卡", "**** **** **** 2222"), rowTexts(list));
		// Reopening the list must show the same single card, so the unbind has to be stored by the
		// backend and not only removed from the adapter.
		click(wallet, R.id.wallet_bankcard_ll);
		assertEquals(rowTexts(list), rowTexts(cards(1)));
	}

	@Test
	public void bindingACardSetsTheTradePasswordAndTheCardShowsInTheListAndAtTheCashier() throws Exception {
		Store.User u = AppRun.user("13909000007", "pass123");
		ActivityWallet wallet = wallet(u);
		click(wallet, R.id.wallet_bankcard_ll);
		tap(AppRun.next(ActivityBankList.class), "添加");
		ActivityAddBank add = AppRun.next(ActivityAddBank.class);
		// This user has no trade password yet, so the add-card screen shows the block for setting
		// one.
		assertEquals(View.VISIBLE, add.findViewById(R.id.id_paySetLinear).getVisibility());
		type(add, R.id.id_name, "李四");
		type(add, R.id.id_setPwd, "123456");
		click(add, R.id.certype_layout);
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals("身份证", text(add, R.id.certype));
		type(add, R.id.id_idCard, "110101199001011");
		type(add, R.id.id_card, "6222020200115566778");
		// The bank row is tapped again until the started intent carries the "list" extra of banks.
		AppRun.waitFor("the bank picker with the banks", () -> {
			click(add, R.id.bankname_layout);
			if (started().getSerializableExtra("list") == null) {
				// a tap before the banks came opens an empty picker, which the user leaves
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return false;
			}
			return true;
		});
		// The request intent is kept so the picker's result can be delivered against it. Row 3 of
		// the picker is 中国建设银行 (China Construction Bank), as asserted after the result.
		Intent asked = started();
		ActivitySelectBank pick = AppRun.next(ActivitySelectBank.class);
		((ListView) pick.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		// Robolectric does not route a finished activity's result back by itself, so the picker's
		// result intent is handed to the add-card screen by hand.
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("中国建设银行", text(add, R.id.bankname));
		click(add, R.id.id_butAddBank);
		awaitStart();
		ActivityWebAddBankCard web = AppRun.next(ActivityWebAddBankCard.class);
		// The WebView loads the page as the card network's front end would show it.
		post(shadowOf((WebView) web.findViewById(R.id.id_webView)).getLastLoadedUrl());
		// Binding the card also stores the typed trade password, encrypted as aes gives it.
		assertEquals(aes("123456"), u.tradePass);
		click(wallet, R.id.wallet_bankcard_ll);
		assertEquals(Arrays.asList("中国建设银行", "储蓄卡", "**** **** **** 6778"), rowTexts(cards(1)));
		click(wallet, R.id.wallet_recharge_ll);
		ListView ways = (ListView) AppRun.next(ActivityRecharge.class).findViewById(R.id.listView1);
		AppRun.waitFor("the card and the wallets", () -> ways.getAdapter().getCount() == 3);
		// Only the first two texts are checked: the card row must now show the new card ending
		// 6778 ahead of the two wallets.
		assertEquals(Arrays.asList("中国建设银行", "尾号6778"), rowTexts(ways).subList(0, 2));
	}

	@Test
	public void aCardIsBoundWithAPassportAndTheSavedCardsStayOutOfTheLog() throws Exception {
		Store.User u = cardHolder("13909000008", "0");
		ActivityWallet wallet = wallet(u);
		click(wallet, R.id.wallet_bankcard_ll);
		tap(AppRun.next(ActivityBankList.class), "添加");
		ActivityAddBank add = AppRun.next(ActivityAddBank.class);
		// The holder name on file for this user ("张三") fills in on its own. The logs up to then
		// must not contain the ID number "110101199001011".
		AppRun.waitFor("the holder on file", () -> text(add, R.id.id_name).equals("张三"));
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg, log.msg.contains("110101199001011"));
		}
		click(add, R.id.certype_layout);
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 2, 2);
		type(add, R.id.id_idCard, "E12345678");
		type(add, R.id.id_card, "6222020200115566778");
		click(add, R.id.bankname_layout);
		Intent asked = started();
		ActivitySelectBank pick = AppRun.next(ActivitySelectBank.class);
		((ListView) pick.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		click(add, R.id.id_butAddBank);
		awaitStart();
		ActivityWebAddBankCard web = AppRun.next(ActivityWebAddBankCard.class);
		String page = post(shadowOf((WebView) web.findViewById(R.id.id_webView)).getLastLoadedUrl());
		assertTrue(page, page.contains("绑定成功"));
	}

	@Test
	public void theBankRowOpensThePickerAfterTheCardRequestFailed() throws Exception {
		ActivityWallet wallet = wallet(AppRun.user("13909000009", "pass123"));
		click(wallet, R.id.wallet_bankcard_ll);
		tap(AppRun.next(ActivityBankList.class), "添加");
		// The refusal is registered before the add-card screen is taken, so the isBindCard request
		// the screen makes on opening fails with "网络繁忙". The bank row must still open the picker
		// afterwards.
		AppRun.backend().nextReply.put("unionpay/isBindCard", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		ActivityAddBank add = AppRun.next(ActivityAddBank.class);
		toasted("网络繁忙");
		click(add, R.id.bankname_layout);
		AppRun.next(ActivitySelectBank.class);
	}

	@Test
	public void aFailedPullUpOfTheHistoryIsAskedForAgain() throws Exception {
		Store.User u = cardHolder("13909000010", "1000");
		String card = post("wallet/bankCardList", "userId", u.userId).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		for (int i = 1; i <= 12; i++) {
			post("wallet/withdrawmoney", "userId", u.userId, "money", "1", "trade_pwd", aes("123456"), "card_id", card);
		}
		click(wallet(u), R.id.wallet_detail);
		PullToRefreshListView list = (PullToRefreshListView) AppRun.next(ActivityIncomeAndPayments.class)
				.findViewById(R.id.detail_listview);
		AppRun.waitFor("the first page", () -> rows(list) == 11);
		// Only the first pull-up meets the refused history request. Waiting until the list stops
		// refreshing lets the second pull-up start cleanly; it must then bring the same second
		// page (13 rows), so the failed page is requested again and not skipped.
		AppRun.backend().nextReply.put("wallet/inOutLog", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		pullUp(list);
		AppRun.waitFor("the failed page", () -> !list.isRefreshing());
		pullUp(list);
		AppRun.waitFor("the second page", () -> rows(list) == 13);
	}

	@Test
	public void aPasswordDialogClosedWithBackLeavesTheNextScreenADialogOfItsOwn() throws Exception {
		ActivityWallet wallet = wallet(cardHolder("13909000019", "100"));
		click(wallet, R.id.wallet_bankcard_ll);
		// Tapping a card and confirming opens the trade-password dialog, which is then closed with
		// back instead of being answered.
		cards(1).performItemClick(null, 0, 0);
		click(popup(), R.id.id_confirm);
		ShadowDialog.getLatestDialog().onBackPressed();
		ActivityExtract extract = withdrawScreen(wallet);
		type(extract, R.id.id_editMoney, "50");
		click(extract, R.id.id_button);
		// Dialog.getContext gives a wrapper, so its base context is compared. The newest dialog
		// must belong to the withdraw screen and not be the one left over from the bank list.
		assertEquals(extract, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	/** A user with a trade password ("123456"), a balance and a bound card ending 3445. */
	private static Store.User cardHolder(String mobile, String balance) throws Exception {
		// Every cardHolder shares the login password "pass123" and the trade password "123456";
		// tests that expect a refusal type "654321".
		Store.User u = AppRun.user(mobile, "pass123");
		u.balance = new BigDecimal(balance);
		u.tradePass = aes("123456");
		bindCard(u, "张三", "6222020200112233445", "ICBC");
		return u;
	}

	/** From the app's start: mine → my wallet, with the balances loaded. */
	private static ActivityWallet wallet(Store.User u) throws Exception {
		MainActivity main = start(u);
		click(mine(main), R.id.id_moenyLinear);
		ActivityWallet wallet = AppRun.next(ActivityWallet.class);
		// "%,.2f" groups and keeps two decimals in the default locale: 1234.5 gives "1,234.50" and
		// 0 gives "0.00". Tests therefore continue only once the real balance has loaded.
		String total = String.format("%,.2f", u.balance);
		AppRun.waitFor("the balances", () -> text(wallet, R.id.wallet_balance_tv).equals(total));
		return wallet;
	}

	/** Withdraw → pick a card → back on the same withdraw screen with the first card chosen. */
	private static ActivityExtract withdrawScreen(ActivityWallet wallet) throws Exception {
		click(wallet, R.id.wallet_withdraw_ll);
		ActivityExtract extract = AppRun.next(ActivityExtract.class);
		click(extract, R.id.id_select);
		ListView cards = (ListView) AppRun.next(ActivitySelectBack.class).findViewById(R.id.listView1);
		AppRun.waitFor("the cards", () -> cards.getAdapter().getCount() > 0);
		// Row 0 is picked, which must be the card ending 3445, as the assertion after returning
		// checks.
		cards.performItemClick(null, 0, 0);
		backTo(extract);
		assertEquals("尾号3445", text(extract, R.id.id_content));
		return extract;
	}

	/** The bank card list just opened, once it shows that many cards. */
	private static ListView cards(int count) throws Exception {
		ListView list = (ListView) AppRun.next(ActivityBankList.class).findViewById(R.id.listBank);
		// The wait ends only at exactly count cards, so a list still loading or holding a removed
		// card keeps the caller waiting.
		AppRun.waitFor(count + " cards", () -> list.getAdapter().getCount() == count);
		return list;
	}

	private static void unbind(ListView list, String pwd) {
		// Always the first row: tap it, confirm in the popup, then answer the password dialog with
		// pwd.
		list.performItemClick(null, 0, 0);
		click(popup(), R.id.id_confirm);
		password(pwd);
	}

	/** The texts of every row of a list, each row built as the list builds it. */
	private static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		// Each row's texts are added in row order to one flat list, so assertions compare the
		// whole list as one sequence.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(AppRun.texts(row(list, i)));
		}
		return out;
	}
}
