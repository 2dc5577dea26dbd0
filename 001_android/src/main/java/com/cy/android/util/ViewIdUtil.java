package com.cy.android.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views built in code (NoContentView, TextAndButtonView), so RelativeLayout rules can
 * refer to them.
 */
public class ViewIdUtil {

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * A fresh id that does not clash with aapt's ids (those have a non-zero package byte, 0x7f...).
	 * From API 17 the platform's View.generateViewId is used.
	 */
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		}
		for (;;) {
			// Another thread may take the same value between get and compareAndSet, so the loop
			// retries until its own update wins.
			final int result = sNextGeneratedId.get();
			// aapt-generated ids have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1; // Roll over to 1, not 0.
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				// The old value is returned, so the first id handed out is 1.
				return result;
			}
		}
	}
}
