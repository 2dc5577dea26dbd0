package com.cy.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * Byte and bitmap helpers for the account id and the WeChat share.
 */
public class Util {

	/**
	 * 微信缩略图的上限：32K
	 */
	private static final int WEIXIN_THUMB_LIMIT = 32 * 1024;
	/**
	 * WXMediaMessage.setThumbImage compresses with this JPEG quality.
	 */
	private static final int WEIXIN_THUMB_QUALITY = 85;

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Lowercase hex, two characters per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0". A null array
	 * gives "".
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return "";
		}
		char[] out = new char[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			// & 0xff turns the signed byte into 0..255, because (byte) 0xa0 is -96 and would index
			// outside HEX. For 160: 160 >>> 4 = 10 gives 'a', and 160 & 0x0f = 0 gives '0'.
			int v = src[i] & 0xff;
			out[i * 2] = HEX[v >>> 4];
			out[i * 2 + 1] = HEX[v & 0x0f];
		}
		return new String(out);
	}

	/**
	 * PNG bytes of the bitmap. The WeChat thumbnail limit is 32K, so a PNG over it is sent as JPEG
	 * instead, with the quality lowered step by step (85 down to 15) until it fits. With
	 * needRecycle the bitmap is recycled afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		if (bmp == null) {
			return new byte[0];
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG ignores the quality argument, so the first try is lossless.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		int quality = WEIXIN_THUMB_QUALITY;
		// Exactly 32K still counts as too big. Qualities tried are 85, 75, ... 15; if 15 is still
		// too large, that result is returned anyway.
		while (result.length >= WEIXIN_THUMB_LIMIT && quality > 10) {
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
			result = output.toByteArray();
			quality -= 10;
		}
		// Recycled only after the last compress, because a recycled bitmap cannot be compressed.
		if (needRecycle && !bmp.isRecycled()) {
			bmp.recycle();
		}
		return result;
	}

	/**
	 * A thumbnail of at most width x height for WXMediaMessage.setThumbImage, which compresses it
	 * as JPEG 85: the result is made smaller until that JPEG is under 32K. With crop the center of
	 * the bitmap is cut to exactly width x height; without it the whole bitmap is fitted inside.
	 * The source bitmap is left as it is.
	 */
	public static Bitmap extractThumbNailWeiXin32K(Bitmap bitmap, int width, int height, boolean crop) {
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
			return null;
		}
		int srcW = bitmap.getWidth();
		int srcH = bitmap.getHeight();
		if (srcW <= 0 || srcH <= 0) {
			return null;
		}
		Rect src;
		int dstW;
		int dstH;
		if (crop) {
			// the source region with the target's aspect ratio, centered
			double targetRatio = (double) width / height;
			int cropW = srcW;
			// Full width is tried first; if the height that needs is more than the bitmap has,
			// full height is used instead. E.g. 400x300 to 100x100: cropH 400 > 300, so a 300x300
			// square is taken at left 50.
			int cropH = (int) Math.round(srcW / targetRatio);
			if (cropH > srcH) {
				cropH = srcH;
				cropW = (int) Math.round(srcH * targetRatio);
			}
			cropW = Math.max(1, Math.min(cropW, srcW));
			cropH = Math.max(1, Math.min(cropH, srcH));
			int left = (srcW - cropW) / 2;
			int top = (srcH - cropH) / 2;
			src = new Rect(left, top, left + cropW, top + cropH);
			// Never enlarged: a crop smaller than the target keeps its own size.
			dstW = Math.min(width, cropW);
			dstH = Math.min(height, cropH);
		} else {
			src = new Rect(0, 0, srcW, srcH);
			// Capped at 1.0, so small bitmaps are not enlarged. E.g. 400x300 into 100x100: scale
			// 0.25 gives 100x75.
			double scale = Math.min(1.0, Math.min((double) width / srcW, (double) height / srcH));
			dstW = Math.max(1, (int) Math.round(srcW * scale));
			dstH = Math.max(1, (int) Math.round(srcH * scale));
		}

		Bitmap thumb = drawScaled(bitmap, src, dstW, dstH);
		// Each step redraws from the source, not from the last thumb, at 4/5 of the size (100, 80,
		// 64, 51, ...). It stops at 1x1 even if that is still too big.
		while (jpegSize(thumb) >= WEIXIN_THUMB_LIMIT && (dstW > 1 || dstH > 1)) {
			dstW = Math.max(1, dstW * 4 / 5);
			dstH = Math.max(1, dstH * 4 / 5);
			Bitmap smaller = drawScaled(bitmap, src, dstW, dstH);
			// The old thumb is freed only after its replacement exists; the caller owns the bitmap
			// returned.
			thumb.recycle();
			thumb = smaller;
		}
		return thumb;
	}

	private static Bitmap drawScaled(Bitmap bitmap, Rect src, int dstW, int dstH) {
		Bitmap out = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// JPEG has no alpha: transparent parts become white rather than black
		canvas.drawColor(0xffffffff);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, dstW, dstH), paint);
		return out;
	}

	private static int jpegSize(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Measured at the same quality 85 that setThumbImage uses, so the size is the one that
		// will be sent.
		bitmap.compress(Bitmap.CompressFormat.JPEG, WEIXIN_THUMB_QUALITY, output);
		return output.size();
	}
}
