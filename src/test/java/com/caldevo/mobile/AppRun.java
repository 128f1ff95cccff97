package com.caldevo.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityGuide;
import com.caldevo.mobile.activity.ActivityLoading;
import com.caldevo.mobile.activity.MainActivity;
import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.MenuTools;
import com.caldevo.mobile.utils.UserInfoTools;
import com.google.gson.Gson;
import com.sjtu.baselib.util.JsonHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Store;

/** Test helpers: the backend stand-in, waiting for replies, reading and finding views by text. */
public final class AppRun {
	/** The stand-in backend of this JVM (AppRunner starts it before the app). */
	public static Backend backend() throws Exception {
		return Backend.shared();
	}

	/**
	 * Starts the app as its launcher does, on a fresh install: the process-wide caches of an
	 * earlier test are dropped (a new process has none), storage is allowed as a user tapping
	 * "Allow" would, and the splash screen runs until it hands over to the next screen.
	 */
	public static void launch() throws Exception {
		newProcess();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(ActivityLoading.class).setup();
		splash();
	}

	/** Drops the process-wide caches, as a new process of the app has none; stored data stays. */
	public static void newProcess() throws Exception {
		for (String[] cache : new String[][]{{"utils.UserInfoTools", "bean"}, {"utils.MenuTools", "menuCategoryBean"},
				{"utils.MenuTools", "menuBrandBean"}}) {
			Field f = Class.forName("com.caldevo.mobile." + cache[0]).getDeclaredField(cache[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Lets the splash screen's requests and its 1.5 s timer run. */
	public static void splash() throws Exception {
		waitFor("the menus", () -> MenuTools.getMenuBrandBean() != null && MenuTools.getMenuCategoryBean() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** Launches a fresh install and goes through the guide, as a new user does, to the main screen. */
	public static MainActivity toMain() throws Exception {
		launch();
		ActivityGuide guide = next(ActivityGuide.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof RelativeLayout) {
				((RelativeLayout) pages.getChildAt(i)).getChildAt(1).performClick();
			}
		}
		return next(MainActivity.class);
	}

	/** A user registered in the stand-in whose password is AESOperator's output for the given one. */
	public static Store.User user(String mobile, String password) throws Exception {
		return backend().store.addUser(mobile, AESOperator.getInstance().encrypt(password));
	}

	/** Stores the user as the app's login does on success (ActivityLogin). */
	public static void signIn(Store.User user) {
		UserInfoTools.setUserInfoBean(RuntimeEnvironment.getApplication(),
				JsonHelper.parserJson2Object(new Gson().toJson(user.json()), UserInfoBean.class));
	}

	/** Lets the main looper run until the condition holds (replies come from other threads). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				// the views are not there yet
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** The texts of the shown TextViews below root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The first shown TextView below root whose text is exactly text, or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown dialog whose window has the text, or null (another dialog may have opened over it). */
	public static Dialog shownDialog(String text) {
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && texts(shown.getWindow().getDecorView()).contains(text)) {
				return shown;
			}
		}
		return null;
	}

	/** Starts, as the system would, the activity the app last asked for. */
	public static <T extends Activity> T next(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Goes back, as the system does, to the screen under one that has just closed: it was stopped
	 * while the other showed, gets that one's result if it asked for one, and comes to the front.
	 */
	public static void backTo(Activity under, Activity closed) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(under);
		in.callActivityOnStop(under);
		in.callActivityOnRestart(under);
		in.callActivityOnStart(under);
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(under).getNextStartedActivityForResult()) != null) {
			if (started.intent.filterEquals(closed.getIntent())) {
				if (started.requestCode >= 0) {
					shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
				}
				break;
			}
		}
		in.callActivityOnResume(under);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps v and runs the looper until the toast text shows (a screen's check, or a reply). */
	public static void tapFor(View v, String toast) throws Exception {
		ShadowToast.reset();
		v.performClick();
		try {
			waitFor("the toast \"" + toast + "\"", () -> ShadowToast.showedToast(toast));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", last shown: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
