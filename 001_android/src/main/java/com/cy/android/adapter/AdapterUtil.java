/*
 * Text helpers for list adapters. getStrongString turns null or empty text into an empty string.
 * updateComicName appends a three-character finished marker to a title and colors only that
 * marker.
 */
package com.cy.android.adapter;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cy.android.R;

public class AdapterUtil {

	public static String getStrongString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}
	

	/**
	 * 更新漫画名称，已完结的在名称后加上标记
	 * 
	 * @param tvTitle
	 * @param title
	 * @param status
	 * @param resource
	 */
	public static void updateComicName(TextView tvTitle, String title, int status,
			Resources resource) {
		boolean finish = false;
		// Only status 1 counts as finished; any other value shows the plain title with no marker.
		if (status == 1) {
			finish = true;
		}
		title = getStrongString(title);
		SpannableString ss = new SpannableString(title
				+ (finish ? "[完]" : ""));
		if (finish) {
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(resource
				.getColor(R.color.direct_read_text_color));
		// The span covers only the appended marker: for the title "AB" the text becomes "AB[完]"
		// and the span runs from 2 to 5.
		ss.setSpan(colorSpan, title.length(),
				title.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		tvTitle.setText(ss);
	}

}
