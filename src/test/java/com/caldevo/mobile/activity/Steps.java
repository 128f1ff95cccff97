package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.Store;

/** What a user does on the wallet, address, scrap-car and shortage screens, for their tests. */
final class Steps {

	/** A new user with a registered account, signed in on a fresh install, on the main screen. */
	static MainActivity start(Store.User user) throws Exception {
		MainActivity main = AppRun.toMain();
		AppRun.signIn(user);
		return main;
	}

	/** The "mine" tab, opened. */
	static View mine(MainActivity main) {
		main.findViewById(R.id.main_mine_layout).performClick();
		return main.getSupportFragmentManager().getFragments().get(4).getView();
	}

	/** The main screen's first tab. */
	static View home(MainActivity main) {
		main.findViewById(R.id.main_home_layout).performClick();
		return main.getSupportFragmentManager().getFragments().get(0).getView();
	}

	static String aes(String plain) throws Exception {
		return AESOperator.getInstance().encrypt(plain);
	}

	/** Like AppRun.next, keeping the controller for the screen's later lifecycle. */
	static <T extends Activity> ActivityController<T> nextCtl(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("expected " + expected.getSimpleName() + " to start", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Hands the intent the app just started to the running single-top screen it is meant for. */
	static void backTo(Activity running) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("expected " + running.getClass().getSimpleName() + " to come back", intent);
		assertEquals(running.getClass().getName(), intent.getComponent().getClassName());
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the shown text: the nearest view at or above it that takes clicks. */
	static void tap(View root, String text) {
		View v = AppRun.withText(root, text);
		if (v == null) {
			fail("no \"" + text + "\" in " + AppRun.texts(root));
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The window of the dialog opened last. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Types the six digits into the trade-password dialog. */
	static void password(String pwd) {
		((EditText) MyPopupDialog.getInstance().getLayoutView().findViewById(R.id.pwd_edit)).setText(pwd);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the toast with that text. */
	static void toasted(String text) throws Exception {
		AppRun.waitFor("toast " + text, () -> text.equals(toast()));
	}

	/** The rows of a pull-to-refresh list (without its fixed header row). */
	static int rows(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** Scrolls the list to its end and pulls it up, as a finger does. */
	static void pullUp(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f, d = list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float[] ys = {y, y - 20 * d, y - 300 * d};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0);
			list.dispatchTouchEvent(e);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, ys[2], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts a form to the stand-in, as another client of the backend does; returns the reply. */
	static String post(String path, String... fields) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < fields.length; i += 2) {
			form.add(fields[i], fields[i + 1]);
		}
		return call(new Request.Builder().url(System.getProperty("backend.address") + path).post(form.build()).build());
	}

	static String get(String url) throws Exception {
		return call(new Request.Builder().url(url).build());
	}

	private static String call(Request request) throws Exception {
		try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
			return r.body().string();
		}
	}

	/** Binds a card to the user through the card network's bind page (the user has a trade password). */
	static void bindCard(Store.User u, String holder, String cardNo, String bank) throws Exception {
		String page = get(System.getProperty("backend.address") + "unionpay/open?userId=" + u.userId + "&accNo=" + cardNo
				+ "&customerNm=" + URLEncoder.encode(Base64.getEncoder().encodeToString(holder.getBytes("UTF-8")), "UTF-8")
				+ "&certifTp=01&bank=" + bank + "&certifId=110101199001011&tradePass=");
		if (!page.contains("绑定成功")) {
			fail(page);
		}
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}
}
