package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.fragment.FragmentHome_1;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.view.PullToRefreshBase;
import com.caldevo.mobile.view.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sjtu.baselib.util.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** The home and market jobs: home page, market, search, goods detail, league, collections. */
@RunWith(AppRunner.class)
public class MarketJobsTest {

	@Test
	public void homeShowsTheStandInsPageThenItsStoredCopyOnALaterStartAndAPullRefreshesIt() throws Exception {
		View home = page(AppRun.toMain(), 0);
		// The home page counts as loaded once a deal name shows on it.
		AppRun.waitFor("home", () -> AppRun.withText(home, "重汽 豪沃 轮胎") != null);
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		assertTrue(AppRun.texts(home).containsAll(Arrays.asList("发动机系统", "传动系统", "丰田 凯美瑞 大灯", "闪电价：￥120.00", "华东汽配有限公司")));
		// The grid has six cells, positions 0 to 5, which the other tests tap by position.
		assertEquals(6, ((AdapterView<?>) home.findViewById(R.id.grid_menu)).getCount());
		ViewGroup types = (ViewGroup) ((ViewGroup) home.findViewById(R.id.select_layout)).getChildAt(0);
		// Children 1 and 2 of the type selector swap in the bus and truck panels.
		types.getChildAt(1).performClick();
		assertTrue(AppRun.texts(home.findViewById(R.id.passengerbus_layout)).contains("客车底盘"));
		types.getChildAt(2).performClick();
		assertTrue(AppRun.texts(home.findViewById(R.id.truckbus_layout)).contains("卡车动力"));

		// A later start shows the stored copy (here one deal older) at once, while the backend
		// answers nothing usable; a pull then brings the current page.
		Context app = RuntimeEnvironment.getApplication();
		// The home reply stored in preferences under its key is read back, edited and saved again
		// before the relaunch.
		JsonObject stored = JsonParser.parseString(SharePreferenceHelper.getString(app, "heome_data")).getAsJsonObject();
		// Removing element 8 of the deal list makes the stored copy differ from the backend's
		// page, so the test can tell which of the two is shown.
		stored.getAsJsonArray("preferentGoodsList").remove(8);
		SharePreferenceHelper.saveString(app, "heome_data", stored.toString());
		Backend backend = AppRun.backend();
		AppRun.launch();
		// Raising the expected version just after launch brings up the update prompt; the finally
		// block puts it back even if the wait fails, so the later steps do not run against "9.0".
		backend.expectedVersion = "9.0";
		View later;
		try {
			later = page(AppRun.next(MainActivity.class), 0);
			AppRun.waitFor("the update prompt", () -> AppRun.shownDialog("APP版本需要更新") != null);
		} finally {
			backend.expectedVersion = "1.0";
		}
		// The deals of the stored copy show, without the one removed from it.
		assertTrue(AppRun.texts(later).containsAll(Arrays.asList("发动机系统", "丰田 凯美瑞 大灯", "东风 大力神 中冷器")));
		assertNull(AppRun.withText(later, "重汽 豪沃 轮胎"));
		// Half a second of wall time lets the remaining prompted replies arrive before the dialog
		// is confirmed.
		long settled = System.currentTimeMillis() + 500;
		AppRun.waitFor("the other prompted replies", () -> System.currentTimeMillis() > settled);
		AppRun.shownDialog("APP版本需要更新").findViewById(R.id.dialog_update_confirm).performClick();
		// A pull on the page's scroll view reloads home from the backend and brings the removed
		// deal back.
		Steps.pull((PullToRefreshBase<?>) later.findViewById(R.id.myScrollView), false);
		AppRun.waitFor("the refreshed home", () -> AppRun.withText(later, "重汽 豪沃 轮胎") != null);
		// The backend's page going back to the copy stored at start shows again.
		((FragmentHome_1) ((MainActivity) later.getContext()).getSupportFragmentManager().getFragments().get(0))
				.onSuccess(NetWorkAction.NEW_HOME, stored.toString());
		assertNull(AppRun.withText(later, "重汽 豪沃 轮胎"));
		// After each reload a hot category's indicator still marks its first page.
		ViewGroup dots = (ViewGroup) later.findViewById(R.id.car_table_1).findViewById(R.id.index_layout);
		// Idling runs posted work, so the indicator is redrawn before its background is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The first dot carries index_a, the marker of the current page.
		assertEquals(R.mipmap.index_a, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aHomeCellOrHotCategoryOpensTheMarketFilteredByIt() throws Exception {
		MainActivity main = AppRun.toMain();
		View home = page(main, 0), market = page(main, 1);
		AppRun.waitFor("home", () -> AppRun.withText(home, "制动系统") != null);
		// Grid cell 1 filters by the bus type: eight goods, all from the two bus brands.
		click((AdapterView<?>) home.findViewById(R.id.grid_menu), 1);
		AppRun.waitFor("bus goods", () -> rows(market).size() == 8);
		// The market is page 1, and the title names the chosen type.
		assertEquals(1, current(main));
		assertTrue(AppRun.withText(main.findViewById(R.id.action_bar_view), "汽配超市(客车)") != null);
		for (String row : rows(market)) {
			assertTrue(row, row.startsWith("金龙") || row.startsWith("宇通"));
		}

		main.findViewById(R.id.main_home_layout).performClick();
		// A hot-category cell sets both the category and the sub-category, which the two sort
		// labels show.
		home.findViewById(R.id.car_table_2).findViewById(R.id.two).performClick();
		AppRun.waitFor("brake discs", () -> rows(market).size() == 1);
		assertTrue(rows(market).get(0).startsWith("丰田 凯美瑞 刹车盘"));
		assertEquals(1, current(main));
		assertTrue(AppRun.withText(main.findViewById(R.id.action_bar_view), "汽配超市(轿车)") != null);
		assertEquals(Arrays.asList("制动系统", "刹车盘"), Arrays.asList(label(market, R.id.system_sort_1), label(market, R.id.system_sort_2)));
	}

	@Test
	public void homeShortcutsOpenTheirScreensTheAuctionListsAndRegistersAfterLogin() throws Exception {
		MainActivity main = AppRun.toMain();
		View home = page(main, 0);
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_menu);
		click(grid, 3);
		// Signed out, the auction cell and the first and third shortcuts open login; the second,
		// the league, opens without login.
		AppRun.next(ActivityLogin.class);
		home.findViewById(R.id.third_one).performClick();
		AppRun.next(ActivityLogin.class);
		home.findViewById(R.id.third_three).performClick();
		AppRun.next(ActivityLogin.class);
		home.findViewById(R.id.third_two).performClick();
		AppRun.next(ActivityManufacturerIeague.class);

		AppRun.signIn(AppRun.user("13900060003", "secret66"));
		// Signed in, cells 3 and 4 open the auction list with types "1" and "2", and cell 5 moves
		// the pager to page 3.
		click(grid, 3);
		assertEquals("1", AppRun.next(ActivityPriceList.class).getIntent().getStringExtra("type"));
		click(grid, 4);
		assertEquals("2", AppRun.next(ActivityPriceList.class).getIntent().getStringExtra("type"));
		home.findViewById(R.id.third_one).performClick();
		AppRun.next(ActivityOutOsRegisterList.class);
		home.findViewById(R.id.third_three).performClick();
		AppRun.next(ActivityCloseTheCar.class);
		click(grid, 5);
		assertEquals(3, current(main));
	}

	@Test
	public void theMarketSwitchesTypeFiltersByCategoryAndBrandAndPages() throws Exception {
		MainActivity main = AppRun.toMain();
		View market = openMarket(main);
		// True pulls up for the next page; false pulls down to reload the first page.
		Steps.pull(list(market), true);
		AppRun.waitFor("page 2", () -> rows(market).size() == 20);
		// A failed pull-up is asked for again by the next.
		List<String> twoPages = rows(market);
		Steps.pull(list(market), false);
		AppRun.waitFor("page 1 again", () -> rows(market).size() == 10);
		// Only the next goods request fails.
		AppRun.backend().nextReply.put("goods", r -> {
			throw new Backend.Refused("网络繁忙");
		});
		Steps.pull(list(market), true);
		// The failure shows only in the log under this tag, so the wait polls the log.
		AppRun.waitFor("the failure", () -> !ShadowLog.getLogsForTag("--fail--").isEmpty());
		Steps.pull(list(market), true);
		AppRun.waitFor("page 2 again", () -> rows(market).size() == 20);
		// The retry brings back the same twenty rows, so no page was skipped or doubled.
		assertEquals(twoPages, rows(market));

		// After a type change the first real category and brand still come with their "全部" entry.
		chooseType(main, R.id.bus);
		AppRun.waitFor("bus goods", () -> rows(market).size() == 8);
		assertTrue(AppRun.withText(main.findViewById(R.id.action_bar_view), "汽配超市(客车)") != null);
		market.findViewById(R.id.system_sort).performClick();
		ListView left = (ListView) market.findViewById(R.id.left_listview), right = (ListView) market.findViewById(R.id.right_listview);
		// Position 0 of the left list is its title; positions 1 and 2 are the bus categories.
		assertEquals(Arrays.asList("系统分类选择", "客车底盘", "客车车身"), rows(left));
		click(left, 1);
		assertEquals(Arrays.asList("全部", "钢板弹簧 (1)", "车架 (1)", "转向机 (1)", "前桥 (1)", "后桥 (1)"), rows(right));
		// Picking "全部" keeps the whole category: its five sub-categories of one item each add up
		// to the five rows awaited.
		click(right, 0);
		AppRun.waitFor("chassis goods", () -> rows(market).size() == 5);
		assertEquals("客车底盘", label(market, R.id.system_sort_1));

		market.findViewById(R.id.system_car).performClick();
		ListView carLeft = (ListView) market.findViewById(R.id.car_left_listview), carRight = (ListView) market.findViewById(R.id.car_right_listview);
		// Position 0 of the series list is "全部", so position 1 is the first real series.
		click(carLeft, 1);
		assertEquals(Arrays.asList("全部", "XMQ6127", "XMQ6900"), rows(carRight));
		click(carRight, 1);
		AppRun.waitFor("金龙 XMQ6127 chassis goods", () -> rows(market).size() == 3);
		for (String row : rows(market)) {
			assertTrue(row, row.startsWith("金龙 XMQ6127"));
		}
		assertEquals(Arrays.asList("金龙", "XMQ6127"), Arrays.asList(label(market, R.id.system_car_1), label(market, R.id.system_car_2)));
	}

	@Test
	public void marketFiltersCombineResetOnATypeChangeAndThePagingEnds() throws Exception {
		MainActivity main = AppRun.toMain();
		View market = openMarket(main);
		chooseType(main, R.id.car);
		// The first row is checked as well, so a ten-row list left over from before the type
		// change does not end the wait.
		AppRun.waitFor("car goods", () -> rows(market).get(0).startsWith("奥迪 A4L 活塞") && rows(market).size() == 10);
		Steps.pull(list(market), true);
		AppRun.waitFor("page 2", () -> rows(market).size() == 20);
		Steps.pull(list(market), false);
		AppRun.waitFor("page 1 again", () -> rows(market).size() == 10);

		// A category and a series that have no goods together: the sorry panel instead of the list.
		market.findViewById(R.id.system_sort).performClick();
		// Category 2 with all of its sub-categories gives four brake goods.
		click((ListView) market.findViewById(R.id.left_listview), 2);
		click((ListView) market.findViewById(R.id.right_listview), 0);
		AppRun.waitFor("brake goods", () -> rows(market).size() == 4);
		market.findViewById(R.id.system_car).performClick();
		click((ListView) market.findViewById(R.id.car_left_listview), 2);
		click((ListView) market.findViewById(R.id.car_right_listview), 1);
		// Adding brand 2 with its first series leaves no goods: the sorry icon shows and the list
		// is hidden.
		AppRun.waitFor("the sorry panel", () -> market.findViewById(R.id.icon_sorry).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(market).getVisibility());
		assertEquals(Arrays.asList("制动系统", "宝马", "3系"),
				Arrays.asList(label(market, R.id.system_sort_1), label(market, R.id.system_car_1), label(market, R.id.system_car_2)));

		// A type change drops the filters: all 10 truck goods, then the end at once.
		chooseType(main, R.id.truck);
		AppRun.waitFor("truck goods", () -> list(market).getVisibility() == View.VISIBLE && rows(market).size() == 10
				&& rows(market).get(0).startsWith("东风 天龙 柴油泵"));
		assertEquals(Arrays.asList("全部系统", "全部配件", "全部品牌", "全部车型"), Arrays.asList(label(market, R.id.system_sort_1),
				label(market, R.id.system_sort_2), label(market, R.id.system_car_1), label(market, R.id.system_car_2)));
		// The toast history is cleared so that the check below cannot match an earlier "暂无更多".
		ShadowToast.reset();
		Steps.pull(list(market), true);
		Steps.toasted("暂无更多");
	}

	@Test
	public void theBrandListsShowEachFirstLetterOnceAtTheHeadOfItsGroup() throws Exception {
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_market_layout).performClick();
		// A letter shows only where a group starts: position 3 is a second brand under B, and
		// position 0 has no letter.
		assertEquals(Arrays.asList("", "A", "B", "", "D", "F"), letters((ListView) page(main, 1).findViewById(R.id.car_left_listview)));
		main.findViewById(R.id.main_dismant_layout).performClick();
		assertEquals(Arrays.asList("A", "B", "", "D", "", "F", "J", "", "Y", "Z"),
				letters((ListView) page(main, 3).findViewById(R.id.car_left_listview)).subList(1, 11));
		main.findViewById(R.id.main_market_layout).performClick();
		chooseType(main, R.id.truck);
		// The truck type's brands form their own letter groups.
		assertEquals(Arrays.asList("", "D", "J", "Z"), letters((ListView) page(main, 1).findViewById(R.id.car_left_listview)));
	}

