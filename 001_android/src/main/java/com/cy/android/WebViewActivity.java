/*
 * Hosts a WebView for in-app pages and ties them to native sharing, favourites, comments, sign-in
 * and downloads. onCreate sets up the view through initWebView, reads the signed-in user and the
 * intent extras, picks the script bridge with bridgeFor and loads the intent's URI; later loads
 * from onNewIntent, a sign-in change or a tapped link repeat the bridgeFor-then-getPathForUrl
 * step. When a page under one of the /new/ prefixes finishes, its last path segment becomes
 * export_name and loadArticleDetail fetches its favourite state, which reveals the favourite and
 * share icons. Share and favourite choices return from popup activities through onActivityResult,
 * and favourite changes are posted on EventBus for other screens.
 */
package com.cy.android;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.dialog.PostCommentPopupWindow;
import com.cy.android.dialog.ShareOrFavouritePopupWindow;
import com.cy.android.dialog.SharePopupWindow;
import com.cy.android.download.HttpService;
import com.cy.android.event.AfterRemoveFavouriteArticleEvent;
import com.cy.android.event.BindEmailEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateFavouriteArticleEvent;
import com.cy.android.fragment.CancelTopicCreateFragment;
import com.cy.android.js.JavaScriptinterface;
import com.cy.android.model.Articles;
import com.cy.android.model.ResultArticle;
import com.cy.android.model.ResultFavourite;
import com.cy.android.model.User;
import com.cy.android.share.BaseShareFragmentActivity;
import com.cy.android.user.EditUserProfileActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.util.Utils;
import com.cy.android.v4.util.WebViewUtil;
import com.cy.android.welfare.WelfareImageActivity;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Handles clicks for its own title bar; swipeRefreshLayout, metrics, iwxapi, share_type and
 * dailyTask are not declared here and come from the parent class.
 */
