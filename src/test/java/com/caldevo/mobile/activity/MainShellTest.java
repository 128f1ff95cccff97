/*
 * Checks the main screen's shell through the running app: tab switching with the pager and title,
 * the title-bar icons and the Mine tab, both gated on login, the messages screen, and the Back and
 * volume keys. Started screens are read from the application's queue of started intents, so each
 * check pops the intent left by the click just before it. Test users are made in the store, and
 * some are changed in the middle of a test so that a pull shows the backend's new profile.
 */
package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.utils.UserInfoTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.Backend;
import standin.Store;

/** The main screen: tabs, title bar, Back; the Mine tab; the messages screen. */
@RunWith(AppRunner.class)
public class MainShellTest {

	@Test
	public void theMessagesIconShowsTheUsersMessageTypesWithUnreadCounts() throws Exception {
		AppRun.signIn(AppRun.user("15900050040", "abc12345"));
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.title_message).performClick();
		ActivityMyNotice notice = AppRun.next(ActivityMyNotice.class);
		ListView list = (ListView) notice.findViewById(R.id.listview);
		// This user has three message types; the wait holds until the reply has filled the
		// adapter.
		AppRun.waitFor("the message types", () -> list.getAdapter().getCount() == 3);
		// populateItems makes the list build its row views so that their texts can be read.
		shadowOf(list).populateItems();
		List<String> rows = AppRun.texts(list);
		// Index 2 is the first type's time, which changes from run to run, so it is removed after
		// its format is checked; the seven texts left are fixed.
		assertTrue(rows.remove(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(Arrays.asList("系统消息", "1", "欢迎注册", "订单消息", "订单动态", "竞价消息", "竞价提醒"), rows);
	}

	@Test
	public void theMineTabFollowsTheLoginStateOpensItsRowsAndRefreshesOnAPull() throws Exception {
		Store.User u = AppRun.user("15900050041", "abc12345");
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		int[] rows = {R.id.id_loginText, R.id.id_infoTextRelative, R.id.mine_market_order_ll, R.id.mine_bidding_order_ll,
				R.id.id_moenyLinear, R.id.collection_cowry, R.id.collection_bidding, R.id.id_addressLinear, R.id.id_LinearPwd};
		// Signed out, every row of the Mine tab leads to the login screen instead of its own
		// screen.
		for (int row : rows) {
			main.findViewById(row).performClick();
			assertStarted(ActivityLogin.class, null);
		}
		// A pull to refresh while signed out leads to login as well.
		Steps.pull((PullToRefreshBase<?>) main.findViewById(R.id.id_layout), false);
		assertStarted(ActivityLogin.class, null);

		// a login made behind the title bar's gate shows in the header
		main.findViewById(R.id.main_home_layout).performClick();
		// The cart icon is gated on login too, so this opens the login screen that the test then
		// fills in.
		main.findViewById(R.id.title_shopping_cart).performClick();
		ActivityLogin login = AppRun.next(ActivityLogin.class);
		((TextView) login.findViewById(R.id.id_nameEdit)).setText("15900050041");
		((TextView) login.findViewById(R.id.id_pwdEdit)).setText("abc12345");
		login.findViewById(R.id.id_button).performClick();
		// A successful sign-in closes the login screen itself.
		AppRun.waitFor("the login", login::isFinishing);
		AppRun.backTo(main, login);
		main.findViewById(R.id.main_mine_layout).performClick();
		TextView header = (TextView) main.findViewById(R.id.id_loginText);
		assertEquals("15900050041", header.getText().toString());

		// Each row is a view id, the screen it should open, and the "type" extra or null when none
		// is checked; both collection rows open one screen, with "1" and "2".
		Object[][] opens = {{R.id.id_loginText, ActivityUserInfo.class, null}, {R.id.id_infoTextRelative, ActivityUserInfo.class, null},
				{R.id.mine_market_order_ll, ActivityMarketOrders.class, null}, {R.id.id_moenyLinear, ActivityWallet.class, null},
				{R.id.collection_cowry, ActivityCollectionCowry.class, "1"}, {R.id.collection_bidding, ActivityCollectionCowry.class, "2"},
				{R.id.id_addressLinear, ActivityAddress.class, null}, {R.id.id_LinearPwd, ActivityModifyPwd.class, null}};
		for (Object[] row : opens) {
			main.findViewById((Integer) row[0]).performClick();
			assertStarted((Class<?>) row[1], (String) row[2]);
		}
		// The bidding-orders row only shows a toast, so the started queue stays empty.
		AppRun.tapFor(main.findViewById(R.id.mine_bidding_order_ll), "尽请期待");
		assertNull(Steps.started());

		// Changing the stored user lets the next pull prove that the profile is fetched again
		// rather than kept from the login.
		u.cardId = "110101199003078515";
		u.loginName = "卡德车主";
		Steps.pull((PullToRefreshBase<?>) main.findViewById(R.id.id_layout), false);
		// The new card id reaching the stored user info marks the refresh as done.
		AppRun.waitFor("the profile", () -> "110101199003078515".equals(UserInfoTools.getCardId()));
		assertEquals(u.userId, UserInfoTools.getUserId());
		assertEquals("卡德车主", header.getText().toString());

		// a logout on the profile opened from the info row shows too
		main.findViewById(R.id.id_infoTextRelative).performClick();
		ActivityUserInfo info = AppRun.next(ActivityUserInfo.class);
		info.findViewById(R.id.id_EndButton).performClick();
		AppRun.backTo(main, info);
		// Back on Mine, the header is again the signed-out text.
		assertEquals("登录/注册", header.getText().toString());
	}

	@Test
	public void theTabsSwitchPagesAndTitlesAndTheTitleBarIconsOpenTheirScreensBehindTheLoginGate() throws Exception {
		MainActivity main = AppRun.toMain();
		ViewPager pages = (ViewPager) main.findViewById(R.id.main_frame);
		TextView title = (TextView) main.findViewById(R.id.title_name);
		Object[][] tabs = {{R.id.main_market_layout, "汽配超市"}, {R.id.main_price_layout, "竞价大厅"},
				{R.id.main_dismant_layout, "点单拆解"}, {R.id.main_mine_layout, "个人中心"}, {R.id.main_home_layout, ""}};
		// Tabs are listed from page 1 on, with home last, so click i should land on page (i + 1) %
		// 5: the market tab (i = 0) gives 1 and home (i = 4) gives 0.
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById((Integer) tabs[i][0]).performClick();
			assertEquals((i + 1) % 5, pages.getCurrentItem());
			assertTrue(title.getText().toString().startsWith((String) tabs[i][1]));
			// The title shows on the four other tabs and is hidden on home.
			assertEquals(i < 4, title.getVisibility() == View.VISIBLE);
		}

		// the home grid's scrap-car cell opens the dismantle tab with its title
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		// Cell 5 of the home grid jumps to page 3 and sets that page's title.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertEquals(3, pages.getCurrentItem());
		assertEquals("点单拆解", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		main.findViewById(R.id.main_home_layout).performClick();

		int[] icons = {R.id.title_shopping_cart, R.id.title_message, R.id.title_left_image};
		// Signed out, each of the three icons starts login.
		for (int icon : icons) {
			main.findViewById(icon).performClick();
			assertStarted(ActivityLogin.class, null);
		}
		AppRun.signIn(AppRun.user("15900050042", "abc12345"));
		main.findViewById(R.id.title_shopping_cart).performClick();
		assertStarted(ActivityShoppingCart.class, null);
		main.findViewById(R.id.title_message).performClick();
		assertStarted(ActivityMyNotice.class, null);
		main.findViewById(R.id.title_left_image).performClick();
		// The left icon shows a dialog with the service number instead of starting a screen.
		Dialog phone = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(phone.getWindow().getDecorView()).contains("021-12345678"));
		phone.findViewById(R.id.dialog_update_confirm).performClick();
		// Confirming starts a dial intent rather than a call, and closes the dialog.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-12345678", dial.getDataString());
		assertFalse(phone.isShowing());
	}

