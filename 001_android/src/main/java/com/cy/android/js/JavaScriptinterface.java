/*
 * Exposes a fixed set of methods to JavaScript in a WebView and forwards each call to the hosting
 * WebViewActivity when the stored context is one. If the context is anything else, the calls do
 * nothing and the boolean methods return false. close, bindEmail, goUpdateUserInfo and hadSignedIn
 * call the activity directly on the calling thread. shareUrl and the three showPostComment forms
 * post the activity call through handler instead. checkJsApi lets page script ask which methods it
 * may rely on.
 */
package com.cy.android.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.cy.android.WebViewActivity;
import com.cy.android.util.UmengUtilV3;

import java.util.HashSet;
import java.util.Set;

public class JavaScriptinterface {
	
	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so posted dialog
	 * calls run there rather than on the thread that invoked the JavaScript method.
	 */
	final Handler handler = new Handler();
	
	private Context mContext;
	
	/**
	 * Only "shareUrl" is registered, so checkJsApi reports true for that name alone, even though
	 * other methods are exposed too.
	 */
	private static Set<String> APIS = new HashSet<String>();
	
	static {
		APIS.add("shareUrl");
	}

	/** Instantiate the interface and set the context */
	public JavaScriptinterface(Context c) {
		mContext = c;
	}

	/** js api 接口检测 */
	@JavascriptInterface
	public boolean checkJsApi(String methodName) {
		return APIS.contains(methodName);
	}

	/** 关闭浏览器 */
	@JavascriptInterface
	public boolean close(String message) {
		boolean result = false;
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			((WebViewActivity)mContext).close(message);
			result = true;
		}
		return result;
	}

	/** 绑定邮箱 */
	@JavascriptInterface
	public boolean bindEmail(String message, int type) {
		boolean result = false;
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			((WebViewActivity)mContext).bindEmail(message, type);
			result = true;
		}
		return result;
	}
	
	/** 跳转修改用户信息 */
	@JavascriptInterface
	public boolean goUpdateUserInfo() {
		boolean result = false;
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			((WebViewActivity)mContext).goUpdateUserInfo();
			result = true;
		}
		return result;
	}

	/** 是否已经登陆 */
	@JavascriptInterface
	public boolean hadSignedIn() {
		boolean result = false;
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			// Returns the activity's own sign-in answer; false when the page is not hosted by a
			// WebViewActivity.
			result = ((WebViewActivity)mContext).checkSingedIn();
		}
		return result;
	}

	/** 显示分享对话框 */
	@JavascriptInterface
	public void shareUrl(final String url, final String title, final String description, final String img) {
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			// 统计事件
			UmengUtilV3.H5ShareMenuBottomClick(mContext);
			handler.post(new Runnable() {
				@Override
				public void run() {
					((WebViewActivity)mContext).showShareDialog(url, title, description, img);
				}
			});
		}
	}

	/** 显示发表评论对话框 */
	@JavascriptInterface
	public void showPostComment(final String albumId, final int commentId, final String name) {
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					((WebViewActivity)mContext).showPostCommentDialog(albumId, commentId, name);
				}
			});
		}
	}

	/** 显示回复评论对话框 */
	@JavascriptInterface
	public void showPostComment(final String albumId, final int commentId) {
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					((WebViewActivity)mContext).showPostCommentDialog(albumId, commentId);
				}
			});
		}
	}

	/** 显示发表评论对话框 */
	@JavascriptInterface
	public void showPostComment(final String albumId) {
		if (mContext != null && (mContext instanceof WebViewActivity)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					((WebViewActivity)mContext).showPostCommentDialog(albumId, 0);
				}
			});
		}
	}

}
