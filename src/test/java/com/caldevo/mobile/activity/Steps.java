package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.Store;

/** What a user does on the wallet, address, scrap-car and shortage screens (issue 9's tests). */
final class Steps {

	/** A registered user, signed in on a fresh install, on the main screen. */
	static MainActivity start(Store.User user) throws Exception {
		MainActivity main = AppRun.toMain();
		AppRun.signIn(user);
		return main;
	}

	/** Opens the main screen's "mine" tab; returns its view. */
	static View mine(MainActivity main) {
		click(main, R.id.main_mine_layout);
		return main.getSupportFragmentManager().getFragments().get(4).getView();
	}

	/** Opens the main screen's home tab; returns its view. */
	static View home(MainActivity main) {
		click(main, R.id.main_home_layout);
		return main.getSupportFragmentManager().getFragments().get(0).getView();
	}

	static String aes(String plain) throws Exception {
		return AESOperator.getInstance().encrypt(plain);
	}

	/**
	 * Hands the intent the app just started to the running single-top screen it is meant for, as
	 * the system does when the intent clears the screens above it.
	 */
	static void backTo(Activity running) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(running.getClass().getName(), intent.getComponent().getClassName());
		assertTrue(intent.toString(), (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
		idle();
	}

	/** The screen the app asked for and the system has not started yet, or null. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Waits until the app asks for another screen. */
	static void awaitStart() throws Exception {
		AppRun.waitFor("the next screen", () -> started() != null);
	}

	/** Taps the shown text: the nearest view at or above it that takes clicks. */
	static void tap(View root, String text) {
		View v = AppRun.withText(root, text);
		assertNotNull("no " + text + " in " + AppRun.texts(root), v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The content of the popup window opened last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The window of the dialog opened last. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Types the six digits into the trade-password dialog. */
	static void password(String pwd) {
		type(MyPopupDialog.getInstance().getLayoutView(), R.id.pwd_edit, pwd);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the toast with that text; the next wait then needs a new one. */
	static void toasted(String text) throws Exception {
		AppRun.waitFor("toast " + text, () -> text.equals(toast()));
		ShadowToast.reset();
	}

	/**
	 * Waits for the app's WXPayTask to hand the backend's prepay record to WeChat, which is not
	 * there: it logs sendReq's false.
	 */
	static void wechatNotThere() throws Exception {
		AppRun.waitFor("WeChat's answer",
				() -> ShadowLog.getLogsForTag("支付返回").stream().anyMatch(log -> log.msg.equals("=====false")));
	}

	/** The row at that position, built as the list builds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows of a pull-to-refresh list (without its fixed header row). */
	static int rows(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** Scrolls the list to its end and pulls it up, as a finger does. */
	static void pullUp(PullToRefreshListView list) {
		pull(list, true);
	}

	/** Scrolls the view to its end (up) or top and pulls it that way, as a finger does. */
	static void pull(PullToRefreshBase<?> v, boolean up) {
		// a layout pass first, so the list knows where its rows end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (v.getRefreshableView() instanceof ListView) {
			ListView lv = (ListView) v.getRefreshableView();
			for (int i = 0; i < 100 && lv.canScrollList(up ? 1 : -1); i++) {
				lv.scrollListBy(up ? 200 : -200);
			}
		}
		long t = SystemClock.uptimeMillis();
		float from = up ? 600 : 20, to = up ? 20 : 600;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Posts a form to the stand-in, as another client of the backend does (or GETs a page); the reply. */
	static String post(String path, String... fields) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < fields.length; i += 2) {
			form.add(fields[i], fields[i + 1]);
		}
		Request.Builder r = new Request.Builder().url(path.startsWith("http") ? path : System.getProperty("backend.address") + path);
		try (okhttp3.Response reply = new OkHttpClient().newCall(path.startsWith("http") ? r.build() : r.post(form.build()).build()).execute()) {
			return reply.body().string();
		}
	}

	/** Binds a card to the user on the card network's bind page (the user has a trade password). */
	static void bindCard(Store.User u, String holder, String cardNo, String bank) throws Exception {
		String page = post(System.getProperty("backend.address") + "unionpay/open?userId=" + u.userId + "&accNo=" + cardNo
				+ "&customerNm=" + URLEncoder.encode(Base64.getEncoder().encodeToString(holder.getBytes("UTF-8")), "UTF-8")
				+ "&certifTp=01&bank=" + bank + "&certifId=110101199001011&tradePass=");
		assertTrue(page, page.contains("绑定成功"));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
