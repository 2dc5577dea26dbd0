/*
 * Abstract base activity, built on LocationFragmentActivity, that gives subclasses shared
 * image-loading options, slide and fade animations, a progress and hint overlay, toasts and Volley
 * error messages. onCreate fills the image options, animations, keyboard manager and screen
 * metrics that the other helpers read, so those helpers assume it has already run. Toasts from any
 * thread go through CustomHandler as message codes and run on the handler's looper, which holds
 * the activity only weakly. The static time and background values are written in
 * onSaveInstanceState, read back in onCreate or onRestoreInstanceState, and checked in onStart to
 * reopen SplashV2Activity after a long stay in the background. Shop lists are split by type into
 * two preference keys and two EventBus events.
 */
package com.cy.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cy.android.event.AddMyShopEvent;
import com.cy.android.event.AddShopTabEvent;
import com.cy.android.event.AfterChangeNightModeEvent;
import com.cy.android.event.AfterShareSuccessEvent;
import com.cy.android.fragment.AlertDialogFragment;
import com.cy.android.model.DeviceResponse;
import com.cy.android.model.ResulShareInfo;
import com.cy.android.model.ShopInfo;
import com.cy.android.model.User;
import com.cy.android.splash.SplashV2Activity;
import com.cy.android.statistics.StatisticsUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseFragmentActivity extends LocationFragmentActivity {
    /**
     * Static density flags shared by every subclass; onCreate sets them once per process from the
     * pixels in one dip.
     */
    protected static boolean d480;//标识app是否在480
    protected static boolean d720;//标识app是否在720dpi
    protected static boolean d1080;//标识app是否在1080dpi
    /**
     * Guards that one-time computation; being static, it stays true for every later activity in
     * the same process.
     */
    protected static boolean isDpi = false;//true 标识已经初始化;false标识尚未初始化
    protected int comic_id;
    protected String comic_name;
    protected String section_name;
    /**
     * Option sets built in onCreate; they are null until then, so subclasses must not read them in
     * field initializers.
     */
    protected DisplayImageOptions displayImageOptions;
    protected DisplayImageOptions displayImageNoCacheOptions;
    protected DisplayImageOptions comicCoverDisplayImageOptions;
    protected DisplayImageOptions welfareDisplayImageOptions;
    protected DisplayImageOptions shareDisplayImageOptions;//分享时下载的图片
    protected DisplayImageOptions modifyUserDisplayImageOptions;
    protected DisplayImageOptions adAvatarDisplayImageOptions;
    protected DisplayImageOptions loadSplashImageDisplayImageOptions;
    protected DisplayImageOptions lastComicDisplayImageOptions;
    protected boolean inPost = false;
    // 收藏标识 0标识没有更新、1标识有更新
    protected int favorite_isnew = 0;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Night overlay found under R.id.night_view; once a lookup finds it, later calls reuse it even
     * when given a different root view.
     */
    View viewNight;

    /**
     * Hint text of the progress overlay; with viewGroupProgress and mProgressBar it is set by
     * initProgressLayout, and all three must be non-null for the progress and hint methods to act.
     */
    protected TextView tvHint;
    // 滑动的super class布局
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Loaded in onCreate. Each out-animation is one shared object whose listener is replaced on
     * every slideOut or showOut call, so the listener from the latest call is the one that hides a
     * view when the animation ends.
     */
    Animation animationInTop;
    Animation animationInBottom;

    Animation animationOutTop;
    Animation animationOutBottom;

    Animation animationInLeft;
    Animation animationOutLeft;

    Animation animationInRight;
    Animation animationOutRight;
    Animation animationInBottomHint;
    Animation animationOutBottomHint;

    Animation animationInShow;
    Animation animationOutShow;

    protected ProgressBar mProgressBar;
    protected ViewGroup viewGroupProgress;

    /**
     * Filled from the default display in onCreate and nulled in onDestroy; dipToPixels(int)
     * returns 0 once it is null.
     */
    public DisplayMetrics metrics = new DisplayMetrics();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Bound to the looper of the thread that constructs the activity, which for an activity is the
     * main thread; public so code outside this class can post toast and navigation codes to it.
     */
    public final CustomHandler mHandler = new CustomHandler(this);
    /**
     * Created lazily by addAlias on first use.
     */
    protected PushAgent mPushAgent;
    Handler h = new Handler();
    protected static boolean dailyTask = false;
    /**
     * True when the app was found outside the foreground as state was last saved; onStart consumes
     * and clears it.
     */
    protected boolean background = false;
    /**
     * Static elapsed-realtime stamp of the last splash display, shared by every activity of this
     * base in the process; onStart only acts on it when it is non-zero.
     */
    public static long time = 0;
    // 两次使用开屏页的最短时间间隔
    private static int SPLASH_INTERVAL_DEFAULT = 1000 * 60 * 30;
    /**
     * Overwritten in every onCreate from the preference "splash_interval", falling back to the
     * 30-minute default.
     */
    public static long SPLASH_INTERVAL = SPLASH_INTERVAL_DEFAULT;

    /**
     * Turns message codes into UI actions on the handler's thread: 0 and 1 show a short or long
     * toast of a String, 2 and 3 of a string resource id, 10 clears FragmentTabs.isExit, 30 opens
     * FragmentTabs and finishes, 40 hides the progress overlay.
     */
    public static class CustomHandler extends Handler {

        /**
         * Weak so queued messages do not keep a finished activity in memory; onDestroy clears it,
         * after which handleMessage ignores every message.
         */
        private final WeakReference<BaseFragmentActivity> mActivity;
        /**
         * Last toast shown; each new message replaces the reference but does not cancel the toast
         * before it.
         */
        private Toast toast = null;

        public CustomHandler(BaseFragmentActivity activity) {
            mActivity = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BaseFragmentActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // Null or empty strings are dropped without showing anything.
                        String shortToast = (String) msg.obj;
                        if (!TextUtils.isEmpty(shortToast)) {
                            toast = Toast.makeText(activity, shortToast, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case 1:
                        String longToast = (String) msg.obj;
                        if (!TextUtils.isEmpty(longToast)) {
                            toast = Toast.makeText(activity, longToast, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    case 2:
                        // obj must be an Integer resource id here; id 0 is treated as no message.
                        int resShortID = (Integer) msg.obj;
                        if (resShortID != 0) {
                            toast = Toast.makeText(activity, resShortID, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case 3:
                        int resLongID = (Integer) msg.obj;
                        if (resLongID != 0) {
                            toast = Toast.makeText(activity, resLongID, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    case 10:
                        ((FragmentTabs) activity).isExit = false;
                        break;
                    case 30:
                        // 跳转到FragmentTabs并结束当前页面
                        Intent intent = new Intent(activity.getApplicationContext(), FragmentTabs.class);
                        activity.startActivity(intent);
                        activity.finish();
                        // 结束后切换默认的动画效果
                        activity.overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
                        break;
                    case 40:
                        // Lets delayed work close the overlay through the same handler and thread.
                        activity.hideProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the saved night-mode flag under "ngith_mode_key"; the key must match, letter for
     * letter, the one the setting is written under.
     */
    protected void updateByNightMode(View v) {
        boolean night_mode = SharedPreferencesUtil.getBoolean(this, "ngith_mode_key");
        updateByNightMode(v, night_mode);
    }

    /**
     * Tints the dialog view's background for the saved night mode and sizes it full width (-1 is
     * MATCH_PARENT) by the given height.
     */
    protected void updateByNightModeForDialog(View v, int dialogheight) {
        boolean night_mode = SharedPreferencesUtil.getBoolean(this, "ngith_mode_key");
        v.setBackgroundColor(night_mode ? 0xaa000000 : 0x0a0a0a);
        // Only the first call's dialogheight takes effect; later calls reuse this same params
        // object whatever height they pass.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, dialogheight);
        }
        v.setLayoutParams(layoutParams);
    }

    /**
     * EventBus callback for night-mode changes; it runs only while the activity is registered with
     * EventBus, and expects the layout to hold R.id.container.
     */
    public void onEvent(AfterChangeNightModeEvent event) {
        updateByNightMode(findViewById(R.id.container), event.getNight_mode());
    }

    /**
     * Shows the overlay for night mode and removes it from layout otherwise; does nothing when the
     * view has no R.id.night_view.
     */
    protected void updateByNightMode(View v, boolean night_mode) {
        if (viewNight == null) viewNight = v.findViewById(R.id.night_view);
        if (viewNight != null) viewNight.setVisibility(night_mode ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after setContentView with a layout that holds progress_layout, progressbar and
     * hint; until then the progress and hint methods do nothing.
     */
    protected void initProgressLayout() {
        viewGroupProgress = (ViewGroup) findViewById(R.id.progress_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        tvHint = (TextView) findViewById(R.id.hint);
    }

    /**
     * Posts code 2 rather than showing directly, so it is safe to call from a worker thread; the
     * toast appears after the current main-thread work finishes.
     */
    public void showToast(int resStringID) {
        mHandler.sendMessage(Message.obtain(mHandler, 2, resStringID));
    }

    /**
     * Code 0; the handler skips null or empty strings.
     */
    public void showToast(String sToast) {
        mHandler.sendMessage(Message.obtain(mHandler, 0, sToast));
    }

    /**
     * Long-duration variants use codes 1 and 3 in the same way.
     */
    public void showLongToast(String sToast) {
        mHandler.sendMessage(Message.obtain(mHandler, 1, sToast));
    }

    public void showLongToast(int resStringID) {
        mHandler.sendMessage(Message.obtain(mHandler, 3, resStringID));
    }


    /**
     * Picks the scale type for both general option sets built in onCreate: ZHUIZHUI_COMIC_NEW when
     * BaseUtil.LargeGINGERBREAD_MR1() is true, otherwise ZHUIZHUI_COMIC.
     */
    protected ImageScaleType getReadImageScaleType() {
        ImageScaleType imageScaleType = ImageScaleType.ZHUIZHUI_COMIC;
        if (BaseUtil.LargeGINGERBREAD_MR1()) imageScaleType = ImageScaleType.ZHUIZHUI_COMIC_NEW;
        return imageScaleType;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the framework has saved its own state, so the background flag and splash time
        // are added to the same bundle.
        updateIsBackground(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the static splash time comes back, and the background
        // flag is restored only when a non-zero time was saved.
        if (savedInstanceState != null) {
            time = savedInstanceState.getLong("splash_time", 0);
            if (time != 0) background = savedInstanceState.getBoolean("background", false);
        }
        // Re-read on every creation, so a new value stored under "splash_interval" applies to the
        // next activity created.
        SPLASH_INTERVAL = SharedPreferencesUtil.getLong(this, "splash_interval", SPLASH_INTERVAL_DEFAULT);

        // Fills metrics before roundPx below and dipToPixels read it.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Kept for hideSoftInput and showSoftInput, which skip their work while it is null.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The two general option sets differ only in disk caching: displayImageNoCacheOptions
        // still caches in memory but never on disk.
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_image_loading).imageScaleType(getReadImageScaleType()).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        displayImageNoCacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_image_loading).imageScaleType(getReadImageScaleType()).cacheInMemory(true).resetViewBeforeLoading(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // 4 dip in pixels used as the cover corner radius, e.g. 8 px at density 2.0 or 12 px at
        // density 3.0.
        float roundPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);//圆角
        comicCoverDisplayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer((int) roundPx))
                .showImageOnLoading(R.drawable.cover_image_loading)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageScaleType.NONE keeps the decoded image at its full size, unlike the scaled option
        // sets above.
        welfareDisplayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
        // No loading placeholder is set, so the target stays empty after the reset until the image
        // arrives.
        shareDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();

        // Avatar options cache nothing in memory or on disk, and wait 50 ms before each load.
        modifyUserDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_icon).resetViewBeforeLoading(true).delayBeforeLoading(50).displayer(new RoundedBitmapDisplayer(360)).bitmapConfig(Bitmap.Config.RGB_565).build();
        adAvatarDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_icon).resetViewBeforeLoading(true).delayBeforeLoading(50).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Shows the splash logo drawable while the image loads and caches the result in memory and
        // on disk.
        loadSplashImageDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.splash_logo)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(50)
                .build();
        lastComicDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(50)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
        // Each animation is loaded once per activity and reused by every call of its helper.
        animationOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_left);
        animationInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);

        animationOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
        animationInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);

        animationOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top);
        animationInTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);

        animationOutBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom);
        animationInBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);

        animationInBottomHint = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom_for_hint);
        animationOutBottomHint = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom_for_hint);
        // The hint out-animation accelerates, starting slowly and speeding up as the view leaves.
        animationOutBottomHint.setInterpolator(new AccelerateInterpolator());

        animationInShow = AnimationUtils.loadAnimation(this, R.anim.show_in_alpha);
        animationOutShow = AnimationUtils.loadAnimation(this, R.anim.show_out_alpha);

        // Runs once per process; later activities reuse the static flags it sets.
        if (isDpi == false) {

            // Pixels per dip equals the screen density, e.g. 2.0 sets d720 and 3.0 sets d1080; any
            // density other than 1.5, 2 or 3 leaves all three flags false.
            float dpi_720 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());
            d480 = (dpi_720 == 1.5);
            d720 = (dpi_720 == 2);
            d1080 = (dpi_720 == 3);
            isDpi = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages for several codes and cuts the handler's link to the activity, so
        // a message still delivered later finds a null activity and does nothing.
        super.onDestroy();
        // Nulling these turns the keyboard helpers and dipToPixels(int) into no-ops after
        // destruction.
        inputMethodManager = null;
        metrics = null;

        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(10);
        mHandler.removeMessages(20);
        mHandler.removeMessages(99);
        mHandler.toast = null;
        mHandler.mActivity.clear();
    }

    //键盘用的InputMethodManager
    private InputMethodManager inputMethodManager;

    /**
     * Hides the keyboard through the focused view's window token and does nothing when no view has
     * focus; HIDE_NOT_ALWAYS leaves open a keyboard the user forced open.
     */
    protected void hideSoftInput() {
        if (inputMethodManager != null) {
            View focusView = BaseFragmentActivity.this.getCurrentFocus();
            if (focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it; the system may ignore the request
     * when the view does not have focus.
     */
    protected void showSoftInput(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empty hooks for subclasses to override; nothing in this class calls them.
     */
    protected void afterUpdateFavoritesDoInBackground() {
    }

    protected void afterUpdateFavoritesonPostExecute() {
    }

    /**
     * Maps a Volley error to a toast by type, checked in the order timeout, server, no connection,
     * then generic; ServerError uses the resource error_server_hint and the other cases literal
     * text.
     */
    protected void onLoadErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            showToast("获取失败,请求超时");
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast("获取失败,连接失败");
        } else {
            showToast("获取失败");
        }
    }

    /**
     * Same type order and toast choice, with messages for adding a favorite.
     */
    protected void onAddFavoriteErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            showToast("添加收藏失败,请求超时");
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast("添加收藏失败,连接失败");
        } else {
            showToast("添加收藏失败");
        }
    }

    /**
     * Same type order and toast choice, with messages for cancelling a favorite.
     */
    protected void onCancelFavoriteErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            showToast("取消收藏失败,请求超时");
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast("取消收藏失败,连接失败");
        } else {
            showToast("取消收藏失败");
        }
    }

    /**
     * Same mapping for loading comic details, but without printing the stack trace.
     */
    protected void onLoadComicDetailErrorResponse(VolleyError error) {
        if (error instanceof TimeoutError) {
            showToast("获取漫画详情失败,请求超时");
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast("获取漫画详情失败,连接失败");
        } else {
            showToast("获取漫画详情失败");
        }
    }

    /**
     * Returns the text instead of showing it, so callers choose where it appears; ServerError
     * yields a fixed literal here rather than the error_server_hint resource.
     */
    protected String getCancelFavoriteErrorResponse(VolleyError error) {
        String message = "";
        if (error instanceof TimeoutError) {
            message = "取消收藏失败,请求超时";
        } else if (error instanceof ServerError) {
            message = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            message = "取消收藏失败,连接失败";
        } else {
            message = "取消收藏失败";
        }
        return message;
    }

    /**
     * Add-favorite variant of the text builders, same type order.
     */
    protected String getAddFavoriteError(VolleyError error) {
        String message = "";
        if (error instanceof TimeoutError) {
            message = "添加收藏失败,请求超时";
        } else if (error instanceof ServerError) {
            message = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            message = "添加收藏失败,连接失败";
        } else {
            message = "添加收藏失败";
        }
        return message;
    }

    /**
     * Comic-detail variant of the text builders, same type order.
     */
    protected String getLoadComicDetailError(VolleyError error) {
        String message = "";
        if (error instanceof TimeoutError) {
            message = "获取漫画详情失败,请求超时";
        } else if (error instanceof ServerError) {
            message = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            message = "获取漫画详情失败,连接失败";
        } else {
            message = "获取漫画详情失败";
        }
        return message;
    }

    /**
     * Builds the message from the fixed action text through getCommonError.
     */
    protected String getDeleteContentListError(VolleyError error) {
        return getCommonError(error, "删除专辑");
    }

    /**
     * Appends a suffix per error type to action; the server case ignores action and always returns
     * the same fixed text, and a null action becomes the text "null".
     */
    protected String getCommonError(VolleyError error, String action) {
        String message = "";
        if (error instanceof TimeoutError) {
            message = action + "失败,请求超时";
        } else if (error instanceof ServerError) {
            message = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            message = action + "失败,连接失败";
        } else {
            message = action + "失败";
        }
        return message;
    }

    /**
     * Comment-posting variant of the text builders, same type order.
     */
    protected String getPostCommentDataError(VolleyError error) {
        String message = "";
        if (error instanceof TimeoutError) {
            message = "评论失败，请求超时";
        } else if (error instanceof ServerError) {
            message = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            message = "评论失败，连接失败";
        } else {
            message = "评论失败";
        }
        return message;
    }

    /**
     * Posts this device for user_id; only a reply that is non-null, has error code 0 and carries a
     * device counts as success, and any Volley failure shows the generic load toast.
     */
    protected void addDeviceAndLoadFavorites(final boolean getFavorites, final int user_id) {
        RequestManager.postDeviceV2(getApplicationContext(), user_id,
                new Response.Listener<DeviceResponse>() {
                    @Override
                    public void onResponse(DeviceResponse response) {
                        if (response != null && response.getErrorCode() == 0 && response.getDevice() != null) {
                            // Runs before addAlias, which reads the ZZID through
                            // AccountUtil.getStoreZZID.
                            AccountUtil.updateZZID(getApplicationContext());
                            int did = response.getDevice().getId();
                            AccountUtil.updateDeviceId(getApplicationContext(), String.valueOf(did));
                            //再次更新地址
                            loadLocation();
                            // The flag is set only after an alias is added successfully, so a
                            // failed attempt is retried on the next successful device post.
                            if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "umeng_message_alias_key")) {
                                addAlias();
                            }
                            User user = AccountUtil.getSignInUser(getApplicationContext());
                            if (user != null) {
                                int userId = user.getId();
                                String token = user.getToken();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadErrorResponse(error);
                    }
                });
    }


    /**
     * Needs the push agent to be registered; otherwise nothing happens and the flag stays unset,
     * so a later call tries again.
     */
    private void addAlias() {
        if (mPushAgent == null)
            mPushAgent = PushAgent.getInstance(getApplicationContext());
        if (mPushAgent.isRegistered()) {
            // Adding the alias is network work, so it runs in doInBackground; any exception is
            // printed and counts as failure.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean result = false;
                    try {
                        result = mPushAgent.addAlias(AccountUtil.getStoreZZID(getApplicationContext()), "did");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // Boolean.TRUE.equals also treats a null result as failure.
                    if (Boolean.TRUE.equals(aBoolean)) {
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "umeng_message_alias_key", true);
                    }
                }
            }.execute(null, null, null);

        }
    }

    /**
     * In-animations make the view visible first so the animation has something to draw.
     */
    protected void slideInFromTop(final View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInTop);
        }
    }

    /**
     * Hides the view with GONE only when the animation ends, so it stays visible while sliding
     * out; a null view is ignored.
     */
    protected void slideOutFromTop(final View view) {
        if (view != null) {
            animationOutTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutTop);
        }
    }

    /**
     * Bottom-edge pair, following the same show-then-animate and animate-then-GONE rules as the
     * top pair.
     */
    protected void slideInFromBottom(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInBottom);
        }
    }

    protected void slideOutFromBottom(final View view) {
        if (view != null) {
            animationOutBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutBottom);
        }
    }

    /**
     * Left-edge pair, same rules as the top pair.
     */
    protected void slideInFromLeft(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInLeft);
        }
    }

    protected void slideOutFromLeft(final View view) {
        if (view != null) {
            animationOutLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutLeft);
        }
    }

    /**
     * Right-edge pair, same rules as the top pair.
     */
    protected void slideInFromRight(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInRight);
        }
    }

    protected void slideOutFromRight(final View view) {
        if (view != null) {
            animationOutRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutRight);
        }
    }

    /**
     * Bottom pair for hint views, using the hint animations; the out one accelerates as set in
     * onCreate.
     */
    protected void slideInFromBottomForHint(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInBottomHint);
        }
    }

    protected void slideOutFromBottomForHint(final View view) {
        if (view != null) {
            animationOutBottomHint.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutBottomHint);
        }
    }

    /**
     * Fade pair using the alpha animations, with the same visibility rules as the slides.
     */
    protected void showIn(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationInShow);
        }
    }

    protected void showOut(final View view) {
        if (view != null) {
            animationOutShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationOutShow);
        }
    }

    /**
     * All three overlay views must exist; otherwise every progress and hint method does nothing.
     */
    private boolean hasProgress() {
        return viewGroupProgress != null && mProgressBar != null && tvHint != null;
    }

    /**
     * Shows the overlay with its spinner and the given message.
     */
    public void showProgress(int stringId) {
        if (hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText(stringId);
        }
    }

    public void showProgress(String string) {
        if (hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText(string);
        }
    }


    /**
     * Hides the whole overlay and clears its text; also reachable from other threads by posting
     * code 40 to mHandler.
     */
    public void hideProgress() {
        if (hasProgress()) {
            viewGroupProgress.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText("");
        }
    }

    /**
     * Shows the overlay as a plain message with the spinner removed from layout.
     */
    public void showHint(int stringId) {
        if (hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tvHint.setText(stringId);
        }
    }

    public void showHint(String string) {
        if (hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tvHint.setText(string);
        }
    }

	/**
	 * Returns an empty string for null or empty input and the input itself otherwise.
	 */
	protected String getStrongString(String hint){
		return TextUtils.isEmpty(hint) ? "" : hint;
	}

	/**
	 * Shows AlertDialogFragment under the tag "dialog"; calling it after onSaveInstanceState
	 * throws IllegalStateException from the fragment commit.
	 */
	public void showAlertDialog(int resId){
		DialogFragment newFragment = AlertDialogFragment.newInstance(resId);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Every case but the generic one uses a string resource for its toast.
	 */
	protected void onUpdateUserInfoErrorResponse(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError) {
			showToast(R.string.update_userinfo_error_timeout_hint);
		} else if (error instanceof ServerError) {
			showToast(R.string.error_server_hint);
		} else if (error instanceof NoConnectionError) {
			showToast(R.string.update_userinfo_error_noconnection_hint);
		} else {
			showToast("修改个人资料失败");
		}
	}

	/**
	 * Message text for a failed welfare down request, same type order as the other builders.
	 */
	protected String getWelfareDownError(VolleyError error){
		String message = "";
		if (error instanceof TimeoutError) {
			message = "取消赞失败，请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "取消赞失败，连接失败";
		} else {
			message = "取消赞失败";
		}
		return message;
	}

	/**
	 * Message text for a failed welfare up request, same type order.
	 */
	protected String getWelfareUpError(VolleyError error){
		String message = "";
		if (error instanceof TimeoutError) {
			message = "赞失败，请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "赞失败，连接失败";
		} else {
			message = "赞失败";
		}
		return message;
	}
	/**
	 * Falls back to defaultHint when message is null or empty; if both are empty the handler shows
	 * nothing.
	 */
	protected void showCommonToast(String message, String defaultHint) {
		if (TextUtils.isEmpty(message))
			showToast(defaultHint);
		else showToast(message);
	}

	/**
	 * Both refresh helpers are no-ops until a subclass assigns swipeRefreshLayout.
	 */
	protected void onSwipeRefreshing(){
		if(swipeRefreshLayout != null)swipeRefreshLayout.setRefreshing(true);
	}
	protected void onSwipeRefreshComplete(){
		if(swipeRefreshLayout != null)swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Empty hooks for subclasses to override.
	 */
	protected void afterAddFav(){

	}
	protected void updateFavButton(boolean fav){

	}

    /**
     * The cast truncates toward zero, e.g. 5 dip at density 1.5 is 7.5 px and returns 7; null
     * metrics return 0.
     */
    protected int dipToPixels(DisplayMetrics displayMetrics, int dipValue) {
        if (displayMetrics == null) return 0;
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
        return (int) pixel;
    }

    /**
     * Uses this activity's metrics; returns 0 after onDestroy has nulled them.
     */
    protected int dipToPixels(int dipValue) {
        if (metrics == null) return 0;
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        return (int) pixel;
    }

    /**
     * Posts AfterShareSuccessEvent first, then confirms: at once for a guest, otherwise only after
     * getUserShareInfo replies with error code 0; platforms 1 and 2 also finish the activity,
     * other values keep it open.
     */
    protected void ifFirstShare(final int share_platform) {
        EventBus.getDefault().post(new AfterShareSuccessEvent());
        User user = AccountUtil.getSignInUser(BaseFragmentActivity.this);
        if (user == null) {
            showToast("分享成功");
            switch (share_platform) {
                case 1:
                case 2:
                    finish();
                    break;
            }
            return;
        } else {
            RequestManagerV3.getUserShareInfo(BaseFragmentActivity.this,
                    user.getId(), user.getToken(),
                    new Response.Listener<ResulShareInfo>() {
                        @Override
                        public void onResponse(ResulShareInfo response) {
                            if (response != null && response.getErrorCode() == 0) {
                                showToast("分享成功");
                                switch (share_platform) {
                                    case 1:
                                    case 2:
                                        finish();
                                        break;
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }
            );
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 恢复进程回收前保存的开屏时间和后台标识
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            time = savedInstanceState.getLong("splash_time", 0);
            if (time != 0) background = savedInstanceState.getBoolean("background", false);
        }
    }

    /**
     * Sets background from BaseUtil.isAppOnForeground and uploads statistics when the app has left
     * the foreground, then copies the flag and the splash time into the bundle for onCreate or
     * onRestoreInstanceState to read back.
     */
    private void updateIsBackground(Bundle savedInstanceState) {
        //判断当前应用是否在前台
        if (BaseUtil.isAppOnForeground(getApplicationContext())) {
            background = false;
        } else {
            background = true;//进入后台
            StatisticsUtils.upload(getApplicationContext());
        }
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("background", background);
            savedInstanceState.putLong("splash_time", time);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断当前网络是否断开,如果网络异常,跳过开屏页
        if (BaseUtil.isNetInvalid(BaseFragmentActivity.this))
            return;
        // background is cleared on every return that reaches here, so a short absence does not
        // carry over; the network check above returns before this and leaves the flag set.
        if (background && time != 0) {//有可能从后台返回
            background = false;
            if (SystemClock.elapsedRealtime() - time >= SPLASH_INTERVAL || time == -1) {
                time = SystemClock.elapsedRealtime();
                if (time != -1) {
                    Intent intent = new Intent(BaseFragmentActivity.this, SplashV2Activity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Requests the given URL through RequestManagerV3; null or empty URLs are skipped.
     */
    protected void uploadAd(String url) {
        if (!TextUtils.isEmpty(url)) RequestManagerV3.requestUrl(this, url);
    }

    /**
     * Stores and broadcasts shop entries by type: type 1 goes to "shop_tab_info" with
     * AddShopTabEvent, type 2 to "shop_info" with AddMyShopEvent; a null or empty list clears both
     * keys and posts both events with null.
     */
    protected void updateShopInfo(List<ShopInfo> shop_list) {
        Gson gson = new Gson();
        if (shop_list != null) {
            switch (shop_list.size()) {
                case 0:
                    EventBus.getDefault().post(new AddShopTabEvent(null));
                    EventBus.getDefault().post(new AddMyShopEvent(null));
                    SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", "");
                    SharedPreferencesUtil.putString(getApplicationContext(), "shop_tab_info", "");
                    break;
                // With one entry the other type's slot is cleared and its event posted with null;
                // a null entry or one of another type changes nothing.
                case 1:
                    ShopInfo shopInfo1 = shop_list.get(0);
                    if (shopInfo1 != null) {
                        final String json = gson.toJson(shopInfo1);
                        switch (shopInfo1.getType()) {
                            case 1:
                                SharedPreferencesUtil.putString(getApplicationContext(), "shop_tab_info", json);
                                EventBus.getDefault().post(new AddShopTabEvent(shopInfo1));
                                // 另一个广播置空
                                SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", "");
                                EventBus.getDefault().post(new AddMyShopEvent(null));
                                break;
                            case 2:
                                SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", json);
                                EventBus.getDefault().post(new AddMyShopEvent(shopInfo1));
                                SharedPreferencesUtil.putString(getApplicationContext(), "shop_tab_info", "");
                                EventBus.getDefault().post(new AddShopTabEvent(null));
                                break;
                        }
                    }
                    break;
                // With two entries each writes its own slot and nothing is cleared, so two of the
                // same type leave the later one stored; lists longer than two match no case and
                // change nothing.
                case 2:
                    for (ShopInfo shopInfo : shop_list) {
                        if (shopInfo != null) {
                            final String json = gson.toJson(shopInfo);
                            switch (shopInfo.getType()) {
                                case 1:
                                    EventBus.getDefault().post(new AddShopTabEvent(shopInfo));
                                    SharedPreferencesUtil.putString(getApplicationContext(), "shop_tab_info", json);
                                    break;
                                case 2:
                                    EventBus.getDefault().post(new AddMyShopEvent(shopInfo));
                                    SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", json);
                                    break;
                            }
                        }
                    }
                    break;
            }
        } else {
            EventBus.getDefault().post(new AddShopTabEvent(null));
            EventBus.getDefault().post(new AddMyShopEvent(null));
            SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", "");
            SharedPreferencesUtil.putString(getApplicationContext(), "shop_tab_info", "");
        }
    }
}
