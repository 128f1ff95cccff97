package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.R;
import com.caldevo.mobile.Bean.AddressBean;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.sjtu.baselib.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** Delivery addresses: the list, adding, editing, picking one at checkout (issue 9, jobs 7-9). */
@RunWith(AppRunner.class)
public class AddressTest {

	@Test
	public void addressListSetsTheDefaultAndDeletesAfterTheConfirmDialog() throws Exception {
		Store.User u = withAddresses("13909000011");
		ListView list = list(addresses(u));
		View second = list.getAdapter().getView(1, null, list);
		second.findViewById(R.id.id_selectRelative).performClick();
		Steps.toasted("默认地址设置成功");
		assertEquals("Y", bean(list, 1).getCheckFlag());
		assertEquals("N", bean(list, 0).getCheckFlag());
		list.getAdapter().getView(0, null, list).findViewById(R.id.id_delete).performClick();
		assertTrue(AppRun.texts(Steps.dialog()).contains("确认删除地址？"));
		Steps.tap(Steps.dialog(), "确定");
		Steps.toasted("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵六", bean(list, 0).getConsigneeName());
		assertTrue(Steps.post("perAddress", "userId", u.userId).contains("\"consigneeName\":\"赵六\""));
	}

	@Test
	public void checkoutPicksAnAddressFromTheList() throws Exception {
		Store.User u = withAddresses("13909000012");
		MainActivity main = Steps.start(u);
		// Buy now on the goods screen opens the settlement with the stand-in's preview.
		String preview = JsonHelper.getJSONValueByKey(Steps.post("order/rightAwayShop", "userId", u.userId,
				"goodsNo", "G0001", "salesNum", "1"), "result");
		Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), ActivitySettlement.class)
				.putExtra("beanOrderSettlement", JsonHelper.parserJson2Object(preview, BeanOrderSettlement.class));
		main.startActivity(buyNow);
		ActivitySettlement settlement = AppRun.next(ActivitySettlement.class);
		assertEquals("王五", text(settlement, R.id.id_name).getText().toString());
		settlement.findViewById(R.id.id_addressRelative).performClick();
		ActivityAddress pick = AppRun.next(ActivityAddress.class);
		ListView list = list(pick);
		list.getAdapter().getView(1, null, list).findViewById(R.id.id_selectRelative).performClick();
		Steps.toasted("默认地址设置成功");
		pick.findViewById(R.id.title_left).performClick();
		Steps.backTo(settlement);
		assertEquals("赵六", text(settlement, R.id.id_name).getText().toString());
		assertEquals("上海市上海市黄浦区南京东路1号", text(settlement, R.id.id_address).getText().toString());
	}

	@Test
	public void addingAnAddressShowsItInTheListAsTheDefault() throws Exception {
		Store.User u = AppRun.user("13909000013", "pass123");
		ActivityAddress addresses = addresses(u);
		Steps.tap(addresses.getWindow().getDecorView(), "新增地址");
		ActivityAddAddress add = AppRun.next(ActivityAddAddress.class);
		fill(add, "孙七", "13800000013", "100010", "东四大街8号");
		add.findViewById(R.id.id_addressLinear).performClick();
		Steps.tap(Steps.dialog(), "确定");
		assertEquals("北京市北京市东城区", text(add, R.id.id_addressText).getText().toString());
		add.findViewById(R.id.id_butAddress).performClick();
		Steps.toasted("添加成功");
		Steps.backTo(addresses);
		ListView list = list(addresses);
		assertEquals("孙七", bean(list, 0).getConsigneeName());
		assertEquals("Y", bean(list, 0).getCheckFlag());
		assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("北京市北京市东城区东四大街8号"));
	}

	@Test
	public void editingAnAddressStoresTheChange() throws Exception {
		Store.User u = withAddresses("13909000014");
		ActivityAddress addresses = addresses(u);
		ListView list = list(addresses);
		list.getAdapter().getView(0, null, list).findViewById(R.id.id_edit).performClick();
		ActivityAddressEdit edit = AppRun.next(ActivityAddressEdit.class);
		Steps.type(edit, R.id.id_Name, "王小五");
		Steps.type(edit, R.id.id_detailedAddress, "长安街2号");
		edit.findViewById(R.id.id_butAddress).performClick();
		Steps.toasted("地址修改成功");
		Steps.backTo(addresses);
		AppRun.waitFor("the changed address", () -> "王小五".equals(bean(list, 0).getConsigneeName()));
		assertEquals("长安街2号", bean(list, 0).getConsigneeAddress());
	}

	@Test
	public void addAndEditRefuseAnEmptyFieldAndTheBackendABadMobile() throws Exception {
		Store.User u = withAddresses("13909000015");
		ActivityAddress addresses = addresses(u);
		Steps.tap(addresses.getWindow().getDecorView(), "新增地址");
		ActivityAddAddress add = AppRun.next(ActivityAddAddress.class);
		String[][] steps = {{"", "", "", ""}, {"孙七", "", "", ""}, {"孙七", "13800000015", "", ""},
				{"孙七", "13800000015", "", ""}, {"孙七", "13800000015", "100010", ""}, {"孙七", "1380000", "100010", "东四大街8号"}};
		String[] refusals = {"用户名不能为空", "手机号码不能为空", "地区不能为空", "邮编不能为空", "详细地址不能为空", "手机号码格式不正确"};
		for (int i = 0; i < steps.length; i++) {
			if (i == 3) {
				add.findViewById(R.id.id_addressLinear).performClick();
				Steps.tap(Steps.dialog(), "确定");
			}
			fill(add, steps[i][0], steps[i][1], steps[i][2], steps[i][3]);
			add.findViewById(R.id.id_butAddress).performClick();
			Steps.toasted(refusals[i]);
		}
		add.finish();
		ListView list = list(addresses);
		list.getAdapter().getView(0, null, list).findViewById(R.id.id_edit).performClick();
		ActivityAddressEdit edit = AppRun.next(ActivityAddressEdit.class);
		Steps.type(edit, R.id.id_AmE_Code, "");
		edit.findViewById(R.id.id_butAddress).performClick();
		assertEquals("邮编不能为空", Steps.toast());
		Steps.type(edit, R.id.id_AmE_Code, "100010");
		Steps.type(edit, R.id.id_detailedAddress, "");
		edit.findViewById(R.id.id_butAddress).performClick();
		assertEquals("详细地址不能为空", Steps.toast());
		assertEquals(2, Steps.post("perAddress", "userId", u.userId).split("consigneeName").length - 1);
	}

	/** A user with two addresses, 王五 (the default, Beijing) and 赵六 (Shanghai). */
	private static Store.User withAddresses(String mobile) throws Exception {
		Store.User u = AppRun.user(mobile, "pass123");
		Steps.post("perAddress/addAddress", "userId", u.userId, "consigneeName", "王五", "consigneePhone", mobile,
				"consigneeAddress", "长安街1号", "post", "100010", "provinceCode", "110000", "cityCode", "110100",
				"areaCode", "110101");
		Steps.post("perAddress/addAddress", "userId", u.userId, "consigneeName", "赵六", "consigneePhone", mobile,
				"consigneeAddress", "南京东路1号", "post", "200001", "provinceCode", "310000", "cityCode", "310100",
				"areaCode", "310101");
		return u;
	}

	/** From the app's start: mine → delivery addresses, with the list loaded. */
	private static ActivityAddress addresses(Store.User u) throws Exception {
		Steps.mine(Steps.start(u)).findViewById(R.id.id_addressLinear).performClick();
		return AppRun.next(ActivityAddress.class);
	}

	private static ListView list(ActivityAddress addresses) throws Exception {
		ListView list = (ListView) addresses.findViewById(R.id.listAddress);
		AppRun.waitFor("the addresses", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static AddressBean bean(ListView list, int position) {
		return (AddressBean) list.getAdapter().getItem(position);
	}

	private static void fill(ActivityAddAddress add, String name, String mobile, String post, String detail) {
		Steps.type(add, R.id.id_Name, name);
		Steps.type(add, R.id.id_Phone, mobile);
		Steps.type(add, R.id.id_AmE_Code, post);
		Steps.type(add, R.id.id_detailedAddress, detail);
	}
}
