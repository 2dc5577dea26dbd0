/*
 * Runs the same background pipeline as the account base, but tied to a ListView. A cover image is
 * loaded, shrunk to 200 pixels wide, always blurred, widened to screen width and cropped to the
 * bottom of the list's last child; a Handler then sets it on ivBg and sizes ivUpBg. An empty cover
 * address or a pre-Honeycomb platform schedules a solid-color resize instead. The last bitmap is
 * cached under one key for reuse without refresh, and it is recycled in onDestroyView. A
 * placeholder header row is also inflated, and callers toggle it through a holder.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import java.util.WeakHashMap;

/**
 * 有背景图、有列表头的fragment基类
 *
 */
public class BaseCoverFragment extends ListBaseFragment {

    /**
     * One entry under key "a", the bitmap last shown; it is recycled and cleared in onDestroyView.
     */
    private WeakHashMap<String, Bitmap> weakHashMap;

    protected ImageView ivBg;
    protected ImageView ivUpBg;

    /**
     * Must be assigned before initCoverBg or updateBg, since both reach it without a null check.
     */
    protected ListView listView;
    /**
     * Set by getPlaceHolderView; null until that has been called.
     */
    protected PlaceHolderHeaderViewHolder placeHolderHeaderViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so the map outlives view re-creation, and onDestroyView only
        // empties it.
        weakHashMap = new WeakHashMap<>();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cleanup is tied to the view, so a re-created view finds no cached bitmap, and
        // updateBg reloads the image.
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

    @Override
    protected void initCoverBg(View view){
        // This override also makes the list background transparent; listView must already be set,
        // or this throws.
        ivBg = (ImageView) view.findViewById(R.id.bg);
        ivUpBg = (ImageView) view.findViewById(R.id.up_bg);

        listView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        listView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Messages are ignored unless
     * the fragment is added and both image views were found; case 0 shows msg.obj and gives ivUpBg
     * the height in arg1.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(isAdded() && ivBg != null && ivUpBg != null && weakHashMap != null){
                switch (msg.what) {
                    case 0:

                        weakHashMap.put("a", (Bitmap) msg.obj);
                        ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) msg.obj));
                        ivBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        ivUpBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, msg.arg1));

                        break;
                    case 1:
                        // Case 1 follows the list: a last child ending at 600 pixels, with 10dp
                        // being 30 pixels, gives both views 570 pixels.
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


    @Override
    public void resizeBg() {

        // Pending resizes are removed first, so a burst of calls yields one update 200ms after the
        // last.
        handler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    protected String getCover() {
        // Empty by default, so updateBg only resizes until a subclass returns an address.
        return "";
    }


    @Override
    public void updateBg(boolean refresh) {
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
                        updateBitmapBg(loadedImage);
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
     * Runs the whole chain on a new thread inside one try, so any exception drops the update
     * without posting.
     */
    private void updateBitmapBg(final Bitmap loadedImage) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            try {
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

                Bitmap bitmap1;
                // The width limit is fixed at 200 pixels: 600x400 gives scale 3.0 and 200x133,
                // with 400/3 truncated.
                if (bitmap.getWidth() > 200) {
                    float scale = 1.0f * bitmap.getWidth() / 200;

                    bitmap1 = Bitmap.createScaledBitmap(bitmap, 200, (int) (bitmap.getHeight() / scale), false);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    bitmap1 = bitmap;
                }

                // A blur always happens here; the radius comes from the one-argument
                // Utils.getBlurRadius of the shrunk width.
                bitmap = Blur.fastblur(getActivity(), bitmap1, Utils.getBlurRadius(bitmap1.getWidth()));

                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    bitmap1.recycle();
                }

                if (bitmap != null) {
                    float scale = 1.0f * bitmap.getWidth() / metrics.widthPixels;

                    Bitmap b = Bitmap.createScaledBitmap(bitmap, metrics.widthPixels, (int) (bitmap.getHeight() / scale), false);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    // The crop height matches the bottom edge of the list's last child, or 200dp
                    // when the list has no children.
                    int h = getLastBottom();

                    int will_h;
                    if(h >= b.getHeight() ){

                        will_h = b.getHeight();

                    }else{

                        will_h = h;
                    }

                    if(will_h <= 0){
                        will_h = Math.min(LayoutParamsSizeUtil.getInstance(metrics).getDip200(), b.getHeight());
                    }

                    // Top will_h rows at full screen width; the unclamped h still sizes ivUpBg.
                    final Bitmap b1 = Bitmap.createBitmap(b, 0, 0, metrics.widthPixels, will_h);

                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }

                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = b1;
                    msg.arg1 = h;

                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }).start();


    }


    /**
     * Bottom of the last child currently attached to the list, in the list's coordinates; 200dp
     * when there are no children or the last child is null.
     */
    private int getLastBottom(){
        int count = listView.getChildCount();
        View view = null;
        if(count != 0) {
            view = listView.getChildAt(count - 1);
        }
        if(view != null) {
            return view.getBottom();
        }
        return LayoutParamsSizeUtil.getInstance(metrics).getDip200();

    }


    /**
     * Inflates the placeholder row without a parent and binds a new holder to it, which replaces
     * any earlier holder.
     */
    protected View getPlaceHolderView(){
        View view;
        view = layoutInflater.inflate(R.layout.item_listview_place_holder, null, false);
        placeHolderHeaderViewHolder = new PlaceHolderHeaderViewHolder();
        placeHolderHeaderViewHolder.findByView(view);
        return view;
    }

    /**
     * Wraps the place_holder child of the inflated row; findByView must run before
     * showPlaceHolder, or the view is null.
     */
    public class PlaceHolderHeaderViewHolder {

        View view;

        void findByView(View view){
            this.view = view.findViewById(R.id.place_holder);

        }

        public void showPlaceHolder(boolean bl){
            // false uses GONE, so the hidden placeholder takes up no space.
            view.setVisibility(bl ? View.VISIBLE : View.GONE);

        }

    }

}
