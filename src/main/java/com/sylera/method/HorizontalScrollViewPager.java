/*
 * Plain ViewPager subclass that adds no behavior and exposes both standard constructors.
 */
package com.sylera.method;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可在布局中使用的左右滑动 ViewPager
 */
public class HorizontalScrollViewPager extends ViewPager {

	public HorizontalScrollViewPager(Context context) {
		super(context);
	}

	/**
	 * The attribute-set constructor is the one layout inflation calls.
	 */
	public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
