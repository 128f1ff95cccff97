/*
 * Exercises log in, registration, the login and trade password forms, the profile and log out
 * through the real activities against the backend. Users are seeded with AppRun.user and, when a
 * test needs it, signed in with AppRun.signIn. SMS codes are read back from the backend's store
 * with lastCode, keyed by mobile and purpose. Each tap that starts a screen is followed by
 * AppRun.next, which takes that started activity, so a screen must be collected before the next
 * one is opened. Results are checked in the views, in UserInfoTools and in the bean saved through
 * SharePreferenceHelper.
 */
package com.caldevo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.caldevo.mobile.activity.Steps.text;
import static com.caldevo.mobile.activity.Steps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldevo.mobile.AppRun;
import com.caldevo.mobile.AppRunner;
import com.caldevo.mobile.Bean.UserInfoBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.UserInfoTools;
import com.sjtu.baselib.util.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** Log in, register, the login and trade passwords, the profile and log out; and the rules they rest on. */
@RunWith(AppRunner.class)
public class AccountTest {

	@Test
	public void aUserLogsInFromTheMineTabAndTheHeaderShowsTheLoginName() throws Exception {
		// The user exists in the backend but is not signed in, so the Mine header first shows the
		// login prompt.
		AppRun.user("15900050001", "abc12345");
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		assertEquals("登录/注册", text(main, R.id.id_loginText));
		// logIn returns only after the login screen is finishing, so the header is read
		// afterwards.
		ActivityLogin login = logIn(main, "15900050001", "abc12345");
		// The header is checked only after the app has come back to main from the closed login
		// screen.
		AppRun.backTo(main, login);
		assertEquals("15900050001", text(main, R.id.id_loginText));
		assertEquals("15900050001", UserInfoTools.getRegistMobile());
	}

