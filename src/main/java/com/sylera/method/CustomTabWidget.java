/*
 * Holds only the callback a tab bar uses to report the index of the tab the user picked.
 */
package com.sylera.method;

/**
 * 底部选项卡
 */
public class CustomTabWidget {

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
