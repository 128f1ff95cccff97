package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.R;
import com.caldevo.mobile.Bean.AddressBean;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.Bean.BidGoodsInfo;
import com.caldevo.mobile.Bean.PayInfoBean;

import com.sjtu.baselib.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.caldevo.mobile.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every screen starts, with the extras its starters pass, and inflates its layout. */
@RunWith(AppRunner.class)
public class ScreensTest {

	@Test
	public void everyScreenStartsWithItsStartersExtras() throws Exception {
		AppRun.launch();
		// ActivityAllMyOrder and ActivityBiddingOrders are left out: nothing in the app starts them.
		Class<?>[] plain = {ActivityAddAddress.class, ActivityAddBank.class,
				ActivityAssureCash.class, ActivityBankList.class, ActivityCarSelect.class,
				ActivityCarSuccess.class, ActivityCloseTheCar.class, ActivityCoupon.class, ActivityGuide.class,
				ActivityIncomeAndPayments.class, ActivityLogin.class, ActivityManufacturerIeague.class,
				ActivityMarketOrders.class, ActivityModifyPayPwd.class, ActivityModifyPwd.class, ActivityMyCars.class,
				ActivityMyNotice.class, ActivityOutOsRegisterInfo.class, ActivityOutOsRegisterList.class,
				ActivityRecharge.class, ActivityRegister.class, ActivitySearch.class, ActivitySelectBack.class,
				ActivityShoppingCart.class, ActivityUserInfo.class, ActivityWallet.class, MainActivity.class};
		for (Class<?> c : plain) {
			start(c, new Intent());
		}
		start(ActivityAddress.class, new Intent().putExtra("type", "1"));
		start(ActivityAddressEdit.class, new Intent().putExtra("address", new AddressBean()));
		start(ActivityBiddingGoodsDetail.class, new Intent().putExtra("sceneId", "1").putExtra("goodsId", "101"));
		start(ActivityBqbInfo.class, new Intent().putExtra("url", "about:blank"));
		start(ActivityWebAddBankCard.class, new Intent().putExtra("url", "about:blank"));
		start(ActivityCollectionCowry.class, new Intent().putExtra("type", "1"));
		start(ActivityDismantGoodsDetail.class, new Intent().putExtra("goodsId", "1"));
		start(ActivityExtract.class, new Intent().putExtra("canCithdwawCash", "0"));
		start(ActivityInvoice.class, new Intent().putExtra("beanOrderSettlement", JsonHelper.parserJson2Object(SETTLEMENT, BeanOrderSettlement.class)));
		start(ActivitySettlement.class, new Intent().putExtra("beanOrderSettlement", JsonHelper.parserJson2Object(SETTLEMENT, BeanOrderSettlement.class)));
		start(ActivityMarketGoodsDetail.class, new Intent().putExtra("goodsNo", "G0001"));
		start(ActivityOrderDetails.class, new Intent().putExtra("id", ""));
		start(ActivityPay.class, new Intent().putExtra("payInfoBean", JsonHelper.parserJson2Object(CASHIER, PayInfoBean.class)));
		start(ActivityPriceList.class, new Intent().putExtra("type", "1"));
		start(ActivitySelectBank.class, new Intent().putExtra("list", new ArrayList<>()));
		start(ActivitySubmitBond.class, new Intent().putExtra("bean", JsonHelper.parserJson2Object(LOT, BidGoodsInfo.class)).putExtra("sceneId", "1").putExtra("goodsId", "101"));
		assertTrue(failed.toString(), failed.isEmpty());
	}

	@Test
	public void theMainScreensFiveTabsInflate() throws Exception {
		AppRun.launch();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = {R.id.main_home_layout, R.id.main_market_layout, R.id.main_price_layout,
				R.id.main_dismant_layout, R.id.main_mine_layout};
		List<Fragment> pages = main.getSupportFragmentManager().getFragments();
		assertEquals(5, pages.size());
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, ((ViewPager) main.findViewById(R.id.main_frame)).getCurrentItem());
			assertNotNull(pages.get(i).getView().findViewById(R.id.main_frame));
		}
	}

	// Extras as the starters pass them: beans parsed from the backend's replies.
	private static final String SETTLEMENT = "{\"params\":[{\"companyCode\":\"C001\",\"company\":\"华东汽配\",\"goods\":"
			+ "[{\"goodsNo\":\"G0001\",\"goodsName\":\"刹车片\",\"salesPrice\":\"120.00\",\"salesNum\":\"1\"}]}],"
			+ "\"defaultAddress\":{\"id\":\"\"},\"submitType\":\"1\",\"userTypeOfOrder\":\"1\"}";
	private static final String CASHIER = "{\"orderId\":\"1\",\"orderType\":\"main\",\"tradeType\":\"1\",\"totalMoney\":\"120.00\","
			+ "\"myCredits\":{\"canCithdrawCash\":\"0\",\"canuseCash\":\"0\",\"frozenCash\":\"0\",\"totaleCash\":\"0\"},"
			+ "\"myinvent\":\"0\",\"goodsId\":\"\",\"sceneId\":\"\"}";
	private static final String LOT = "{\"goodsNo\":\"L0101\",\"goodsName\":\"整车\",\"companyName\":\"华东汽配\","
			+ "\"startTime\":\"2026-01-01 10:00:00\",\"endTime\":\"2026-01-01 12:00:00\",\"margin\":500,\"ifPayBzj\":\"0\"}";

	private final List<String> failed = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private void start(Class<?> c, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), c);
		try {
			Activity a = Robolectric.buildActivity((Class<Activity>) c, intent).setup().get();
			assertNotNull(a.getWindow().getDecorView());
		} catch (RuntimeException e) {
			e.printStackTrace();
			failed.add(c.getSimpleName() + ": " + e);
		}
	}
}
