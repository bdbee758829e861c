/*
 * Launches the app up to the login screen and prints what that screen shows. It walks the view
 * tree depth first and prints each visible text view's text, or its hint when the text is empty. A
 * view that is not visible is skipped together with all of its children.
 */
package com.sylera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylera.activity.LoginActivity;

import org.junit.Test;

/**
 * 示例，不是测试：启动后台替身，像用户一样打开应用（欢迎页 → 登录页），打印登录页显示的内容。
 * 运行：mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		LoginActivity login = launch();
		System.out.println("应用已启动，当前界面：" + login.getClass().getSimpleName());
		print(login.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
