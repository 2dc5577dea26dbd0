/*
 * Turns the keep-screen-on window flag on and off; a null window is ignored in both cases.
 */
package com.cy.android.util;

import android.view.Window;
import android.view.WindowManager;

public class DeUtil {

	public static void addKeepScreenOn(Window window) {
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static void clearKeepScreenOn(Window window) {
		if (window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

}