	@Test
	public void searchListsMatchesByPagesRefusesAnEmptyKeywordAndLeadsFromNoMatchToRegistration() throws Exception {
		MainActivity main = Steps.start(AppRun.user("13900060005", "secret66"));
		main.findViewById(R.id.main_market_layout).performClick();
		page(main, 1).findViewById(R.id.market_search_layout).performClick();
		ActivitySearch search = AppRun.next(ActivitySearch.class);
		EditText box = (EditText) search.findViewById(R.id.search);
		View results = search.getWindow().getDecorView();
		// A keyword of spaces only is refused with a toast.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		// "6" matches eleven goods from four models: ten on page 1 and one on page 2.
		box.setText("6");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.waitFor("page 1", () -> rows(results).size() == 10);
		Steps.pull(list(results), true);
		AppRun.waitFor("page 2", () -> rows(results).size() == 11);
		for (String row : rows(results)) {
			assertTrue(row, row.matches("(奥迪 A6L|金龙 XMQ6127|宇通 ZK6809|解放 J6P) .*"));
		}

		box.setText("方向盘");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword with no match shows the sorry panel, and tapping it leads to the registration
		// list.
		AppRun.waitFor("the sorry panel", () -> results.findViewById(R.id.icon_sorry).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(results).getVisibility());
		results.findViewById(R.id.icon_sorry).performClick();
		AppRun.next(ActivityOutOsRegisterList.class);
	}