	@Test
	public void aNewUserRegistersWithAnSmsCodeAndIsLoggedInOnTheMainScreen() throws Exception {
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_loginText).performClick();
		// register taps the code button, which makes the backend record a code under the purpose
		// "register".
		ActivityRegister reg = register(AppRun.next(ActivityLogin.class), "15900050002");
		type(reg, R.id.id_pwdEdit, "abc12345");
		// The code is read from the store rather than typed from a fixed value. The purpose key
		// differs per flow: "register" here, "reset_login_password" and "reset_trade_pwd" in the
		// tests below.
		type(reg, R.id.id_cadeEdit, store().lastCode("15900050002", "register"));
		reg.findViewById(R.id.id_button).performClick();
		AppRun.waitFor("the registration", reg::isFinishing);
		// the main screen comes back with the screens above it, the login form too, closed
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// Masking with the flag checks that FLAG_ACTIVITY_CLEAR_TOP is set whatever other flags
		// come with it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainActivity again = AppRun.next(MainActivity.class);
		assertEquals("15900050002", text(again, R.id.id_loginText));
		assertTrue(UserInfoTools.getIsLogin());
	}

	@Test
	public void aUserResetsTheLoginPasswordAndOnlyTheNewOneLogsIn() throws Exception {
		// Signed in before the app starts, so the Mine tab offers the password row at once.
		AppRun.signIn(AppRun.user("15900050003", "old12345"));
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_LinearPwd).performClick();
		ActivityModifyPwd reset = AppRun.next(ActivityModifyPwd.class);
		assertEquals("15900050003", text(reset, R.id.id_usernum));
		// tapFor taps and then waits for the given toast; here the toast confirms that the code
		// request succeeded.
		AppRun.tapFor(reset.findViewById(R.id.id_codeButton), "验证码获取成功");
		type(reset, R.id.id_code, store().lastCode("15900050003", "reset_login_password"));
		type(reset, R.id.id_payPwd, "new12345");
		type(reset, R.id.id_payPwd_ok, "new12345");
		AppRun.tapFor(reset.findViewById(R.id.id_button), "修改密码成功");
		assertTrue(reset.isFinishing());
		AppRun.backTo(main, reset);
		logOut(main);
		main.findViewById(R.id.id_loginText).performClick();
		ActivityLogin login = AppRun.next(ActivityLogin.class);
		type(login, R.id.id_nameEdit, "15900050003");
		type(login, R.id.id_pwdEdit, "old12345");
		// The old password must now be refused with the wrong-credentials toast and must leave the
		// app logged out.
		AppRun.tapFor(login.findViewById(R.id.id_button), "用户名或密码错误");
		assertFalse(UserInfoTools.getIsLogin());
		type(login, R.id.id_pwdEdit, "new12345");
		login.findViewById(R.id.id_button).performClick();
		AppRun.waitFor("the login", login::isFinishing);
	}

	@Test
	public void aUserSetsTheTradePasswordFromTheWalletAndTheStoredUserHasIt() throws Exception {
		Store.User u = AppRun.user("15900050004", "abc12345");
		AppRun.signIn(u);
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_moenyLinear).performClick();
		AppRun.next(ActivityWallet.class).findViewById(R.id.wallet_password_ll).performClick();
		ActivityModifyPayPwd pay = AppRun.next(ActivityModifyPayPwd.class);
		// A freshly seeded user has no trade password, and the app's flag reads "0".
		assertEquals("0", UserInfoTools.getHasTradePass());
		type(pay, R.id.id_usernum, "15900050004");
		AppRun.tapFor(pay.findViewById(R.id.id_button), "验证码已发送");
		type(pay, R.id.id_code, store().lastCode("15900050004", "reset_trade_pwd"));
		type(pay, R.id.id_idCode, "110101199003078515");
		type(pay, R.id.id_payPwd, "246810");
		type(pay, R.id.id_payPwd_ok, "246810");
		AppRun.tapFor(pay.findViewById(R.id.id_but), "交易密码设置成功");
		assertTrue(pay.isFinishing());
		// The store's value is compared with the app's own encryption of the same six digits, so
		// this passes only when both produce the same text.
		assertEquals(AESOperator.getInstance().encrypt("246810"), u.tradePass);
		assertEquals("1", UserInfoTools.getHasTradePass());
		// Checks both the in-memory flag and the copy persisted in shared preferences, which must
		// agree after the change.
		assertEquals("1", SharePreferenceHelper.getObject(RuntimeEnvironment.getApplication(), UserInfoBean.class).getHasTradePass());
	}

	@Test
	public void theProfileShowsPhoneNameAndIdAndLogOutLeavesTheAppLoggedOut() throws Exception {
		Store.User u = AppRun.user("15900050005", "abc12345");
		// cardId is set on the store's user before signing in, so the profile request returns it.
		u.cardId = "110101199003078515";
		AppRun.signIn(u);
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_loginText).performClick();
		ActivityUserInfo info = AppRun.next(ActivityUserInfo.class);
		// The profile fields load asynchronously; the ID field is the one that shows the load has
		// arrived.
		AppRun.waitFor("the profile", () -> text(info, R.id.info_identifier_next).equals("110101199003078515"));
		assertEquals("15900050005", text(info, R.id.id_loginText));
		// The user has no separate name, so the name field shows the mobile as well.
		assertEquals("15900050005", text(info, R.id.info_name_next));
		info.findViewById(R.id.id_EndButton).performClick();
		AppRun.backTo(main, info);
		assertEquals("登录/注册", text(main, R.id.id_loginText));
		assertFalse(UserInfoTools.getIsLogin());
		// After log out, the address entry on Mine leads to the login screen instead.
		main.findViewById(R.id.id_addressLinear).performClick();
		AppRun.next(ActivityLogin.class);
	}

	@Test
	public void theFormsCheckThePhoneNumberAndThePasswordRules() throws Exception {
		MainActivity main = AppRun.toMain();
		main.findViewById(R.id.main_mine_layout).performClick();
		main.findViewById(R.id.id_loginText).performClick();
		ActivityLogin login = AppRun.next(ActivityLogin.class);
		// Two refusal texts are reused by several forms below.
		String phone = "用户名不能为空与格式不正确..", pwd = "请输入8~20位由数字和字母组成密码";
		// Empty phone. The next call uses a seven-character password, one short of the
		// eight-character minimum.
		expect(login, R.id.id_button, phone, R.id.id_nameEdit, "", R.id.id_pwdEdit, "abc12345");
		expect(login, R.id.id_button, pwd, R.id.id_nameEdit, "15900050010", R.id.id_pwdEdit, "abc1234");
		assertFalse(login.isFinishing());

		login.findViewById(R.id.title_right).performClick();
		ActivityRegister reg = AppRun.next(ActivityRegister.class);
		// A nine-digit phone is refused before the password or the code is looked at.
		expect(reg, R.id.id_button, phone, R.id.id_nameEdit, "159000500", R.id.id_pwdEdit, "abc12345", R.id.id_cadeEdit, "123456");
		// Fields keep what earlier calls typed, so each call passes only the fields it changes. An
		// eight-digit, digits-only password breaks the letters-and-digits rule.
		expect(reg, R.id.id_button, pwd, R.id.id_nameEdit, "15900050010", R.id.id_pwdEdit, "12345678");
		// The phone is still 15900050010 from the call above; only the four-digit code is left to
		// be refused.
		expect(reg, R.id.id_button, "请输入验证码..", R.id.id_pwdEdit, "abc12345", R.id.id_cadeEdit, "1234");

		// Signing in mid-test while main is still the current screen makes its password row open
		// the reset form.
		AppRun.signIn(AppRun.user("15900050010", "abc12345"));
		main.findViewById(R.id.id_LinearPwd).performClick();
		ActivityModifyPwd reset = AppRun.next(ActivityModifyPwd.class);
		// The code button checks the phone field before asking the backend for anything.
		expect(reset, R.id.id_codeButton, "手机号码不能为空", R.id.id_usernum, "");
		expect(reset, R.id.id_button, "手机号码格式不正确", R.id.id_usernum, "1590005001x");
		expect(reset, R.id.id_button, "验证码不能为空", R.id.id_usernum, "15900050010");
		// The reset checks run in order: phone, code, new password, rule, confirmation. Each call
		// fills just enough to pass the earlier checks.
		expect(reset, R.id.id_button, "新密码不能为空", R.id.id_code, "123456");
		// Letters only fails the same rule text the login form uses.
		expect(reset, R.id.id_button, pwd, R.id.id_payPwd, "abcdefgh", R.id.id_payPwd_ok, "abcdefgh");
		// The confirmation differs by one character, so the mismatch refusal shows.
		expect(reset, R.id.id_button, "请确认新密码", R.id.id_payPwd, "abc12345", R.id.id_payPwd_ok, "abc12346");
		assertFalse(reset.isFinishing());
	}

	/**
	 * The store belongs to the backend that AppRunner starts and shares, so tests can seed it and
	 * read recorded codes.
	 */
	private static Store store() throws Exception {
		return AppRun.backend().store;
	}

	/** Fills the fields (id, text pairs), taps the button and waits for the toast. */
	private static void expect(Activity a, int button, String toast, Object... fields) throws Exception {
		// fields alternate an Integer view id and a String. An odd count fails at fields[i + 1],
		// and the wrong types fail in the casts.
		for (int i = 0; i < fields.length; i += 2) {
			type(a, (Integer) fields[i], (String) fields[i + 1]);
		}
		AppRun.tapFor(a.findViewById(button), toast);
	}

	/** Opens the login screen from the Mine header, logs in and waits for the screen to close. */
	private static ActivityLogin logIn(MainActivity main, String mobile, String password) throws Exception {
		main.findViewById(R.id.id_loginText).performClick();
		ActivityLogin login = AppRun.next(ActivityLogin.class);
		type(login, R.id.id_nameEdit, mobile);
		type(login, R.id.id_pwdEdit, password);
		login.findViewById(R.id.id_button).performClick();
		// Returns the finished login screen so the caller can pass it to AppRun.backTo.
		AppRun.waitFor("the login", login::isFinishing);
		return login;
	}

	/** Logs out on the profile screen opened from the Mine header. */
	private static void logOut(MainActivity main) {
		// With a user logged in, the Mine header opens the profile instead of the login form.
		main.findViewById(R.id.id_loginText).performClick();
		ActivityUserInfo info = AppRun.next(ActivityUserInfo.class);
		info.findViewById(R.id.id_EndButton).performClick();
		AppRun.backTo(main, info);
	}

	/** Opens registration from the login screen and asks for the mobile's code. */
	private static ActivityRegister register(ActivityLogin login, String mobile) throws Exception {
		// The title's right action on the login screen opens registration.
		login.findViewById(R.id.title_right).performClick();
		ActivityRegister reg = AppRun.next(ActivityRegister.class);
		type(reg, R.id.id_nameEdit, mobile);
		AppRun.tapFor(reg.findViewById(R.id.id_codeButton), "验证码获取成功");
		return reg;
	}
}
