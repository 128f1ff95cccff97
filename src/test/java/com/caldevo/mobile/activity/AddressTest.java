/*
 * Covers the delivery address screens: the list with its default and delete controls, adding,
 * editing, and picking an address at checkout. Addresses are seeded by posting to the backend's
 * perAddress/addAddress endpoint, and navigation goes through the Steps helpers and AppRun.next.
 * list waits until the address adapter has rows, and bean reads an AddressBean straight from it.
 * The tests rely on the list keeping insertion order: row 0 is 王五, the default, and row 1 is 赵六.
 */
package com.caldevo.mobile.activity;

import static com.caldevo.mobile.activity.Steps.*;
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

import standin.Store;

/** Delivery addresses: the list, adding, editing, picking one at checkout (issue 9, jobs 7-9). */
@RunWith(AppRunner.class)
public class AddressTest {

	@Test
	public void addressListSetsTheDefaultAndDeletesAfterTheConfirmDialog() throws Exception {
		Store.User u = withAddresses("13909000011");
		// Row 1 is 赵六, the second address seeded; making it the default flips the flags of both
		// rows.
		ListView list = list(addresses(u));
		click(row(list, 1), R.id.id_selectRelative);
		toasted("默认地址设置成功");
		assertEquals("Y", bean(list, 1).getCheckFlag());
		assertEquals("N", bean(list, 0).getCheckFlag());
		click(row(list, 0), R.id.id_delete);
		// The delete only goes through after the confirmation dialog, which is checked for its
		// question before 确定 is tapped.
		assertTrue(AppRun.texts(dialog()).contains("确认删除地址？"));
		tap(dialog(), "确定");
		toasted("删除成功");
		// Deleting row 0 (王五) leaves one row, 赵六.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵六", bean(list, 0).getConsigneeName());
	}

	@Test
	public void checkoutPicksAnAddressFromTheList() throws Exception {
		Store.User u = withAddresses("13909000012");
		// start signs the user in and opens main, so the settlement screen can be launched from
		// it.
		MainActivity main = start(u);
		// Buy now on the goods screen opens the settlement with the stand-in's preview.
		String preview = JsonHelper.getJSONValueByKey(post("order/rightAwayShop", "userId", u.userId,
				"goodsNo", "G0001", "salesNum", "1"), "result");
		main.startActivity(new Intent(main, ActivitySettlement.class)
				.putExtra("beanOrderSettlement", JsonHelper.parserJson2Object(preview, BeanOrderSettlement.class)));
		ActivitySettlement settlement = AppRun.next(ActivitySettlement.class);
		// The settlement first shows the seeded default, 王五.
		assertEquals("王五", text(settlement, R.id.id_name));
		click(settlement, R.id.id_addressRelative);
		ActivityAddress pick = AppRun.next(ActivityAddress.class);
		ListView list = list(pick);
		// Picking a row makes it the default, and that default is what the settlement shows after
		// back.
		click(row(list, 1), R.id.id_selectRelative);
		toasted("默认地址设置成功");
		click(pick, R.id.title_left);
		backTo(settlement);
		assertEquals("赵六", text(settlement, R.id.id_name));
		// The full address joins the province, city and district names with the street, e.g. the
		// Shanghai codes plus 南京东路1号.
		assertEquals("上海市上海市黄浦区南京东路1号", text(settlement, R.id.id_address));
	}

	@Test
	public void addingAnAddressShowsItInTheListAsTheDefault() throws Exception {
		// A user with no addresses, so the one added below is the only one and becomes the
		// default.
		Store.User u = AppRun.user("13909000013", "pass123");
		ActivityAddress addresses = addresses(u);
		tap(addresses, "新增地址");
		ActivityAddAddress add = AppRun.next(ActivityAddAddress.class);
		type(add, R.id.id_Name, "孙七");
		type(add, R.id.id_Phone, "13800000013");
		type(add, R.id.id_AmE_Code, "100010");
		type(add, R.id.id_detailedAddress, "东四大街8号");
		// The region is picked through the picker dialog, and the chosen names are written into
		// id_addressText.
		region(add);
		assertEquals("北京市北京市东城区", text(add, R.id.id_addressText));
		click(add, R.id.id_butAddress);
		toasted("添加成功");
		backTo(addresses);
		ListView list = list(addresses);
		assertEquals("孙七", bean(list, 0).getConsigneeName());
		assertEquals("Y", bean(list, 0).getCheckFlag());
		// The row shows the region and the street joined with no separator.
		assertTrue(AppRun.texts(row(list, 0)).contains("北京市北京市东城区东四大街8号"));
	}

