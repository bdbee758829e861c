/*
 * Builds HTML for question content and options and loads it into a WebView, appending an optional
 * image after a line break.
 */
package com.sylera.method;

import android.content.Context;
import android.webkit.WebView;

/**
 * 用 WebView 显示题目、选项与解析的 HTML
 */
public class WebViewUtils {

	public static void initDatas(WebView webView, String html, String imgUrl) {
		// A null html is loaded as an empty page.
		StringBuilder content = new StringBuilder(html == null ? "" : html);
		if (imgUrl != null && imgUrl.length() > 0) {
			content.append("<br/><img src=\"").append(imgUrl).append("\"/>");
		}
		webView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
	}

	public static WebView initwebWebViewOther(Context context, String html, String imgUrl) {
		WebView webView = new WebView(context);
		initDatas(webView, html, imgUrl);
		return webView;
	}

	/**
	 * showName 为 true 时在选项内容前显示选项名
	 */
	public static WebView initWebView(Context context, String optionName, String optionTitle,
			String optionImgUrl, boolean showName) {
		// For name "A", title "Paris" and showName true the HTML is "A．Paris"; with showName false
		// it is just "Paris".
		return initwebWebViewOther(context, (showName ? optionName + "．" : "") + optionTitle, optionImgUrl);
	}
}
