/*
 * Provides shared plumbing for fragments that extend it: onCreate reads screen metrics, builds the
 * Universal Image Loader display options and starts loading config, and a set of init methods
 * binds title bar, progress, retry and night-mask views by fixed ids. Volley errors are turned
 * into toast or message text by checking, in order, for timeout, server error and lost connection,
 * with a generic text as the fallback. Many protected methods are empty hooks that subclasses
 * override. The shared click listeners, the CommonAsyncQueryHandler callbacks and the network
 * callbacks call these hooks. Comment, topic and rating likes report results through EventBus,
 * while picture likes refresh the adapter directly. Several helpers need their init method to run
 * first (initProgressLayout, initSlidAnimation, initAsyncQueryHandler), and string toasts
 * requested while no activity is attached are held and shown on the next attach.
 */
package com.cy.android;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cy.android.event.AddMyShopEvent;
import com.cy.android.event.AddShopTabEvent;
import com.cy.android.event.AfterPingFenCommentUpOrDownEvent;
import com.cy.android.event.AfterPingFenUpOrDownEvent;
import com.cy.android.event.AfterTopicCommentUpOrDownEvent;
import com.cy.android.event.AfterTopicUpOrDownEvent;
import com.cy.android.fragment.AlertDialogFragment;
import com.cy.android.greendao.DaoMaster;
import com.cy.android.greendao.DaoSession;
import com.cy.android.greendao.MyDevOpenHelper;
import com.cy.android.greendao.SplashInfo;
import com.cy.android.greendao.SplashInfoDao;
import com.cy.android.model.Banner;
import com.cy.android.model.Comic;
import com.cy.android.model.Config;
import com.cy.android.model.ContentList;
import com.cy.android.model.DeviceResponse;
import com.cy.android.model.DownloadComic;
import com.cy.android.model.PingFen;
import com.cy.android.model.Recent;
import com.cy.android.model.ResultPingFen;
import com.cy.android.model.ResultSplashInfos;
import com.cy.android.model.ResultTopic;
import com.cy.android.model.ResultTopicCommentV3;
import com.cy.android.model.ResultWelfare;
import com.cy.android.model.ShopInfo;
import com.cy.android.model.ThemeComic;
import com.cy.android.model.ThemeInfo;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicBanners;
import com.cy.android.model.TopicComment;
import com.cy.android.model.UmengBanner;
import com.cy.android.model.User;
import com.cy.android.model.Welfare;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUpdateSharePreferences;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.util.Utils;
import com.cy.android.zzshop.ActivityInterface;
import com.google.gson.Gson;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class BaseFragment extends Fragment {
	/**
	 * Tokens that tell CommonAsyncQueryHandler which operation finished. Its callbacks match only
	 * CACHE_INFO_QUERY, DELETE_FAVORITE, DELETE_CONTENT_LISTS and INSERT_FAVORITE; any other token
	 * falls through to a no-op default.
	 */
	private static final int INSERT_FAVORITE = 80;
	private static final int DELETE_CONTENT_LISTS = 61;
	private static final int DELETE_FAVORITE = 60;
	private static final int RECENT_4 = 24;
	private static final int FAVORITE_4 = 26;
	private static final int FAVORITE_COUNT_QUERY = 32;
	private static final int DOWNLOAD_COUNT_QUERY = 33;
	private static final int DOWNLOAD_4 = 25;
	private static final int TOPIC_4 = 27;
	private static final int CACHE_INFO_QUERY = 50;
	private static final int UPDATE_COMIC_IS_NEW_FAV = 40;
	private static final int COMIC_IS_NEW_FAV = 23;
	private static final int RECENT_COMIC = 22;
	private static final int COMIC_IS_FAV = 21;
	private static final int HAS_FINISHED_DOWNLOAD_QUERY_GOTO_READ = 20;
	private static final int RECENT_COUNT_QUERY = 31;
	private static final int CONTENT_LIST_3 = 28;
	private InputMethodManager inputMethodManager;
	protected boolean inPost;
	public View v;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Assigned on a background thread started in onCreate, so it can still be null just after
	 * onCreate returns. SaveWelfareImage2DCIMAsyncTask reads it for path_type 1.
	 */
	protected Config config;
	private StoragePathUtil storageHelper;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected DisplayImageOptions displayImageOptions;
	protected DisplayImageOptions gameHorizontalScrollViewDisplayImageOptions;
	protected DisplayImageOptions bannerDisplayImageOptions;
	protected DisplayImageOptions gameIconDisplayImageOptions;
	protected DisplayImageOptions subjectDisplayImageOptions;
	protected DisplayImageOptions gameCenterDisplayImageOptions;
	protected DisplayImageOptions roundedDisplayImageOptions;
	protected DisplayImageOptions communityDisplayImageOptions;
	protected DisplayImageOptions comicCoverDisplayImageOptions;
	protected DisplayImageOptions pingfenomicCoverDisplayImageOptions;
	protected DisplayImageOptions uploadWelfareDisplayImageOptions;
	protected DisplayImageOptions userDisplayImageOptions;
	protected DisplayImageOptions manPingImageOptions;
	protected DisplayImageOptions modifyUserDisplayImageOptions;
	protected DisplayImageOptions previewDisplayImageOptions;
	protected DisplayImageOptions loadSplashImageDisplayImageOptions;
	protected DisplayImageOptions topicComicCoverDisplayImageOptions;
	protected DisplayImageOptions userOtherDisplayImageOptions;
	protected DisplayImageOptions userTopicsDisplayImageOptions;
	protected DisplayImageOptions mudImageDisplayImageOptions;
	protected DisplayImageOptions waterDisplayImageOptions;
	/**
	 * Filled from the default display in onCreate before any display option is built, because the
	 * rounded-corner radii are taken from LayoutParamsSizeUtil.getInstance(metrics).
	 */
	public DisplayMetrics metrics = new DisplayMetrics();
	View rView;
	View retryView;
	/**
	 * Static, so the value is shared by every instance. showRetryView uses it as the retry view's
	 * top margin on a first page opened from a tab.
	 */
	public static int comic_info_header_height = 0;
	protected TextView tvTitle;
	protected TextView tvTitleLeft;
	protected TextView tvTitleRight;
	protected TextView tvOrder;
	protected ViewGroup viewTitleBar;
	protected ViewGroup viewTitleBarLinear;
	protected TextView tvSettingBubble = null;
	protected TextView tvItemTag = null;
	protected ViewGroup viewGroupProgress;
	protected ProgressBar mProgressBar;
	protected TextView tvHint;
	protected ImageView ivBack;
	protected boolean fromActivity = false;
	/**
	 * When true, clearImageWill leaves the loader running. The loader comes from
	 * ImageLoader.getInstance(), a singleton, so stopping it affects every screen that uses it.
	 */
	private boolean dont_stop_imageloader = false;

	public void setDont_stop_imageloader(boolean dont_stop_imageloader) {
		this.dont_stop_imageloader = dont_stop_imageloader;
	}

	protected void loadBannerAD() {

	}

	/**
	 * Cached on the first successful lookup. Later calls reuse this view even if they pass a
	 * different root, and a layout without R.id.night_view leaves it null, which makes both
	 * night-mode methods do nothing.
	 */
	public View viewNight;

	/**
	 * Shows the mask when the flag is true and hides it with GONE otherwise. The flag comes from
	 * the caller, whereas updateByDarkView reads it from preferences.
	 */
	protected void updateByNightMode(boolean ngithModeKey, View view,
			FragmentActivity activity) {
		if (viewNight == null) {
			viewNight = view.findViewById(R.id.night_view);
		}
		if (viewNight != null) {
			viewNight.setVisibility(ngithModeKey ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 根据是否是夜间模式隐藏遮罩
	 * 
	 * @param view
	 */
	protected void updateByDarkView(View view) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// The flag is read from SharedPreferences each call. When the fragment has no activity
			// the whole method is skipped and the mask keeps its previous state.
			boolean night_mode = SharedPreferencesUtil.getBoolean(activity,
					"ngith_mode_key");
			if (viewNight == null) {
				viewNight = view.findViewById(R.id.night_view);
			}
			if (viewNight != null) {
				viewNight.setVisibility(night_mode ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Binds the title bar views by fixed ids and puts both listeners on the title text. R.id.title
	 * must exist or the setOnClickListener call throws NullPointerException. updateTitle does
	 * nothing until this or the String overload has set tvTitle.
	 */
	protected void initTitleView(View view,
			OnClickListener onTestSettingClickListener,
			OnLongClickListener onTestSettingLongClickListener, int resId) {
		viewTitleBar = (ViewGroup) view.findViewById(R.id.title_bar);
		viewTitleBarLinear = (ViewGroup) view.findViewById(R.id.linear_title_bar);
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setOnClickListener(onTestSettingClickListener);
		tvTitle.setOnLongClickListener(onTestSettingLongClickListener);
		tvTitle.setText(resId);
	}

	/**
	 * Same binding as the resource-id overload, but the title is given as text.
	 */
	protected void initTitleView(View view,
			OnClickListener onTestSettingClickListener,
			OnLongClickListener onTestSettingLongClickListener, String title) {
		viewTitleBar = (ViewGroup) view.findViewById(R.id.title_bar);
		viewTitleBarLinear = (ViewGroup) view.findViewById(R.id.linear_title_bar);
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setOnClickListener(onTestSettingClickListener);
		tvTitle.setOnLongClickListener(onTestSettingLongClickListener);
		tvTitle.setText(title);
	}

	protected void updateTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	protected void updateTitle(int resId) {
		if (tvTitle != null) {
			tvTitle.setText(resId);
		}
	}

	/**
	 * The left and right buttons share one listener, so the listener must tell them apart by the
	 * clicked view. tvOrder is only looked up here; it gets no listener.
	 */
	protected void initTitleBarButton(View view,
			OnClickListener onBtnClickListener) {
		tvTitleLeft = (TextView) view.findViewById(R.id.title_bar_left_button);
		tvTitleLeft.setOnClickListener(onBtnClickListener);
		tvTitleRight = (TextView) view.findViewById(R.id.title_bar_right_button);
		tvTitleRight.setOnClickListener(onBtnClickListener);
		tvOrder = (TextView) view.findViewById(R.id.tv_order);
	}

	protected void initTitleBarBack(View view,
			OnClickListener onBackClickListener) {
		ivBack = (ImageView) view.findViewById(R.id.back);
		ivBack.setOnClickListener(onBackClickListener);
		ivBack.setVisibility(View.VISIBLE);
	}

	protected void initTitleBarRightButton(View view, OnClickListener listener,
			String btnName) {
		tvTitleRight = (TextView) view.findViewById(R.id.title_bar_right_button);
		tvTitleRight.setText(btnName);
		tvTitleRight.setOnClickListener(listener);
	}

	/**
	 * INVISIBLE keeps the back button's space in the layout, so the title does not shift.
	 */
	protected void hideTitleBarBack(View view) {
		View back = view.findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
	}

	/**
	 * The badge text is fixed; whether it shows is decided later by updateSettingBubble or
	 * refreshUpdateTagAndItemTag.
	 */
	protected void initSettingBubble(View view) {
		tvSettingBubble = (TextView) view.findViewById(R.id.tag);
		tvSettingBubble.setText("1");
	}

	/**
	 * Visibility follows UmengUpdateSharePreferences.parseResponse. INVISIBLE rather than GONE
	 * keeps the badge's slot so the title bar does not reflow.
	 */
	protected void updateSettingBubble() {
		if (tvSettingBubble != null) {
			boolean hasUpdate = UmengUpdateSharePreferences
					.parseResponse(getActivity());
			if (hasUpdate) {
				tvSettingBubble.setVisibility(View.VISIBLE);
			} else {
				tvSettingBubble.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Must run before showRetryView, which dereferences rView and retryView without null checks.
	 * The progress and hint methods instead guard through hasProgress.
	 */
	protected void initProgressLayout(View view) {
		viewGroupProgress = (ViewGroup) view.findViewById(R.id.progress_layout);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		tvHint = (TextView) view.findViewById(R.id.hint);
		rView = view.findViewById(R.id.retry_view);
		retryView = view.findViewById(R.id.retry_layout);
		retryView.setOnClickListener(onRetryViewClickListener);
	}

	/**
	 * Default false, and with false showRetryView can only hide the retry view. Subclasses return
	 * true to let it be shown.
	 */
	protected boolean isFirstPage() {
		return false;
	}

	/**
	 * On a first page the flag sets visibility directly. On any other page only false acts, hiding
	 * the view, and true is ignored. Example: first page, b true, opened from a tab, header height
	 * 300 gives a top margin of 300 px with wrap-content height, placing the retry view below the
	 * header. The cast requires rView to sit in a RelativeLayout.
	 */
	public void showRetryView(boolean b) {
		if (isFirstPage()) {
			if (b && isFromTab()) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rView
						.getLayoutParams();
				params.topMargin = comic_info_header_height;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				rView.setLayoutParams(params);
			}
			retryView.setVisibility(b ? View.VISIBLE : View.GONE);
		} else if (!b) {
			retryView.setVisibility(View.GONE);
		}
	}

	protected void onRetryClick(View view) {
	};

	/**
	 * Forwards clicks on the retry layout to onRetryClick, which subclasses override to reload.
	 */
	OnClickListener onRetryViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onRetryClick(v);
		}
	};

	/**
	 * The settings bubble is also hidden when fromActivity is true, but the item tag ignores
	 * fromActivity. Example: update pending, needShowTag true, fromActivity true gives a bubble
	 * that is INVISIBLE and an item tag that is VISIBLE.
	 */
	protected void refreshUpdateTagAndItemTag(boolean needShowTag) {
		boolean hasUpdate = UmengUpdateSharePreferences
				.parseResponse(getActivity());
		if (tvSettingBubble != null) {
			tvSettingBubble
					.setVisibility(!fromActivity && hasUpdate && needShowTag ? View.VISIBLE
							: View.INVISIBLE);
		}
		if (tvItemTag != null) {
			tvItemTag
					.setVisibility(hasUpdate && needShowTag ? View.VISIBLE
							: View.INVISIBLE);
		}
	}

	protected void onLoadError(Exception ex) {
		ex.printStackTrace();
		showToast(R.string.load_failed);
	}

	protected String getUserInfoLoadError() {
		return "获取用户信息失败";
	}

	protected String getUserPrivacySettingLoadError() {
		return "获取用户隐私信息失败";
	}

	/**
	 * Same pattern as the other error handlers here. It prints the stack trace, then picks the
	 * text by error class: TimeoutError, then ServerError (shared server resource text), then
	 * NoConnectionError, with a favorites-specific generic text for anything else.
	 */
	protected void onGetFavoritesErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();
		if (arg0 instanceof TimeoutError) {
			showToast("获取收藏信息失败,请求超时");
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast("获取收藏信息失败,连接失败");
		} else {
			showToast("获取收藏信息失败");
		}
	}

	protected void onAuthErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast("授权失败,请求超时");
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast("授权失败,连接失败");
		} else {
			showToast("授权失败");
		}
	}

	protected void onSignInErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast("登录失败,请求超时");
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast("登录失败,连接失败");
		} else {
			showToast("登录失败");
		}
	}

	protected void onCommentErrorResponse(VolleyError error) {
		error.printStackTrace();

		if (error instanceof TimeoutError) {
			showToast("评论失败,请求超时");
		}

		else if (error instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (error instanceof NoConnectionError) {
			showToast("评论失败,连接失败");
		} else {
			showToast("评论失败");
		}
	}

	/**
	 * Unlike the neighbouring handlers, every branch uses a string resource, so this one follows
	 * the app's localized texts.
	 */
	protected void onLoadErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast(R.string.error_timeout_hint);
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast(R.string.error_noconnection_hint);
		} else {
			showToast(R.string.load_failed);
		}
	}

	/**
	 * Returns the text instead of showing it, so the caller can choose where to display it.
	 * Starting from an empty string does not matter because every branch assigns msg.
	 */
	protected String getLoadDataError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "获取数据失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "获取数据失败，连接失败";
		} else {
			msg = "获取数据失败";
		}
		return msg;
	}

	protected String getWelfareUpError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "赞失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "赞失败，连接失败";
		} else {
			msg = "赞失败";
		}
		return msg;
	}

	protected String getWelfareDownError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "取消赞失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "取消赞失败，连接失败";
		} else {
			msg = "取消赞失败";
		}
		return msg;
	}

	protected String getTopicUpError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "赞失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "赞失败，连接失败";
		} else {
			msg = "赞失败";
		}
		return msg;
	}

	protected String getUpdatePrivacySettingError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "修改用户隐私设置失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "修改用户隐私设置失败，连接失败";
		} else {
			msg = "修改用户隐私设置失败";
		}
		return msg;
	}

	protected String getTopicDownError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "取消赞失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "取消赞失败，连接失败";
		} else {
			msg = "取消赞失败";
		}
		return msg;
	}

	/**
	 * Timeout and lost connection use resources, while the fallback literal is the same text that
	 * getUserPrivacySettingLoadError returns.
	 */
	protected void onLoadUserPrivacySettingErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();
		if (arg0 instanceof TimeoutError) {
			showToast(R.string.load_user_privacy_setting_error_timeout_hint);
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast(R.string.load_user_privacy_setting_error_noconnection_hint);
		} else {
			showToast("获取用户隐私信息失败");
		}
	}

	/**
	 * The fallback literal matches getUserInfoLoadError, so both paths show the same wording.
	 */
	protected void onLoadUserInfoErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast(R.string.load_userinfo_error_timeout_hint);
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast(R.string.load_userinfo_error_noconnection_hint);
		} else {
			showToast("获取用户信息失败");
		}
	}

	protected void onUpdateUserInfoErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast(R.string.update_userinfo_error_timeout_hint);
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast(R.string.update_userinfo_error_noconnection_hint);
		} else {
			showToast("修改个人资料失败");
		}
	}

	protected void onPostSuggestErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();

		if (arg0 instanceof TimeoutError) {
			showToast(R.string.submit_userinfo_error_timeout_hint);
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast(R.string.submit_userinfo_error_noconnection_hint);
		} else {
			showToast("提交失败");
		}
	}

	protected void onAddDeviceErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();
		if (arg0 instanceof TimeoutError) {
			showToast("注册设备失败,请求超时");
		}

		else if (arg0 instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (arg0 instanceof NoConnectionError) {
			showToast("注册设备失败,连接失败");
		} else {
			showToast("注册设备失败");
		}
	}

	protected String getPostCommentDataError(VolleyError arg0) {
		String msg = "";
		if (arg0 instanceof TimeoutError) {
			msg = "评论失败，请求超时";
		}

		else if (arg0 instanceof ServerError) {
			msg = "哎呀，服务器开小差了";
		}

		else if (arg0 instanceof NoConnectionError) {
			msg = "评论失败，连接失败";
		} else {
			msg = "评论失败";
		}
		return msg;
	}

	/**
	 * Unlike the other toast handlers, this one does not print the stack trace before showing the
	 * message.
	 */
	protected void onLoadComicDetailErrorResponse(VolleyError e) {
		if (e instanceof TimeoutError) {
			showToast("获取漫画详情失败,请求超时");
		}

		else if (e instanceof ServerError) {
			showToast(R.string.error_server_hint);
		}

		else if (e instanceof NoConnectionError) {
			showToast("获取漫画详情失败,连接失败");
		} else {
			showToast("获取漫画详情失败");
		}
	}

	protected String getLoadComicDetailError(VolleyError e) {
		String sError = "";
		if (e instanceof TimeoutError) {
			sError = "获取漫画详情失败,请求超时";
		}

		else if (e instanceof ServerError) {
			sError = "哎呀，服务器开小差了";
		}

		else if (e instanceof NoConnectionError) {
			sError = "获取漫画详情失败,连接失败";
		} else {
			sError = "获取漫画详情失败";
		}
		return sError;
	}

	/**
	 * Returns the message and does not toast, despite the Response suffix in the name.
	 */
	protected String getCancelFavoriteErrorResponse(VolleyError e) {

		String sError = "取消收藏失败";
		if (e instanceof TimeoutError) {
			sError = "取消收藏失败,请求超时";
		}

		else if (e instanceof ServerError) {
			sError = "哎呀，服务器开小差了";
		}

		else if (e instanceof NoConnectionError) {
			sError = "取消收藏失败,连接失败";
		} else {
			sError = "取消收藏失败";
		}
		return sError;
	}

	protected String getAddFavoriteError(VolleyError e) {

		String sError = "添加收藏失败";
		if (e instanceof TimeoutError) {
			sError = "添加收藏失败,请求超时";
		}

		else if (e instanceof ServerError) {
			sError = "哎呀，服务器开小差了";
		}

		else if (e instanceof NoConnectionError) {
			sError = "添加收藏失败,连接失败";
		} else {
			sError = "添加收藏失败";
		}
		return sError;
	}

	/**
	 * This and the following get*Error helpers only supply an action label; getCommonError builds
	 * the full message from it.
	 */
	protected String getUploadWelfareError(VolleyError e) {

		return getCommonError(e, "添加图片");
	}

	protected String getAddFollowError(VolleyError e) {

		return getCommonError(e, "关注");
	}

	protected String getRemoveFollowError(VolleyError e) {

		return getCommonError(e, "取关");
	}

	protected String getRemoveCommentError(VolleyError e) {

		return getCommonError(e, "评论删除");
	}

	protected String getRemoveTopicError(VolleyError e) {

		return getCommonError(e, "吐槽删除");
	}
	
	protected String getAddComicSelectedError(VolleyError e) {

		return getCommonError(e, "创建专辑");
	}
	
	protected String getAddFavoriteContentListError(VolleyError e) {

		return getCommonError(e, "收藏专辑");
	}
	
	protected String getRemoveFavoriteContentListError(VolleyError e) {

		return getCommonError(e, "取消收藏专辑");
	}
	
	protected String getDeleteContentListError(VolleyError e) {

		return getCommonError(e, "删除专辑");
	}
	

	/**
	 * Shows the composed message at once, instead of returning it like the get*Error helpers.
	 */
	protected void onPostWelfareErrorResponse(VolleyError e) {
		showToast(getCommonError(e, "发布图片"));
	}

	/**
	 * Appends a fixed failure suffix to the label, plus a cause for timeout or lost connection.
	 * Example: label "关注" with a TimeoutError gives "关注失败,请求超时". A ServerError ignores the label
	 * and returns the shared server text.
	 */
	protected String getCommonError(VolleyError e, String string) {
		String sError = "";
		if (e instanceof TimeoutError) {
			sError = string + "失败,请求超时";
		}

		else if (e instanceof ServerError) {
			sError = "哎呀，服务器开小差了";
		}

		else if (e instanceof NoConnectionError) {
			sError = string + "失败,连接失败";
		} else {
			sError = string + "失败";
		}
		return sError;
	}

	/**
	 * Set once in onCreate from the "is_from_tab" argument. It stays false when the fragment has
	 * no arguments.
	 */
	private boolean isFromTab = false;

	protected boolean isFromTab() {
		return isFromTab;
	}

	/**
	 * The view's tag must be a ThemeInfo, otherwise the cast throws ClassCastException. A null tag
	 * makes the click do nothing.
	 */
	protected void gotoThemeInfoNoUmeng(View v) {
		Object object = v.getTag();
		if (object != null) {
			ThemeInfo themeInfo = (ThemeInfo) object;
			gotoThemeInfoDetail(themeInfo);
		}
	}

	/**
	 * Parses the theme URL only to choose which UmengUtilV3 hook to fire. Navigation itself goes
	 * through gotoThemeInfoDetail at the end, whatever branch was taken.
	 */
	protected void gotoThemeInfo(View v) {
		Object object = v.getTag();
		if (object != null) {
			ThemeInfo themeInfo = (ThemeInfo) object;

			try {
				UmengUtilV3.UrlClick(getActivity(), themeInfo.getUrl());
				URI result = new URI(themeInfo.getUrl());
				URI result_new;
				String scheme = result.getScheme();
				// A value with no scheme is treated as http and rebuilt with a leading "//" in the
				// scheme-specific part, so it is reported through the H5 hook below.
				if (TextUtils.isEmpty(scheme)) {
					scheme = "http";
					result_new = new URI(scheme, "//"
							+ result.getSchemeSpecificPart(),
							result.getFragment());
				} else {
					result_new = result;
				}
				// Lowercasing lets mixed-case schemes in the data, such as the one
				// gotoThemeComicDetail builds, match the lowercase literal.
				scheme = scheme.toLowerCase();
				if ("zzcomic".equals(scheme)) {
					String host = result_new.getHost();
					host = host.toLowerCase();
					// Host suffixes are tested in this order and the first match wins. Example: a
					// host of RC.com lowercases to rc.com and takes the first branch, and a host
					// matching no suffix fires no hook.
					if (host.endsWith("rc.com")) {
						UmengUtilV3.MainUrlGoToComic(getActivity());
					} else if (host.endsWith("ctl.com")
							|| host.endsWith("ctls.com")) {
						UmengUtilV3.MainUrlGoToContentList(getActivity());
					} else if (host.endsWith("cl.com")) {
						UmengUtilV3.MainUrlGoToTheme(getActivity());

					} else if (host.endsWith("t.com")) {
						UmengUtilV3.MainUrlGoToTopic(getActivity());

					} else if (host.endsWith("u.com")) {
						UmengUtilV3.MainUrlGoToUser(getActivity());

					} else if (host.endsWith("mp.com")
							|| host.endsWith("mps.com")) {
						UmengUtilV3.MainUrlGoToPingFen(getActivity());

					} else if (host.endsWith("g.com")) {
						UmengUtilV3.mainGroupAccess(getActivity(), 2);

					}
				} else if ("http".equals(scheme) || "https".equals(scheme)) {
					UmengUtilV3.MainUrlGoToH5(getActivity());
				}

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			gotoThemeInfoDetail(themeInfo);

		}

	}

	/**
	 * These overloads and the gotoComicDetail overloads below do nothing here; subclasses override
	 * the ones their screens use.
	 */
	protected void gotoContentListDetail(View view, User userInfo) {

	}

	protected void gotoContentListDetail(ContentList contentList, User userInfo) {

	}

	protected void gotoContentListDetail(View view) {

	}

	/**
	 * Dispatches on the runtime type of the view's tag. A tag of any other type, or null, makes
	 * the click do nothing.
	 */
	protected void gotoComicDetail(View v) {
		Object object = v.getTag();
		if (object != null) {
			if (object instanceof Comic) {

				Comic comic = ((Comic) object);
				// Ad entries never open comic detail. Only download status 18 leads anywhere;
				// every other status ignores the click.
				if (comic.isAd()) {
					switch (comic.getDownloadStatus()) {
					case 18:
						List<String> click_track_url = comic
								.getClick_track_url();
						if (click_track_url != null
								&& click_track_url.size() > 0) {
							// Each click-tracking URL is requested through uploadAd, which skips
							// empty entries, before the ad target opens.
							for (String url : click_track_url) {
								uploadAd(url);
							}
						}
						// getOpenUrlIntent may return null, in which case neither the UmengUtilV3
						// ad hook nor startActivity runs. The extras carry the ad id, its
						// third-party flag and download_type 39; the banner path uses 32.
						Intent i = UriUtil.getOpenUrlIntent(getActivity(),
								comic.getUrl());
						if (i != null) {
							UmengUtilV3.favoriteComicListAdClick(getActivity());
							i.putExtra("type_id", comic.getId());
							i.putExtra("third_id", comic.getIs_third_ad());
							i.putExtra("download_type", 39);
							startActivity(i);
						}
						break;
					default:
						break;
					}

				} else {
					gotoComicDetail(comic);
				}

			}
			else if (object instanceof DownloadComic) {
				DownloadComic comic = (DownloadComic) object;
				gotoComicDetail(comic);
			} else if (object instanceof Recent) {
				Recent comic = (Recent) object;
				gotoComicDetail(comic);
			} else if (object instanceof TopicComment) {
				TopicComment tc = (TopicComment) object;
				Comic comic = tc.getComic_info();

				if (comic != null) {

					gotoComicDetail(comic);
				}
			}
		}
	}

	protected void gotoComicDetail(Comic comic) {

	}

	protected void gotoComicDetail(DownloadComic comic) {

	}

	protected void gotoComicDetail(Recent comic) {

	}

	/**
	 * Opens the comic by appending its id to the same deep-link prefix that
	 * InfoBannerClickListener tests for, and lets the system resolve the ACTION_VIEW intent.
	 */
	protected void gotoThemeComicDetail(ThemeComic themeComic) {
		if (themeComic != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("zzComic://RC.com/" + themeComic.getId()));
			startActivity(intent);
		}
	}

	/**
	 * The same URL goes first to UmengUtil.openUrl, then to UriUtil.openUrl; a null themeInfo
	 * skips both.
	 */
	protected void gotoThemeInfoDetail(ThemeInfo themeInfo) {

		if (themeInfo != null) {
			UmengUtil.openUrl(getActivity(), themeInfo.getUrl());
			UriUtil.openUrl(getActivity(), themeInfo.getUrl());
		}
	}

	/**
	 * The listener is created on the first call and cached in bannerClickListener, so the type
	 * captured then is used for all later calls, even if they pass another type. Only type 0 fires
	 * an extra hook. The view's tag must be a String link; an empty link skips both the hook and
	 * the navigation.
	 */
	protected View.OnClickListener bannerClickListenerForUmeng(final int type) {
		if (bannerClickListener == null) {
			bannerClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (type) {
					case 0:
						UmengUtilV3.TopicListBannerClick(getActivity());
						break;
					default:
						break;
					}
					String link = (String) v.getTag();
					if (!TextUtils.isEmpty(link)) {

						UmengUtilV3.BannerClick(getActivity(), link);
						UriUtil.openUrl(getActivity(), link);
					}
				}
			};
		}
		return bannerClickListener;
	}

	protected View.OnClickListener bannerClickListener;

	/**
	 * Goes through gotoThemeInfo, so the URL-based hook fires before navigating.
	 */
	public OnClickListener onGotoThemeInfoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoThemeInfo(v);
		}
	};

	/**
	 * Fires the search hook, then navigates without gotoThemeInfo's per-host hooks. A null tag
	 * skips both.
	 */
	protected OnClickListener searchPageGotoThemeInfoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ThemeInfo theme = (ThemeInfo) v.getTag();
			if (theme != null) {
				UmengUtilV3.MainTabSearchUrlClick(getActivity(),
						theme.getUrl());
			}
			gotoThemeInfoNoUmeng(v);

		}
	};

	/**
	 * Joins the storage directories with newlines and no trailing newline; example: two
	 * directories give "first\nsecond". Returning true consumes the long click so no normal click
	 * follows.
	 */
	public OnLongClickListener onTestSettingLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			
				String path[] = StoragePathUtil.getInstance().getStorageDirectories(BaseFragment.this.getActivity());
				StringBuffer paths = new StringBuffer();
				for (int i=0;i<path.length;i++) {
					paths.append(path[i]);
					if(i!=path.length-1){
						paths.append("\n");
					}
				}
				showLongToast(paths.toString());
			return true;

		}
	};

	/**
	 * Real metrics are read only on Jelly Bean MR1 and later, and the display size only on
	 * Honeycomb MR2 and later; otherwise those parts show default zero values. The first line
	 * shows the metrics captured in onCreate, for comparison.
	 */
	public OnLongClickListener onTestMetricsLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = BaseFragment.this.getActivity().getWindowManager()
					.getDefaultDisplay();
			if (Utils.hasJellyBeanMR1()) {
				display.getRealMetrics(displayMetrics);
			}
			Point outSize = new Point();
			if (Utils.hasHoneycombMR2()) {
				display.getSize(outSize);
			}

			showLongToast(metrics.toString() + "\n"
					+ displayMetrics.toString() + "\n" + outSize.toString());
			return true;

		}
	};

	public OnClickListener onGotoSignInClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			GotoUtil.gotoSignIn(BaseFragment.this.getActivity());
		}
	};
	protected OnClickListener onGotoComicDetailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoComicDetail(v);
		}
	};
	/**
	 * The tag must be a Comic or null here, because it is cast before gotoComicDetail(View)
	 * dispatches. The two hooks fire only when a comic is present.
	 */
	protected OnClickListener MainGotoComicDetailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Comic comic = (Comic) v.getTag();
			if (comic != null) {
				UmengUtilV3
						.comicDetailSourceStatistic(
								getActivity(),
								2);
				UmengUtilV3.MainGoToComicDetail(getActivity(),
						comic.getId());
			}
			gotoComicDetail(v);
		}
	};
	/**
	 * The "more" hook fires on every click, even when the tag is null; the URL hook needs a theme.
	 */
	public android.view.View.OnClickListener MainMoreGotoThemeInfoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UmengUtilV3.MainUrlMore(getActivity());
			ThemeInfo theme = (ThemeInfo) v.getTag();
			if (theme != null) {
				UmengUtilV3.UrlClick(getActivity(), theme.getUrl());
			}
			gotoThemeInfoNoUmeng(v);
		}
	};

	public android.view.View.OnClickListener onGotoOtherUserComicSelectedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Opens TopicActivity with the topic, its comic and its author as extras and type 0. Tags that
	 * are not a Topic are ignored.
	 */
	protected OnClickListener onGotoTopicClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object != null && object instanceof Topic) {
				Topic topic = (Topic) object;
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				intent.putExtra("comic", topic.getComic_info());
				intent.putExtra("topic", topic);
				intent.putExtra("user", topic.getUser_info());
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		}
	};
	/**
	 * Ad banners (is_ad 1) first request every click-tracking URL. The theme URL then drives the
	 * hooks and the navigation; without a theme nothing opens.
	 */
	protected OnClickListener InfoBannerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UmengBanner umengBanner = (UmengBanner) v.getTag();
			if (umengBanner != null && umengBanner.getBanner() != null) {
				Banner banner = umengBanner.getBanner();
				// Banners of the obdabex kind are skipped entirely here.
				if (!banner.is_obdabex_ad()) {
					if (banner.getIs_ad() == 1) {
						List<String> click_track_url = banner
								.getClick_track_url();
						if (click_track_url != null
								&& click_track_url.size() > 0) {
							for (String url : click_track_url) {
								uploadAd(url);
							}
						}

					}
					ThemeInfo themeInfo = banner.getTheme_info();
					if (themeInfo != null) {
						UmengUtilV3.InfoBannerClick(getActivity(),
								themeInfo.getUrl());
						UmengUtilV3.InfoBannerPositionClick(getActivity(),
								umengBanner.getPosition());
						// This prefix test is case-sensitive, unlike gotoThemeInfo, which
						// lowercases the scheme. Only URLs written with exactly this casing add
						// the source statistic.
						if (themeInfo.getUrl().startsWith("zzComic://RC.com/")) {
							UmengUtilV3
									.comicDetailSourceStatistic(
											getActivity(),
											1);
						}

						// As in gotoComicDetail, a null intent means nothing opens. The extras tag
						// this launch with download_type 32 and main_group_access 1.
						Intent i = UriUtil.getOpenUrlIntent(getActivity(),
								themeInfo.getUrl());
						if (i != null) {
							i.putExtra("type_id", banner.getId());
							i.putExtra("third_id", banner.getIs_third_ad());
							i.putExtra("download_type", 32);
							i.putExtra("main_group_access", 1);
							startActivity(i);
						}
					}
				}
			}
		}
	};
	/**
	 * The tag is cast to UmengBanner, so any other non-null tag throws ClassCastException. A
	 * banner without topic banners or without a URL is ignored.
	 */
	protected OnClickListener GameBannerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object != null) {
				UmengBanner umengBanner = (UmengBanner) v.getTag();

				TopicBanners banner = umengBanner.getTopicBanners();
				if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
					UmengUtilV3.GameCenterBannerClick(getActivity(),
							banner.getUrl());
					UriUtil.openUrl(getActivity(), banner.getUrl());
				}
			}
		}
	};
	/**
	 * The tag must be a String URL; null or empty tags do nothing.
	 */
	protected OnClickListener SearchBannerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object != null) {
				String url = (String) object;
				if (!TextUtils.isEmpty(url)) {
					UmengUtilV3.SearchBannerClick(getActivity(), url);
					UriUtil.openUrl(getActivity(), url);
				}
			}
		}
	};

	/**
	 * The group hook fires only when the parsed host equals "g.com" exactly and case-sensitively,
	 * unlike the suffix match in gotoThemeInfo. A URL that fails to parse only skips the hook; the
	 * intent still starts.
	 */
	protected OnClickListener gotoCommuntiyBannerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Object object = v.getTag();
			if (object != null) {
				String url = (String) object;
				if (!TextUtils.isEmpty(url)) {
					UmengUtilV3.BannerClick(getActivity(), url);
					Intent intent = UriUtil.getOpenUrlIntent(getActivity(),
							url);
					if (intent != null) {
						try {
							URI uri_url = new URI(url);
							String host = uri_url.getHost();
							if ("g.com".equals(host)) {
								UmengUtilV3.mainGroupAccess(getActivity(),
										12);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						startActivity(intent);
					}
				}

			}
		}
	};

	/**
	 * Order matters here: metrics are filled first because the rounded-corner displayers below
	 * size their radius from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Most option sets share RGB_565, a 50 ms load delay and memory plus disk caching. RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes about 2 MB
		// instead of 4 MB.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading).delayBeforeLoading(50)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		gameHorizontalScrollViewDisplayImageOptions = new DisplayImageOptions.Builder()
				.delayBeforeLoading(50).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loadSplashImageDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).showImageOnLoading(R.drawable.splash_logo).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(50).build();
		
		manPingImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.imageScaleType(ImageScaleType.ZHUIZHUI_COMIC_NEW)
				.delayBeforeLoading(50).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Corner radius comes from LayoutParamsSizeUtil for the current metrics; the placeholder
		// differs between these rounded option sets.
		subjectDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip4()))
				.showImageOnLoading(R.drawable.banner_holder)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.delayBeforeLoading(50)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		gameCenterDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip4()))
				.showImageOnLoading(R.drawable.game_center_loading)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.delayBeforeLoading(50).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		roundedDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip4()))
				.showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.delayBeforeLoading(50).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		communityDisplayImageOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true).resetViewBeforeLoading(true)
				.cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		comicCoverDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip4()))
				.showImageOnLoading(R.drawable.cover_image_loading)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Uses the rounded displayer with radius 0, so corners stay square while the loading
		// behaviour matches the other cover options.
		pingfenomicCoverDisplayImageOptions = new DisplayImageOptions.Builder()
		.displayer(
				new RoundedBitmapDisplayer(0))
		.showImageOnLoading(R.drawable.cover_image_loading)
		.resetViewBeforeLoading(true).cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		bannerDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_holder)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.delayBeforeLoading(50)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		userDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon)
				.showImageForEmptyUri(R.drawable.user_icon).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.delayBeforeLoading(50)
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip30()))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// No memory or disk caching is set, so each display fetches the image again instead of
		// reusing a cached copy.
		modifyUserDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon)
				.resetViewBeforeLoading(true)
				.delayBeforeLoading(50)
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip30()))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Also has no caching, so every display reloads.
		uploadWelfareDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(true)
				.delayBeforeLoading(50)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageScaleType.NONE decodes at full size with no downsampling, and EXIF orientation is
		// applied.
		previewDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.build();
		gameIconDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.considerExifParams(true).build();

		userOtherDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon).cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).delayBeforeLoading(50)
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip60())
				)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		userTopicsDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip60()))
				.showImageOnLoading(R.drawable.user_icon).cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		mudImageDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.holder_loading)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(50)
				.imageScaleType(ImageScaleType.NONE)
				.build();
		topicComicCoverDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(LayoutParamsSizeUtil
								.getInstance(metrics).getDip4()))
				.showImageOnLoading(R.drawable.loading)
				.cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(50)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		waterDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.holder_loading)
				.cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(50)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// config stays null until this thread finishes. Code that reads it soon after onCreate
		// must allow for that.
		storageHelper = StoragePathUtil.getInstance();
		new Thread(new Runnable() {

			@Override
			public void run() {
				config = storageHelper.getConfig(getActivity()
						.getApplicationContext());
			}
		}).start();
		isFromTab = (getArguments() != null) ? getArguments().getBoolean(
				"is_from_tab") : false;
	}

	/**
	 * Holds at most one pending string toast; a second toast requested while detached overwrites
	 * the first.
	 */
	private String mPendingToastText;

	/**
	 * Shows the held text with LENGTH_LONG, whatever length was requested, using the activity
	 * passed in. It then clears the text so the toast appears once.
	 */
	@Override
	public void onAttach(Activity activity) {
		if (!TextUtils.isEmpty(mPendingToastText)) {
			Toast.makeText(activity, mPendingToastText, Toast.LENGTH_LONG)
					.show();
			mPendingToastText = "";
		}
		super.onAttach(activity);
	}

	/**
	 * Hides the progress layout and drops the toast reference. A toast already on screen is not
	 * cancelled and runs out its duration.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();

		hideProgress();

		if (mToast != null) {
			mToast = null;
		}
	}

	/**
	 * Stops the shared loader unless setDont_stop_imageloader(true) was called.
	 */
	protected void clearImageWill() {
		if (!dont_stop_imageloader) {
			imageLoader.stop();
		}
	}

	/**
	 * After this, hideSoftInput would dereference the null manager if a view has focus, whereas
	 * showSoftInput fetches it again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		inputMethodManager = null;
	}

	private Toast mToast;

	/**
	 * Unlike the String overloads, a resource toast requested while detached is dropped, not held.
	 */
	public void showToast(int resId) {
		if (getActivity() != null) {
			mToast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	public void showToast(String text) {
		if (getActivity() != null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			mToast.show();
		} else {
			mPendingToastText = text;
		}
	}

	/**
	 * Centering works only when the toast's view is a LinearLayout whose first child is a
	 * TextView; otherwise the toast shows with its default gravity.
	 */
	public void showToast(String text, boolean isCenter) {
		if (getActivity() != null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			if (isCenter) {
				if (mToast.getView() instanceof LinearLayout) {
					LinearLayout tt = (LinearLayout) mToast.getView();
					TextView textView = (TextView) tt.getChildAt(0);
					if (textView != null) {
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
					}
				}
			}
			mToast.show();
		} else {
			mPendingToastText = text;
		}
	}

	public void showLongToast(String text) {
		if (getActivity() != null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
			mToast.show();
		} else {
			mPendingToastText = text;
		}
	}

	/**
	 * Acts only when some view in the activity has focus, because the hide call needs that view's
	 * window token.
	 */
	protected void hideSoftInput() {
		if (getActivity() != null) {
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Compares the whole softInputMode, including the adjust bits, with STATE_UNCHANGED (1).
	 * Example: UNCHANGED plus ADJUST_RESIZE is 1|16=17, which is not equal, so the mode is left as
	 * is.
	 */
	protected void hideSoftInputIfShow() {
		WindowManager.LayoutParams attrs = getActivity().getWindow()
				.getAttributes();

		if (attrs.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * Fetches the manager again if onDestroy cleared it. SHOW_IMPLICIT lets the system decline
	 * when the show was not user-initiated.
	 */
	protected void showSoftInput(View view) {
		if (view != null && getActivity() != null) {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			inputMethodManager.showSoftInput(view,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Null and empty both become "", so concatenations never print the word null.
	 */
	protected String getStrongString(String string) {
		return TextUtils.isEmpty(string) ? "" : string;
	}

	protected String getTopicCountContent(int count) {
		return "吐槽" + "(" + count + ")";
	}

	protected String getFavoriteCountContent(int count) {
		return "收藏" + "(" + count + ")";
	}
	
	/**
	 * Adds only the right padding to the measured text width; the left padding and compound
	 * drawables are not counted.
	 */
	protected float getTextViewWidth(TextView tv,String text){
		
		TextPaint pFont = tv.getPaint();  
		return pFont.measureText(text) + tv.getPaddingRight();
	}

	protected String getComicCover(Comic comic) {
		return BaseUtil.formatImageUrl(comic.getCover_img());
	}

	protected String getComicContentAuthor(String author) {
		return "作者：" + getStrongString(author);
	}

	protected String getComicContentType(String category) {
		return "类型：" + getStrongString(category);
	}

	/**
	 * A null comic yields "" with no label, while the String overload always includes the label.
	 */
	protected String getComicContentAuthor(Comic comic) {
		return comic == null ? "" : "作者：" + getStrongString(comic.getAuthor());
	}

	protected String getComicContentType(Comic comic) {
		return comic == null ? "" : "类型："
				+ getStrongString(comic.getCategory_name());
	}

	protected String getThemeComicContentAuthor(ThemeComic comic) {
		return comic == null ? "" : "作者：" + getStrongString(comic.getAuthor());
	}

	protected String getThemeComicContentType(ThemeComic comic) {
		return comic == null ? "" : "类型："
				+ getStrongString(comic.getCategory_name());
	}

	/**
	 * Fields are concatenated as they are, so a null author or category shows as the text null,
	 * unlike the getStrongString-based helpers.
	 */
	protected String getComicContent4ComicSelected(Comic comic) {
		if (comic == null) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("作者：" + comic.getAuthor());
		stringBuffer.append("\n类型：" + comic.getCategory_name());
		return stringBuffer.toString();
	}

	protected String getComicContent4ComicSelected(String author,
			String category_name) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("作者：" + author);
		stringBuffer.append("\n类型：" + category_name);
		return stringBuffer.toString();
	}

	protected String getComicContent(ThemeComic themeComic) {
		if (themeComic == null) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("作者：" + themeComic.getAuthor());
		stringBuffer.append("\n类型：" + themeComic.getCategory_name());
		return stringBuffer.toString();
	}

	/**
	 * Builds three lines: author, type and last update. The date is shown only when the stored
	 * value is non-empty and BaseUtil parses it to a non-zero time; otherwise the label ends
	 * empty. themeComic must not be null.
	 */
	protected String getComicContentAtRanking(ThemeComic themeComic) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("作者：" + getStrongString(themeComic.getAuthor()));
		stringBuffer.append("\n类型："
				+ getStrongString(themeComic.getCategory_name()));
		long temp_vu = 0;
		if (!TextUtils.isEmpty(themeComic.getLast_volume_updated_at())) {
			temp_vu = BaseUtil.formatComicVolumUpdate(themeComic
					.getLast_volume_updated_at());
		}
		stringBuffer.append("\n最后更新："
				+ (temp_vu == 0 ? "" : BaseUtil.formatDate(temp_vu)));
		return stringBuffer.toString();
	}

	protected String getComicContentAtRanking(Comic comic) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("作者：" + getStrongString(comic.getAuthor()));
		stringBuffer.append("\n类型："
				+ getStrongString(comic.getCategory_name()));
		long temp_vu = 0;
		if (!TextUtils.isEmpty(comic.getLast_volume_updated_at())) {
			temp_vu = BaseUtil.formatComicVolumUpdate(comic
					.getLast_volume_updated_at());
		}
		stringBuffer.append("\n最后更新："
				+ (temp_vu == 0 ? "" : BaseUtil.formatDate(temp_vu)));
		return stringBuffer.toString();
	}

	/**
	 * Only finished == 1 gets the finished color; every other value, including 0, gets the
	 * updating color.
	 */
	protected int getThemeComicContentColor(ThemeComic comic) {
		return comic.getFinished() == 1 ? getResources().getColor(
				R.color.finished) : getResources().getColor(R.color.updated);
	}

	public static int getComicContentColor(Resources resources, int isfinished) {
		return isfinished == 1 ? resources.getColor(R.color.finished) : resources
				.getColor(R.color.updated);
	}

	protected String getThemeComicStatus(ThemeComic themeComic) {
		return getComicStatus(themeComic.getFinished(),
				getStrongString(themeComic.getLast_volume()));
	}

	/**
	 * Example: (1, anything) gives the finished label, (0, null) gives the "updated to" prefix
	 * with nothing after it, and (0, v) appends v.
	 */
	public static String getComicStatus(int isFinished, String last_volume) {
		return isFinished == 1 ? "已完结" : "更新至"
				+ (last_volume == null ? "" : last_volume);
	}
	
	/**
	 * With have_resource 1 the view shows a grey update date, empty when the date is missing or
	 * unparsable; otherwise it shows the post count in the updating color. Example: topic_count 5
	 * gives "5个帖子".
	 */
	public static void updateVolumeUpdate(Resources resources,
			TextView tvUpdate, String Last_volume_updated_at, int have_resource,int topic_count) {
		if(have_resource==1){
			tvUpdate.setTextColor(Color.parseColor("#aaaaaa"));
			long temp_vu = 0;
			if (!TextUtils.isEmpty(Last_volume_updated_at)) {
				temp_vu = BaseUtil
						.formatComicVolumUpdate(Last_volume_updated_at);
			}
			tvUpdate.setText("更新："
					+ (temp_vu == 0 ? "" : BaseUtil.formatDate(temp_vu)));
		}else{
			tvUpdate.setTextColor(resources
					.getColor(R.color.updated));
			tvUpdate.setText(topic_count+"个帖子");
		}
	}

	/**
	 * Entries without resources (have_resource not 1) get empty text and keep their previous
	 * color.
	 */
	public static void updateComicContent(Resources resources,
			TextView tvContent, int have_resource, int isFinished,
			String last_volume) {
		if(have_resource==1){
			tvContent.setText(getComicStatus(isFinished, last_volume));
			tvContent.setTextColor(getComicContentColor(resources,
					isFinished));
		}else{
			tvContent.setText("");
		}
	}
	
	protected String getVolumeUpdateLast(String Last_volume_updated_at) {
		long temp_vu = 0;
		if (!TextUtils.isEmpty(Last_volume_updated_at)) {
			temp_vu = BaseUtil
					.formatComicVolumUpdate(Last_volume_updated_at);
		}
		return "最后更新："+ (temp_vu == 0 ? "" : BaseUtil.formatDate(temp_vu));
	}

	protected String getComicTag(Comic comic) {
		return getComicTag(comic.getFinished(), comic.getLast_volume());
	}

	/**
	 * A finished comic shows the finished label whatever the volume is; otherwise it shows the
	 * volume, or "" when that is null or empty.
	 */
	protected String getComicTag(int finished, String new_volume) {
		String newVolume = TextUtils.isEmpty(new_volume) ? ""
				: new_volume;
		return finished == 1 ? "已完结" : newVolume;
	}

	protected void updateComicNewVolume(TextView textView, int finished,
			String new_vloume) {
		textView.setText(new_vloume);
	}

	protected void updateComicNewVolume(TextView textView, Comic comic) {
		textView.setText(getStrongString(comic.getLast_volume()));
	}

	/**
	 * Appends a three-character finished marker and colors just those characters. Example: a name
	 * of 3 characters gives a 6-character string with the span over indices 3 to 6. Unfinished
	 * names get no marker and no span.
	 */
	protected void updateComicName(TextView textView, String name,
			int isFinished) {

		boolean b = isFinished == 1 ? true : false;

		String n = getStrongString(name);
		SpannableString spannableString = new SpannableString(n + (b ? "[完]" : ""));

		if (b) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.direct_read_text_color));
			spannableString.setSpan(foregroundColorSpan, n.length(),
					n.length() + 3,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textView.setText(spannableString);
	}

	/**
	 * Substitutes a placeholder for null or empty values.
	 */
	protected String EmptyString(String string) {
		return TextUtils.isEmpty(string) ? "未知" : string;
	}

	protected String EmptyStringNote(String string) {
		return TextUtils.isEmpty(string) ? "这家伙还没写签名" : string;
	}

	protected String replySubContent(String name, String content) {
		return "我吐槽了《" + name + "》:" + content;
	}

	protected String replySubContent(String floor_name, String name,
			String content) {
		return floor_name + "吐槽了《" + name + "》:" + content;
	}

	protected String noticeContent(String floor_name, String name,
			String content) {
		return floor_name + "发布了公告:" + content;
	}

	/**
	 * Default sends the user to sign-in; subclasses override it with the real action.
	 */
	public void doAddComicToContentListPositiveClick() {
		GotoUtil.gotoSignIn(getActivity());
	}

	/**
	 * Registers the device, then optionally loads favorites. finishedSignIn runs on both the
	 * success path and the error path, so callers can end their sign-in state.
	 */
	protected void addDeviceAndLoadFavorites(final boolean isLoadFavorites,
			int user_id) {
		RequestManager.postDeviceV2(getActivity(), user_id,
				new Listener<DeviceResponse>() {

					@Override
					public void onResponse(DeviceResponse arg0) {
						if (arg0 != null) {
							try {
								// Only errorCode 0 with a device stores the ids and loads
								// favorites. The finally block still calls finishedSignIn when the
								// code is non-zero or a step throws.
								if (arg0.getErrorCode() == 0 && arg0.getDevice() != null) {
									AccountUtil.updateZZID(getActivity());
									int device_id = arg0.getDevice().getId();
									AccountUtil.updateDeviceId(getActivity(),
											String.valueOf(device_id));

									boolean isAddedAlias = SharedPreferencesUtil
											.getBoolean(
													getActivity(),
													"umeng_message_alias_key");

									// The push alias is added at most once per install. addAlias
									// sets the flag only after the SDK reports success, so a
									// failed attempt is retried on the next registration.
									if (!isAddedAlias) {
										addAlias();
									}
									User signInUser = AccountUtil
											.getSignInUser(getActivity());

									// A signed-in user loads favorites by user id and token;
									// otherwise they are loaded by device id with user id 0 and an
									// empty token.
									if (signInUser != null) {

										if (isLoadFavorites) {
											getMyFavorites(signInUser.getId(),
													"", signInUser.getToken());
										}
									} else {
										if (isLoadFavorites) {
											getMyFavorites(0, String.valueOf(device_id), "");
										}
									}

								}
							} finally {
								finishedSignIn();
							}
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// finishedSignIn runs before the error toast so the caller's state is
						// reset first.
						finishedSignIn();
						onAddDeviceErrorResponse(arg0);
					}
				});
	}

	/**
	 * Does nothing until the push agent reports it is registered. The SDK call runs off the UI
	 * thread in doInBackground, and the preference write happens on the UI thread in
	 * onPostExecute.
	 */
	private void addAlias() {
		if (mPushAgent == null) {
			mPushAgent = PushAgent.getInstance(getActivity());

		}
		if (mPushAgent.isRegistered()) {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// 调用Sdk的接口
					boolean result = false;

					try {
						result = mPushAgent.addAlias(
								AccountUtil.getStoreZZID(getActivity()),
								"did");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (Boolean.TRUE.equals(result)) {
						SharedPreferencesUtil.putBoolean(getActivity(),
								"umeng_message_alias_key",
								true);
					}
				}
			}.execute((Void) null, (Void) null, (Void) null);
		}
	}

	protected void getAllFavoritesByDeviceId(String device_id) {

	}

	/**
	 * Does nothing when the subclass has not assigned swipeRefreshLayout.
	 */
	protected void onSwipeRefreshing() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
	}

	/**
	 * An inner class, so it uses the fragment's storageHelper, config, progress views and toasts.
	 * execute takes the image URL as its only parameter, and the result pair is (error message,
	 * saved path).
	 */
	public class SaveWelfareImage2DCIMAsyncTask extends
			AsyncTask<String, Integer, String[]> {
		/**
		 * Timeouts are in milliseconds: 6 s to connect and 20 s to read.
		 */
		public static final int BUFFER_SIZE = 2048;

		public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 6000;
		public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000; // 20 seconds
		public static final int MAX_REDIRECT_COUNT = 3;

		private Context context;

		private String path;

		/**
		 * path_type 0: 相册目录, 1: 下载目录
		 */
		public SaveWelfareImage2DCIMAsyncTask(Context context, int path_type) {
			// path_type must be 0 or 1. Any other value leaves path null, and new File(path) then
			// throws NullPointerException. Type 1 also needs config to have loaded.
			if (path_type == 0) {
				path = storageHelper.getZhuizhuiDCIMPath(getActivity()
						.getApplicationContext());
			} else if (path_type == 1) {
				path = config.getDownload_path() + File.separator
						+ "zhuizhuimanhua";
			}
			File downloadFile = new File(path);
			if (!downloadFile.exists()) {
				downloadFile.mkdirs();
			}
		}

		/**
		 * Runs on the UI thread before the download, so the progress layout shows while
		 * doInBackground works.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("图片保存中...");
		}

		@Override
		protected String[] doInBackground(String... params) {
			String[] retPair = null;
			try {
				String fileName;
				File saveFile;
				// Draws random UUID names until one does not exist yet; a collision is so unlikely
				// that this normally runs once.
				do {
					fileName = UUID.randomUUID().toString();
					saveFile = new File(path + File.separator + fileName
							+ ".jpg");
				} while (saveFile.exists());

				// downloadFile returns "" on success and an error message on failure; it handles
				// its own exceptions.
				String returnMsg = downloadFile(params[0], saveFile);

				retPair = new String[] { returnMsg, saveFile.getPath() };

			} catch (Exception e) {
				e.printStackTrace();
			}
			return retPair;
		}

		/**
		 * A null result means an exception happened before downloadFile returned. An empty message
		 * means success, so the path is shown and BaseUtil.scanImages is given the file. A
		 * non-empty message is shown as the error.
		 */
		@Override
		protected void onPostExecute(String[] result) {
			hideProgress();

			if (result != null) {
				if (TextUtils.isEmpty(result[0])) {

					if (!TextUtils.isEmpty(result[1])) {
						showLongToast("图片保存到 " + result[1]);
						if (BaseFragment.this.getActivity() != null) {
							if (BaseFragment.this.getActivity()
									.getApplicationContext() != null) {
								BaseUtil.scanImages(BaseFragment.this
										.getActivity().getApplicationContext(),
										result[1]);
							}
						}
					}
				} else {
					showToast(result[0]);
				}
			}
		}

		private HttpURLConnection createConnection(URL url,
				HashMap<String, String> headers) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
			conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
			setURLConnectionHeaders(conn, headers);
			return conn;
		}

		/**
		 * Null headers add nothing; each entry becomes one request property.
		 */
		private void setURLConnectionHeaders(URLConnection conn,
				HashMap<String, String> headers) {
			if (headers != null) {
				String key;
				for (Iterator<String> it = headers.keySet().iterator(); it
						.hasNext();) {
					key = it.next();
					conn.setRequestProperty(key, headers.get(key));
				}
			}
		}

		/**
		 * Streams the formatted image URL into the file in 2048-byte chunks. An HTTP error status
		 * makes getInputStream throw IOException, which takes the same path as a network error:
		 * the partial file is deleted and BaseUtil.getDownloadErrorMessage gives the text. Errors
		 * while closing the streams are ignored.
		 */
		private String downloadFile(String fileUrl, File saveFile) {
			String returnMsg = "";
			URL url;
			InputStream in = null;
			OutputStream out = null;
			byte[] buffer = new byte[BUFFER_SIZE];
			try {
				url = new URL(BaseUtil.formatImageUrl(fileUrl));
				HttpURLConnection connection = createConnection(url, null);
				in = new BufferedInputStream(connection.getInputStream());
				out = new FileOutputStream(saveFile);
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (Exception e) {
				if (saveFile.exists()) {
					saveFile.delete();
				}
				e.printStackTrace();
				returnMsg = BaseUtil.getDownloadErrorMessage(e);
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}

			return returnMsg;

		}
	}

	protected void onRefreshComplete() {

	}

	/**
	 * Stops the refresh spinner started by onSwipeRefreshing.
	 */
	protected void onSwipeRefreshComplete() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	protected void getMyFavorites(int user_id, String device_id, String token) {
	}

	/**
	 * Shows the dialog through the host's fragment manager under the tag "dialog".
	 */
	protected void showAlertDialog(int messageID) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(messageID);
		newFragment.show(getFragmentManager(), "dialog");
	}

	/**
	 * Asks the parent to refresh its new tag, but only when the parent is a MyComicPagerFragment.
	 */
	protected void afterUpdateFavorites() {
		Fragment fragment = this.getParentFragment();
		if (fragment != null && fragment instanceof MyComicPagerFragment) {
			((MyComicPagerFragment) fragment).refreshNewTag();
		}
	}

	/**
	 * All three views must have been found by initProgressLayout; otherwise every progress and
	 * hint call does nothing.
	 */
	private boolean hasProgress() {
		return viewGroupProgress != null && mProgressBar != null
				&& tvHint != null;
	}

	/**
	 * Shows the spinner with the hint. showHint shows the hint without the spinner.
	 */
	public void showProgress(int hint) {
		if (hasProgress()) {
			viewGroupProgress.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			tvHint.setText(hint);
		}
	}

	public void showProgress(String hint) {
		if (hasProgress()) {
			viewGroupProgress.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			tvHint.setText(hint);
		}
	}

	protected void finishedSignIn() {

	}

	/**
	 * Hides the container and clears the hint. The bar itself is left VISIBLE inside the hidden
	 * container.
	 */
	public void hideProgress() {
		if (hasProgress()) {
			viewGroupProgress.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			tvHint.setText("");
		}
	}

	public void showHint(int hint) {
		if (hasProgress()) {
			viewGroupProgress.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			tvHint.setText(hint);
		}
	}

	public void showHint(String hint) {
		if (hasProgress()) {
			viewGroupProgress.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			tvHint.setText(hint);
		}
	}

	/**
	 * Prefers the server's message and falls back to the default when it is null or empty.
	 */
	protected void showCommonToast(String errorMessage, String defaultMessage) {
		if (TextUtils.isEmpty(errorMessage)) {
			showToast(defaultMessage);
		} else {
			showToast(errorMessage);
		}
	}

	/**
	 * onDo runs on the UI thread while an activity is attached. onNull runs at once on the calling
	 * thread when there is none.
	 */
	public interface OnUiThread {
		public void onNull();

		public void onDo();
	}

	public void onUiThread(final OnUiThread onUiThread) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onUiThread.onDo();
				}
			});
		} else {
			onUiThread.onNull();
		}
	}

	/**
	 * A length filter that warns with a toast whenever input is cut.
	 */
	class EtTextLenghtFilter extends LengthFilter {
		private int mMax;

		public EtTextLenghtFilter(int max) {
			super(max);
			mMax = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// keep is how many characters still fit after the replaced range is freed. Example:
			// max 10, existing length 8, nothing replaced, typing 4 characters gives keep 2, so
			// only the first 2 are inserted. keep 0 or less rejects everything, and keep at least
			// the input length returns null to accept it unchanged.
			int keep = mMax - (dest.length() - (dend - dstart));
			CharSequence retSource;
			if (keep <= 0) {
				showToast("字数不能超过" + mMax + "个哦");
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				keep += start;
				// Does not split a surrogate pair. If the last kept char is a high surrogate it is
				// dropped too; example: one slot left and an emoji typed gives keep 0 after the
				// adjustment, so "" is returned with no toast.
				if (Character.isHighSurrogate(source.charAt(keep - 1))) {
					--keep;
					if (keep == start) {
						return "";
					}
				}
				showToast("字数不能超过" + mMax + "个哦");
				retSource = source.subSequence(start, keep);
				return retSource;
			}
		}
	}

	/**
	 * AsyncQueryHandler delivers these callbacks on the thread that created it, which is the UI
	 * thread when initAsyncQueryHandler is called from fragment code. The handler forwards each
	 * result to the fragment's after* hooks.
	 */
	public class CommonAsyncQueryHandler extends AsyncQueryHandler {

		public CommonAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);

			// A null cursor skips every token, so afterFetchTabInfo is not called at all in that
			// case.
			if (cursor != null) {
				switch (token) {
				case CACHE_INFO_QUERY: {
					String content = "";
					String t = (String) cookie;
					try {
						// Reads the content column of the first row. afterFetchTabInfo is called
						// on every path (a row, no row, or an exception) with "" when nothing was
						// read, and the cursor is closed in finally. The cookie is the id string
						// passed to queryCacheInfo.
						int idx = cursor.getColumnIndex("content");
						if (cursor.moveToFirst()) {
							if (!cursor.isNull(idx)) {
								content = cursor.getString(idx);
							}
							afterFetchTabInfo(t, content);
						}else{
							afterFetchTabInfo(t, content);
						}
					} catch (Exception e) {
						e.printStackTrace();
						afterFetchTabInfo(t, content);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					break;
				}
				default:
					break;
				}
			}
		}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			super.onUpdateComplete(token, cookie, result);
			// DELETE_FAVORITE finishes through an update operation, so it is matched here; success
			// means at least one row changed.
			switch (token) {
			case DELETE_FAVORITE:
				afterDeleteFavorite(result > 0);
				break;
			}
		}

		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {
			super.onDeleteComplete(token, cookie, result);
			switch (token) {
			case DELETE_CONTENT_LISTS:
				afterDeleteContentList(result > 0);
				break;
			}
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			super.onInsertComplete(token, cookie, uri);
			switch (token) {
			case INSERT_FAVORITE:
				// The cookie must be the Boolean given when the insert was started, otherwise the
				// cast throws. A non-null uri means the row was inserted.
				afterInsertFavorite((Boolean) cookie, uri != null);
				break;
			}
		}
	}

	/**
	 * Looks in the host's fragment manager, while getFragmentByTabTag looks in this fragment's
	 * child manager. Pick the one that owns the pager.
	 */
	protected Fragment getFragmentByTabTagNew(int childViewid, int tab) {
		String name = makeFragmentName(childViewid, tab);

		return getFragmentManager().findFragmentByTag(name);
	}

	protected Fragment getFragmentByTabTagNew(int tab) {
		String name = makeFragmentName(R.id.pager, tab);

		return getFragmentManager().findFragmentByTag(name);
	}

	protected Fragment getFragmentByTabTag(int childViewid, int tab) {
		String name = makeFragmentName(childViewid, tab);
		return getChildFragmentManager().findFragmentByTag(name);
	}

	protected Fragment getFragmentByTabTag(int tab) {
		String name = makeFragmentName(R.id.pager, tab);
		return getChildFragmentManager().findFragmentByTag(name);
	}

	/**
	 * The parent fragment must not be null; the lookup uses the parent's own fragment manager.
	 */
	protected Fragment getFatherAndFindFragmentByTabTag(int tab) {
		String name = makeFragmentName(R.id.pager, tab);
		return BaseFragment.this.getParentFragment().getFragmentManager()
				.findFragmentByTag(name);
	}

	/**
	 * Reproduces the tag FragmentPagerAdapter gives its pages. Example: viewId 100 and tab 2 give
	 * "android:switcher:100:2".
	 */
	public static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	protected CommonAsyncQueryHandler commonAsyncQueryHandler;

	/**
	 * Must run before queryCacheInfo, which uses the handler without a null check.
	 */
	public void initAsyncQueryHandler() {
		commonAsyncQueryHandler = new CommonAsyncQueryHandler(getActivity()
				.getContentResolver());
	}

	Animation animationOutBottom;
	Animation animationInBottom;

	/**
	 * Must run before slideInFromBottom or slideOutFromBottom, which start these animations
	 * without checking them.
	 */
	protected void initSlidAnimation() {
		animationOutBottom = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_out_from_bottom);
		animationInBottom = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_from_bottom);
	}

	/**
	 * Made visible first so the slide-in is drawn from its first frame.
	 */
	protected void slideInFromBottom(final View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(animationInBottom);
		}
	}

	/**
	 * The view becomes GONE only when the animation ends, so the slide can be seen. The shared
	 * animation gets a new listener on each call, so two views slid out together leave only the
	 * last view's listener.
	 */
	protected void slideOutFromBottom(final View view) {
		if (view != null) {

			animationOutBottom.setAnimationListener(new AnimationListener() {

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
	 * 加载emoticon文件
	 */
	protected void loadEmoticons(List<ArrayList<String>> emoticons) {
		// Groups the lines of the emoticon asset, using blank lines as separators. Example: lines
		// a, b, blank, c give [[a, b], [c]]. Consecutive blank lines add empty groups, and a
		// trailing group is added only if non-empty. On IOException the groups added so far stay
		// in the caller's list.
		final String ASSETS_FILE_EMOTICON = "emoticon";

		Resources resources = getResources();
		if (resources == null) {
			return;
		}
		AssetManager assetManager = resources.getAssets();
		if (assetManager == null) {
			return;
		}
		String line;
		InputStream is = null;
		BufferedReader reader = null;
		List<String> list = new ArrayList<String>();
		try {
			is = assetManager.open(ASSETS_FILE_EMOTICON);
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				if (TextUtils.isEmpty(line)) {
					emoticons.add((ArrayList<String>) list);
					list = new ArrayList<String>();
				} else {
					list.add(line);
				}
			}
			if (list.size() != 0) {
				emoticons.add((ArrayList<String>) list);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected List loadEmoticonsReturn(List<ArrayList<String>> emoticons) {

		// Returns null when the fragment is not added, since getResources needs an attached
		// context.
		if (!isAdded()) {
			return null;
		}
		final String ASSETS_FILE_EMOTICON = "emoticon";

		Resources resources = getResources();
		if (resources == null) {
			return null;
		}
		AssetManager assetManager = resources.getAssets();
		if (assetManager == null) {
			return null;
		}
		String line;
		InputStream is = null;
		BufferedReader reader = null;
		List<String> list = new ArrayList<String>();
		try {
			is = assetManager.open(ASSETS_FILE_EMOTICON);
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				if (TextUtils.isEmpty(line)) {
					emoticons.add((ArrayList<String>) list);
					list = new ArrayList<String>();
				} else {
					list.add(line);
				}
			}
			if (list.size() != 0) {
				emoticons.add((ArrayList<String>) list);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only the local reference becomes null, so the method returns null while the caller's
			// list keeps any groups already added before the failure.
			emoticons = null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return emoticons;
	}

	/**
	 * t serves both as the cookie, handed back to afterFetchTabInfo, and as the value of the id
	 * selection.
	 */
	protected void queryCacheInfo(String t) {
		commonAsyncQueryHandler.startQuery(CACHE_INFO_QUERY, t,
				com.cy.android.provider.Config.Configs.CONTENT_URI, null, "id=?",
				new String[] { String.valueOf(t) }, null);
	}

	/**
	 * afterFetchTabInfo, afterDeleteFavorite, afterDeleteContentList and afterInsertFavorite are
	 * the hooks CommonAsyncQueryHandler calls. These methods and the neighbouring after* methods
	 * do nothing here; subclasses override them.
	 */
	protected void afterFetchTabInfo(String type, String content) {

	}

	protected void afterFetchContentLists(List<ContentList> contentlists) {

	}

	protected void afterFetchTopics(List<Topic> topics) {

	}

	protected void afterFetchDownloads(List<DownloadComic> downloadcomics) {

	}

	protected void afterFetchFavorites(List<Comic> comics) {

	}

	protected void afterFetchRecents(List<Recent> comics) {

	}

	protected void afterDeleteFavorite(boolean result) {

	}

	protected void afterDeleteContentList(boolean result) {

	}

	protected void afterInsertFavorite(boolean addFavorite, boolean result) {

	}

	protected void updateFavoriteComicIsNew(boolean isNew) {

	}

	protected void afterFetchRecent(Recent recent) {

	}

	protected void comicIsFavorite(HashMap<String, Object> map, boolean result) {

	}

	protected void updateComicFavorite(boolean result) {

	}

	protected void queryDownload4() {

	}

	/**
	 * user_id and token are captured when the listener is built, so a sign-in after that is not
	 * seen until the listener is rebuilt. The clicked view's tag must be the TopicComment. A null
	 * topic makes the click do nothing, and hasUp true only shows the already-liked toast.
	 */
	protected View.OnClickListener setOnCommentUpOrDownClick(final User user,
			final BaseAdapter adapter, final boolean hasUp, final Topic topic,
			final int type) {
		View.OnClickListener onCommentUpOrDownClickListener = new OnClickListener() {

			int user_id = user == null ? 0 : user.getId();
			String token = user == null ? "" : user.getToken();

			@Override
			public void onClick(final View v) {
				UmengUtilV3.ManPingCommentLikeClick(getActivity(),
						type);
				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
				} else {
					final TopicComment topicComment = (TopicComment) v
							.getTag();
					
					
					if (topic != null) {
						if (!hasUp) {
							RequestManagerV3.postCommentsUp(getActivity(), user_id, token, topicComment.getId(),
									new Response.Listener<ResultTopicCommentV3>() {

										@Override
										public void onResponse(
												ResultTopicCommentV3 result) {
											if (adapter != null
													&& topic != null
													&& result != null) {
												// On success the comment is updated in place with
												// the server's up count and the upped flag. The
												// change is posted as an event instead of refreshing
												// the adapter, which only has to be non-null here.
												if (result.getErrorCode() == 0) {
													TopicComment tc = result
															.getComment();
													if (topicComment != null) {
														if (AnimationUtil
																.canAnimation()) {
														AnimationUtil
																.likeAnimation(v);
														}

														topicComment
																.setUp_count(tc
																		.getUp_count());
														topicComment
																.setUpped(1);
														EventBus.getDefault().post(new AfterTopicCommentUpOrDownEvent(topicComment));
													}
												} else if (!TextUtils
														.isEmpty(result
																.getErrors())) {
													showToast(result.getErrors());
												}
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											arg0.printStackTrace();
											String string = getTopicUpError(arg0);
											showToast(string);
										}
									});

						} else {
							showToast(R.string.liked);
						}
					}
				}
			}
		};
		return onCommentUpOrDownClickListener;
	}

	/**
	 * Same flow as the topic-comment overload, using the rating-comment endpoint and event and a
	 * non-null pingFen as the gate.
	 */
	protected View.OnClickListener setOnCommentUpOrDownClick(final User user,
			final BaseAdapter adapter, final boolean hasUp, final PingFen pingFen) {
		View.OnClickListener onCommentUpOrDownClickListener = new OnClickListener() {

			int user_id = user == null ? 0 : user.getId();
			String token = user == null ? "" : user.getToken();

			@Override
			public void onClick(final View v) {
				UmengUtilV3.PingFenDetailPingFenCommentLike(getActivity());

				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
				} else {
					final TopicComment topicComment = (TopicComment) v
							.getTag();
					if (pingFen != null) {
						if (!hasUp) {
							RequestManagerV3.postPingFenCommentsUp(getActivity(), user_id, token, topicComment.getId(),
									new Response.Listener<ResultTopicCommentV3>() {

										@Override
										public void onResponse(
												ResultTopicCommentV3 result) {
											if (adapter != null
													&& pingFen != null
													&& result != null) {
												if (result.getErrorCode() == 0) {
													TopicComment tc = result
															.getComment();
													if (topicComment != null) {
														if (AnimationUtil
																.canAnimation()) {
														AnimationUtil
																.likeAnimation(v);
														}

														topicComment
																.setUp_count(tc
																		.getUp_count());
														topicComment
																.setUpped(1);
														EventBus.getDefault().post(new AfterPingFenCommentUpOrDownEvent(topicComment));

														
													}
												} else if (!TextUtils
														.isEmpty(result
																.getErrors())) {
													showToast(result.getErrors());
												}
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											arg0.printStackTrace();
											String string = getTopicUpError(arg0);
											showToast(string);
										}
									});

						} else {
							showToast(R.string.liked);
						}
					}
				}
			}
		};
		return onCommentUpOrDownClickListener;
	}

	/**
	 * Unlike the comment listeners, the id and token are read from the captured user on each
	 * click. On success the welfare object is updated and the adapter is told directly.
	 */
	protected View.OnClickListener setOnPictureUpOrDownClick(final User user,
			final BaseAdapter adapter, final boolean hasUp, final Welfare welfare) {
		View.OnClickListener onPictureUpOrDownClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {

				UmengUtilV3.WelfareLikePicClick(getActivity());
				int user_id = user == null ? 0 : user.getId();
				String token = user == null ? "" : user.getToken();

				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
				} else {

					if (welfare != null) {
						if (!hasUp) {
							RequestManagerV3.postWelfareUpV2(getActivity(), welfare!=null?welfare.getId():0, user_id, token,
									new Response.Listener<ResultWelfare>() {

										@Override
										public void onResponse(
												ResultWelfare result) {
											if (adapter != null
													&& welfare != null
													&& result != null) {
												if (result.getErrorCode() == 0) {
													Welfare w = result
															.getWelfare();
													if (welfare != null) {
														if (AnimationUtil
																.canAnimation()) {
															AnimationUtil
																	.likeAnimation(v);
														}
														welfare.setUp_count(w
																.getUp_count());
														welfare.setUpped(1);

														adapter.notifyDataSetChanged();
													}
												} else if (!TextUtils
														.isEmpty(result
																.getErrors())) {
													showToast(result.getErrors());
												}
											}
										}
									}, new ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											arg0.printStackTrace();
											String string = getTopicUpError(arg0);
											showToast(string);
										}
									});

						} else {
							showToast(R.string.liked);
						}
					}
				}
			}
		};
		return onPictureUpOrDownClickListener;
	}

	/**
	 * The view is disabled as soon as it is clicked. Only postTopicOrDown's branches re-enable it,
	 * so on the sign-in path, or when the tag holds no Topic, it stays disabled.
	 */
	protected View.OnClickListener setOnTopicUpOrDownClick(final User user,
			final boolean hasUp, final boolean bottom_like, final int type) {
		View.OnClickListener onTopicUpOrDownClickListener = new OnClickListener() {
			int user_id = user == null ? 0 : user.getId();
			String token = user == null ? "" : user.getToken();

			@Override
			public void onClick(View v) {
				v.setEnabled(false);

				if (bottom_like) {
					UmengUtilV3.ManPingBottomLikeClick(getActivity(),
							type);
				} else {
					if (type == 1) {
						UmengUtilV3.TopicListLikeClick(getActivity());

					}
				}
				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
				} else {
					postTopicOrDown(user_id, token, hasUp, v, null);
				}
			}
		};
		return onTopicUpOrDownClickListener;
	}

	/**
	 * hasUp true re-enables the view and shows the already-liked toast without a request.
	 * Otherwise the server's updated topic is posted with AfterTopicUpOrDownEvent and flag 1, and
	 * both callbacks re-enable the view when there is one.
	 */
	public void postTopicOrDown(int user_id, String token, final boolean hasUp, final View v,final Topic topic1) {
		Topic topic = null;
		// This check is always true. The tag of v is used when v is present, otherwise topic1.
		// When v is null, there is no view to enable again.
		if(topic==null){
			if(v!=null){
				topic = (Topic) v.getTag();
			}else{
				topic = topic1;
			}
		}
				
		if (topic != null) {
			if (hasUp) {
				showToast(R.string.liked);
				if (v != null) {
					v.setEnabled(true);
				}
			} else {
				
				RequestManager.postTopicUpV2(getActivity(), topic.getId(), user_id, token, new Response.Listener<ResultTopic>() {

							@Override
							public void onResponse(ResultTopic arg0) {
								if (v != null) {
									v.setEnabled(true);
								}
								if (arg0 != null) {
									if (arg0.getErrorCode() == 0) {
										final Topic topicNew = arg0
												.getTopic();
										if (topicNew != null) {
											if (v != null && AnimationUtil.canAnimation()) {
												AnimationUtil
														.likeAnimation(v);
											
											}
											EventBus.getDefault().post(new AfterTopicUpOrDownEvent(topicNew, 1));
										}
									} else if (!TextUtils.isEmpty(arg0
											.getErrors())) {
										showToast(arg0.getErrors());
									}
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								if (v != null) {
									v.setEnabled(true);
								}
								arg0.printStackTrace();
								String string = getTopicUpError(arg0);
								showToast(string);
							}
						});
			}
		}

	}

	/**
	 * Needs a view whose tag is the PingFen; a null view returns at once. The view stays disabled
	 * only while the request is in flight, and every outcome enables it again.
	 */
	public void postPingfenUpOrDown(int user_id, String token,
			final boolean hasUp, final View v) {
		PingFen pingFen = null;
		if(pingFen==null){
			if(v==null){
				return;
			}else{
				pingFen = (PingFen) v.getTag();
			}
		}
		
		if(pingFen!=null){
			v.setEnabled(false);
			if (hasUp) {
				showToast(R.string.liked);
				v.setEnabled(true);
			} else {
				
				
				RequestManagerV3.postPingFenUp(getActivity(), pingFen.getId(), user_id, token,
						new Response.Listener<ResultPingFen>() {

					@Override
					public void onResponse(ResultPingFen arg0) {
						v.setEnabled(true);
						if (arg0 != null) {
							if (arg0.getErrorCode() == 0) {
								final PingFen pingFenNew = arg0
										.getComic_review();
								if (pingFenNew != null) {
									if (v != null && AnimationUtil.canAnimation()) {
										AnimationUtil
										.likeAnimation(v);

									}
									EventBus.getDefault().post(new AfterPingFenUpOrDownEvent(pingFenNew, 1));
								}
							} else if (!TextUtils.isEmpty(arg0
									.getErrors())) {
								showToast(arg0.getErrors());
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						v.setEnabled(true);
						arg0.printStackTrace();
						String string = getTopicUpError(arg0);
						showToast(string);
					}
				});
			}
		}
		
		
	}

	/**
	 * type 4 fires the list hook and anything else the detail hook. Without a user the currently
	 * signed-in account is used and written into the listener's fields, so later clicks reuse it
	 * without checking again.
	 */
	protected View.OnClickListener setOnPingfenUpOrDownClick(final User user,
			final boolean hasUp, final boolean bottom_like, final int type) {
		View.OnClickListener onTopicUpOrDownClickListener = new OnClickListener() {
			int user_id = user == null ? 0 : user.getId();
			String token = user == null ? "" : user.getToken();

			@Override
			public void onClick(View v) {
				if (type == 4) {
					UmengUtilV3.PingFenListLikeClick(getActivity());
				} else {
					UmengUtilV3.PingFenDetailPingFenLike(getActivity());

				}
				if (user_id == 0) {
					User signin = AccountUtil.getSignInUser(getActivity());
					if(signin==null){
						GotoUtil.gotoSignIn(getActivity());
						return;
					}else{
						user_id = signin.getId();
						token = signin.getToken();
					}
				} 
					postPingfenUpOrDown(user_id, token, hasUp, v);
				
			}
		};
		return onTopicUpOrDownClickListener;
	}

	/**
	 * @param max
	 *            图片数量
	 * @return
	 */
	protected Intent goToMultiImageSelectedIntent(int max) {
		Intent intentMulti = new Intent(getActivity(),
				MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intentMulti.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
				true);
		// 最大可选择图片数量
		intentMulti.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, max);
		// 选择模式
		intentMulti.putExtra(
				MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				max <= 1 ? MultiImageSelectorActivity.MODE_SINGLE
						: MultiImageSelectorActivity.MODE_MULTI);
		return intentMulti;
	}

	public List<String> getMultiImageSelectorName(List<String> list) {
		List<String> values = new ArrayList<String>();
		for (String str : list) {
			str = "file://" + str;
			values.add(str);
		}
		return values;
	}

	/**
	 * The cast truncates toward zero; example: density 1.5 and 1 dip gives 1.5, which becomes 1.
	 * The method returns 0 when the fragment is not added.
	 */
	protected int dipToPixels(int dip) {
		if (isAdded()) {
			Resources r = getResources();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
					r.getDisplayMetrics());
			return (int) px;
		} else {
			return 0;
		}
	}

	protected float dipToPixelsF(int dip) {
		if (isAdded()) {
			Resources r = getResources();
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
					r.getDisplayMetrics());
		} else {
			return 0;
		}
	}

	/**
	 * Has no isAdded guard, so calling it while detached throws, because getResources needs a
	 * host.
	 */
	protected float spToPixels(float sp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * Static density flags, computed once per process by the first fragment that reaches
	 * onActivityCreated, since isDpi is static too.
	 */
	protected static boolean d480;
	protected static boolean d720;
	protected static boolean d1080;
	protected static boolean isDpi = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// d480 needs density exactly 1.5. d720 and d1080 use the truncated pixel size of 1 dip, so
		// density 2.625 truncates to 2 and also sets d720.
		if (!isDpi && isAdded()) {
			d480 = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
							.getDisplayMetrics()) == 1.5;
			d720 = dipToPixels(1) == 2;
			d1080 = dipToPixels(1) == 3;
			isDpi = true;
		}
	}

	/**
	 * Third-party ads (is_third_ad 1) keep the plain cover. Otherwise d480 adds "_480", else d720
	 * adds "_720"; example: a cover of c on a density-2 screen gives c_720. Other densities keep
	 * the cover unchanged.
	 */
	protected String getDiffCover(int is_third_ad, String cover) {
		String sCover = cover;
		if (is_third_ad != 1) {
			if (d480) {
				sCover = cover + "_480";
			} else {
				if (d720) {
					sCover = cover + "_720";
				}
			}
		}
		return sCover;
	}

	/**
	 * Replaces every existing filter on the field with this single length filter.
	 */
	protected void setTextLenthFilter(EditText etContent, int i) {
		InputFilter lengthfilter = new EtTextLenghtFilter(i);

		etContent.setFilters(new InputFilter[] { lengthfilter });
	}

	/**
	 * On errorCode 0 the splash table is emptied, then refilled with each entry from the response.
	 * Exceptions are logged, and network errors are ignored, leaving the stored rows as they were.
	 */
	protected void fetchSplashInfo() {
		RequestManagerV3.fetchSplashScreen(getActivity(),
				new Listener<ResultSplashInfos>() {

					@Override
					public void onResponse(ResultSplashInfos arg0) {
						if (arg0 != null) {
							try {
								if (arg0.getErrorCode() == 0) {
									MyDevOpenHelper helper = new MyDevOpenHelper(
											getActivity(), "splashinfo-db", null);
									DaoMaster daoMaster = new DaoMaster(
											helper.getWritableDatabase());
									DaoSession daoSession = daoMaster
											.newSession();
									SplashInfoDao Dao = daoSession
											.getSplashInfoDao();

									Dao.deleteAll();
									for (SplashInfo splash : arg0
											.getSplash_screens()) {
										Dao.insert(splash);
									}
								} else if (TextUtils.isEmpty(arg0.getErrors())) {
									showToast("");
								} else {
									showToast(arg0.getErrors());
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
	}
	
	/**
	 * Requests the URL through RequestManagerV3; empty URLs are skipped.
	 */
	protected void uploadAd(String url){
		if (!TextUtils.isEmpty(url)) {
			RequestManagerV3
					.requestUrl(getActivity(), url);
		}
	}
	
	/**
	 * Keeps both shop slots in SharedPreferences and EventBus in step. A null or empty list clears
	 * both. One shop of type 1 or 2 fills its slot and clears the other, while any other type
	 * changes nothing. Two shops each fill the slot of their type without clearing, and lists
	 * longer than 2 are ignored. Example: [type 2, type 1] stores and posts both.
	 */
	protected void updateShopInfo(List<ShopInfo> shop_list){
		Gson gson = new Gson();
		if(shop_list!=null){
			switch (shop_list.size()) {
			case 0:
				EventBus.getDefault().post(new AddShopTabEvent(null));
				EventBus.getDefault().post(new AddMyShopEvent(null));
				SharedPreferencesUtil.putString(getContext(), "shop_info", "");
				SharedPreferencesUtil.putString(getContext(), "shop_tab_info", "");
				break;

			case 1:
				ShopInfo one_shop = shop_list.get(0);
				if (one_shop != null) {
					String json = gson.toJson(one_shop);
					
					switch (one_shop.getType()) {
					case 1:
						SharedPreferencesUtil.putString(getContext(), "shop_tab_info",
								json);
						EventBus.getDefault().post(new AddShopTabEvent(one_shop));
						SharedPreferencesUtil.putString(getContext(), "shop_info", "");
						EventBus.getDefault().post(new AddMyShopEvent(null));
						
						break;

					case 2:
						SharedPreferencesUtil.putString(getContext(), "shop_info",
								json);
						
						EventBus.getDefault().post(new AddMyShopEvent(one_shop));
						SharedPreferencesUtil.putString(getContext(), "shop_tab_info", "");
						EventBus.getDefault().post(new AddShopTabEvent(null));
						break;

					default:
						break;
					}
				}
				break;

			case 2:
				for(ShopInfo shop : shop_list){
					if(shop!=null){
						String json = gson.toJson(shop);
						
						switch (shop.getType()) {
						case 1:
							EventBus.getDefault().post(new AddShopTabEvent(shop));
							SharedPreferencesUtil.putString(getContext(), "shop_tab_info", json);
							break;

						case 2:
							EventBus.getDefault().post(new AddMyShopEvent(shop));
							SharedPreferencesUtil.putString(getContext(), "shop_info", json);
							break;

						default:
							break;
						}
					}
				}
				break;

			default:
				break;
			}
		}else{
			EventBus.getDefault().post(new AddShopTabEvent(null));
			EventBus.getDefault().post(new AddMyShopEvent(null));
			SharedPreferencesUtil.putString(getContext(), "shop_info", "");
			SharedPreferencesUtil.putString(getContext(), "shop_tab_info", "");
		}
	
	}

	/**
	 * Assigned by subclasses. updateMsgTag skips whichever of these views is null.
	 */
	protected ImageView iv_msg_tag;

	protected ImageView msg_right_tag;

	/**
	 * Shows both message markers when the unread flag is set, and hides them with GONE otherwise.
	 */
	protected void updateMsgTag() {
		boolean bInformMsg = SharedPreferencesUtil.getBoolean(this
				.getActivity(), "inform_msg_unread_count");
		if (bInformMsg) {
			if (iv_msg_tag != null) {
				iv_msg_tag.setVisibility(View.VISIBLE);
			}
			if (msg_right_tag != null) {
				msg_right_tag.setVisibility(View.VISIBLE);
			}
		} else {
			if (iv_msg_tag != null) {
				iv_msg_tag.setVisibility(View.GONE);
			}
			if (msg_right_tag != null) {
				msg_right_tag.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Created on the first call to addAlias and reused after that.
	 */
	protected PushAgent mPushAgent;
	public static AdvancedApi advancedApi;
	
	// 交给实现ActivityInterface的Activity处理返回
	protected void close() {
		// When the host does not implement ActivityInterface, or no activity is attached, the call
		// does nothing.
		FragmentActivity activity = getActivity();
		if(activity!=null && activity instanceof ActivityInterface) {
			ActivityInterface activityInterface = (ActivityInterface)activity;
			activityInterface.back();
		}
	}

}
