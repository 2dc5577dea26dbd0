/*
 * Shares images and links from a screen to WeChat, QQ, Qzone and a Weibo share screen, and saves
 * bitmaps or downloaded images to storage. onCreate registers the WeChat API and loads the storage
 * Config, and later calls rely on both; the QQ client and its listener are created lazily on the
 * first QQ share. Subclasses set share_type, usually to an id from the list that initShareList
 * builds. They then either call shareUrl for links or run SaveAsyncTask, which writes a JPEG to a
 * shared temp file and then dispatches on share_type to the matching image-share method.
 * ShareAsyncTask writes the same temp file before opening the image editor, and the two DCIM tasks
 * save a bitmap or a downloaded URL under a gallery or download folder and pass the result to
 * BaseUtil.scanImages.
 */
package com.cy.android.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.model.Config;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.UmengUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaseShareFragmentActivity extends BaseFragmentActivity {

    /**
     * List of share targets built by initShareList. Each entry is a map with an Integer "id"
     * matching the share_type values handled in shareUrl and SaveAsyncTask, an "icon" drawable
     * resource id and a display "name".
     */
    protected List<Map<String, Object>> shareList;

    /**
     * Set in onCreate; the async tasks read paths and free-space checks from it, so they must not
     * be constructed before onCreate has run.
     */
    private StoragePathUtil appStorage;
    /**
     * Loaded from appStorage in onCreate; its download path is the base for the temp share file
     * and for the download-folder save location.
     */
    protected Config config;

    /**
     * WeChat API handle registered in onCreate; every WeChat method checks it for null and does
     * nothing if it is missing.
     */
    protected IWXAPI iwxapi;

    /**
     * Created lazily by the QQ and Qzone methods the first time one of them runs, then reused.
     */
    protected Tencent mTencent;
    protected QQShare mQQShare;

    /**
     * QQ callback shared by share2QQ and shareUrl2QQ: whichever runs first creates it and the
     * other reuses that instance, so both report completion through ifFirstShare(4).
     */
    protected IUiListener iUiListener;

    /**
     * Selected target: 0 Weibo, 1 WeChat chat, 2 WeChat timeline, 3 QQ, 4 Qzone, 5 Weibo with a
     * different type extra, 7 copy link (shareUrl only). Any value without a branch makes shareUrl
     * and SaveAsyncTask do nothing.
     */
    protected int share_type;

    /**
     * SaveAsyncTask mode: watermark the bitmap and share it with text built from comic_name and
     * section_name.
     */
    public static final int TYPE_EDIT_IMAGE_SAVE = 0;
    /**
     * SaveAsyncTask mode: save the bitmap unchanged and share it with the fixed welfare text and
     * title.
     */
    public static final int TYPE_ONLY_SAVE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration runs before anything else so the share and install checks see a non-null
        // iwxapi.
        regToWx();

        appStorage = StoragePathUtil.getInstance();
        config = appStorage.getConfig(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result, whatever its request code, to the Tencent SDK with a
        // null listener.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * Default action after a share choice closes the activity; subclasses can override it to stay
     * open.
     */
    protected void afterShareClick() {
        finish();
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src with the watermark drawable drawn near the
     * bottom-left corner, scaled to 35% of the source width with its aspect ratio kept. A null src
     * gives null, and src itself is not drawn on.
     */
    protected Bitmap watermark(Bitmap src) {
        if (src == null) {
            return null;
        } else {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.watermark);
            Bitmap watermark = drawable.getBitmap();

            int w = src.getWidth();
            int h = src.getHeight();
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();

            // Example: a 1000x800 source with a 200x50 watermark gives dstWidth 350 and dstHeight
            // 350*50/200 = 87 (integer division).
            int dstWidth = (int) (w * 0.35);
            int dstHeight = dstWidth * wh / ww;
            watermark = Bitmap.createScaledBitmap(watermark, dstWidth, dstHeight, true);

            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);
            // Drawn 5 pixels in from the left, with its top at h - dstHeight + 5. For the example
            // above that is y = 718, so the last 5 rows of the 87-row mark fall past the bottom
            // edge and are clipped.
            cv.drawBitmap(watermark, 5, h - dstHeight + 5, null);
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
            return newb;
        }
    }

    private void regToWx() {
        // The same app id string goes to createWXAPI and registerApp; the true argument asks the
        // SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    protected boolean supportWeixinFriends() {
        // True only when the API handle exists and the installed WeChat reports a supported API
        // level at or above the fixed threshold.
        return iwxapi != null && iwxapi.getWXAppSupportAPI() >= 0x21020001;
    }

    protected boolean isWXAppInstalled() {
        // Returns false rather than failing when registration has not produced an API handle.
        return iwxapi == null ? false : iwxapi.isWXAppInstalled();
    }

    private String buildTransaction(final String type) {
        // Builds a transaction id from the type prefix and the current millisecond time, such as
        // "webpage" followed by the millisecond digits; a null type gives the digits alone. Two
        // calls in the same millisecond give the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends the local image file at path to a WeChat chat. The content argument is not read, and
     * nothing happens when iwxapi is null.
     */
    protected void share2Weixin(String content, String path) {
        if (iwxapi != null) {
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.imagePath = path;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneSession; // 目前支持会话
            // The transaction here is the bare millisecond time, without the prefix that
            // buildTransaction adds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            iwxapi.sendReq(req);
        }
    }

    /**
     * Shares a link card to a WeChat chat by delegating with timeline set to false.
     */
    protected void shareUrl2Weixin(String url, String title, String description, Bitmap bitmap) {
        shareUrl2WeixinFriends(false, url, title, description, bitmap);
    }

    /**
     * Shares a link card to the WeChat timeline by delegating with timeline set to true.
     */
    protected void shareUrl2WeixinFriends(String url, String title, String description, Bitmap bitmap) {
        shareUrl2WeixinFriends(true, url, title, description, bitmap);
    }

    /**
     * Builds a webpage message with title, description and thumbnail, then sends it to the
     * timeline or to a chat depending on timeline.
     */
    private void shareUrl2WeixinFriends(boolean timeline, String url, String title, String description, Bitmap bitmap) {
        if (iwxapi != null) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
            msg.title = title;
            msg.description = description;

            // With no bitmap, the bundled share icon is converted to bytes as the thumbnail;
            // otherwise the given bitmap goes through Util.extractThumbNailWeiXin32K with 150x150
            // arguments.
            if (bitmap == null) {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                msg.thumbData = com.cy.android.Util.bmpToByteArray(thumb, true);
            } else {
                msg.setThumbImage(com.cy.android.Util.extractThumbNailWeiXin32K(bitmap, 150, 150, true));
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            iwxapi.sendReq(req);
        }
    }

    /**
     * Same flow as share2Weixin, but sent to the WeChat timeline scene.
     */
    protected void share2WeixinFriends(String content, String path) {
        if (iwxapi != null) {
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.imagePath = path;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 目前支持朋友圈
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            iwxapi.sendReq(req);
        }
    }

    /**
     * Shares the local image at path to QQ. It creates the Tencent instance and the shared
     * listener on first use, and a completed share calls ifFirstShare(4).
     */
    protected void share2QQ(String path) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        if (iUiListener == null) {
            iUiListener = new IUiListener() {
                @Override
                public void onCancel() {
                    showToast("取消QQ分享");
                }

                @Override
                public void onError(UiError arg0) {
                    showToast(arg0.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    ifFirstShare(4);
                }
            };
        }
        Bundle params = new Bundle();
        // Image type with a local path only; no title, summary or target url is set for this type.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "追追漫画");
        mTencent.shareToQQ(this, params, iUiListener);
    }

    /**
     * Shares a link card to QQ with title, summary, target url and a network image url, reusing
     * the same lazily created instance and listener as share2QQ.
     */
    protected void shareUrl2QQ(String url, String title, String description, String img) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        if (iUiListener == null) {
            iUiListener = new IUiListener() {
                @Override
                public void onCancel() {
                    showToast("取消QQ分享");
                }

                @Override
                public void onError(UiError arg0) {
                    showToast(arg0.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    ifFirstShare(4);
                }
            };
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, img);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "追追漫画");
        mTencent.shareToQQ(this, params, iUiListener);
    }

    /**
     * Shares a link to Qzone. Unlike the QQ methods, it builds a new anonymous listener on each
     * call: completion logs the Umeng event with 4 and calls ifFirstShare(3), and cancellation
     * does nothing.
     */
    protected void shareUrl2Qzone(String url, String title, String description, String img) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        Bundle params = new Bundle();
        // Keys are raw strings rather than SDK constants; req_type 1 is sent with a list of image
        // urls.
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", description);// 摘要
        params.putString("targetUrl", url);// 内容地址
        ArrayList<String> ss = new ArrayList<String>();
        // The single image url is wrapped in a list because the imageUrl key takes a string
        // ArrayList; a null img still adds one null entry.
        ss.add(img);
        params.putStringArrayList("imageUrl", ss); // 图片地址ArrayList
        mTencent.shareToQzone(this, params, new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                showToast("QQ空间分享失败");
            }

            @Override
            public void onComplete(Object arg0) {
                UmengUtil.webview_share_complete(getApplicationContext(), 4);
                Log.d("", "QZone onComplete:" + arg0.toString());
                ifFirstShare(3);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shares a saved image to Qzone under comic_name, with content as the summary and a fixed
     * target url. Unlike shareUrl2Qzone, the instance is created here with the application
     * context.
     */
    protected void shareToQzone(String path, String content, String comic_name) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", comic_name);// 标题
        params.putString("summary", content);// 摘要
        params.putString("targetUrl", "http://203.0.113.10:3002");// 内容地址
        ArrayList<String> ss = new ArrayList<String>();
        ss.add(path);
        // Here path is a local file path, put in the same imageUrl list that shareUrl2Qzone fills
        // with a network url.
        params.putStringArrayList("imageUrl", ss); // 图片地址ArrayList
        mTencent.shareToQzone(this, params, new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                showToast("QQ空间分享失败");
            }

            @Override
            public void onComplete(Object arg0) {
                UmengUtil.webview_share_complete(getApplicationContext(), 4);
                Log.d("", "QZone onComplete:" + arg0.toString());
                ifFirstShare(3);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Rebuilds shareList from scratch on each call, in display order Qzone (4), QQ (3), WeChat
     * timeline (2), WeChat chat (1) and Weibo (0). Save image (6) and copy link (7) follow when
     * requested; for example, (true, false) yields six entries ending with id 6.
     */
    protected void initShareList(boolean containDownload, boolean containCopyLink) {
        shareList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", 4);
        map.put("icon", R.drawable.qzone);
        map.put("name", "QQ空间");
        shareList.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", 3);
        map1.put("icon", R.drawable.qq);
        map1.put("name", "QQ");
        shareList.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", 2);
        map2.put("icon", R.drawable.friend);
        map2.put("name", "微信朋友圈");
        shareList.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("id", 1);
        map3.put("icon", R.drawable.weixin);
        map3.put("name", "微信好友");
        shareList.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("id", 0);
        map4.put("icon", R.drawable.weibo);
        map4.put("name", "微博");
        shareList.add(map4);

        if (containDownload) {
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("id", 6);
            map5.put("icon", R.drawable.save_to_dcim);
            map5.put("name", "保存图片");
            shareList.add(map5);
        }

        // This map5 is declared in its own block, so it is a separate map from the save-image
        // entry.
        if (containCopyLink) {
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("id", 7);
            map5.put("icon", R.drawable.copy);
            map5.put("name", "复制链接");
            shareList.add(map5);
        }
    }

    /**
     * Hook called after a share is dispatched in shareUrl and SaveAsyncTask; it is empty here so
     * subclasses decide what follows.
     */
    protected void doPositiveClick() {
    }

    /**
     * Counterpart hook with an empty body; nothing in this class calls it.
     */
    protected void doNegativeClick() {
    }

    /**
     * Shares a link to the target chosen by share_type. Weibo routes start WeiboShareActivity with
     * "title url" as content and img as the url extra. WeChat routes first try to load img as a
     * thumbnail, QQ and Qzone pass img through as an image url, and 7 copies the url. A value with
     * no branch, such as 6, does nothing.
     */
    @SuppressWarnings("deprecation")
    public void shareUrl(final String url, final String title, final String description, final String img) {
        if (share_type == 0) {
            Intent intent = new Intent(getApplicationContext(), WeiboShareActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("content", title + " " + url);
            intent.putExtra("url", img);
            startActivity(intent);
            doPositiveClick();
        } else if (share_type == 1) {
            UmengUtil.webview_share_complete(getApplicationContext(), 1);
            // An empty or null img skips loading and falls back to the bundled share icon as the
            // thumbnail.
            if (TextUtils.isEmpty(img)) {
                shareUrl2Weixin(url, title, description, null);
                doPositiveClick();
            } else {
                ImageSize imageSize = new ImageSize(150, 150);
                // The share is sent from the loader callback, after the load finishes. Failure and
                // cancellation fall back to the default icon, and the two ...From callbacks are
                // empty, so they send nothing; doPositiveClick runs only once the share has gone
                // out.
                imageLoader.loadImageWeiXin32K(img, imageSize, shareDisplayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        shareUrl2Weixin(url, title, description, null);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        shareUrl2Weixin(url, title, description, loadedImage);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        shareUrl2Weixin(url, title, description, null);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage,
                            LoadedFrom loadedFrom) {

                    }

                    @Override
                    public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason,
                            LoadedFrom loadedFrom) {

                    }
                }, null);
            }
        } else if (share_type == 2) {
            // Same flow as the chat branch, but through the timeline method and logged with event
            // value 2.
            UmengUtil.webview_share_complete(getApplicationContext(), 2);
            if (TextUtils.isEmpty(img)) {
                shareUrl2WeixinFriends(url, title, description, null);
                doPositiveClick();
            } else {
                ImageSize imageSize = new ImageSize(150, 150);
                imageLoader.loadImageWeiXin32K(img, imageSize, shareDisplayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        shareUrl2WeixinFriends(url, title, description, null);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        shareUrl2WeixinFriends(url, title, description, loadedImage);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        shareUrl2WeixinFriends(url, title, description, null);
                        doPositiveClick();
                    }

                    @Override
                    public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage,
                            LoadedFrom loadedFrom) {

                    }

                    @Override
                    public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason,
                            LoadedFrom loadedFrom) {

                    }
                }, null);
            }
        } else if (share_type == 3) {
            shareUrl2QQ(url, title, description, img);
            doPositiveClick();
        } else if (share_type == 4) {
            shareUrl2Qzone(url, title, description, img);
            doPositiveClick();
        } else if (share_type == 5) {
            // Second Weibo route: the same as share_type 0, but with type extra 3.
            Intent intent = new Intent(getApplicationContext(), WeiboShareActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("content", title + " " + url);
            intent.putExtra("url", img);
            startActivity(intent);
            doPositiveClick();
        } else if (share_type == 7) {
            // The copy-link route logs event value 6 and does not call doPositiveClick.
            UmengUtil.webview_share_complete(this, 6);
            // Below API 11 only the android.text clipboard exists; from API 11 the android.content
            // manager is used, still through its setText call.
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(url);
            } else {
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.getPrimaryClip();
                clipboardManager.setText(url);
            }
            showToast("已复制到剪切板");
        }
    }

    /**
     * Saves one bitmap as a JPEG under a new random file name in the gallery folder (path_type 0)
     * or the download-path subfolder (path_type 1), showing progress while it runs.
     */
    public class SaveImage2DCIMAsyncTask extends AsyncTask<Bitmap, Integer, String> {

        private String path;

        public SaveImage2DCIMAsyncTask(int path_type) {
            // The folder is chosen and created in the constructor, on the thread that builds the
            // task, not in the background.
            if (path_type == 0) {
                path = appStorage.getZhuizhuiDCIMPath(getApplicationContext());
            } else if (path_type == 1) {
                path = config.getDownload_path() + File.separator + "zhuizhuimanhua";
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("图片保存中...");
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Result protocol: the saved file path on success, "0" when free space is too low, and
            // null on any exception.
            String path = null;
            FileOutputStream fos = null;
            try {
                if (appStorage.hasEnoughDiskSpaceOnComic(this.path)) {
                    File file;
                    // Loops until a UUID name is not taken, so an existing file is never
                    // overwritten.
                    do {
                        String filename = UUID.randomUUID().toString();
                        file = new File(this.path + File.separator + filename + ".jpg");
                    } while (file.exists());
                    fos = new FileOutputStream(file);
                    // Quality is 60 out of 100; the stream is closed right after, so the file is
                    // complete before its path is returned.
                    params[0].compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    fos.close();
                    path = file.getPath();
                } else {
                    // "0" 表示磁盘空间不足
                    path = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            // Null and empty both lead to the failure toast; "0" is checked before the result is
            // treated as a path.
            if (!TextUtils.isEmpty(result)) {
                if ("0".equals(result)) {
                    showAlertDialog(com.cy.android.R.string.disk_no_space_hint);
                } else {
                    showLongToast("图片保存到 " + result);
                    BaseUtil.scanImages(getApplicationContext(), result);
                }
            } else {
                showToast("图片保存失败");
            }
        }
    }

    /**
     * Downloads the image at a URL into the gallery or download folder under a random name, with
     * no free-space check, unlike SaveImage2DCIMAsyncTask.
     */
    public class SaveWelfareImage2DCIMAsyncTask extends AsyncTask<String, Integer, String[]> {

        private String path;

        public SaveWelfareImage2DCIMAsyncTask(Context context, int path_type) {
            if (path_type == 0) {
                path = appStorage.getZhuizhuiDCIMPath(getApplicationContext());
            } else if (path_type == 1) {
                path = config.getDownload_path() + File.separator + "zhuizhuimanhua";
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("图片保存中...");
        }

        @Override
        protected String[] doInBackground(String... params) {
            String[] ss = null;
            try {
                File file;
                do {
                    String filename = UUID.randomUUID().toString();
                    file = new File(path + File.separator + filename + ".jpg");
                } while (file.exists());
                String s = downloadFile(params[0], file);
                ss = new String[] { s, file.getPath() };
            } catch (Exception e) {
                e.printStackTrace();
                ss = null;
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            hideProgress();
            // A null result shows nothing; a non-empty error message is shown as a toast instead
            // of the path.
            if (result != null) {
                if (TextUtils.isEmpty(result[0])) {
                    if (!TextUtils.isEmpty(result[1])) {
                        showLongToast("图片保存到 " + result[1]);
                        BaseUtil.scanImages(getApplicationContext(), result[1]);
                    }
                } else {
                    showToast(result[0]);
                }
            }
        }

        /**
         * 2 KB copy buffer; the timeouts are in milliseconds, 6 s to connect and 20 s to read.
         */
        public static final int BUFFER_SIZE = 1024 * 2;
        public static final int MAX_REDIRECT_COUNT = 3;
        public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 6000;
        public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;

        /**
         * Opens the connection with both timeouts and any given headers; the network request
         * happens later, when getInputStream is called.
         */
        private HttpURLConnection createConnection(URL url, HashMap<String, String> headers) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            setURLConnectionHeaders(connection, headers);
            return connection;
        }

        /**
         * Copies each header pair as a request property; a null map leaves the connection
         * unchanged.
         */
        private void setURLConnectionHeaders(URLConnection connection, HashMap<String, String> headers) {
            if (headers != null) {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String header = iterator.next();
                    connection.setRequestProperty(header, headers.get(header));
                }
            }
        }

        /**
         * 下载文件
         *
         * @param urlToDownload 下载的url
         * @param file          存放的路径
         * @return 下载错误的时候返回错误信息，否则返回空
         */
        private String downloadFile(String urlToDownload, File file) {
            // The empty string is the success value that onPostExecute tests for.
            String result = "";
            InputStream input = null;
            OutputStream output = null;
            byte[] data = new byte[BUFFER_SIZE];
            try {
                // The url passes through BaseUtil.formatImageUrl before parsing; a malformed
                // result throws and is handled below.
                URL url = new URL(BaseUtil.formatImageUrl(urlToDownload));
                HttpURLConnection connection = createConnection(url, null);
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(file);
                int count;
                // Copies in chunks of up to 2 KB until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // On failure the partly written file is deleted, and the error text comes from
                // BaseUtil.getDownloadErrorMessage.
                if (file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                result = BaseUtil.getDownloadErrorMessage(e);
                e.printStackTrace();
            } finally {// 关闭IO流
                // Both streams are closed in finally whether or not the copy succeeded; errors
                // from close are ignored.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
            }
            return result;
        }
    }

    /**
     * Writes the bitmap to the shared temp file, watermarked in TYPE_EDIT_IMAGE_SAVE mode, then
     * shares that file to the share_type target with text chosen by the mode.
     */
    public class SaveAsyncTask extends AsyncTask<Bitmap, Integer, Integer> {

        private int type = TYPE_EDIT_IMAGE_SAVE;
        private String path;

        public SaveAsyncTask(int type) {
            this.type = type;
            // The temp path comes from getShareTempFile for the download path, the same call
            // ShareAsyncTask writes to, so each run overwrites the previous share image.
            path = appStorage.getShareTempFile(getApplicationContext(), config.getDownload_path());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("处理中...");
        }

        @Override
        protected Integer doInBackground(Bitmap... params) {
            // 0 means written; 1 means a null bitmap or a write failure.
            Integer result = 0;

            Bitmap bitmap = params[0];
            if (bitmap == null) {
                result = 1;
            } else {
                if (type == TYPE_EDIT_IMAGE_SAVE) {
                    // watermark returns a new bitmap, so the caller's bitmap is not drawn on.
                    bitmap = watermark(bitmap);
                }
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    fos.close();
                    result = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 1;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();
            // Only success goes on to share; on failure the progress is hidden with no message.
            if (result != 1) {
                String content = "";
                String share_comic_name = "";
                // For an unknown type, content and share_comic_name stay empty strings.
                if (type == TYPE_EDIT_IMAGE_SAVE) {
                    share_comic_name = comic_name;
                    content = getString(R.string.share_content, comic_name, section_name);
                } else if (type == TYPE_ONLY_SAVE) {
                    share_comic_name = "追追漫画福利图";
                    content = getString(R.string.share_welfare_content);
                }

                // Weibo routes send type 0 or 1 with content only; WeChat and QQ routes send the
                // file path, and Qzone sends path, content and title. The QQ and Qzone branches do
                // not call doPositiveClick.
                if (share_type == 0) {
                    Intent intent = new Intent(getApplicationContext(), WeiboShareActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("content", content);
                    startActivity(intent);
                    doPositiveClick();
                } else if (share_type == 1) {
                    share2Weixin(content, path);
                    doPositiveClick();
                } else if (share_type == 2) {
                    share2WeixinFriends(content, path);
                    doPositiveClick();
                } else if (share_type == 3) {
                    // mTencent is created anew here with the application context on every QQ image
                    // share, so share2QQ skips its own lazy creation.
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    share2QQ(path);
                } else if (share_type == 4) {
                    shareToQzone(path, content, share_comic_name);
                } else if (share_type == 5) {
                    Intent intent = new Intent(getApplicationContext(), WeiboShareActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("content", content);
                    startActivity(intent);
                    doPositiveClick();
                }
            }
        }
    }

    /**
     * Writes the bitmap to the shared temp file after a free-space check, then opens
     * EditImageActivity with position as share_type plus comic_name and section_name.
     */
    public class ShareAsyncTask extends AsyncTask<Bitmap, Integer, Integer> {
        private int position;

        public ShareAsyncTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("处理中...");
        }

        @Override
        protected Integer doInBackground(Bitmap... params) {
            FileOutputStream fos;

            // 1 means written and 0 means not enough space; an exception leaves result at 0, which
            // onPostExecute handles the same way.
            int result = 0;
            try {
                if (appStorage.hasEnoughDiskSpaceOnComic(config.getDownload_path())) {
                    fos = new FileOutputStream(appStorage.getShareTempFile(getApplicationContext(), config.getDownload_path()));
                    params[0].compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    fos.close();
                    result = 1;
                } else {
                    result = 0;
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();
            if (result == 1) {
                Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                intent.putExtra("share_type", position);
                intent.putExtra("comic_name", comic_name);
                intent.putExtra("section_name", section_name);
                startActivity(intent);
            } else if (result == 0) {
                showAlertDialog(com.cy.android.R.string.disk_no_space_hint);
            }
        }
    }

    //Returns the size of the allocated memory used to store this bitmap's pixels
    public int getBitmapSize(Bitmap bitmap) {
        // From KITKAT the allocation size is used, which can be larger than the pixel data for a
        // reused bitmap. The oldest branch multiplies row bytes by height: a 100x50 ARGB_8888
        // bitmap has 400 row bytes, giving 20000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            //Returns the size of the allocated memory used to store this bitmap's pixels
            return bitmap.getByteCount();
        } else {
            // Pre HC-MR1
            //The minimum number of bytes that can be used to store this bitmap's pixels
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

}
