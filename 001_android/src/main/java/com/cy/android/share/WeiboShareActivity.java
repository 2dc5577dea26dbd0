/*
 * Composes a Weibo post from the text and image handed over in the intent and sends it through the
 * Sina Weibo SDK, or starts a Tencent login, depending on the int "type" extra. onCreate chooses
 * the preview source by type: the shared temp file for image shares, or the remote url for URL
 * shares. On submit for Weibo types, a stored valid token sends the post at once; otherwise SSO
 * authorization runs first and AuthListener sends the post once it has a token. Results from the
 * Weibo client arrive through handleWeiboResponse in onCreate and onNewIntent and end in
 * onResponse, while onActivityResult forwards login results to whichever of the SSO handler and
 * Tencent has been created.
 */
package com.cy.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.BaseUIListener;
import com.cy.android.R;
import com.cy.android.model.Config;
import com.cy.android.util.AccessTokenKeeperForShare;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享微博
 */
public class WeiboShareActivity extends BaseFragmentActivity implements View.OnClickListener, RequestListener, IWeiboHandler.Response {
	/**
	 * 微博分享
	 */
	public static final int TYPE_SHARE_WEIBO = 0;
	/**
	 * QQ微博分享
	 */
	public static final int TYPE_SHARE_QQ_WEIBO = 1;
	/**
	 * 微博分享URL
	 */
	public static final int TYPE_SHARE_URL_WEIBO = 2;
	/**
	 * QQ微博分享URL
	 */
	public static final int TYPE_SHARE_URL_QQ_WEIBO = 3;
	/**
	 * 微博上限
	 */
	private final static String LIMIT_SIZE = "/110";