	@Test
	public void goodsDetailShowsTheItemCollectsAddsToTheCartAndBuysNow() throws Exception {
		MainActivity main = Steps.start(AppRun.user("13900060006", "secret66"));
		final ActivityMarketGoodsDetail detail = openDeal(main, "丰田 凯美瑞 大灯");
		View v = detail.getWindow().getDecorView();
		assertTrue(AppRun.texts(v).containsAll(Arrays.asList("丰田 凯美瑞 大灯", "￥120.00", "丰田", "凯美瑞", "2016", "1.6L",
				"(库存3件)", "华东汽配有限公司", "上海市嘉定区安亭镇墨玉路88号\n02169570001")));
		// The goods grade is four full stars and a half star; the credit grade is five full stars.
		assertEquals("yyyyh", stars(v.findViewById(R.id.goodsGradeLL)));
		assertEquals("yyyyy", stars(v.findViewById(R.id.creditGradeLL)));
		assertEquals(R.mipmap.icon_not_collected, heart(detail));

		// Signed in, a tap collects the goods, and the heart turns filled.
		v.findViewById(R.id.id_collected).performClick();
		AppRun.waitFor("the filled heart", () -> heart(detail) == R.mipmap.icon_collected);
		assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.id_add_cart).performClick();
		Steps.toasted("加入成功");
		v.findViewById(R.id.id_buy).performClick();
		// The settlement screen starts only after a reply, so the wait peeks at the started queue
		// without popping the intent.
		AppRun.waitFor("the settlement", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ActivitySettlement settlement = AppRun.next(ActivitySettlement.class);
		BeanOrderSettlement order = (BeanOrderSettlement) settlement.getIntent().getSerializableExtra("beanOrderSettlement");
		// The order sent to settlement has one seller with one goods line, at quantity "1".
		assertEquals("丰田 凯美瑞 大灯", order.getParams().get(0).getGoods().get(0).getGoodsName());
		assertEquals("1", order.getParams().get(0).getGoods().get(0).getSalesNum());

		// A later start shows the item as collected.
		AppRun.launch();
		assertEquals(R.mipmap.icon_collected, heart(openDeal(AppRun.next(MainActivity.class), "丰田 凯美瑞 大灯")));
	}

