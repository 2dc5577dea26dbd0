/*
 * Appends a size suffix to an image address, chosen from the screen width in pixels. Each method
 * is a cascade of width thresholds. A null or empty address always yields "". Some methods return
 * the address unchanged above their top threshold.
 */
package com.cy.android.util;

import android.text.TextUtils;

public class ImageUrlUtil {

	/**
	 * 根据屏幕宽度给图片地址加上尺寸后缀
	 */
	public static String getFullContentImage(String image, int screenWidth) {
		// At 1536 and above the address is unchanged; 1280 gives "_1200", 1080 gives "_800", 600
		// gives "_400" and 320 gives "_200".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth < 1536 ?
						(screenWidth >= 1280 ? image + "_1200" :
								(screenWidth >= 720 ? image + "_800" :
										(screenWidth >= 480 ? image + "_400" : image + "_200"))) : image);
	}

	public static String getHalfContentImage(String image, int screenWidth) {
		// Widths of 1280 and above get "_800"; every narrower width gets "_400".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1536 ? image + "_800" :
						(screenWidth >= 1280 ? image + "_800" :
								(screenWidth >= 720 ? image + "_400" :
										(screenWidth >= 480 ? image + "_400" : image + "_400"))));
	}

	public static String getContentImage(String image, int screenWidth) {
		// At 1536 and above the suffix is "_800", from 720 up to 1535 it is "_400", and below 720
		// it is "_200".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1536 ? image + "_800" :
						(screenWidth >= 1280 ? image + "_400" :
								(screenWidth >= 720 ? image + "_400" :
										(screenWidth >= 480 ? image + "_200" : image + "_200"))));
	}

	// 频道图标
	public static String getCategoryImage(String image, int screenWidth) {
		// At 1536 and above the address is unchanged, from 1080 up to 1535 the suffix is
		// "_300x300.jpg", and anything narrower gets "_200x200.jpg".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth < 1536 ?
						(screenWidth >= 1080 ? image + "_300x300.jpg" :
								(screenWidth >= 720 ? image + "_200x200.jpg" :
										(screenWidth >= 480 ? image + "_200x200.jpg" : image + "_200x200.jpg"))) : image);
	}

	// 漫画封面
	public static String getComicCoverImage(String image, int screenWidth) {
		// At 1536 and above the address is unchanged. From 1080 the suffix is "_340x454.jpg", from
		// 480 it is "_250x334.jpg", and below 480 it is "_110x146.jpg".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth < 1536 ?
						(screenWidth >= 1080 ? image + "_340x454.jpg" :
								(screenWidth >= 720 ? image + "_250x334.jpg" :
										(screenWidth >= 480 ? image + "_250x334.jpg" : image + "_110x146.jpg"))) : image);
	}

	public static String getComicCoverImageDivide4(String image, int screenWidth) {
		// Three tiers, split at 1536 and 720; 1080 gives "_250x334.jpg".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1536 ? image + "_340x454.jpg" :
						(screenWidth >= 720 ? image + "_250x334.jpg" : image + "_110x146.jpg"));
	}

	public static String getComicCoverImageDivide6(String image, int screenWidth) {
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1536 ? image + "_340x454.jpg" :
						(screenWidth >= 720 ? image + "_250x334.jpg" : image + "_110x146.jpg"));
	}

	public static String getComicCoverImageDivide9(String image, int screenWidth) {
		// Only two tiers, split at 1080.
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1080 ? image + "_250x334.jpg" : image + "_110x146.jpg");
	}

	public static String getThemeCoverImage(String image, int screenWidth) {
		// At 1080 and above the address is unchanged; 720 gives "_800x350.jpg", 480 gives
		// "_640x280.jpg", and anything narrower gives "_360x158.jpg".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth < 1080 ?
						(screenWidth >= 720 ? image + "_800x350.jpg" :
								(screenWidth >= 480 ? image + "_640x280.jpg" : image + "_360x158.jpg")) : image);
	}

	public static String getThemeCoverHalfImage(String image, int screenWidth) {
		// Only 1080 and above get a larger suffix than "_360x158.jpg".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth >= 1536 ? image + "_800x350.jpg" :
						(screenWidth >= 1080 ? image + "_640x280.jpg" :
								(screenWidth >= 720 ? image + "_360x158.jpg" :
										(screenWidth >= 480 ? image + "_360x158.jpg" : image + "_360x158.jpg"))));
	}

	/**
	 * 福利专区图片规范
	 */
	public static String getWelfareImage(String image, int screenWidth) {
		// At 1536 and above the address is unchanged; 1080 gives "_800", 720 gives "_500", and
		// below 720 the suffix is "_300".
		return TextUtils.isEmpty(image) ? "" :
				(screenWidth < 1536 ?
						(screenWidth >= 1080 ? image + "_800" :
								(screenWidth >= 720 ? image + "_500" : image + "_300")) : image);
	}

}
