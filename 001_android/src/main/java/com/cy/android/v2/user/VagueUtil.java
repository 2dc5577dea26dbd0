/*
 * Turns an image URL into a blurred, screen-wide background strip and hands it to a Handler.
 * updateBgCustom loads the image through ViewUtils. On success, updateBitmapBg runs on a new
 * thread: it shrinks the image to a width limit, blurs it, stretches it to screen width, crops the
 * top rows and sends the result as message 0. When the URL is empty or the platform check fails,
 * resizeBg sends message 1 instead after a 200 ms delay. One shared instance holds the context,
 * handler and loader from the first getInstance call.
 */
package com.cy.android.v2.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.cy.android.util.Blur;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.Utils;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VagueUtil {

	private Context context;
	private Handler handler;
	private ImageLoader imageLoader;
	private DisplayMetrics metrics;

	private static VagueUtil instance;

	/**
	 * Double-checked creation: later calls return the first instance and ignore their own
	 * arguments.
	 */
	public static VagueUtil getInstance(Context context, Handler handler,
			ImageLoader imageLoader) {
		if (instance == null) {
			synchronized (VagueUtil.class) {
				if (instance == null) {
					instance = new VagueUtil(context, handler, imageLoader);
				}
			}
		}
		return instance;
	}

	private VagueUtil(Context context, Handler handler, ImageLoader imageLoader) {
		this.handler = handler;
		this.imageLoader = imageLoader;
		this.context = context;
		this.metrics = context.getResources().getDisplayMetrics();
	}

	public void updateBgCustom(final double mohu_scale, final int limit_with,
			String url, final int view_h) {
		// The blur path runs only for a non-empty URL on Honeycomb or later; otherwise only
		// message 1 is sent.
		if (!TextUtils.isEmpty(url) && Utils.hasHoneycomb()) {
			ViewUtils.updateContentListBg(url, imageLoader, null,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							// Only a non-null loaded bitmap starts processing. The failure and
							// cancel callbacks do nothing, so in those cases no message is sent at
							// all.
							if (loadedImage != null) {
								updateBitmapBg(loadedImage, mohu_scale,
										limit_with, view_h);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingCompleteFrom(String imageUri,
								View view, Bitmap loadedImage,
								LoadedFrom loadedFrom) {
						}

						@Override
						public void onLoadingFailedFrom(String imageUri,
								View view, FailReason failReason,
								LoadedFrom loadedFrom) {

						}
					});
		} else {
			resizeBg();
		}
	}

	private void updateBitmapBg(final Bitmap loadedImage,
			final double mohu_scale, final int limit_with, final int view_h) {
		// Scaling and blurring run off the calling thread; the result reaches the views only
		// through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (loadedImage.getConfig() == null) {
					// Without a known config, re-encode through a temporary file to get a usable copy
					FileOutputStream fos = null;
					String file_on_sd_card = StoragePathUtil.getInstance()
							.getStoragePath(context)
							+ File.separator + "blur_avatar.jpg";
					try {
						fos = new FileOutputStream(file_on_sd_card);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (fos != null) {
						boolean result = loadedImage.compress(
								Bitmap.CompressFormat.JPEG, 100, fos);
						if (result) {
							bitmap = BitmapFactory.decodeFile(file_on_sd_card);
						}
					}
				}
				// If the config was known, or re-encoding failed, the loaded bitmap is used as it
				// is.
				if (bitmap == null) {
					bitmap = loadedImage;
				}

				Bitmap bitmap1 = null;
				Bitmap bitmap11 = null;
				try {
					float scale_3 = 1f;

					// Wider images are shrunk to limit_with, keeping the aspect ratio. For
					// example, 400x300 with a limit of 100 gives scale 4 and a 100x75 bitmap, and
					// the larger source is then recycled.
					if (bitmap.getWidth() > limit_with) {
						scale_3 = bitmap.getWidth() * 1.0f /limit_with;
						bitmap11 = Bitmap.createScaledBitmap(bitmap, limit_with,
								(int)(bitmap.getHeight() / scale_3), false);
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					} else {
						bitmap11 = bitmap;
					}
					// A mohu_scale of 0 skips blurring. Otherwise the radius comes from
					// Utils.getBlurRadius, based on the reduced width.
					if (mohu_scale != 0) {
						int radius = Utils.getBlurRadius(bitmap11.getWidth(),
								mohu_scale);
						bitmap1 = Blur.fastblur(context, bitmap11, radius);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// After blurring, the unblurred copy is recycled; without blurring, that copy
				// becomes the result itself.
				if (mohu_scale != 0) {
					if (bitmap11 != null && !bitmap11.isRecycled()) {
						bitmap11.recycle();
					}
				} else {
					bitmap1 = bitmap11;
				}

				if (bitmap1 != null) {
					float scale2 = 1.0f;

					// Stretches to screen width; for example, 100x75 stretched to 1080 wide gives
					// scale2 of about 0.0926 and a height of 810.
					scale2 = bitmap1.getWidth() * 1.0f / metrics.widthPixels;

					Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1,
							metrics.widthPixels,
							(int)(bitmap1.getHeight() / scale2), false);
					if (bitmap1 != null && !bitmap1.isRecycled()) {
						bitmap1.recycle();
					}
					Bitmap bitmap3 = null ;
					// The height is capped at the scaled bitmap's height. A height of 0 or less
					// falls back to 200dp, under the same cap.
					int will_h = view_h;
					if(will_h >= bitmap2.getHeight()){
						will_h = bitmap2.getHeight();
					}
					if(will_h <= 0){
						will_h = Math.min(LayoutParamsSizeUtil.getInstance(metrics).getDip200(), bitmap2.getHeight());
					}
					// Keeps the top will_h rows from the left edge, so with view_h 270 the
					// 1080x810 example yields a 1080x270 strip.
					bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, metrics.widthPixels,will_h);
					if (bitmap2 != null && !bitmap2.isRecycled()) {
						bitmap2.recycle();
					}
					if(mohu_scale == 0){
					}
					// Message 0 carries the cropped bitmap in obj and the requested height in
					// arg1.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = bitmap3 ;
					msg.arg1 = view_h;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void resizeBg(){
		// Removing any pending message 1 first means repeated calls within 200 ms collapse into
		// one delayed message.
		handler.removeMessages(1);
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 200);
	}
}