	@Test
	public void quantityStaysWithinOneAndTheStockAndTheCartTakesNoMoreThanTheStock() throws Exception {
		ActivityMarketGoodsDetail detail = openDeal(AppRun.toMain(), "丰田 凯美瑞 大灯");
		View v = detail.getWindow().getDecorView();
		// Signed out, each of the three actions leads to login.
		for (int id : new int[]{R.id.id_collected, R.id.id_add_cart, R.id.id_buy}) {
			v.findViewById(id).performClick();
			AppRun.next(ActivityLogin.class);
		}
		TextView quantity = (TextView) v.findViewById(R.id.shopping_cart_quantity);
		// The quantity cannot go below 1: the minus button shows a toast and leaves "1".
		v.findViewById(R.id.shopping_cart_minus).performClick();
		assertEquals("1 不能在减了！！！", quantity.getText() + " " + ShadowToast.getTextOfLatestToast());
		// The stock is 3, so three adds give 2, then 3, then 3 again with the stock toast.
		for (String expected : new String[]{"2", "3", "3"}) {
			v.findViewById(R.id.shopping_cart_add).performClick();
			assertEquals(expected, quantity.getText().toString());
		}
		assertEquals("已超出库存，不能在加了！！！", ShadowToast.getTextOfLatestToast());

		AppRun.signIn(AppRun.user("13900060016", "secret66"));
		// The first add puts all three in the cart; a second add of three would pass the stock and
		// is refused.
		v.findViewById(R.id.id_add_cart).performClick();
		Steps.toasted("加入成功");
		v.findViewById(R.id.id_add_cart).performClick();
		Steps.toasted("超出库存");
		// The minus button brings the quantity down to 2, which is the count the buy sends.
		v.findViewById(R.id.shopping_cart_minus).performClick();
		v.findViewById(R.id.id_buy).performClick();
		AppRun.waitFor("the settlement", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		BeanOrderSettlement order = (BeanOrderSettlement) AppRun.next(ActivitySettlement.class).getIntent().getSerializableExtra("beanOrderSettlement");
		assertEquals("2", order.getParams().get(0).getGoods().get(0).getSalesNum());
	}

	@Test
	public void theLeagueListsTheCompaniesWithTheirGoodsCountsAndGradesByPages() throws Exception {
		page(AppRun.toMain(), 0).findViewById(R.id.third_two).performClick();
		ActivityManufacturerIeague league = AppRun.next(ActivityManufacturerIeague.class);
		PullToRefreshListView list = (PullToRefreshListView) league.findViewById(R.id.id_manufacturerIeague);
		// The league has four companies.
		AppRun.waitFor("the companies", () -> rows(list.getRefreshableView()).size() == 4);
		ListView lv = list.getRefreshableView();
		assertEquals("华东汽配有限公司 公司等级： 公司信用： 在线商品数量： 11 联系方式： 02169570001 公司地址： "
				+ "上海市嘉定区安亭镇墨玉路88号", rows(lv).get(0));
		// Positions 1 to 3 come in no fixed order, so each is matched against every allowed
		// company with its goods count.
		for (int i = 1; i < 4; i++) {
			assertTrue(rows(lv).get(i), rows(lv).get(i).matches("(北方重卡配件厂|南城客车拆解中心) .*数量： 12 .*|中原二手件市场 .*数量： 11 .*"));
		}
		// A fresh view of adapter position 1 is built so that its grade bars can be read.
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("yyyyh yyyyy", stars(first.findViewById(R.id.goodsGrade)) + " " + stars(first.findViewById(R.id.goodsCredit)));
		ShadowToast.reset();
		// A pull-up past the four companies ends with the no-more toast and adds no rows.
		Steps.pull(list, true);
		Steps.toasted("没有更多数据..");
		assertEquals(4, rows(lv).size());
	}

	@Test
	public void collectionsListTheGoodsAndLotsCollectedFromTheirDetailsAndCancelRemovesOne() throws Exception {
		MainActivity main = Steps.start(AppRun.user("13900060008", "secret66"));
		final ActivityMarketGoodsDetail detail = openDeal(main, "东风 大力神 中冷器");
		detail.findViewById(R.id.id_collected).performClick();
		AppRun.waitFor("the goods collected", () -> heart(detail) == R.mipmap.icon_collected);
		// A lot, opened as the auction lists open it, collected from its detail.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBiddingGoodsDetail.class)
				.putExtra("sceneId", "1").putExtra("goodsId", "101");
		ActivityBiddingGoodsDetail lot = Robolectric.buildActivity(ActivityBiddingGoodsDetail.class, intent).setup().get();
		AppRun.waitFor("the lot", () -> AppRun.withText(lot.getWindow().getDecorView(), "北方重卡配件厂") != null);
		lot.findViewById(R.id.id_collection).performClick();
		Steps.toasted("收藏成功");

		main.findViewById(R.id.main_mine_layout).performClick();
		page(main, 4).findViewById(R.id.collection_bidding).performClick();
		ListView lots = collection(AppRun.next(ActivityCollectionCowry.class));
		AppRun.waitFor("the lots", () -> rows(lots).size() == 1);
		assertTrue(rows(lots).get(0), rows(lots).get(0).startsWith("大众帕萨特 2014款 整车 ￥5000"));
		// Position 1 is the lot's row, and the detail opened from it gets the same scene and goods
		// ids.
		click(lots, 1);
		Intent opened = AppRun.next(ActivityBiddingGoodsDetail.class).getIntent();
		assertEquals("1 101", opened.getStringExtra("sceneId") + " " + opened.getStringExtra("goodsId"));

		page(main, 4).findViewById(R.id.collection_cowry).performClick();
		ListView goods = collection(AppRun.next(ActivityCollectionCowry.class));
		AppRun.waitFor("the goods", () -> rows(goods).size() == 1);
		assertTrue(rows(goods).get(0), rows(goods).get(0).startsWith("东风 大力神 中冷器 ￥120.00"));
		click(goods, 1);
		assertEquals("G0040", AppRun.next(ActivityMarketGoodsDetail.class).getIntent().getStringExtra("goodsNo"));
		// Cancel is tapped on a freshly built row view for position 1; the row still goes away,
		// and the detail shows the goods as not collected.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.cancel_button).performClick();
		AppRun.waitFor("the row removed", () -> rows(goods).isEmpty());
		assertEquals(R.mipmap.icon_not_collected, heart(openDeal(main, "东风 大力神 中冷器")));
	}

	@Test
	public void aSubCategoryIsDroppedWithItsCategoryAndItsType() throws Exception {
		MainActivity main = AppRun.toMain();
		View market = openMarket(main);
		chooseType(main, R.id.car);
		ListView left = (ListView) market.findViewById(R.id.left_listview), right = (ListView) market.findViewById(R.id.right_listview);
		market.findViewById(R.id.system_sort).performClick();
		// Category 2 with its sub-category 2 gives a single brake-disc row.
		click(left, 2);
		click(right, 2);
		AppRun.waitFor("brake discs", () -> rows(market).size() == 1);
		// Another category, then every brand from the other panel: all its goods.
		market.findViewById(R.id.system_sort).performClick();
		// Picking category 1 drops the brake-disc sub-category along with its old category.
		click(left, 1);
		market.findViewById(R.id.system_car).performClick();
		market.findViewById(R.id.system_car).performClick();
		// Position 0 in both brand lists means every brand, so all eight engine goods show.
		click((ListView) market.findViewById(R.id.car_left_listview), 0);
		click((ListView) market.findViewById(R.id.car_right_listview), 0);
		AppRun.waitFor("the engine goods", () -> list(market).getVisibility() == View.VISIBLE && rows(market).size() == 8);
		// Another type lists none of the old type's sub-categories.
		chooseType(main, R.id.bus);
		market.findViewById(R.id.system_sort).performClick();
		// After the type change the sub-category list stays empty until a category of the new type
		// is picked.
		assertEquals(0, right.getAdapter().getCount());
	}

	@Test
	public void closingTheMainScreenStopsTheHomeCarouselAndThePriceCountdowns() throws Exception {
		MainActivity main = AppRun.toMain();
		View home = page(main, 0);
		AppRun.waitFor("home", () -> AppRun.withText(home, "重汽 豪沃 轮胎") != null);
		// Countdown texts on the price page mean its timers are running before the screen is
		// closed.
		AppRun.waitFor("the countdowns", () -> AppRun.texts(page(main, 2)).stream().anyMatch(t -> t.endsWith("还剩")));
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Pause, stop and destroy are called in the lifecycle's order.
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		in.callActivityOnDestroy(main);
		// Past the progress dialog's own 30 s limit nothing is left to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// A next task time of zero means nothing is left scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	// ---- helpers

	/** The view of the main screen's tab page i (0 home, 1 market, 2 auctions, 3 dismantling, 4 mine). */
	private static View page(MainActivity main, int i) {
		// The index is the fragment's place in the manager's list, which these tests take to
		// follow the tab order.
		return main.getSupportFragmentManager().getFragments().get(i).getView();
	}

	/** The market tab, opened from the tab bar, once its first page of ten goods shows. */
	private static View openMarket(MainActivity main) throws Exception {
		main.findViewById(R.id.main_market_layout).performClick();
		View market = page(main, 1);
		AppRun.waitFor("the market", () -> rows(market).size() == 10);
		return market;
	}

	private static int current(MainActivity main) {
		// The pager's current item is the page index of the tab that is shown.
		return ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_frame)).getCurrentItem();
	}

