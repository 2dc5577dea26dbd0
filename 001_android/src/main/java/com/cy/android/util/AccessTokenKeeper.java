package com.cy.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token of a Weibo sign-in, in its own preferences file.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	/**
	 * Package-private so that AccessTokenKeeperForShare uses the same key names in its own file.
	 */
	static final String KEY_UID = "uid";
	static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * Saves uid and token, replacing the ones saved before. A null context or token saves
	 * nothing.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		write(context, PREFERENCES_NAME, token);
	}

	static void write(Context context, String preferencesName, Oauth2AccessToken token) {
		// The values saved earlier stay untouched in this case.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		// apply() writes to disk in the background, but a read in the same process sees the new
		// values at once.
		pref.edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.apply();
	}
}
