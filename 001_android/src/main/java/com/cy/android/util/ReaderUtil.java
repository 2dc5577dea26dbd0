/*
 * Applies the reader's two color schemes, chosen by one boolean: a white background with
 * FONT_COLOR_ON_WHITE_BG_READER text, or a black background with white text.
 */
package com.cy.android.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ReaderUtil {
	
	public static final int WHITE = 0xffffffff;
	public static final int FONT_COLOR_ON_WHITE_BG_READER = 0xffb4b4b4;
			

	public static void updateTextViewTextColor(TextView tv, boolean is_white_bg) {
		tv.setTextColor(is_white_bg ? FONT_COLOR_ON_WHITE_BG_READER : WHITE);
	}

	public static void updateReaderBg(View v, boolean is_white_bg_reader) {
		v.setBackgroundColor(is_white_bg_reader ? WHITE : Color.BLACK);
	}


}
