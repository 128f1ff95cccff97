package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.PCbean.SinglePoint;
import com.caldevo.mobile.R;
import com.caldevo.mobile.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/**
 * The dismantled-parts jobs (the list with its filters and paging, a part's detail with the call
 * button) and the info page the recharge screen links to.
 */
@RunWith(AppRunner.class)
public class DismantTest {

	@Test
	public void partsListFiltersByCompanyBrandAndSeriesAndPages() throws Exception {
		View page = parts();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.market_list)).getRefreshableView();
		// A page holds ten parts, so the first load gives ten ids.
		AppRun.waitFor("page 1", () -> ids(list).size() == 10);
		// A pull-up at the list's end asks for the next page, which takes the count from 10 to 20.
		Steps.pullUp(page.findViewById(R.id.market_list));
		AppRun.waitFor("page 2", () -> ids(list).size() == 20);
		// A third pull-up finds nothing beyond twenty parts: the toast shows and the count stays
		// at 20.
		Steps.pullUp(page.findViewById(R.id.market_list));
		Steps.toasted("暂无更多");
		assertEquals(20, ids(list).size());
		page.findViewById(R.id.system_company_ll).performClick();
		pick(page, R.id.right_listview, "北方重卡配件厂");
		// The company filter keeps every fourth part of the twenty, ids 1, 5, 9, 13 and 17.
		AppRun.waitFor("the company's parts", () -> ids(list).equals(Arrays.asList(1L, 5L, 9L, 13L, 17L)));
		page.findViewById(R.id.system_car_ll).performClick();
		pick(page, R.id.car_left_listview, "奥迪");
		pick(page, R.id.car_right_listview, "A4L");
		// Brand and series narrow the company's five parts down to id 1.
		AppRun.waitFor("the series' parts", () -> ids(list).equals(Arrays.asList(1L)));
		// Only the series list is tapped here, so the brand picked before still applies; that
		// series has no part from this company, and the sorry icon shows.
		page.findViewById(R.id.system_car_ll).performClick();
		pick(page, R.id.car_right_listview, "A6L");
		AppRun.waitFor("none", () -> page.findViewById(R.id.icon_sorry).getVisibility() == View.VISIBLE);
	}

	@Test
	public void partDetailShowsThePartAndItsSellerAndCallsOnceThePhoneIsAllowed() throws Exception {
		View page = parts();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.market_list)).getRefreshableView();
		AppRun.waitFor("page 1", () -> ids(list).size() == 10);
		// Position 3 counts adapter position 0, which ids skips, so this opens the third part in
		// the ids list.
		list.performItemClick(null, 3, 0);
		ActivityDismantGoodsDetail detail = AppRun.next(ActivityDismantGoodsDetail.class);
		AppRun.waitFor("the part", () -> AppRun.texts(detail.getWindow().getDecorView()).contains("宝马 3系 2011 9.7L"));
		List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
		assertEquals(true, texts.contains("中原二手件市场") && texts.contains("郑州市管城区商都路9号\n037167780004"));
		// The call button does not dial at once: callAfterGrant first expects the permission
		// request.
		detail.findViewById(R.id.id_bondBut).performClick();
		assertEquals("tel:037167780004", callAfterGrant(detail));
		// The order detail's service row has the same permission path.
		ActivityOrderDetails order = Robolectric.buildActivity(ActivityOrderDetails.class, new Intent().putExtra("id", "")).setup().get();
		// The grant made for the first call is still in force; denying it again makes the order
		// screen ask anew instead of calling at once.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		order.findViewById(R.id.service).performClick();
		assertEquals("tel:000-00000000", callAfterGrant(order));
	}

	@Test
	public void theRechargeOffersInfoPageLoadsTheAddressItIsGiven() throws Exception {
		MainActivity main = Steps.start(AppRun.user("13800080010", "abc12345"));
		Steps.click(Steps.mine(main), R.id.id_moenyLinear);
		Steps.click(AppRun.next(ActivityWallet.class), R.id.wallet_recharge_ll);
		ActivityRecharge recharge = AppRun.next(ActivityRecharge.class);
		AppRun.waitFor("the 背书笔 offer", () -> recharge.findViewById(R.id.id_bqbMarketRelative).getVisibility() == View.VISIBLE);
		Steps.click(recharge, R.id.id_bqbMarketContent);
		ActivityBqbInfo info = AppRun.next(ActivityBqbInfo.class);
		String url = shadowOf((WebView) info.findViewById(R.id.id_webView)).getLastLoadedUrl();
		assertEquals(System.getProperty("backend.address") + "recharge/bqb", url);
	}

	/** Grants the phone permission the screen asked for with code 2, as the user does; answers the number then dialled. */
	private static String callAfterGrant(BaseActivity screen) {
		// The permission request shows up as a started activity, so it is popped from the started
		// queue before the call intent can be read.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// The request code must be 2, because the result below is handed back with that code.
		assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Handing the result to the screen by hand stands for the user's answer; the screen's
		// handler then starts the call.
		screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}

	/** From the start, the dismantle tab's page. */
	private static View parts() throws Exception {
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_dismant_layout).performClick();
		// Fragment index 3 is the dismantle page, in the tab order.
		return main.getSupportFragmentManager().getFragments().get(3).getView();
	}

	private static List<Long> ids(ListView list) {
		List<Long> out = new ArrayList<>();
		// Starts at 1, skipping adapter position 0, so the list holds only part rows; a list with
		// no parts gives an empty list.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			out.add(((SinglePoint) list.getAdapter().getItem(i)).getId());
		}
		return out;
	}

	/** Taps the row of a filter list whose text is name. */
	private static void pick(View page, int listId, String name) throws Exception {
		AdapterView<?> list = page.findViewById(listId);
		// Each retry idles the main looper, so a filter list filled by a reply gets its child
		// views before they are scanned.
		AppRun.waitFor(name, () -> {
			shadowOf(Looper.getMainLooper()).idle();
			// Only the children now laid out are searched, so a row scrolled out of view is never
			// found and the wait runs out.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (AppRun.withText(list.getChildAt(i), name) != null) {
					// Child indexes count from the first visible row, so that row's position is
					// added: with position 4 first visible and a match at child 2, position 6 is
					// clicked.
					list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
					return true;
				}
			}
			return false;
		});
	}


	@Test
	public void aPartWhoseDetailFailedCallsNoOne() throws Exception {
		View page = parts();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.market_list)).getRefreshableView();
		AppRun.waitFor("page 1", () -> ids(list).size() == 10);
		// The next detail request throws, so the detail screen gets the refusal message instead of
		// a part.
		AppRun.backend().nextReply.put("singlePoint/getDianById", r -> {
			throw new Backend.Refused("系统繁忙");
		});
		list.performItemClick(null, 3, 0);
		ActivityDismantGoodsDetail detail = AppRun.next(ActivityDismantGoodsDetail.class);
		Steps.toasted("系统繁忙");
		// With no part loaded, the call button starts nothing at all, neither a permission request
		// nor a call.
		detail.findViewById(R.id.id_bondBut).performClick();
		assertEquals(null, Steps.started());
	}
}