public class WebViewActivity extends BaseShareFragmentActivity implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_POPUP_WINDOW = 0;
	public static final int REQUEST_CODE_POST_COMMENT_POPUP_WINDOW = 1;

	/**
	 * Fallback share image, set on every finished page and before the title-bar share dialog
	 * opens.
	 */
	private static final String SHARE_IMAGE_URL = "http://image.comicimages.example/uploads/zhuizhui_share.jpg";

	/**
	 * Delay before onDestroy destroys the WebView.
	 */
	private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();
	private TextView tvTitle;
	private TextView tvTitleRight;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Holds the WebView's default user agent before the app suffix is appended in initWebView.
	 */
	private String userAgent;
	private ImageView iv_share;

	/**
	 * The share fields are written by onPageFinished or by showShareDialog and read by
	 * onShareItemClick and the copy-link action.
	 */
	private String share_url;
	private String share_description;
	private String share_title;
	private String share_img;

	private ImageView iv_favourites;

	/**
	 * A user_id of 0 or an empty token counts as signed out in goUpdateUserInfo and both favourite
	 * methods.
	 */
	private int user_id;
	private String token;

	/**
	 * When true, tapped links containing the item scheme also log a sign-in analytics event.
	 */
	private boolean from_sign_in;

	/**
	 * Article key: an article_id of -1 means the id is unknown, so export_name identifies the
	 * article; when both are missing the favourite actions do nothing.
	 */
	private boolean is_favourited = false;
	private int article_id = -1;
	private String export_name;

	/**
	 * Becomes true only after loadArticleDetail gets an article, and gates the share-or-favourite
	 * popup in showShareDialog.
	 */
	private boolean showFavourite = false;

	/**
	 * A type_id of -1 makes httpdownload hand the link to ACTION_VIEW instead of HttpService.
	 */
	private int type_id = -1;
	private int download_type = -1;
	private int third_id = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// Registers for onEvent(SignChangedEvent); onDestroy unregisters.
		EventBus.getDefault().register(this);

		updateByNightMode(findViewById(R.id.container));

		webView = (WebView) findViewById(R.id.webview);

		WebViewUtil.fixedWebView(webView);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_setting_bar);
		iv_share.setOnClickListener(this);
		iv_share.setImageResource(R.drawable.article_share);
		// Share and favourite icons stay hidden until a loadArticleDetail response shows them.
		iv_share.setVisibility(View.GONE);

		iv_favourites = (ImageView) findViewById(R.id.iv_favourites);
		iv_favourites.setVisibility(View.GONE);
		iv_favourites.setOnClickListener(this);

		tvTitleRight = (TextView) findViewById(R.id.title_bar_right_button);
		tvTitleRight.setVisibility(View.GONE);

		// Runs before any loadUrl so the settings and clients apply to the first page.
		initWebView(this);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// onPageFinished ends the refresh indicator through onSwipeRefreshComplete.
				webView.reload();
			}
		});
		User user = AccountUtil.getSignInUser(this);
		if (user != null) {
			user_id = user.getId();
			token = user.getToken();
		}

		Intent intent = getIntent();
		if (intent != null) {
			from_sign_in = intent.getBooleanExtra("from_sign_in", false);
			Uri uri = intent.getData();
			if (uri.toString().startsWith("http://www.nightreader.example/new/")
					|| uri.toString().startsWith("http://nightreader.example/new/")
					|| uri.toString().startsWith("http://www.comicapp.example/new/")
					|| uri.toString().startsWith("http://www.comicapp.example:8088/new/")
					|| uri.toString().startsWith("http://comicapp.example/new/")
					|| uri.toString().startsWith("http://comicapp.example:8088/new/")) {
				// For example, a URI ending in "/new/abc123" gives export_name "abc123";
				// article_id is still -1 here because the intent extra is read further down, so
				// this request names the article by export_name.
				int n = uri.toString().lastIndexOf("/");
				export_name = uri.toString().substring(n + 1);
				loadArticleDetail();
			}
			// The bridge is chosen before loadUrl so it matches the page being loaded.
			bridgeFor(uri.toString());
			webView.loadUrl(BaseUtil.getPathForUrl(this, uri.toString(), intent));
		} else {
			Toast.makeText(this, "链接不存在", android.widget.Toast.LENGTH_SHORT).show();
		}
		if (intent != null) {
			article_id = intent.getIntExtra("article_id", -1);
			// Any non-zero extra counts as favourited.
			is_favourited = intent.getIntExtra("is_favourited", 0) == 0 ? false : true;

			type_id = intent.getIntExtra("type_id", -1);
			download_type = intent.getIntExtra("download_type", -1);
			third_id = intent.getIntExtra("third_id", 0);
		}

		//解决标题栏过长问题
		tvTitle.setMaxWidth(metrics.widthPixels * 14 / 25);

		// A marquee only scrolls when the view is single-line, selected and focusable.
		tvTitle.setSingleLine();
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvTitle.setFocusable(true);
		tvTitle.setFocusableInTouchMode(true);
		tvTitle.setHorizontallyScrolling(true);

		// share_url starts as the launch URI and is replaced when a page finishes.
		if (getIntent() != null && getIntent().getData() != null) {
			share_url = getIntent().getData().toString();
		}

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, final String userAgent,
										final String contentDisposition, final String mimetype, final long contentLength) {
				// ask before downloading when not on Wi-Fi
				if (BaseUtil.isWifi(getApplicationContext())) {
					httpdownload(url, contentLength);

				} else {
					CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance("温馨提示", "当前不在WIFI，是否下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							httpdownload(url, contentLength);
						}
					}, 1);

					ctc.show(WebViewActivity.this.getSupportFragmentManager(), "download_without_wifi");
				}

			}
		});
	}

	/**
	 * With a type_id, ensures the apps folder exists, checks that size bytes fit there, starts
	 * HttpService with the URL and the ad extras, and then closes the activity whether or not the
	 * space check passed. Without a type_id, the URL goes to whichever app handles ACTION_VIEW.
	 */
	private void httpdownload(String url, long size) {
		if (type_id != -1) {
			String path = StoragePathUtil.getInstance().getStoragePathNoZZ(
					getApplicationContext())
					+ File.separator
					+ "zhuizhuimanhua"
					+ File.separator + "apps" + File.separator;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
				StoragePathUtil.getInstance().getAppsDir(getApplicationContext());
			}


				if (StoragePathUtil.getInstance().hasEnoughDiskSpace(size, path)) {
					showToast("开始下载");
					Intent intent = new Intent(WebViewActivity.this, HttpService.class);
					intent.putExtra("url", url);
					intent.putExtra("download_type", download_type);
					intent.putExtra("type_id", type_id);
					intent.putExtra("size", size);
					intent.putExtra("third_id", third_id);
					startService(intent);
				} else {
					showToast("磁盘剩余空间不足无法下载");
				}
			finish();

		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}

	/**
	 * Enqueues the file with the system DownloadManager, saving it under the last path segment,
	 * for example "/files/app.apk" becomes "app.apk", with the MIME type guessed from the
	 * extension and roaming downloads refused.
	 */
	private void downloadUri(String url) {

		Uri resource = Uri.parse(url);

		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedOverRoaming(false);

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);

		String[] arrays = resource.getPath().split("/");
		String fileName = arrays[arrays.length - 1];
		request.setVisibleInDownloadsUi(true);
		StoragePathUtil.getInstance().getAppsDir(this);
		request.setDestinationInExternalPublicDir(StoragePathUtil.getInstance().getRelativeAppsDir(), fileName);
		// The notification setting that shows completion exists only from Honeycomb on; older
		// versions use the running-notification flag.
		if (Utils.hasHoneycomb()) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		dManager.enqueue(request);

		showToast("开始下载");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as in onEvent, see the new URI.
		setIntent(intent);
		Intent intent2 = getIntent();
		if (intent2 != null) {
			Uri uri = intent2.getData();
			bridgeFor(uri.toString());
			webView.loadUrl(BaseUtil.getPathForUrl(this, uri.toString(), intent2));
		} else {
			Toast.makeText(this, "链接不存在", android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing without a share_url. Positions 0 to 4 each log their own analytics event;
	 * positions 1 and 2 need WeChat installed and supporting the API, otherwise only a hint is
	 * shown. share_type is stored before shareUrl runs.
	 */
	public void onShareItemClick(int position) {
dailyTask=true;
		if (!TextUtils.isEmpty(share_url)) {
			if ((position == 1 || position == 2) && !(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {
				showLongToast(R.string.weixin_share_hint);
			} else {
				switch (position) {
					case 0:
						UmengUtilV3.H5ShareToWeiBo(this);
						break;
					case 1:
						UmengUtilV3.H5ShareToWeiXin(this);
						break;
					case 2:
						UmengUtilV3.H5ShareToFirendCircle(this);
						break;
					case 3:
						UmengUtilV3.H5ShareToQQ(this);
						break;
					case 4:
						UmengUtilV3.H5ShareToQQZone(this);
						break;
					default:
						break;
				}
				share_type = position;
				shareUrl(share_url, share_title, share_description, share_img);
			}
		}
	}

	public void cancelShare() {

	}

	/**
	 * Back moves through the page history first and closes the activity only when there is none.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// WebView.onPause needs Honeycomb; pauseTimers pauses JavaScript timers for every WebView
		// in the process, so onResume must resume them.
		if (Utils.hasHoneycomb()) {
			webView.onPause();
		}
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Utils.hasHoneycomb()) {
			webView.onResume();
		}
		webView.resumeTimers();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with H5End in onStop to time the page in analytics.
		UmengUtilV3.H5Begin(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		UmengUtilV3.H5End(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		// destroy the web view once the zoom controls have timed out
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					webView.destroy();
				} catch (Exception e) {
				}
			}
		}, ZOOM_CONTROLS_TIMEOUT);
	}

	/**
	 * After a sign-in change, refreshes the cached user, reloads the current intent URI through
	 * getPathForUrl so the page gets the new account, and fetches the article detail again.
	 */
	public void onEvent(SignChangedEvent event) {
		if (event.isChanged()) {
			User user = AccountUtil.getSignInUser(this);
			if (user != null) {
				user_id = user.getId();
				token = user.getToken();
			}
			Intent intent = getIntent();
			if (intent != null) {
				Uri uri = intent.getData();
				bridgeFor(uri.toString());
				webView.loadUrl(BaseUtil.getPathForUrl(this, uri.toString(), intent));
			} else {
				Toast.makeText(this, "链接不存在", android.widget.Toast.LENGTH_SHORT).show();
			}

			loadArticleDetail();
		}
	}

	/**
	 * Page scripts reach the bridge only on the app's own sites, the ones that getPathForUrl gives
	 * the signed-in user to. Called before each page that this activity loads, as the change
	 * takes effect with the next page.
	 */
	private void bridgeFor(String url) {
		if (BaseUtil.isOwnHost(Uri.parse(url).getHost())) {
			webView.addJavascriptInterface(new JavaScriptinterface(this), "zz");
		} else {
			webView.removeJavascriptInterface("zz");
		}
	}

	/**
	 * Appends the app name and version to the default user agent, enables JavaScript, wide
	 * viewport and zoom, and uses the normal cache from Honeycomb on, or no cache before it.
	 */
	public void initWebView(Context context) {
		// Added for every page here; bridgeFor keeps or removes it for each URL loaded afterwards.
		webView.addJavascriptInterface(new JavaScriptinterface(context), "zz");

		WebSettings webSettings = webView.getSettings();
		userAgent = webSettings.getUserAgentString();
		webSettings.setUserAgentString(userAgent + " ZhuiZhuiComic/" + BaseUtil.getPackageInfo(context).versionName);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setUseWideViewPort(true);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (Utils.hasHoneycomb()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress is 0 to 100; onPageFinished hides the bar.
				progressBar.setProgress(newProgress);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Always returns true, so the WebView never follows a link by itself. parserUrl
			// handles mp and topic links; image links, matched case-insensitively, so "A.PNG"
			// counts, open in WelfareImageActivity; others open through UriUtil's intent, or load
			// here when it gives none.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (from_sign_in && url.contains("zzcomic://ITEM.com/")) {
						UmengUtilV3.goGoodsDetailFromSignInFromSignIn(getApplicationContext());
					}
				if (!parserUrl(url)) {
					if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpeg")||url.toLowerCase().endsWith(".webp")) {
						Intent goImage = new Intent(WebViewActivity.this, WelfareImageActivity.class);
						goImage.putExtra("h5_url", url);
						startActivity(goImage);
					} else {
						Intent openUrlIntent = UriUtil.getOpenUrlIntent(getApplicationContext(), url);
						if (openUrlIntent == null) {
							// No app intent handles this URL, so it loads here with the bridge set
							// for its host first.
							bridgeFor(url);
							view.loadUrl(BaseUtil.getPathForUrl(getApplicationContext(), url, openUrlIntent));
						} else {
							try {
								// The ad page's extras go with its links, so a linked APK also goes to HttpService.
								openUrlIntent.putExtra("type_id", type_id).putExtra("download_type", download_type).putExtra("third_id", third_id);
								startActivity(openUrlIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Drops the query, so ".../new/abc?x=1" becomes ".../new/abc", giving export_name
				// "abc" and a share_url without the query.
				if (url.contains("?")) {
					int index = url.indexOf("?");
					url = url.substring(0, index);
				}
				if (url.startsWith("http://www.nightreader.example/new/") || url.startsWith("http://www.comicapp.example/new/")
						|| url.startsWith("http://www.comicapp.example:8088/new/")
						|| url.startsWith("http://comicapp.example/new/")
						|| url.startsWith("http://comicapp.example:8088/new/")) {
					// Clears the old id so the new page's detail is fetched by export_name.
					article_id = -1;
					int n = url.lastIndexOf("/");
					export_name = url.substring(n + 1);
					share_url = url;
					loadArticleDetail();

				} else {
					// Pages outside the article prefixes can be shared but not favourited.
					share_url = url;
					showFavourite = false;
					iv_favourites.setVisibility(View.GONE);
				}

				share_img = SHARE_IMAGE_URL;

				progressBar.setVisibility(View.GONE);
				onSwipeRefreshComplete();

				// The title shown and shared is read from the page once it has loaded.
				share_title = view.getTitle();
				tvTitle.setText(share_title);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with this request code go to the Tencent SDK before the checks below.
		if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_POPUP_WINDOW) {
				if (data != null) {
					// Non-negative positions are share targets; -2 copies share_url, -3 toggles
					// the favourite, -1 and -4 do nothing and any other negative value calls
					// cancelShare.
					int position = data.getIntExtra("position", 0);
					if (position >= 0) {
						onShareItemClick(position);
					} else {
						switch (position) {
							case -4:
							case -1:
								break;
							case -2:
								UmengUtilV3.H5ShareCopyUrl(this);
								if (!TextUtils.isEmpty(share_url)) {
									// Before Honeycomb only the text clipboard class exists; both
									// branches store share_url as plain text.
									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
										ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(share_url);
									} else {
										android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.getPrimaryClip();
										cmb.setText(share_url);

									}
									showToast("已复制到剪切板");
								} else {
									showToast("复制失败");
								}

								break;
							case -3:
								UmengUtilV3.H5ShareFavourite(this);
								if (is_favourited) {
									removeMyFavourite();
								} else {
									addToMyFavourite();
								}
								break;
							default:
								cancelShare();
								break;
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_POST_COMMENT_POPUP_WINDOW) {
				// After a comment is posted, calls the page's issuebtn function.
				webView.loadUrl("javascript:issuebtn()");
			}
		}
	}

	/**
	 * Stores the share fields, then opens the share-or-favourite popup only for a /new/ path on
	 * the listed hosts when showFavourite is true, else the plain share popup; the choice returns
	 * as REQUEST_CODE_POPUP_WINDOW.
	 */
	public void showShareDialog(String url, String title, String description, String img) {
		UmengUtil.webview_share(this);
		share_url = url;
		share_title = title;
		share_description = description;
		share_img = img;

		Intent intent;
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String path = uri.getPath();
		if (path.startsWith("/new/") && (host.equals("nightreader.example") || host.equals("comicapp.example")
				|| host.endsWith(".comicapp.example") || host.endsWith(".comicmirror.example") || host.endsWith(".comicmirrorcn.example") || host.endsWith(".comicappcn.example")) && showFavourite) {
			intent = new Intent(this, ShareOrFavouritePopupWindow.class);
		} else {
			intent = new Intent(this, SharePopupWindow.class);
		}
		intent.putExtra("type", 111);
		intent.putExtra("is_favourited", is_favourited);
		startActivityForResult(intent, REQUEST_CODE_POPUP_WINDOW);
	}

	/**
	 * Opens the comment popup only for a signed-in user, passing the reply target; the result
	 * triggers the page's issuebtn call.
	 */
	public void showPostCommentDialog(String id, int comment_id) {
		if (checkSingedIn()) {
			User user = AccountUtil.getSignInUser(this);
			Intent intent = new Intent(this, PostCommentPopupWindow.class);
			intent.putExtra("id", id);
			intent.putExtra("user_id", user.getId());
			intent.putExtra("user_token", user.getToken());
			intent.putExtra("reply_id", comment_id);
			startActivityForResult(intent, REQUEST_CODE_POST_COMMENT_POPUP_WINDOW);
		}
	}

	/**
	 * Same as the overload above, plus a reply hint built from name.
	 */
	public void showPostCommentDialog(String id, int comment_id, String name) {
		if (checkSingedIn()) {
			User user = AccountUtil.getSignInUser(this);
			Intent intent = new Intent(this, PostCommentPopupWindow.class);
			intent.putExtra("id", id);
			intent.putExtra("user_id", user.getId());
			intent.putExtra("user_token", user.getToken());
			intent.putExtra("reply_id", comment_id);
			intent.putExtra("hint", "回复 " + name + ":");
			startActivityForResult(intent, REQUEST_CODE_POST_COMMENT_POPUP_WINDOW);
		}
	}

	/**
	 * Returns false after starting sign-in when nobody is signed in.
	 */
	public boolean checkSingedIn() {
		User user = AccountUtil.getSignInUser(this);
		if (user != null) {
			return true;
		} else {
			GotoUtil.gotoSignIn(this);
		}
		return false;
	}

	public void close(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}
		finish();
	}

	/**
	 * Posts the email only when it is non-empty; the activity closes either way.
	 */
	public void bindEmail(String email, int updateCallback) {
		if (!TextUtils.isEmpty(email)) {
			EventBus.getDefault().post(new BindEmailEvent(email, updateCallback));
		}
		finish();
	}

	/**
	 * Uses the cached user fields, which onCreate and onEvent refresh.
	 */
	public void goUpdateUserInfo() {
		if (user_id == 0 || TextUtils.isEmpty(token)) {
			GotoUtil.gotoSignIn(this);
		} else {
			Intent intent = new Intent(this, EditUserProfileActivity.class);
			startActivity(intent);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_favourites:
				UmengUtilV3.H5ShareFavourite(this);
				if (is_favourited) {
					removeMyFavourite();
				} else {
					addToMyFavourite();
				}
				break;
			case R.id.iv_setting_bar:
				UmengUtil.title_bar_share(this);
				UmengUtilV3.H5ShareMenuRightTopClick(this);
				// Makes sure the share dialog gets an image even before any page has finished.
				if (TextUtils.isEmpty(share_img)) {
					share_img = SHARE_IMAGE_URL;
				}
				showShareDialog(share_url, share_title, share_description, share_img);
				break;
			default:
				break;
		}
	}

	/**
	 * Skips when there is no article key and starts sign-in when signed out. On error code 0 it
	 * marks the article favourited, swaps the icon and posts UpdateFavouriteArticleEvent with 1;
	 * on -4 it clears the stored sign-in, posts SignChangedEvent and starts sign-in; otherwise it
	 * shows the server's message or a default one.
	 */
	private void addToMyFavourite() {
		if (article_id == -1 && TextUtils.isEmpty(export_name)) {
			return;
		}
		if (user_id == 0 || TextUtils.isEmpty(token)) {
			GotoUtil.gotoSignIn(this);
		} else {
			showProgress("正在收藏");
			RequestManagerV3.articleFavouriteAdd(this, user_id, token, article_id, export_name,
					new Response.Listener<ResultFavourite>() {
						@Override
						public void onResponse(ResultFavourite resultFavourite) {
							hideProgress();
							if (resultFavourite == null) {
								return;
							}
							try {
								if (resultFavourite.getErrorCode() == 0) {
									is_favourited = true;
									iv_favourites.setImageResource(R.drawable.bottom_favorited);
									showToast("收藏成功");
									EventBus.getDefault().post(
											new UpdateFavouriteArticleEvent(article_id, 1));
								} else if (resultFavourite.getErrorCode() == -4) {
									BaseUtil.clearSignedInfo(WebViewActivity.this);

									EventBus.getDefault().post(new SignChangedEvent(true, null));

									GotoUtil.gotoSignIn(WebViewActivity.this);
								} else if (TextUtils.isEmpty(resultFavourite.getErrors())) {
									showToast("收藏失败");
								} else {
									showToast(resultFavourite.getErrors());
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("收藏失败");
							} finally {
								hideProgress();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network failures only hide the progress and show the error text from
							// getPostCommentDataError.
							error.printStackTrace();
							hideProgress();
							showToast(getPostCommentDataError(error));

						}
					});
		}
	}

	/**
	 * Mirrors addToMyFavourite; on success it posts UpdateFavouriteArticleEvent with 0 and also
	 * AfterRemoveFavouriteArticleEvent.
	 */
	private void removeMyFavourite() {
		if (article_id == -1 && TextUtils.isEmpty(export_name)) {
			return;
		}
		if (user_id == 0 || TextUtils.isEmpty(token)) {
			GotoUtil.gotoSignIn(this);
		} else {
			showProgress("正在取消收藏");
			RequestManagerV3.articleFavouriteRemove(this, user_id, token, article_id, export_name,
					new Response.Listener<ResultFavourite>() {
						@Override
						public void onResponse(ResultFavourite resultFavourite) {
							hideProgress();
							if (resultFavourite == null) {
								return;
							}
							try {
								if (resultFavourite.getErrorCode() == 0) {
									is_favourited = false;
									iv_favourites.setImageResource(R.drawable.bottom_unfavourited);
									showToast("取消收藏成功");
									EventBus.getDefault().post(
											new UpdateFavouriteArticleEvent(article_id, 0));
									EventBus.getDefault().post(new AfterRemoveFavouriteArticleEvent(article_id));
								} else if (resultFavourite.getErrorCode() == -4) {
									BaseUtil.clearSignedInfo(WebViewActivity.this);

									EventBus.getDefault().post(new SignChangedEvent(true, null));

									GotoUtil.gotoSignIn(WebViewActivity.this);
								} else if (TextUtils.isEmpty(resultFavourite.getErrors())) {
									showToast("取消收藏失败");
								} else {
									showToast(resultFavourite.getErrors());
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("取消收藏失败");
							} finally {
								hideProgress();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							hideProgress();
							showToast(getPostCommentDataError(error));

						}
					});
		}
	}

	/**
	 * Hides both icons, then asks for the article by article_id or export_name. A non-zero error
	 * code hides the favourite but shows share; success stores the favourite state and the
	 * server's article_id and shows both; a null article or a network error leaves both hidden.
	 */
	private void loadArticleDetail() {
		iv_share.setVisibility(View.GONE);
		iv_favourites.setVisibility(View.GONE);
		// 先加载是否收藏
		RequestManagerV3.fetchArticleDetail(this, user_id, token, article_id, export_name, 1, 1,
				new Response.Listener<ResultArticle>() {
					@Override
					public void onResponse(ResultArticle resultArticle) {
						try {
							if (resultArticle.getErrorCode() != 0) {
								showFavourite = false;
							} else {
								// load success
								final Articles article = resultArticle.getArticles();
								if (article == null) {
									return;
								}
								is_favourited = article.getFavorited() == 0 ? false : true;
								iv_favourites
										.setImageResource(is_favourited ? R.drawable.bottom_favorited : R.drawable.bottom_unfavourited);
								article_id = article.getId();
								showFavourite = true;
							}
							iv_favourites.setVisibility(showFavourite ? View.VISIBLE : View.GONE);
							iv_share.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						onSwipeRefreshComplete();
						error.printStackTrace();
					}
				});
	}

	private boolean parserUrl(String url) {
		boolean result = true;
		if (url.startsWith("http://www.comicapp.example/mp/") || url.startsWith("http://www.comicapp.example:8088/mp/")
				|| url.startsWith("http://comicapp.example/mp/") || url.startsWith("http://comicapp.example:8088/mp/")) {
			int n = url.lastIndexOf("/");
			String id = url.substring(n + 1);
			UriUtil.openUrl(this, "zzcomic://mp.com/" + id);
		} else if (url.startsWith("http://www.comicapp.example/topic/")
				|| url.startsWith("http://www.comicapp.example:8088/topic/")
				|| url.startsWith("http://comicapp.example/topic/") || url.startsWith("http://comicapp.example:8088/topic/")) {
			int n = url.lastIndexOf("/");
			String id = url.substring(n + 1);
			UriUtil.openUrl(this, "zzComic://T.com/" + id);
		} else {
			result = false;
		}
		return result;
	}
}
