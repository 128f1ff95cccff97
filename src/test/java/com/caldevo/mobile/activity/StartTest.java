/*
 * Follows the app from launch to the main screen. It checks each tab's first content on a first
 * launch, the stored menus that let a second process go straight to the main screen, and an update
 * reply that arrives during sign-in.
 */
package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.MenuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Backend;

@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void firstLaunchGoesThroughTheGuideToTheFiveTabsFirstContent() throws Exception {
		MainActivity main = AppRun.toMain();
		// Fragments are taken by position, 0 to 4, and each is matched to one row of shown.
		final List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
		// home blocks: hot categories and deals; the market's first page; both auction-hall
		// countdowns; the dismantled-parts list; the Mine header as logged out
		String[][] shown = {{"发动机系统", "特惠商品"}, {"奥迪 A4L 活塞"}, {"距结束", "距开始"}, {"所有拆车厂商", "A4L"},
				{"登录/注册"}};
		for (int i = 0; i < shown.length; i++) {
			final Fragment tab = tabs.get(i);
			for (final String text : shown[i]) {
				// Each text must appear somewhere in the joined texts of that tab's view. The wait
				// covers the tab's loading.
				AppRun.waitFor(text, () -> AppRun.texts(tab.getView()).toString().contains(text));
			}
		}
	}

	@Test
	public void secondLaunchGoesStraightToTheMainScreenWithTheStoredMenus() throws Exception {
		AppRun.toMain();
		AppRun.newProcess();
		// a new process reads the menus the first launch stored
		assertEquals(5, MenuTools.getMenuBrandBean().getJiaocheBrandList().size());
		assertEquals(6, MenuTools.getMenuCategoryBean().getJiaocheCategoryList().size());
		AppRun.launch();
		assertNotNull(AppRun.next(MainActivity.class));
	}

	@Test
	public void anUpdateReplyShowsTheUpdateDialogAndNotTheCallersFailure() throws Exception {
		MainActivity main = AppRun.toMain();
		AppRun.withText(main.getWindow().getDecorView(), "登录/注册").performClick();
		ActivityLogin login = AppRun.next(ActivityLogin.class);
		Backend backend = AppRun.backend();
		// Makes the backend answer as if a newer app version were needed. The finally block puts
		// it back to 1.0 even when the wait fails, so later requests get normal replies.
		backend.expectedVersion = "9.9";
		try {
			((EditText) login.findViewById(R.id.id_nameEdit)).setText("13900000004");
			((EditText) login.findViewById(R.id.id_pwdEdit)).setText("abcd1234");
			login.findViewById(R.id.id_button).performClick();
			AppRun.waitFor("the update dialog", () -> AppRun.shownDialog("APP版本需要更新") != null);
		} finally {
			backend.expectedVersion = "1.0";
		}
		// The update dialog takes the place of the sign-in's own failure: there is no
		// wrong-password toast, and the login screen stays open.
		assertFalse(ShadowToast.showedToast("用户名或密码错误"));
		assertFalse(login.isFinishing());
	}
}
