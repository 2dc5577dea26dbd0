/*
 * Turns link strings and Uris into Android Intents, and pulls ids out of zzcomic links. zzcomic
 * links are recognised by their lowercased host, mostly by a suffix match against the host
 * constants. http and https links on the site's own host are either rewritten to zzcomic links,
 * sent to the article screen, turned into a tab-switch event, or opened in WebViewActivity.
 * openUrl passes the result of getOpenUrlIntent to startActivity, and a null intent means nothing
 * is started. The parsing helpers split the path on '/' and return null for links they do not
 * match.
 */
package com.cy.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cy.android.FragmentTabs;
import com.cy.android.WebViewActivity;
import com.cy.android.article.ArticleDetailActivity;
import com.cy.android.event.SetInfoTabEvent;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class UriUtil {
	/**
	 * Host names are compared against the lowercased host. parseUri and parseFUri use exact
	 * equality, getOpenUrlIntent uses equality only for M_COM, and every other lookup uses
	 * endsWith. With endsWith, a host such as "f.rc.com" also matches RC_COM.
	 */
	public static final String ZZCOMIC = "zzcomic";
	public static final String RC_COM = "rc.com";
	public static final String FRC_COM = "f.rc.com";
	public static final String CL_COM = "cl.com";
	public static final String CG_COM = "cg.com";
	public static final String TL_COM = "tl.com";
	public static final String RT_COM = "rt.com";
	public static final String USER_COM = "user.com";
	public static final String U_COM = "u.com";
	public static final String M_COM = "m.com";
	public static final String MP_COM = "mp.com";
	public static final String MPS_COM = "mps.com";
	public static final String MPB_COM = "mpb.com";
	public static final String CTL_COM = "ctl.com";
	public static final String CTLS_COM = "ctls.com";
	public static final String T_COM = "t.com";
	public static final String GAME_COM = "game.com";
	public static final String GAMES_COM = "games.com";
	public static final String G_COM = "g.com";
	public static final String G_CENTER = "g.center.com";
	public static final String ITEM_COM = "item.com";
	public static final String ITEMS_COM = "items.com";
	public static final String SHOP_COM = "shop.com";
	public static final String W_COM = "w.com";
	public static final String MY_FAV_COM = "my.fav.com";
	public static final String OTHER_FAV_COM = "other.fav.com";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	
	public static String getUrlLastPath(String url){
		try{
			Uri uri = Uri.parse(url);
			if(!TextUtils.isEmpty(uri.getScheme()) && HTTP.equals(uri.getScheme().toLowerCase())){
				return url.substring(url.lastIndexOf("/") + 1);
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		return url;
	}
	
	public static String getUrlLastPath4Compatibility(String url){
		try{
			Uri uri = Uri.parse(url);
			if(!TextUtils.isEmpty(uri.getScheme()) && HTTP.equals(uri.getScheme().toLowerCase())){
				return url.substring(url.lastIndexOf("/"));
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		return url;
	}

	/**
	 * Cuts from the last dot only when a dot appears after position 0. "a.b.jpg" gives "a.b",
	 * ".hidden" stays as it is, and null or empty input gives "".
	 */
	public static String removeFileType(String str) {
		String st = str;
		if (TextUtils.isEmpty(st))
			st = "";
		else if (st.indexOf(".") > 0)
			st = st.substring(0, str.lastIndexOf("."));
		return st;
	}

	/**
	 * The path "/123" splits into ["", "123"] and gives {"123"}, and "/123/4" gives {"123", "4"}.
	 * Any other segment count, or a host other than exactly RC_COM, gives null.
	 */
	public static String[] parseUri(Uri uri) {
		if (ZZCOMIC.equals(uri.getScheme().toLowerCase())
				&& RC_COM.equals(uri.getHost().toLowerCase())) {
			String[] ss = uri.getPath().split("/");
			if (ss.length == 2)
				return new String[] { ss[1] };
			else if (ss.length == 3)
				return new String[] { ss[1], ss[2] };
		}
		return null;
	}
	
	/**
	 * Same as parseUri(Uri), but the host must be exactly FRC_COM.
	 */
	public static String[] parseFUri(Uri uri) {
		if (ZZCOMIC.equals(uri.getScheme().toLowerCase())
				&& FRC_COM.equals(uri.getHost().toLowerCase())) {
			String[] ss = uri.getPath().split("/");
			if (ss.length == 2)
				return new String[] { ss[1] };
			else if (ss.length == 3)
				return new String[] { ss[1], ss[2] };
		}
		return null;
	}

	public static String[] commonParseUri(Uri uri, String ... fullHost) {
		String[] ss = null;
		boolean get = false;
		if (ZZCOMIC.equals(uri.getScheme().toLowerCase())) {
			for(String f : fullHost) {
				get = uri.getHost().toLowerCase().endsWith(f.toLowerCase());
				if (get) {
					break;
				}
			}
			if (get) {
				ss = uri.getPath().split("/");
				if (ss.length == 2)
					return new String[] { ss[1], getShowType(uri.getHost()) };
				else if (ss.length == 3)
					return new String[] { ss[1], ss[2], getShowType(uri.getHost()) };
			}
		}
		return null;
	}

	/**
	 * Returns Uri's path segment list only for a zzcomic link whose scheme, host and path are all
	 * non-empty. Otherwise it returns null.
	 */
	public static List<String> baseParseUri(Uri uri) {
		List<String> res = null;
		if (uri != null) {
			String s = uri.getScheme();
			String h = uri.getHost();
			String p = uri.getPath();
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(h) && !TextUtils.isEmpty(p)) {
				if (ZZCOMIC.equals(s.toLowerCase())) {
					res = uri.getPathSegments();
				}
			}
		}
		return res;
	}

	/**
	 * A VIEW intent yields an id only when its link has a single path segment, because
	 * commonParseUri then returns a length of 2. An intent with no action reads the "id" extra
	 * instead. A non-VIEW action, a non-numeric segment (its exception is caught) or a null intent
	 * all give 0.
	 */
	public static int parseUri(final Intent intent, String fullHost) {
		int articleId = 0;
		if (intent != null) {
			try {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					if (action.equals("android.intent.action.VIEW")) {
						Uri uri = intent.getData();
						if (uri != null) {
							String[] ss = commonParseUri(uri, fullHost);
							if (ss != null && ss.length == 2)
								articleId = Integer.valueOf(ss[0]);
						}
					}
				} else
					articleId = intent.getIntExtra("id", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return articleId;
	}
	
	/**
	 * True only for 0, the value parseUri(Intent, String) returns when it finds no id.
	 */
	public static boolean validId(int id) {
		return id == 0;
	}

	private static String getShowType(String host) {
		// Takes the host up to its first dot, so "mp.com" gives "mp". The host must contain a dot.
		String type = host.substring(0, host.indexOf("."));
		return type;
	}

	public static void openUrl(Context context, String url) {
		// A null intent from getOpenUrlIntent, such as the one for the new_list page, starts
		// nothing. A missing activity is logged and swallowed.
		Intent intent = getOpenUrlIntent(context, url);
		if (intent != null) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重写url,以达到app内跳转
	 */
	public static Intent getOverideUrl(String url) {
		Intent intent = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				URI uri = new URI(url);
				if (ZZCOMIC.equals(uri.getScheme().toLowerCase())) {
					// An unlisted zzcomic host leaves intent null.
					if (uri.getHost().toLowerCase().endsWith(RC_COM)
							|| uri.getHost().toLowerCase().endsWith(FRC_COM)
							|| uri.getHost().toLowerCase().endsWith(CL_COM)
							|| uri.getHost().toLowerCase().endsWith(CG_COM)
							|| uri.getHost().toLowerCase().endsWith(TL_COM)
							|| uri.getHost().toLowerCase().endsWith(RT_COM)
							|| uri.getHost().toLowerCase().endsWith(USER_COM)
							|| uri.getHost().toLowerCase().endsWith(U_COM)
							|| uri.getHost().toLowerCase().endsWith(CTL_COM)
							|| uri.getHost().toLowerCase().endsWith(CTLS_COM)
							|| uri.getHost().toLowerCase().endsWith(T_COM)
							|| uri.getHost().toLowerCase().endsWith(GAME_COM)
							|| uri.getHost().toLowerCase().endsWith(GAMES_COM)
							|| uri.getHost().toLowerCase().endsWith(MP_COM)
							|| uri.getHost().toLowerCase().endsWith(MPS_COM)
							|| uri.getHost().toLowerCase().endsWith(MPB_COM)
							|| uri.getHost().toLowerCase().endsWith(G_COM)
							|| uri.getHost().toLowerCase().endsWith(G_CENTER)
							|| uri.getHost().toLowerCase().endsWith(ITEM_COM)
							|| uri.getHost().toLowerCase().endsWith(ITEMS_COM)
							|| uri.getHost().toLowerCase().endsWith(SHOP_COM)
							|| uri.getHost().toLowerCase().endsWith(W_COM)
							|| uri.getHost().toLowerCase().endsWith(MY_FAV_COM)
							|| uri.getHost().toLowerCase().endsWith(OTHER_FAV_COM)) {
						intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
					}
				} else if (HTTP.equals(uri.getScheme().toLowerCase())
						|| HTTPS.equals(uri.getScheme().toLowerCase())) {
					if (uri.getPath().startsWith("/topic/")) {
						String[] s = uri.getPath().split("/");
						String u = ZZCOMIC + "://T.com/" + s[s.length - 1];
						intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(u));
					} else if (uri.getPath().startsWith("/mp/")) {
						String[] s = uri.getPath().split("/");
						String u = ZZCOMIC + "://" + MP_COM + "/" + s[s.length - 1];
						intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(u));
					} else {
						intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
					}
				} else {
					intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("", "失败:" + url);
			}
		}
		return intent;
	}

	/**
	 * 根据url生成打开的Intent：站内链接转到应用页面，其他网页用WebViewActivity打开
	 */
	public static Intent getOpenUrlIntent(Context context, String url) {
		Intent intent = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				URI uri = new URI(url);
				String scheme = uri.getScheme();
				if (TextUtils.isEmpty(scheme)) {
					scheme = HTTP;
					uri = new URI(scheme, "//" + uri.getSchemeSpecificPart(), uri.getFragment());
				}
				scheme = scheme.toLowerCase();
				if (ZZCOMIC.equals(scheme)) {
					if (uri.getHost().toLowerCase().endsWith(RC_COM) 
							|| uri.getHost().toLowerCase().endsWith(FRC_COM)
							|| uri.getHost().toLowerCase().endsWith(CL_COM)
							|| uri.getHost().toLowerCase().endsWith(CG_COM)
							|| uri.getHost().toLowerCase().endsWith(TL_COM)
							|| uri.getHost().toLowerCase().endsWith(RT_COM)
							|| uri.getHost().toLowerCase().endsWith(USER_COM)
							|| uri.getHost().toLowerCase().endsWith(U_COM)
							|| uri.getHost().toLowerCase().endsWith(CTL_COM)
							|| uri.getHost().toLowerCase().endsWith(CTLS_COM)
							|| uri.getHost().toLowerCase().endsWith(T_COM)
							|| uri.getHost().toLowerCase().endsWith(GAME_COM)
							|| uri.getHost().toLowerCase().endsWith(GAMES_COM)
							|| uri.getHost().toLowerCase().endsWith(MP_COM)
							|| uri.getHost().toLowerCase().endsWith(MPS_COM)
							|| uri.getHost().toLowerCase().endsWith(MPB_COM)
							|| uri.getHost().toLowerCase().endsWith(G_COM)
							|| uri.getHost().toLowerCase().endsWith(G_CENTER)
							|| uri.getHost().toLowerCase().endsWith(ITEM_COM)
							|| uri.getHost().toLowerCase().endsWith(ITEMS_COM)
							|| uri.getHost().toLowerCase().endsWith(SHOP_COM)
							|| uri.getHost().toLowerCase().endsWith(W_COM)
							|| uri.getHost().toLowerCase().endsWith(MY_FAV_COM)
							|| uri.getHost().toLowerCase().endsWith(OTHER_FAV_COM)) {
						intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
					} else if (uri.getHost().toLowerCase().equals(M_COM)) {
						BaseUtil.clearUnreadCountInternal(context);
						BaseUtil.clearCommentInternal(context);
						SharedPreferencesUtil.putString(context, "tab_name_internal_key", "personalAccount");
						intent = new Intent(context, FragmentTabs.class);
					} else {
						Log.e("", "未知的:" + url);
					}
				} else if (HTTP.equals(scheme) || HTTPS.equals(scheme)) {
					if (uri.getHost().equals("www.comicsite.example") || uri.getHost().equals("comicsite.example")) {
						if (uri.getPath().equals("/new_list")) {
							// Returns null on purpose, so openUrl starts nothing and only the
							// posted tab event acts.
							EventBus.getDefault().post(new SetInfoTabEvent(1));
							return intent;
						} else if (uri.getPath().startsWith("/topic/")) {
							String[] s = uri.getPath().split("/");
							String u = ZZCOMIC + "://T.com/" + s[s.length - 1];
							intent = new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(u));
							return intent;
						} else if (uri.getPath().startsWith("/mp/")) {
							String[] s = uri.getPath().split("/");
							String u = ZZCOMIC + "://" + MP_COM + "/" + s[s.length - 1];
							intent = new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(u));
							return intent;
						} else if (uri.toString().startsWith("http://www.comicsite.example/new/")
								|| uri.toString().startsWith("http://www.comicsite.example:8088/new/")
								|| uri.toString().startsWith("http://comicsite.example/new/")
								|| uri.toString().startsWith("http://comicsite.example:8088/new/")) {
							intent = new Intent(context, ArticleDetailActivity.class);
							int index = uri.toString().lastIndexOf("/");
							String articleId = uri.toString().substring(index + 1);
							if (BaseUtil.isNumber(articleId)) {
								intent.putExtra("article_id", Integer.parseInt(articleId));
							}
							intent.putExtra("url", uri.toString());
							return intent;
						} else {
							intent = new Intent(context, WebViewActivity.class);
							intent.setData(Uri.parse(uri.toString()));
						}
					} else {
						intent = new Intent(context, WebViewActivity.class);
						intent.setData(Uri.parse(uri.toString()));
					}
				} else {
					// Any other scheme goes to the system with FLAG_ACTIVITY_NEW_TASK set.
					intent = new Intent("android.intent.action.VIEW");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(url));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("", "失败:" + url);
				// Returns whatever intent was built before the failure, which is usually null.
				return intent;
			}
		}
		return intent;
	}
	
	public static Intent getUrlIntent(String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	public static Intent getHttpUrlIntent(Context context, String url) {
		// The scheme is not checked, so any string is handed to WebViewActivity.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setData(uri);
		return intent;
	}
	
	public static boolean isHttpOrHttps(String url) {
		// Starts true, so a url that fails to parse counts as http. A url with no scheme also
		// counts as http.
		boolean result = true;
		try {
			URI uri = new URI(url);
			if (uri.getScheme() != null && !HTTP.equals(uri.getScheme().toLowerCase())
					&& !HTTPS.equals(uri.getScheme().toLowerCase())) {
				result = false;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return result;
	}

}
