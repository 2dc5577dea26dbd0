/* Stand-in for Universal Image Loader's ImageLoadingListener, shadowing the served 1.9.5 jar's
 * copy: the app was written against a modified UIL whose listener also gets
 * onLoadingCompleteFrom/onLoadingFailedFrom with the source (memory cache, disc cache, network) of
 * the load. The stand-in ImageLoader calls each right after its usual callback. They are default
 * methods so the jar's own listeners (SimpleImageLoadingListener) still work. */
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    default void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
    }

    default void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
    }
}
