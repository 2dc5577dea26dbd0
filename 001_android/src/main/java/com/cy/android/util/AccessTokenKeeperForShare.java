package com.cy.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token used for sharing to Weibo, apart from the sign-in one, so signing out
 * or in with another account does not touch it.
 */
public class AccessTokenKeeperForShare {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android_share";

	/**
	 * Saves uid and token, replacing the ones saved before (a token the SDK hands back after a
	 * share replaces the stored one). A null context or token saves nothing.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Same keys as the sign-in token but a different file, so the two tokens never overwrite
		// each other.
		AccessTokenKeeper.write(context, PREFERENCES_NAME, token);
	}

	/**
	 * Never null: with nothing saved (or a null context) the token is empty, and isSessionValid()
	 * is false.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Bundle values = new Bundle();
		// With a null context the bundle stays empty and is still parsed, which keeps the result
		// non-null.
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			values.putString(AccessTokenKeeper.KEY_UID, pref.getString(AccessTokenKeeper.KEY_UID, ""));
			values.putString(AccessTokenKeeper.KEY_ACCESS_TOKEN, pref.getString(AccessTokenKeeper.KEY_ACCESS_TOKEN, ""));
		}
		// parseAccessToken looks up the bundle by the names in KEY_UID and KEY_ACCESS_TOKEN, so
		// those constants have to stay the SDK's key names.
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
