package com.cy.android.util;

import android.os.Build;

/**
 * Platform level checks and the blur radius used by the blurred backgrounds.
 */
public class Utils {

	/**
	 * Blur radius per pixel of bitmap width: a 200 px wide bitmap gets 25.
	 */
	private static final double BLUR_RADIUS_PER_WIDTH = 1.0 / 8;

	/**
	 * Each check compares the running SDK level with a version code, so code guarded by it may
	 * call that level's APIs.
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasHoneycombMR2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean hasLollopop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * The radius grows with the bitmap width, so a shrunken bitmap blurs as much as a large one
	 * would; never below 1.
	 */
	public static int getBlurRadius(int width) {
		return getBlurRadius(width, 1.0);
	}

	/**
	 * As getBlurRadius(width), scaled: 100 px with scale 0.44 gives 6.
	 */
	public static int getBlurRadius(int width, double scale) {
		// Rounded, not truncated: width 4 gives 0.5, which rounds to 1, and width 12 gives 1.5,
		// which rounds to 2.
		int radius = (int) Math.round(width * BLUR_RADIUS_PER_WIDTH * scale);
		// A zero or negative width rounds to 0 or less, so it is raised to 1.
		return radius < 1 ? 1 : radius;
	}
}
