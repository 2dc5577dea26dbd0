/*
 * Reads, sets or flips the decor view's system UI visibility flags for hiding the navigation and
 * status bars. Each flag is touched only behind its own SDK_INT check. Immersive state is judged
 * from the IMMERSIVE_STICKY bit alone. All three methods act on the window's current decor view
 * flags, so they combine with flags set elsewhere.
 */
package com.cy.android.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class ImmersiveUtil {

	// 判断是否是沉浸式模式
	@SuppressLint("NewApi")
	public static boolean immsersive(Window window) {
		boolean immsersive = false;
		if (Build.VERSION.SDK_INT >= 11) {
			int uiOptions = window.getDecorView().getSystemUiVisibility();
			// OR-ing the bit leaves the value unchanged only when the bit is already set, so this
			// is a bit test.
			boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
			if (isImmersiveModeEnabled) {
				immsersive = true;
			}
		}
		return immsersive;
	}

	// 开启沉浸式模式
	@SuppressLint("NewApi")
	public static void openImmsersive(Window window) {
		if (Build.VERSION.SDK_INT >= 11) {
			int uiOptions = window.getDecorView().getSystemUiVisibility();
			// Starts from the current flags and only adds bits, so other flags survive and a
			// second call changes nothing.
			int newUiOptions = uiOptions;
			if (Build.VERSION.SDK_INT >= 14) {
				newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			if (Build.VERSION.SDK_INT >= 16) {
				newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= 18) {
				newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			window.getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	// 整体Toggle沉浸, 按系统版本分别切换各标志
	@SuppressLint("NewApi")
	public static void toggleImmsersive(Window window) {
		if (Build.VERSION.SDK_INT >= 11) {
			int uiOptions = window.getDecorView().getSystemUiVisibility();
			int newUiOptions = uiOptions;

			boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

			if (isImmersiveModeEnabled) {
				// Logging only; the actual switch is done by the XORs below.
				Log.i("", "Turning immersive mode mode off. ");
			} else {
				Log.i("", "Turning immersive mode mode on.");
			}

			if (Build.VERSION.SDK_INT >= 14) {
				// XOR flips each flag on its own, so the result depends on each flag's prior state
				// and not only on the sticky bit tested above.
				newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			if (Build.VERSION.SDK_INT >= 16) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= 18) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			window.getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

}
