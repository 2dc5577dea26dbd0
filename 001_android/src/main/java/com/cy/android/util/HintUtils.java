/*
 * Maps the night-mode flag and the page-turn mode to display labels, drawable ids and hint text.
 * The label and image show the mode the user would switch to, e.g. true gives "正常".
 */
package com.cy.android.util;

import com.cy.android.R;

public class HintUtils {

	// 判断阅读模式字符串
	public static final String getNightModeText(boolean night_mode) {
		return night_mode ? "正常" : "夜间";
	}

	public static final int getNightModeImage(boolean night_mode) {
		return night_mode ? R.drawable.day_read_mode
				: R.drawable.night_read_mode;
	}

	public static final String getReaderPortModeText(int port_mode) {
		// Only 0 means vertical; any other value, negative ones included, gives horizontal.
		return port_mode == 0 ? "纵向翻页"
				: "横向翻页";
	}

	public static final int getReaderPortModeImage(int port_mode) {
		return port_mode == 0 ? R.drawable.reader_port_mode_v
				: R.drawable.reader_port_mode_h;
	}

	public static final String getNightModeHint(boolean night_mode) {
		return night_mode ? "夜间模式已开启" : "夜间模式已关闭";
	}

	public static final String getUseSystemBrightnessHint(boolean useSystem) {
		// Gives an empty hint when the system brightness is not followed.
		return useSystem ? "阅读界面亮度与系统亮度保持一致" : "";
	}

}
