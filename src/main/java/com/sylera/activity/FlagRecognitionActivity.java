/*
 * Reuses the wrong-answer list and its tap-to-analysis flow, changing only the title and fetching
 * flagged questions instead.
 */
package com.sylera.activity;

import com.sylera.global.GlobalProperty;

/**
 * 我的标志：答题时标志的题，点击从这道题开始查看解析
 */
public class FlagRecognitionActivity extends ErrorRecognitionActivity {

	@Override
	protected String getListTitle() {
		return "我的标志";
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.flagList;
	}
}