	@Test
	public void editingAnAddressStoresTheChange() throws Exception {
		Store.User u = withAddresses("13909000014");
		ActivityAddress addresses = addresses(u);
		ListView list = list(addresses);
		click(row(list, 0), R.id.id_edit);
		ActivityAddressEdit edit = AppRun.next(ActivityAddressEdit.class);
		type(edit, R.id.id_Name, "王小五");
		type(edit, R.id.id_detailedAddress, "长安街2号");
		click(edit, R.id.id_butAddress);
		toasted("地址修改成功");
		backTo(addresses);
		// The list reloads after the edit screen closes, so the test waits for the new name
		// instead of reading it at once.
		AppRun.waitFor("the changed address", () -> "王小五".equals(bean(list, 0).getConsigneeName()));
		assertEquals("长安街2号", bean(list, 0).getConsigneeAddress());
	}

	@Test
	public void addAndEditRefuseAnEmptyFieldAndTheBackendABadMobile() throws Exception {
		Store.User u = withAddresses("13909000015");
		ActivityAddress addresses = addresses(u);
		tap(addresses, "新增地址");
		ActivityAddAddress add = AppRun.next(ActivityAddAddress.class);
		// Each refusal, then the field it asks for; the backend refuses the short mobile.
		String[] refusals = {"用户名不能为空", "手机号码不能为空", "地区不能为空", "邮编不能为空", "详细地址不能为空", "手机号码格式不正确"};
		// refusals, fields and values are indexed together. Index 2 is the region, which has no
		// text field, so 0 and null fill its slot and region() is used instead. refusals has six
		// entries and fields five, so the last pass types nothing. With every field filled, the
		// only check left is the backend's refusal of the seven-digit mobile 1380000.
		int[] fields = {R.id.id_Name, R.id.id_Phone, 0, R.id.id_AmE_Code, R.id.id_detailedAddress};
		String[] values = {"孙七", "1380000", null, "100010", "东四大街8号"};
		for (int i = 0; i < refusals.length; i++) {
			click(add, R.id.id_butAddress);
			toasted(refusals[i]);
			if (i == 2) {
				region(add);
			} else if (i < fields.length) {
				type(add, fields[i], values[i]);
			}
		}
		// The add screen is closed without saving, so the list still holds the two seeded
		// addresses.
		add.finish();
		ListView list = list(addresses);
		click(row(list, 0), R.id.id_edit);
		ActivityAddressEdit edit = AppRun.next(ActivityAddressEdit.class);
		// Clearing one field at a time on the edit form shows each refusal. toast() is read right
		// after the tap, which needs the check to happen before any request.
		type(edit, R.id.id_AmE_Code, "");
		click(edit, R.id.id_butAddress);
		assertEquals("邮编不能为空", toast());
		type(edit, R.id.id_AmE_Code, "100010");
		type(edit, R.id.id_detailedAddress, "");
		click(edit, R.id.id_butAddress);
		assertEquals("详细地址不能为空", toast());
	}

	/** A user with two addresses, 王五 (the default, Beijing) and 赵六 (Shanghai). */
	private static Store.User withAddresses(String mobile) throws Exception {
		// Both addresses are posted through the backend as the app's own add would post them. The
		// codes pick the province, city and district.
		Store.User u = AppRun.user(mobile, "pass123");
		post("perAddress/addAddress", "userId", u.userId, "consigneeName", "王五", "consigneePhone", mobile,
				"consigneeAddress", "长安街1号", "post", "100010", "provinceCode", "110000", "cityCode", "110100",
				"areaCode", "110101");
		post("perAddress/addAddress", "userId", u.userId, "consigneeName", "赵六", "consigneePhone", mobile,
				"consigneeAddress", "南京东路1号", "post", "200001", "provinceCode", "310000", "cityCode", "310100",
				"areaCode", "310101");
		return u;
	}

	/** From the app's start: mine → delivery addresses, with the list loaded. */
	private static ActivityAddress addresses(Store.User u) throws Exception {
		// start signs the user in; Mine then opens the delivery addresses row.
		click(mine(start(u)), R.id.id_addressLinear);
		return AppRun.next(ActivityAddress.class);
	}

	private static ListView list(ActivityAddress addresses) throws Exception {
		ListView list = (ListView) addresses.findViewById(R.id.listAddress);
		// An empty list never passes this wait, so every caller needs at least one address.
		AppRun.waitFor("the addresses", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static AddressBean bean(ListView list, int position) {
		return (AddressBean) list.getAdapter().getItem(position);
	}

	/** Picks the region the picker offers first (北京市北京市东城区). */
	private static void region(ActivityAddAddress add) {
		click(add, R.id.id_addressLinear);
		// Confirms the picker without scrolling, so the region is whatever the picker shows first.
		tap(dialog(), "确定");
	}
}