	private static String label(View root, int id) {
		// The texts under the view are joined with spaces; a view with no text gives "".
		return String.join(" ", AppRun.texts(root.findViewById(id)));
	}

	private static PullToRefreshListView list(View root) {
		return (PullToRefreshListView) root.findViewById(R.id.market_list);
	}

	/** The texts of each goods row of the pull-to-refresh list below root. */
	private static List<String> rows(View root) {
		return rows(((PullToRefreshListView) root.findViewById(R.id.market_list)).getRefreshableView());
	}

	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// Reading starts after the header views, so only goods rows count; each row is built fresh
		// with no view to reuse.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount(); i++) {
			out.add(String.join(" ", AppRun.texts(a.getView(i, null, lv))));
		}
		return out;
	}

	/** Switches the market's vehicle type from the title's popup. */
	private static void chooseType(MainActivity main, int type) {
		// Clicking the title opens the type popup, and the type view is then clicked in the latest
		// popup window.
		main.findViewById(R.id.title_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
	}

	/** Taps a deal on the home page and opens the goods detail once it is loaded. */
	private static ActivityMarketGoodsDetail openDeal(MainActivity main, String name) throws Exception {
		View home = page(main, 0);
		AppRun.waitFor("the deals", () -> AppRun.withText(home, name) != null);
		View row = AppRun.withText(home, name);
		// Climbs from the name's text view to the direct child of the deals layout, which is the
		// tappable row; the name must lie inside that layout.
		while (((View) row.getParent()).getId() != R.id.preferential_layout) {
			row = (View) row.getParent();
		}
		row.performClick();
		ActivityMarketGoodsDetail detail = AppRun.next(ActivityMarketGoodsDetail.class);
		AppRun.waitFor("the detail", () -> AppRun.withText(detail.getWindow().getDecorView(), name) != null);
		return detail;
	}

	private static int heart(ActivityMarketGoodsDetail detail) {
		// The heart is told apart by the resource its drawable was made from.
		return shadowOf(((ImageView) detail.findViewById(R.id.id_collection_img)).getDrawable()).getCreatedFromResId();
	}

	/** A GradeBar's five stars: y full, h half, g grey. */
	private static String stars(View bar) {
		StringBuilder out = new StringBuilder();
		for (int id : new int[]{R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04, R.id.iv_05}) {
			int res = shadowOf(bar.findViewById(id).getBackground()).getCreatedFromResId();
			// Each star maps to y, h or g: four full stars and a half star give "yyyyh".
			out.append(res == R.mipmap.star_yellow ? "y" : res == R.mipmap.star_half ? "h" : "g");
		}
		return out.toString();
	}

	private static ListView collection(ActivityCollectionCowry screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.collection_list)).getRefreshableView();
	}

	/** The index letters shown on the rows of a brand list ("" where none shows). */
	private static List<String> letters(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView letter = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.letter_tv);
			// A hidden letter view gives "", so only group heads carry a letter.
			out.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
		}
		return out;
	}

	/** Taps row i of a list or grid. */
	private static void click(AdapterView<?> list, int i) {
		// The row view is built fresh for the click, and idling then runs whatever the click
		// posted before the caller checks.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list or page by a finger: down from the top (refresh) or, up, at the end (next page). */
	@Test
	public void aGoodsDetailThatFailedAddsNothingAndCollectsNothing() throws Exception {
		MainActivity main = Steps.start(AppRun.user("13900060020", "secret66"));
		View home = page(main, 0);
		AppRun.waitFor("the deals", () -> AppRun.withText(home, "丰田 凯美瑞 大灯") != null);
		// Only the next goods-detail request fails.
		AppRun.backend().nextReply.put("goods/searchByGoodsNo", r -> {
			throw new Backend.Refused("系统繁忙");
		});
		View row = AppRun.withText(home, "丰田 凯美瑞 大灯");
		// The same climb as in openDeal, which cannot be used here because it waits for a detail
		// that never loads.
		while (((View) row.getParent()).getId() != R.id.preferential_layout) {
			row = (View) row.getParent();
		}
		row.performClick();
		View v = AppRun.next(ActivityMarketGoodsDetail.class).getWindow().getDecorView();
		Steps.toasted("系统繁忙");
		v.findViewById(R.id.id_collected).performClick();
		// With no goods loaded, collecting does nothing, not even a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.shopping_cart_add).performClick();
		// With no goods loaded, the add button leaves the quantity at 1.
		assertEquals("1", ((TextView) v.findViewById(R.id.shopping_cart_quantity)).getText().toString());
	}

	@Test
	public void aFailedSearchPageStopsTheSpinnerAndIsAskedForAgain() throws Exception {
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_market_layout).performClick();
		page(main, 1).findViewById(R.id.market_search_layout).performClick();
		ActivitySearch search = AppRun.next(ActivitySearch.class);
		EditText box = (EditText) search.findViewById(R.id.search);
		View results = search.getWindow().getDecorView();
		box.setText("6");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.waitFor("page 1", () -> rows(results).size() == 10);
		AppRun.backend().nextReply.put("goods", r -> {
			throw new Backend.Refused("网络错误");
		});
		Steps.pull(list(results), true);
		// The failing reply counts as used once its key is gone from nextReply; the spinner
		// stopping shows that the failed page ended its refresh.
		AppRun.waitFor("the failed page", () -> !AppRun.backend().nextReply.containsKey("goods") && !list(results).isRefreshing());
		Steps.pull(list(results), true);
		// The next pull-up asks for page 2 again and brings the one remaining match.
		AppRun.waitFor("page 2", () -> rows(results).size() == 11);
	}
}
