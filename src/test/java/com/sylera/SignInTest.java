/*
 * Covers the steps before home: launching to the login screen, the remember-me checkbox, the
 * sign-in error toasts, registering, resetting a password and picking a region. signInFrom fills
 * both fields, sets the checkbox and presses login. Each test then either expects the next screen
 * with next() or expects a toast message with waitForToast.
 */
package com.sylera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.sylera.activity.CityActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.ForgetActivity;
import com.sylera.activity.LoginActivity;
import com.sylera.activity.RegisterActivity;
import com.sylera.backend.BackendServer;
import com.sylera.global.CustomerInfo;
import com.zaltelix.categoryId_1.R;

import org.junit.Test;

/**
 * 启动、登录、注册、忘记密码、选择地区
 */
public class SignInTest extends AppTest {

	/**
	 * The checkbox is set on every call, so a remembered state from an earlier sign-in never
	 * carries into the next attempt unnoticed.
	 */
	private static void signInFrom(LoginActivity login, String userName, String passWord, boolean remember) {
		type(login, R.id.editText_userName_login, userName);
		type(login, R.id.editText_passWord_login, passWord);
		((CheckBox) login.findViewById(R.id.checkBox_remember)).setChecked(remember);
		click(login, R.id.button_login);
	}

	@Test
	public void startFillsTheRememberedAccountOnly() throws Exception {
		// On a first launch nothing is remembered, so the user name field is blank.
		LoginActivity login = launch();
		assertEquals("", text(login, R.id.editText_userName_login));
		signInFrom(login, "zhangsan", "123456", true);
		next(login, CompositeActivity.class);

		// A sign-in with remember ticked makes the next launch fill in both the name and the
		// password.
		login = launch();
		assertEquals("zhangsan", text(login, R.id.editText_userName_login));
		assertEquals("123456", text(login, R.id.editText_passWord_login));
		// Signing in again with remember unticked must forget the stored account, so the third
		// launch is blank again.
		signInFrom(login, "zhangsan", "123456", false);
		next(login, CompositeActivity.class);

		login = launch();
		assertEquals("", text(login, R.id.editText_userName_login));
		assertEquals("", text(login, R.id.editText_passWord_login));
	}

	@Test
	public void signInOpensHomeWithFirstSubjectMenusAndTabs() throws Exception {
		CompositeActivity home = signIn("zhangsan", "123456");
		assertEquals("综合知识", text(home, R.id.textView_subject_name));
		// The side menus are told apart by their tags, and each one is checked through a view that
		// only that menu contains.
		assertEquals("LEFT", home.findViewById(R.id.id_left_menu).getTag());
		assertNotNull(home.findViewById(R.id.layout_user_info));
		assertEquals("RIGHT", home.findViewById(R.id.id_right_menu).getTag());
		assertNotNull(home.findViewById(R.id.layout_menu_myexercise));
		assertEquals("历年真题", text(home, R.id.textView_topic));
		assertNotNull(home.findViewById(R.id.vPager));
	}

	@Test
	public void signInRefusesEmptyFieldsWrongPasswordAndNoBackend() throws Exception {
		LoginActivity login = launch();
		// The empty-name check comes first. A password of a single space is then refused as empty,
		// so the password is judged after trimming.
		signInFrom(login, "", "123456", false);
		waitForToast("请输入账号");
		signInFrom(login, "zhangsan", " ", false);
		waitForToast("请输入密码");
		// The wrong password gets its own message, and the backend is still running at this point.
		signInFrom(login, "zhangsan", "654321", false);
		waitForToast("密码错误");
		// The backend is stopped last, so that correct details produce the network-error toast
		// rather than any of the earlier messages.
		BackendServer.stop();
		signInFrom(login, "zhangsan", "123456", false);
		waitForToast("网络异常");
	}

	@Test
	public void registerFillsLoginAndTheNewAccountSignsIn() throws Exception {
		LoginActivity login = launch();
		click(login, R.id.button_freeSignup);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.editText_form_first, "zhangsan");
		type(register, R.id.editText_form_second, "abc");
		// zhangsan already exists, so registering is refused and the form stays open.
		click(register, R.id.button_form_submit);
		waitForToast("该账号已被注册");

		// Only the name is changed, so the password abc typed earlier is still in the form.
		type(register, R.id.editText_form_first, "lisi");
		click(register, R.id.button_form_submit);
		login = next(register, LoginActivity.class);
		// After registering, the login screen comes back filled with the new account, so pressing
		// login alone is enough.
		assertEquals("lisi", text(login, R.id.editText_userName_login));
		assertEquals("abc", text(login, R.id.editText_passWord_login));
		click(login, R.id.button_login);
		next(login, CompositeActivity.class);
	}

	@Test
	public void forgetSetsANewPasswordForKnownUsersOnly() throws Exception {
		LoginActivity login = launch();
		click(login, R.id.forget_pwd);
		ForgetActivity forget = next(login, ForgetActivity.class);
		// An unknown name is refused, and the form stays open for a second try.
		type(forget, R.id.editText_form_first, "nobody");
		type(forget, R.id.editText_form_second, "654321");
		click(forget, R.id.button_form_submit);
		waitForToast("该账号不存在");

		// The second field still holds 654321, which becomes zhangsan's new password.
		type(forget, R.id.editText_form_first, "zhangsan");
		click(forget, R.id.button_form_submit);
		login = next(forget, LoginActivity.class);
		// The old password now fails and only the new one signs in.
		signInFrom(login, "zhangsan", "123456", false);
		waitForToast("密码错误");
		signInFrom(login, "zhangsan", "654321", false);
		next(login, CompositeActivity.class);
	}

	@Test
	public void regionWithoutSubjectsLeadsToCityPick() throws Exception {
		// Region 3 is set before launch, so this sign-in goes to the city screen instead of home.
		CustomerInfo.setCategoryId("3");
		LoginActivity login = launch();
		signInFrom(login, "zhangsan", "123456", false);
		CityActivity city = next(login, CityActivity.class);
		ListView regions = (ListView) city.findViewById(R.id.lv_menuleft_subjectname);
		// Row 1, 上海, switches the stored region id to 2 and leads back to the login screen.
		clickRow(regions, 1);
		assertEquals("上海", regions.getAdapter().getItem(1));
		assertEquals("2", CustomerInfo.getCategoryId());

		login = next(city, LoginActivity.class);
		signInFrom(login, "zhangsan", "123456", false);
		CompositeActivity home = next(login, CompositeActivity.class);
		// Region 2's first subject, 公共基础, is now shown, and the city screen has been closed.
		assertEquals("公共基础", text(home, R.id.textView_subject_name));
		assertTrue(city.isFinishing());
	}
}
