/*
 * Hosts the article-detail fragment and carries out sharing on its behalf. onCreate places the
 * fragment under a fixed tag, with the launching intent's extras as its arguments. Successful
 * results returned to the activity go either to sharing or back to that fragment. Sharing records
 * a per-channel count with UmengUtilV3, stores the chosen channel in share_type and hands the
 * link, title, description and image to the inherited shareUrl. Weibo posting reuses a saved
 * access token, or first runs SSO authorization and saves the new token.
 */
package com.cy.android.article;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cy.android.R;
import com.cy.android.model.Articles;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.share.BaseShareFragmentActivity;
import com.cy.android.util.AccessTokenKeeperForShare;
import com.cy.android.util.UmengUtilV3;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @ClassName: ArticleDetailActivity
 * @Description:专题详情-分享专用
 * 
 */
public class ArticleDetailActivity extends BaseShareFragmentActivity {


	/**
	 * Results under this request code carry an article to share; results under other codes are
	 * passed to the fragment.
	 */
	public static final int REQUEST_CODE_POPUP_WINDOW = 0;// 专题详情

	public static final String HOST_T = "t.com";
	private static final String zz_topic_url = "http://topics.example/topic/";

	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;

	private int type;

	/**
	 * Share content kept between a popup result and the share call; it is filled in from the
	 * returned article.
	 */
	private String share_title = "";
	private String share_description = "";
	private String share_img = "";
	private String share_url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (getIntent() != null) {
			gotoFragment(getIntent().getExtras());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void gotoFragment(Bundle bundle) {
		ArticleDetailAFragment f = new ArticleDetailAFragment();
		f.setArguments(bundle);
		// The tag lets onActivityResult and onKeyDown find this fragment again.
		// commitAllowingStateLoss lets the replacement go through even after state has been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, f, "article_detail_fragment")
				.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes Weibo SSO results to the handler that shareWeiBoDirect creates; it stays null
		// until that method starts an authorization.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
		// Only successful results are handled; results that are not RESULT_OK are ignored for
		// every request code, after the SDK handlers above have seen them.
		if (resultCode == Activity.RESULT_OK) {
			ArticleDetailAFragment fragment = (ArticleDetailAFragment) getSupportFragmentManager()
					.findFragmentByTag("article_detail_fragment");
			switch (requestCode) {
			case REQUEST_CODE_POPUP_WINDOW:
				Articles articles = (Articles) data
						.getSerializableExtra("article");
				if (articles != null) {
					// The image is reset on every result, so an earlier article's image is not
					// reused. The first cover is used when present; otherwise a fixed default
					// image is used.
					share_img = "";
					List<ThemeHtmlImage> list = articles.getCovers();
					if (list != null) {
						if (list.size() > 0) {
							share_img = list.get(0).getU();
						}
					}
					if (TextUtils.isEmpty(share_img)) {
						share_img = "http://images.example/activity/share.jpg";
					}

					share_url = articles.getArticle_url();
					share_title = articles.getTitle();

					if (data != null) {
						type = data.getIntExtra("type", 0);
						int position = data.getIntExtra(
								"position", 0);
						// A non-negative position shares straight to that channel. A negative one
						// hands the result, with the share URL added, to the fragment; with no
						// fragment, the share goes to the empty cancelShare.
						if (position >= 0) {
							onShareItemClick(position);
						} else if (fragment != null) {
							data.putExtra("share_url", share_url);
							fragment.onActivityResult(requestCode, resultCode,
									data);
						} else {
							cancelShare();// 用户取消了分享
						}
					}
				}
				break;
			default:
				// 点击了分享以外的操作
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
		}
	}

	/**
	 * 分享使用，默认使用当前的分享内容
	 * 
	 * @param position
	 */
	public void onShareItemClick(int position) {
		// Sets the inherited dailyTask flag before any check, so it stays set even when the share
		// stops early.
		dailyTask=true;
		if (TextUtils.isEmpty(share_url)) {
			return;
		} else if (position == 1 || position == 2) {
			if (!iwxapi.isWXAppInstalled() || !iwxapi.isWXAppSupportAPI()) {
				showLongToast(R.string.weixin_share_hint);
				return;
			}
		}
		// Positions map to counted channels: 0 weibo, 1 weixin, 2 friendscircle, 3 qq, 4 qqzone, 5
		// qqweibo. Any other position is not counted but is still passed to shareUrl.
		switch (position) {
		case 0:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "weibo");
			break;
		case 1:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "weixin");
			break;
		case 2:
			UmengUtilV3.shareArticleTimes(getApplicationContext(),
					"friendscircle");
			break;
		case 3:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qq");
			break;
		case 4:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qqzone");
			break;
		case 5:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qqweibo");
			break;
		}
		share_type = position;
		shareUrl(share_url, share_title,
				share_description, share_img);
	}
	
