package com.cy.android.v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.UriUtil;
import com.cy.android.v4.util.WebViewUtil;

/**
 * A home-page channel tab that shows a web page (the server's H5 tab) instead of an article list.
 * The page address comes in the "url" argument. Links tapped in the page open the same way as
 * everywhere else in the app (UriUtil.getOpenUrlIntent), so the tab itself stays on its page.
 */
public class WebViewFragment extends BaseFragment {
	/**
	 * Channel id given to the H5 tab (ResultHomePageRecommend.updateArticleChannels); the home page
	 * opens this fragment for it. Server channel ids are positive, so it cannot clash.
	 */
	public static final int CHANNEL_ID = -1;

	private WebView webView;
	private ProgressBar progressBar;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here. A missing arguments bundle leaves url null, and onActivityCreated then
		// shows a toast instead of loading.
		url = getArguments() == null ? null : getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_web_page, container, false);
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		webView = (WebView) v.findViewById(R.id.webview);
		// Runs before JavaScript is enabled and before any page is loaded.
		WebViewUtil.fixedWebView(webView);
		initWebView();

		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		// Pull to refresh reloads the current page, which may differ from url after in-page
		// navigation; onPageFinished ends the refresh.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.reload();
			}
		});
		return v;
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// The same user agent suffix as WebViewActivity, so the site can tell it runs in the app.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " ZhuiZhuiComic/"
				+ BaseUtil.getPackageInfo(getActivity()).versionName);
		// JavaScript is on, which is why fixedWebView ran first.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// Normal HTTP caching: a cached copy is used only when its headers allow it.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100, the same as the progress bar's default range.
				progressBar.setProgress(newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				FragmentActivity activity = getActivity();
				// Returning true keeps the WebView from following the link itself, even when the
				// link is dropped.
				if (activity == null || TextUtils.isEmpty(url)) {
					return true;
				}
				Intent openUrlIntent = UriUtil.getOpenUrlIntent(activity.getApplicationContext(), url);
				if (openUrlIntent == null) {
					// Nothing in the app takes this link, so the page follows it itself.
					view.loadUrl(BaseUtil.getPathForUrl(activity.getApplicationContext(), url, null));
				} else {
					try {
						// Starting can fail, for example when no activity takes the intent; the
						// error is only logged and the page stays.
						startActivity(openUrlIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown at each page start and hidden in onPageFinished, so redirects and reloads
				// show it again.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				// Also ends a pull-to-refresh started by reload.
				onSwipeRefreshComplete();
				// Only a fragment that set up a title bar shows the page title.
				updateTitle(view.getTitle());
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty or missing url leaves the WebView blank.
		if (TextUtils.isEmpty(url)) {
			progressBar.setVisibility(View.GONE);
			showToast("链接不存在");
			return;
		}
		// Own-site pages get the signed-in user's parameters, as in WebViewActivity.
		webView.loadUrl(BaseUtil.getPathForUrl(getActivity(), url, null));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null once onDestroyView has run.
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			// Loading stops before destroy. The field is then cleared so that onResume and onPause
			// skip the destroyed view.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		// The base class is told last, after the WebView is gone.
		super.onDestroyView();
	}
}
