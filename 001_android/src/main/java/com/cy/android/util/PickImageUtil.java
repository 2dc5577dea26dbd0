package com.cy.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents for the avatar: take a photo, then crop a square from the photo or from a gallery
 * image. The cropped image is written to the output Uri (return-data false), so the result Intent
 * carries no bitmap.
 */
public class PickImageUtil {

	private static final String ACTION_CROP = "com.android.camera.action.CROP";
	private static final String IMAGE_TYPE = "image/*";
	/**
	 * Largest side of the cropped avatar, in pixels.
	 */
	private static final int MAX_AVATAR_SIZE = 480;
	private static final int MIN_AVATAR_SIZE = 200;

	private static PickImageUtil instance;

	/**
	 * Side of the square crop output, from the screen width (half of it, between 200 and 480).
	 */
	private final int outputSize;

	private PickImageUtil(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels / 2;
		// Half the screen width, clamped to 200..480. A 1080 px wide screen gives 540, capped to
		// 480. A 320 px screen gives 160, raised to 200.
		outputSize = Math.max(MIN_AVATAR_SIZE, Math.min(MAX_AVATAR_SIZE, width));
	}

	public static synchronized PickImageUtil getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an Activity. outputSize is
			// fixed from the first caller's display and never recomputed.
			instance = new PickImageUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Crop a gallery image (usually a content:// Uri, which the crop activity may read only with
	 * the granted read permission) into output.
	 */
	public Intent getCropImageIntent(Uri input, Uri output) {
		Intent intent = buildCropIntent(input, output);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/**
	 * Crop a photo file (a file:// Uri, such as the camera output) into output.
	 */
	public Intent getCropFileImageIntent(Uri input, Uri output) {
		return buildCropIntent(input, output);
	}

	/**
	 * Camera intent that saves the full-size photo to output instead of returning a thumbnail.
	 */
	public static Intent getTakePhotoIntent(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	private Intent buildCropIntent(Uri input, Uri output) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(input, IMAGE_TYPE);
		intent.putExtra("crop", "true");
		// A 1:1 aspect with equal outputX and outputY gives a square of outputSize on each side.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data false, the crop result is read from output rather than from the result
		// Intent's extras.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}
}
