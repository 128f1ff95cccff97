/*
 * Drives the app from its launcher screen through the splash, the guide and each of the five main
 * tabs in a single Robolectric test, printing every screen's visible texts and saving a PNG of it
 * under target/screens. Each step hands over to the next screen through AppRun.next, which takes
 * the activity the previous tap started, so the taps must come in the app's own order. show idles
 * the main looper before it reads anything, so posted work has run first. Native graphics mode
 * lets the Canvas really draw the decor view into the bitmap.
 */
package com.caldevo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldevo.mobile.activity.ActivityGuide;
import com.caldevo.mobile.activity.ActivityLoading;
import com.caldevo.mobile.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part (the backend stand-in, its address, the storage permission a
 * user allows), launches the launcher activity, lets the splash run, swipes through the guide and
 * taps its button, and prints and pictures each screen (target/screens/).
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Only prints the address the backend publishes in the backend.address property; nothing
		// here checks it.
		System.out.println("backend stand-in at " + System.getProperty("backend.address"));
		// Granted before the first activity is built, so the launcher already finds the permission
		// allowed, as a user's earlier consent would leave it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup() takes the loading activity through create, start and resume, so it is pictured
		// before AppRun.splash moves on from it.
		show("splash", Robolectric.buildActivity(ActivityLoading.class).setup().get());
		AppRun.splash();
		ActivityGuide guide = AppRun.next(ActivityGuide.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		// Four guide pages are assumed. Each setCurrentItem is followed by an idle so the page
		// change has settled before the picture is taken.
		for (int page = 0; page < 4; page++) {
			pages.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			show("guide-" + (page + 1), guide);
		}
		// The guide's button is taken to be the second child of a RelativeLayout page. Clicking it
		// on every such child the pager holds reaches it on whichever page carries it.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof RelativeLayout) {
				((RelativeLayout) pages.getChildAt(i)).getChildAt(1).performClick();
			}
		}
		// The main activity is the one the guide button started.
		final MainActivity main = AppRun.next(MainActivity.class);
		// The home page fills from the backend asynchronously, so the test waits for one of its
		// section texts before touching the tabs.
		AppRun.waitFor("the home page", () -> AppRun.texts(main.getWindow().getDecorView()).contains("特惠商品"));
		// tabs and names are parallel arrays. Index i also picks fragment i from the fragment
		// manager, so the fragments must be added in the same order as the tabs.
		int[] tabs = {R.id.main_home_layout, R.id.main_market_layout, R.id.main_price_layout,
				R.id.main_dismant_layout, R.id.main_mine_layout};
		String[] names = {"home", "market", "auction", "dismantled", "mine"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// One second of looper time lets each tab switch and its first load finish before the
			// picture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Texts are printed only from the action bar and the tab's fragment view, but the
			// picture is still the whole window.
			show("main-" + names[i], main, main.findViewById(R.id.action_bar_view),
					main.getSupportFragmentManager().getFragments().get(i).getView());
		}
	}

	/** Prints the texts shown in the parts of the screen (all of it by default) and saves its picture. */
	private static void show(String name, Activity screen, View... parts) throws Exception {
		// Half a second of looper time runs pending posts and short animations before the texts
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		// No parts given means the whole decor view, e.g. the splash and guide calls pass none.
		for (View part : parts.length == 0 ? new View[]{root} : parts) {
			texts.addAll(AppRun.texts(part));
		}
		System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + "): " + texts);
		// createBitmap throws if the root has not been laid out yet (a width or height of 0), so
		// show only works on a visible, resumed screen.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File dir = new File("target/screens");
		// mkdirs only creates what is missing; a directory left by an earlier run is reused and
		// its files are overwritten.
		dir.mkdirs();
		// The stream is closed by try-with-resources. PNG is lossless, so the quality argument of
		// 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