	@Test
	public void backLeavesTheAppOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
		MainActivity main = AppRun.toMain();
		back(main);
		assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
		// 2.1 s passes, beyond the two-second window, so the next press counts as a first press
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		// The press before this one opened a new window, so this one, inside it, finishes the
		// screen.
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(MainActivity main) {
		// Down and up are both sent, as a real key press would send them.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The app asked to start that screen (with that "type" extra, if given). */
	private static void assertStarted(Class<?> screen, String type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A missing intent is compared as null, so the assertion names the expected screen instead
		// of throwing on getComponent.
		assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
		if (type != null) {
			assertEquals(type, started.getStringExtra("type"));
		}
	}

	@Test
	public void aFailedPullOnTheMineTabEndsSoTheNextOneRefreshes() throws Exception {
		Store.User u = AppRun.user("15900050049", "abc12345");
		MainActivity main = Steps.start(u);
		main.findViewById(R.id.main_mine_layout).performClick();
		// Only the next profile request fails.
		AppRun.backend().nextReply.put("personinfo", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		Steps.pull((PullToRefreshBase<?>) main.findViewById(R.id.id_layout), false);
		Steps.toasted("网络繁忙");
		// The second pull gets the new name only if the failed pull ended its refresh.
		u.loginName = "卡德车主";
		Steps.pull((PullToRefreshBase<?>) main.findViewById(R.id.id_layout), false);
		AppRun.waitFor("the profile", () -> "卡德车主".equals(((TextView) main.findViewById(R.id.id_loginText)).getText().toString()));
	}

	@Test
	public void theVolumeKeysGoOnToTheSystemFromTheMainScreen() throws Exception {
		MainActivity main = AppRun.toMain();
		// False means the main screen did not consume the key.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
