/*
 * Loads a cover image, shrinks it, optionally blurs it, widens it to screen width and crops it on
 * a background thread. It then hands the result to a Handler, which sets it as the background of
 * ivBg and sizes ivUpBg. Subclasses supply the image address through getCover. An empty address,
 * or a platform before Honeycomb, instead schedules a delayed resize that shows a solid color. The
 * last shown bitmap is kept in a WeakHashMap under one key, so a call without refresh can repost
 * it without reloading. initCoverBg must run before results arrive, because the handler ignores
 * messages while either image view is null.
 */
package com.cy.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cy.android.model.Topic;
import com.cy.android.util.Blur;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.Utils;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 带高斯模糊背景图的fragment基类
 **/
public class BaseAccountFragment extends BaseFragment{
    /**
     * Holds at most one entry, under key "a": the bitmap the handler last showed. updateBgCustom
     * reads it to skip reloading, and onDestroy recycles it.
     */
    private WeakHashMap<String, Bitmap> weakHashMap;
    /**
     * Optional; if a subclass assigns it before initCoverBg, its background is set to transparent
     * there.
     */
    protected ScrollView scrollView;

    /**
     * Gets the background bitmap or the solid color; ivUpBg below only ever has its height changed
     * by the handler.
     */
    protected ImageView ivBg;
    protected ImageView ivUpBg;
    public static final int BLUR_LIMIT = 200;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so updateBgCustom must not run before onCreate, or the map lookup throws.
        weakHashMap = new WeakHashMap<>();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the image drawable, then recycles the cached bitmap and empties the map, so no
        // later lookup returns this bitmap.
        if(ivBg != null){
            ivBg.setImageDrawable(null);
        };
        if(weakHashMap != null){
            Bitmap bitmapStore = weakHashMap.get("a");
            if (bitmapStore != null && !bitmapStore.isRecycled()) {
                bitmapStore.recycle();
            }
            weakHashMap.clear();
        }
    }
    /**
     * Finds both image views in the inflated root; call it before updateBg, since the handler
     * drops every message while either view is null.
     */
    protected void initCoverBg(View view){
        ivBg = (ImageView) view.findViewById(R.id.bg);
        ivUpBg = (ImageView) view.findViewById(R.id.up_bg);

        if(scrollView !=null) {
            scrollView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; the worker threads post here instead of touching views. Messages
     * are dropped once the fragment is no longer added.
     */
    protected Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(isAdded() && ivBg != null && ivUpBg != null && weakHashMap != null){
                switch (msg.what) {
                    // Case 0: msg.obj is the bitmap to show and msg.arg1 the height for ivUpBg;
                    // caching it lets the next non-refresh update reuse it.
                    case 0:
                        weakHashMap.put("a", (Bitmap) msg.obj);
                        ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) msg.obj));
                        ivBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        ivUpBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, msg.arg1));

                        break;
                    // Case 1 shows a solid color instead of an image; both views get 165dp less
                    // 10dp, that is 155dp in pixels.
                    case 1:
                        int h = getLastBottom();
                        ivBg.setBackgroundColor(getResources().getColor(R.color.content_list_header_default_bg_color));
                        ivBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                h - LayoutParamsSizeUtil.getInstance(metrics).getDip10()));
                        ivUpBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                h - LayoutParamsSizeUtil.getInstance(metrics).getDip10()));
                        break;
                }
            }

        }
    };


    public void resizeBg() {

        // Removing pending resizes first makes a burst of calls collapse into one resize 200ms
        // after the last call.
        handler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * The empty default makes updateBgCustom always take the resizeBg path; subclasses return the
     * image address to load.
     */
    protected String getCover() {
        return "";
    };




    public void updateBg(boolean refresh) {

        // Preset blur factor 0.44 and a 100-pixel width limit before blurring.
        updateBgCustom(refresh,0.44,100);
    }

    /**
     * refresh forces a reload even when a cached bitmap exists; mohu_scale 0 skips the blur;
     * limit_with is the widest the image may be before blurring. Loading is asynchronous, and
     * failed or cancelled loads leave the current background as it is.
     */
    public void updateBgCustom(boolean refresh, double mohu_scale, int limit_with) {
        String url = getCover();
        if (TextUtils.isEmpty(url) || !Utils.hasHoneycomb()) {
            resizeBg();
            return;
        }

        final Bitmap bitmapStore = weakHashMap.get("a");

        // The cache is reused only while its bitmap is present and not recycled.
        if (refresh || bitmapStore == null || bitmapStore.isRecycled()) {
            ViewUtils.updateContentListBg(url, imageLoader, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null result is ignored; otherwise processing moves to a new thread.
                    if(loadedImage != null) {
                        updateBitmapBg(loadedImage, mohu_scale,limit_with);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {

                }

                @Override
                public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {

                }
            });

        } else {
            // Cached path: the kept bitmap is reposted with the 165dp height, not the 195dp the
            // worker uses while attached.
            int h = getLastBottom();

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = bitmapStore;
            msg.arg1 = h;
            handler.sendMessage(msg);
        }

    }
    /**
     * Same as the three-argument form, except that the given view's height, when non-zero at
     * processing time, sets the crop height and the height of ivUpBg.
     */
    public void updateBgCustom(boolean refresh, double mohu_scale, int limit_with, final View views) {
        String url = getCover();
        if (TextUtils.isEmpty(url) || !Utils.hasHoneycomb()) {
            resizeBg();
            return;
        }

        final Bitmap bitmapStore = weakHashMap.get("a");

        if (refresh || bitmapStore == null || bitmapStore.isRecycled()) {
            ViewUtils.updateContentListBg(url, imageLoader, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(loadedImage != null) {
                        updateBitmapBg(loadedImage, mohu_scale,limit_with,views);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {

                }

                @Override
                public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {

                }
            });

        } else {
            int h = getLastBottom();

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = bitmapStore;
            msg.arg1 = h;
            handler.sendMessage(msg);
        }

    }



    /**
     * Each call starts its own thread: decode, shrink to limit_with, blur, widen to screen width,
     * crop, then post a case 0 message. Intermediate bitmaps are recycled once the next step has
     * produced its output.
     */
    private void updateBitmapBg(final Bitmap loadedImage, final double mohu_scale, final int limit_with) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // 图片没有config时，先写入文件再重新解码
                if (loadedImage.getConfig() == null) {
                    FileOutputStream fileOutputStream = null;
                    // Every call writes to the same file name under the storage path, so the file
                    // is overwritten each time.
                    String path = StoragePathUtil.getInstance().getStoragePath(getActivity()) +  File.separator + "blur_avatar.jpg";
                    try {
                        fileOutputStream = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (fileOutputStream != null && loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                }

                // If the file could not be opened, compress failed or decoding returned null, the
                // loaded bitmap is used as it is.
                if (bitmap == null) {
                    bitmap = loadedImage;
                }
                Bitmap processed = null;
                Bitmap bitmap1 = null;
                try {
                    // Shrinks to limit_with wide and keeps the aspect ratio: 400x300 with
                    // limit_with 100 gives scale 4.0 and 100x75. Images at or under the limit pass
                    // through unscaled.
                    if (bitmap.getWidth() > limit_with) {
                        float scale = 1.0f * bitmap.getWidth() / limit_with;

                        bitmap1 = Bitmap.createScaledBitmap(bitmap, limit_with, (int) (bitmap.getHeight() / scale), false);

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        bitmap1 = bitmap;
                    }

                    if(mohu_scale != 0) {
                        // The radius comes from Utils.getBlurRadius of the shrunk width and
                        // mohu_scale. An exception in this try leaves processed null, so nothing
                        // is posted.
                        processed = Blur.fastblur(getActivity(), bitmap1, Utils.getBlurRadius(bitmap1.getWidth(),mohu_scale));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After a blur, the unblurred copy is no longer needed; with mohu_scale 0, the
                // shrunk bitmap itself moves on.
                if(mohu_scale != 0) {
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                        bitmap1.recycle();
                    }
                }else{
                    processed = bitmap1;
                }

                if (processed != null) {
                    // Widens to screen width and keeps the aspect ratio: 100x75 on a
                    // 1080-pixel-wide screen gives a scale of about 0.0926 and a height of about
                    // 810.
                    float scale = 1.0f * processed.getWidth() / metrics.widthPixels;

                    Bitmap b = Bitmap.createScaledBitmap(processed, metrics.widthPixels, (int) (processed.getHeight() / scale), false);

                    if (processed != null && !processed.isRecycled()) {
                        processed.recycle();
                    }

                    int h;
                    // The crop height is 195dp while attached, otherwise the 165dp from
                    // getLastBottom. This unclamped h, not will_h, later becomes the height of
                    // ivUpBg.
                    if(isAdded()) {
                         h = dipToPixels(195);
                    }else{
                        h = getLastBottom();
                    }

                    // Example: h of 585 pixels against a b 810 tall gives will_h 585; a b only 400
                    // tall gives 400.
                    int will_h;
                    // The crop cannot exceed the bitmap's own height, and non-positive values fall
                    // back to 200dp, or less for a shorter bitmap, so createBitmap gets a usable height.
                    if(h >= b.getHeight() ){

                        will_h = b.getHeight();

                    }else{

                        will_h = h;
                    }

                    if(will_h <= 0){
                        will_h = Math.min(LayoutParamsSizeUtil.getInstance(metrics).getDip200(), b.getHeight());
                    }

                    // Keeps the top will_h rows across the full width; b was scaled to exactly
                    // widthPixels, so the crop fits.
                    final Bitmap b1 = Bitmap.createBitmap(b, 0, 0, metrics.widthPixels, will_h);

                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }

                    if(mohu_scale == 0) {
                    }

                    // The handler takes b1 over, shows it and caches it; arg1 carries h for
                    // ivUpBg.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = b1;
                    msg.arg1 = h;

                    handler.sendMessage(msg);

                }

            }
        }).start();


    }

    private void updateBitmapBg(final Bitmap loadedImage, final double mohu_scale, final int limit_with, final View view) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // 图片没有config时，先写入文件再重新解码
                if (loadedImage.getConfig() == null) {
                    FileOutputStream fileOutputStream = null;
                    String path = StoragePathUtil.getInstance().getStoragePath(getActivity()) +  File.separator + "blur_avatar.jpg";
                    try {
                        fileOutputStream = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (fileOutputStream != null && loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                }

                if (bitmap == null) {
                    bitmap = loadedImage;
                }
                Bitmap processed = null;
                Bitmap bitmap1 = null;
                try {
                    if (bitmap.getWidth() > limit_with) {
                        float scale = 1.0f * bitmap.getWidth() / limit_with;

                        bitmap1 = Bitmap.createScaledBitmap(bitmap, limit_with, (int) (bitmap.getHeight() / scale), false);

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        bitmap1 = bitmap;
                    }

                    if(mohu_scale != 0) {
                        processed = Blur.fastblur(getActivity(), bitmap1, Utils.getBlurRadius(bitmap1.getWidth(),mohu_scale));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(mohu_scale != 0) {
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                        bitmap1.recycle();
                    }
                }else{
                    processed = bitmap1;
                }

                if (processed != null) {
                    float scale = 1.0f * processed.getWidth() / metrics.widthPixels;

                    Bitmap b = Bitmap.createScaledBitmap(processed, metrics.widthPixels, (int) (processed.getHeight() / scale), false);

                    if (processed != null && !processed.isRecycled()) {
                        processed.recycle();
                    }

                    int h;

                    // A measured view wins; a null view, or one not yet laid out (height 0), falls
                    // back to 195dp or 165dp, as in the other overload.
                    if(view != null && view.getHeight() != 0 ){
                        h = view.getHeight();
                    }else
                    if(isAdded()) {
                        h = dipToPixels(195);
                    }else{
                        h = getLastBottom();
                    }

                    int will_h;
                    if(h >= b.getHeight() ){

                        will_h = b.getHeight();

                    }else{

                        will_h = h;
                    }

                    if(will_h <= 0){
                        will_h = Math.min(LayoutParamsSizeUtil.getInstance(metrics).getDip200(), b.getHeight());
                    }

                    final Bitmap b1 = Bitmap.createBitmap(b, 0, 0, metrics.widthPixels, will_h);

                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }

                    if(mohu_scale == 0) {
                    }

                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = b1;
                    msg.arg1 = h;

                    handler.sendMessage(msg);

                }

            }
        }).start();


    }

    /**
     * A fixed 165dp in pixels. It serves as the cached-path height and the detached fallback, and,
     * less 10dp, as the solid-color height.
     */
    private int getLastBottom(){
        return LayoutParamsSizeUtil.getInstance(metrics).getDip(165);

    }

    /**
     * Returns 0 for a null view, otherwise the view's current height, which is also 0 before
     * layout.
     */
    private int getLastBottom(View view){
        if(view == null){
           return 0;
        }
        return view.getHeight();

    }
    /**
     * Empty: this class does nothing after topics are fetched.
     */
    @Override
    protected void afterFetchTopics(List<Topic> topicList) {

    }


    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.isRecycled()) {

            }
        }
    }



}