	/**
	 * 取消分享
	 */
	public void cancelShare(){
		
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	// 不需要判断是专题还是漫画或是连载漫画
	public void onShareItemClick(int position, String share_url, String title,
			String img) {
		dailyTask=true;
		if (TextUtils.isEmpty(share_url)) {
			return;
		} else if (position == 1 || position == 2) {
			// 若用户未安装微信客户端，或者您的微信客户端不支持分享到朋友圈API，弹Toast提示
			if (!iwxapi.isWXAppInstalled() || !iwxapi.isWXAppSupportAPI()) {
				showLongToast(R.string.weixin_share_hint);
				return;
			}
		}
		switch (position) {
		case 0:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "weibo");
			break;
		case 1:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "weixin");
			break;
		case 2:
			UmengUtilV3.shareArticleTimes(getApplicationContext(),
					"friendscircle");
			break;
		case 3:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qq");
			break;
		case 4:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qqzone");
			break;
		case 5:
			UmengUtilV3.shareArticleTimes(getApplicationContext(), "qqweibo");
			break;
		}
		share_type = position;
		shareUrl(share_url, title, share_description,
				img);
	}

	/**
	 * 文案+url+图片
	 * 
	 * @param url
	 * @param name
	 * @param content
	 * @param img
	 */
	public void shareWeiBoDirect(final String url, final String name,
			final String content, final String img) {
		// A valid saved token posts right away. The status text is name, url and content followed
		// by a fixed suffix string, sent with the image.
		mAccessToken = AccessTokenKeeperForShare
				.readAccessToken(getApplicationContext());
		if (mAccessToken.isSessionValid()) {
			StatusesAPI statusesAPI = new StatusesAPI(
					getApplicationContext(),
					"YOUR_WEIBO_APP_KEY", mAccessToken);
			statusesAPI.uploadUrlText(name + url + content
					+ getString(R.string.share_content_plus_weibo), img, "",
					"", "", new RequestListener() {

						@Override
						public void onComplete(String arg0) {
						}

						@Override
						public void onWeiboException(WeiboException arg0) {
							arg0.printStackTrace();
						}
					});
		} else {
			// Without a valid token, SSO authorization starts, and its result arrives through
			// onActivityResult. A valid new token is saved before the same post is sent, so later
			// shares skip authorization.
			AuthInfo mAuthInfo = new AuthInfo(this,
					"YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onComplete(Bundle values) {
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken.isSessionValid()) {
						AccessTokenKeeperForShare.writeAccessToken(
								getApplicationContext(), mAccessToken);
						StatusesAPI statusesAPI = new StatusesAPI(
								getApplicationContext(),
								"YOUR_WEIBO_APP_KEY", mAccessToken);
						statusesAPI.uploadUrlText(
								name
										+ url
										+ content
										+ getString(R.string.share_content_plus_weibo),
								img, "", "", "", new RequestListener() {

									@Override
									public void onComplete(String arg0) {
									}

									@Override
									public void onWeiboException(
											WeiboException arg0) {
										arg0.printStackTrace();
									}
								});
					} else {
						values.getString("code");

					}

				}

				@Override
				public void onWeiboException(WeiboException e) {
					e.printStackTrace();
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In sensor-landscape orientation, Back asks the tagged fragment to change screen and is
		// consumed, so the activity stays open; this needs that fragment to be present.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			ArticleDetailAFragment fragment = (ArticleDetailAFragment) getSupportFragmentManager()
					.findFragmentByTag("article_detail_fragment");
			fragment.changeScreen();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