	private ImageView iv;
	private TextView tv;
	private EditText et;
	private TextView tvSubmit;
	private StoragePathUtil storagePathUtil;
	private Config config;
	private Uri uri;
	/**
	 * Set only for the two image share types, which are also the only types for which
	 * getShareBitmap decodes it.
	 */
	private File file;
	/**
	 * Holds one of the TYPE_SHARE_* values; a missing extra gives 0, the Weibo image share.
	 */
	private int type;
	private String url;
	private SsoHandler mSsoHandler;
	private Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	private TextView tvTitle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_weibo);
		EventBus.getDefault().register(this);
		updateByNightMode(findViewById(R.id.container));
		viewGroupProgress = (ViewGroup) findViewById(R.id.progress_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		tvHint = (TextView) findViewById(R.id.hint);
		tvTitle = (TextView) findViewById(R.id.title);
		findViewById(R.id.cancel_share).setOnClickListener(this);
		tvSubmit = (TextView) findViewById(R.id.submit_share);
		tvSubmit.setOnClickListener(this);

		et = (EditText) findViewById(R.id.content);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the current length against the limit, for example "3/110"
				// after typing three characters, and submit is enabled only while the text is
				// non-empty.
				tvSubmit.setEnabled(s.length() > 0);
				tv.setText(s.length() + LIMIT_SIZE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		iv = (ImageView) findViewById(R.id.pic);
		// tv must be looked up before et.setText below, because setText fires the watcher, which
		// writes to tv.
		tv = (TextView) findViewById(R.id.content_count);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
			url = intent.getStringExtra("url");
			updateTitle(type);
			storagePathUtil = StoragePathUtil.getInstance();
			config = storagePathUtil.getConfig(this);
			if (type == TYPE_SHARE_WEIBO || type == TYPE_SHARE_QQ_WEIBO) {
				file = new File(storagePathUtil.getShareTempFile(getApplicationContext(), config.getDownload_path()));
				uri = Uri.fromFile(file);
				iv.setImageURI(uri);
			} else {
				// With an empty url no preview is loaded, so getShareBitmap later finds no
				// drawable and returns null.
				if (!TextUtils.isEmpty(url)) {
					uri = Uri.parse(url);
					imageLoader.displayImage(url, iv, displayImageNoCacheOptions);
				}
			}
			String content = intent.getStringExtra("content");
			et.setText(getStrongString(content));
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp();
			// When the activity is recreated, the launching intent is also passed to the response
			// handler, as onNewIntent does for later intents.
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes other than 0, 1 and 2 match no case, so the progress view stays visible.
		switch (baseResponse.errCode) {
		case 0:
			// success
			UmengUtil.webview_share_complete(getApplicationContext(), 0);
			hideProgress();
			// With a pending daily task the flag is cleared and ifFirstShare(1) is called instead
			// of finishing the screen.
			if (dailyTask) {
				dailyTask = false;
				ifFirstShare(1);
			} else {
				dailyTask = false;
				finish();
			}
			break;
		case 1:
			// canceled
			hideProgress();
			break;
		case 2:
			// error
			hideProgress();
			showLongToast("微博分享失败");
			Log.e("weibo_error", baseResponse.errMsg);
			break;
		}
	}

	/**
	 * Remains null unless onCreate received an intent, because it is created inside that branch.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mAccessToken = null;
		mSsoHandler = null;
		mAuthInfo = null;
		mTencent = null;
	}

	/**
	 * The image and URL variants of each service share one title, and an unknown type sets an
	 * empty title.
	 */
	private void updateTitle(int type) {
		String title = "";
		switch (type) {
		case TYPE_SHARE_WEIBO:
			title = "新浪微博";
			break;
		case TYPE_SHARE_QQ_WEIBO:
			title = "腾讯微博";
			break;
		case TYPE_SHARE_URL_WEIBO:
			title = "新浪微博";
			break;
		case TYPE_SHARE_URL_QQ_WEIBO:
			title = "腾讯微博";
			break;
		default:
			break;
		}
		tvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_share:
			finish();
			break;
		case R.id.submit_share:
			if (type == TYPE_SHARE_WEIBO || type == TYPE_SHARE_URL_WEIBO) {// 微博分享图片或者网址
				mAccessToken = AccessTokenKeeperForShare.readAccessToken(getApplicationContext());
				// With a valid stored session the post is sent immediately; otherwise SSO
				// authorization starts, and AuthListener.onComplete sends the post after a valid
				// token arrives.
				if (mAccessToken.isSessionValid()) {
					Bitmap bitmap = getShareBitmap();
					// A URL share may go out without a bitmap, as text only; an image share with
					// an undecodable file stops with a toast.
					if (bitmap != null || type == TYPE_SHARE_URL_WEIBO) {
						doWeiboShare(bitmap);
					} else {
						showToast("分享图像加载失败2002");
					}
				} else {
					mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
					mSsoHandler = new SsoHandler(this, mAuthInfo);
					mSsoHandler.authorize(new AuthListener());
				}
			} else if (type == TYPE_SHARE_QQ_WEIBO || type == TYPE_SHARE_URL_QQ_WEIBO) {// QQ微博分享
				// This branch only logs in when no Tencent session exists; on success the token
				// and openid are written to shared preferences.
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
				if (!mTencent.isSessionValid()) {
					IUiListener listener = new IUiListener() {

						@Override
						public void onError(UiError arg0) {
							showToast("腾讯微博授权失败");
						}

						@Override
						public void onComplete(Object arg0) {
							JSONObject jsonObject = (JSONObject) arg0;
							// optInt returns 0 when "ret" is absent, so a response without it is
							// handled as a success.
							int ret = jsonObject.optInt("ret");
							if (ret == 0) {
								// 写入sharepreference
								SharedPreferencesUtil.putString(getApplicationContext(), "qq_access_token_key", jsonObject.optString("access_token"));
								SharedPreferencesUtil.putString(getApplicationContext(), "qq_open_id_key", jsonObject.optString("openid"));
							} else {
								showToast("腾讯微博授权失败");
							}

						}

						@Override
						public void onCancel() {
							showToast("取消腾讯微博授权");
						}
					};
					mTencent.login(this, "all", listener);
				}
			}
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each handler exists only after its own login flow has started, so at most the started
		// flows see the result.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void doWeiboShare(Bitmap bitmap) {
		// A string resource is always appended to the user's text, so the empty check below is
		// true only when both parts are empty.
		String content = et.getText().toString() + getString(R.string.share_content_plus_weibo);
		if (TextUtils.isEmpty(content)) {
			showToast("分享内容为空，填写分享内容后分享");
		} else {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			textObject.text = content;
			weiboMessage.textObject = textObject;
			// A null bitmap adds no media object, and the post then carries only text.
			if (bitmap != null) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(bitmap);
				weiboMessage.mediaObject = imageObject;
			}
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the request's transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeperForShare.readAccessToken(getApplicationContext());
			String token = "";
			// If no token is stored, an empty string is passed as the token.
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					arg0.printStackTrace();
				}

				@Override
				public void onComplete(Bundle bundle) {
					// When the SDK completes an authorization during sending, the token from the
					// returned bundle replaces the stored one.
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					AccessTokenKeeperForShare.writeAccessToken(getApplicationContext(), newToken);
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	private void doWeiboShare1(Bitmap bitmap) {
	}

	/**
	 * Image shares decode the temp file again from disk, while URL shares reuse the bitmap already
	 * shown in iv; both return null when nothing is available.
	 */
	private Bitmap getShareBitmap() {
		Bitmap bitmap = null;
		if (type == TYPE_SHARE_WEIBO || type == TYPE_SHARE_QQ_WEIBO) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} else {
			if (iv != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) iv.getDrawable();
				if (bitmapDrawable != null)
					bitmap = bitmapDrawable.getBitmap();
			}
		}
		return bitmap;
	}

	/**
	 * Reports the share as complete, hides progress, shows a toast and closes the screen.
	 */
	@Override
	public void onComplete(String arg0) {
		UmengUtil.webview_share_complete(getApplicationContext(), 0);
		hideProgress();
		showToast("微博分享成功");
		finish();
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		hideProgress();
		showLongToast("微博分享失败");
		arg0.printStackTrace();
	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onCancel() {
			showToast("微博授权已取消");
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Unlike the submit path, this sends even when getShareBitmap returns null, in which
			// case the post is text only.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeperForShare.writeAccessToken(getApplicationContext(), mAccessToken);
				Bitmap bitmap = getShareBitmap();
				doWeiboShare(bitmap);
			} else {
				values.getString("code");
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			arg0.printStackTrace();
			showToast("微博授权失败");
		}

	}

	/**
	 * Handles a Tencent API response: ret 0 reports success and finishes, ret 100030 starts
	 * re-authorization only when mNeedReAuth is set, and any other value shows a failure toast.
	 */
	@SuppressWarnings("unused")
	private class TQQApiListener extends BaseUIListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Activity mActivity = null;

		public TQQApiListener(String scope, boolean needReAuth, Activity activity) {
			super(activity);
			mScope = scope;
			mNeedReAuth = needReAuth;
			mActivity = activity;
		}

		@Override
		public void onComplete(Object response) {
			final Activity activity = WeiboShareActivity.this;
			try {
				JSONObject json = (JSONObject) response;
				// getInt throws when "ret" is missing, so that case goes to the catch block and
				// shows a failure toast.
				int ret = json.getInt("ret");
				if (ret == 0) {
					UmengUtil.webview_share_complete(getApplicationContext(), 5);
					showLongToast("腾讯微博分享成功");
					finish();
				} else if (ret == 100030) {
					if (mNeedReAuth) {
						// reAuth is posted to the UI thread with the stored scope, and its
						// listener only reports failure or cancellation.
						Runnable yesRunnable = new Runnable() {
							@Override
							public void run() {
								mTencent.reAuth(activity, mScope, new IUiListener() {

									@Override
									public void onError(UiError arg0) {
										showLongToast("腾讯微博授权失败");
									}

									@Override
									public void onComplete(Object response) {
										JSONObject object = (JSONObject) response;
										try {
											object.getInt("ret");
										} catch (JSONException e) {
											e.printStackTrace();
											showLongToast("腾讯微博分享失败2001");
										}
									}

									@Override
									public void onCancel() {
										showLongToast("腾讯微博授权取消");
									}
								});

							}
						};
						runOnUiThread(yesRunnable);

					}
				} else {
					WeiboShareActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							hideProgress();
						}
					});
					showLongToast("腾讯微博分享失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showLongToast("腾讯微博分享失败");
			}
			// Runs after every branch, including the exception path, so the progress view is
			// hidden whatever the outcome.
			WeiboShareActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					hideProgress();
				}
			});
		}
	}
}
