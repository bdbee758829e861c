/*
 * Turns HTML into styled text for a TextView, fetching each img source over the network as it is
 * met.
 */
package com.sylera.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 把 HTML 转为可显示的文字，并加载其中 <img> 的图片
 */
public class HtmlTextUtlis {
	public static Spanned getHtmlImg(final Context context, String html) {
		return Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					// The fetch runs on whatever thread calls getHtmlImg, and an IOException
					// yields null for that image.
					InputStream in = new URL(source).openStream();
					Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					in.close();
					// Bounds must be set or the image is drawn with zero size.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				} catch (IOException e) {
					return null;
				}
			}
		}, null);
	}
}
