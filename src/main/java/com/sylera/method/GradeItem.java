/*
 * A blue text row for one knowledge point on the result screen.
 */
package com.sylera.method;

import android.content.Context;
import android.widget.TextView;

import com.zaltelix.categoryId_1.R;

/**
 * 考试结果页中的一行考点
 */
public class GradeItem extends TextView {

	public GradeItem(Context context) {
		super(context);
		// Padding is in pixels; the text size is in scaled pixels.
		setPadding(30, 20, 30, 20);
		setTextSize(16);
		setTextColor(getResources().getColor(R.color.blue));
	}

	public void setKnowledgePoint(String knowledge) {
		setText(knowledge);
	}
}
