/*
 * Controls brightness at two levels: the current window, driven by a 0–100 seek bar, and the
 * system setting, which can be saved to and restored from shared preferences. At progress 20 or
 * below, window brightness stays at 0.1, and a translucent black overlay view is darkened instead.
 * The chosen progress and the resulting window brightness are both saved, and restoreBrightness
 * replays the saved progress through updateBrightness.
 */
package com.cy.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cy.android.view.VerticalSeekBar;

public class BrightnessUtil {

	public static final int BRIGHTNESS_SIZE_INT = 100;
	/**
	 * Float form of the 0–100 scale, so that dividing progress by it gives a fraction rather than
	 * an integer 0.
	 */
	public static final float BRIGHTNESS_SIZE_FLOAT = BRIGHTNESS_SIZE_INT * 1.0f;

	/**
	 * Fully transparent color, used to hide the darkening overlay.
	 */
	public static final int Brightness_bg_default = 0;

	public static void setSeekbar(VerticalSeekBar seekBarBrightness,
			int brightness) {

		seekBarBrightness.setMax(BRIGHTNESS_SIZE_INT);
		seekBarBrightness.setProgress(brightness);
	}

	public static void saveSystemBrightness(Context context) {
		int screenBrightnessMode = getBrightnessMode(context
				.getContentResolver());
		int screenBrightness = getBrightness(context.getContentResolver());

		// Saved as a pair so that restoreSystemBrightess can restore whichever setting was in use.
		SharedPreferencesUtil.putInt(context, "brightness_key", screenBrightness);
		SharedPreferencesUtil.putInt(context, "brightness_mode_key", screenBrightnessMode);
	}

	public static void restoreSystemBrightess(Context context) {
		int screenBrightness = SharedPreferencesUtil.getInt(context, "brightness_key");
		int screenBrightnessMode = SharedPreferencesUtil.getInt(context, "brightness_mode_key");

		// In automatic mode only the mode is written back; in manual mode only the saved level is
		// written.
		if (screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					screenBrightnessMode);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
		}
	}

	public static void useSystemBrightness(Context context, Window window,
			View v) {
		initBrightnessBg(v);

		WindowManager.LayoutParams lp = window.getAttributes();
		// Returns brightness control to the system after the overlay is cleared.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setAttributes(lp);
	}

	private static boolean isAutoSystemBrightness(ContentResolver cr) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS) == 1;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	private static void setAutoSystemBrightness(ContentResolver cr) {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 1);
	}

	private static void setManualSystemBrightness(ContentResolver cr) {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	private static void setSystemBrightness(ContentResolver cr, int value) {
		// Maps 0–100 progress onto the system 0–255 range: 50 gives 255 * 0.5 = 127.5, truncated
		// to 127.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS,
				(int) (255 * (value / BRIGHTNESS_SIZE_FLOAT)));
	}

	private static int getBrightnessMode(ContentResolver cr) {

		int brightnesMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try {
			brightnesMode = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return brightnesMode;

	}

	// 获得系统屏幕亮度值 范围 0~255
	private static int getBrightness(ContentResolver cr) {
		// -1 is returned when the setting cannot be read.
		int i = -1;
		try {
			i = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException localSettingNotFoundException) {
			localSettingNotFoundException.printStackTrace();
		}
		return i;
	}

	public static void updateBrightness(Context context, Window window,
			View v, int progress) {

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = (progress / BRIGHTNESS_SIZE_FLOAT);
		// Example: progress 10 sets window brightness to 0.1 and overlay alpha to 178 - 10*178/20
		// = 89; progress 20 gives alpha 0, so the overlay vanishes at the boundary.
		if (progress <= 20) {
			lp.screenBrightness = 0.1f;
			updateBrightnessBg(v, progress);
		} else {
			initBrightnessBg(v);
			if (lp.screenBrightness <= 0.1f) {
				lp.screenBrightness = 0.1f;
			}
		}
		window.setAttributes(lp);
		// restoreBrightness reads back the position; the stored brightness is the clamped value,
		// so progress 5 saves 0.1.
		putBrightnessPostion(context, progress);
		putBrightness(context, lp.screenBrightness);
	}

	public static void initBrightnessBg(View v) {
		v.setBackgroundColor(Brightness_bg_default);
	}

	public static void updateBrightnessBg(View v, int progress) {
		v.setBackgroundColor(getBrightnessColorByProgress(progress));
	}

	private static int getBrightnessColorByProgress(int progress) {

		// Alpha falls linearly from 178 at progress 0 to 0 at progress 20; shifting by 24 puts it
		// in the alpha byte with RGB left at 0.
		int value = 178 - (progress * 178 / 20);
		return value << 24;
	}

	public static void putBrightness(Context context, float b) {
		SharedPreferencesUtil.putFloat(context, "brightness_progress", b);
	}

	public static float getBrightness(Context context) {
		return SharedPreferencesUtil.getFloat(context, "brightness_progress", -1);
	}

	public static void putBrightnessPostion(Context context, int b) {
		SharedPreferencesUtil.putInt(context, "brightness_progress_position", b);
	}

	public static int getBrightnessPostion(Context context) {
		// With nothing saved, the position defaults to 50, the middle of the scale.
		return SharedPreferencesUtil.getInt(context, "brightness_progress_position",
				BRIGHTNESS_SIZE_INT / 2);
	}

	public static int restoreBrightness(Context context, Window window, View v) {
		int progress = BRIGHTNESS_SIZE_INT / 2;
		// Without a context or a window, nothing is applied and 50 is returned.
		if (context != null && window != null) {
			progress = getBrightnessPostion(context);
			updateBrightness(context, window, v, progress);
		}
		return progress;
	}
}
