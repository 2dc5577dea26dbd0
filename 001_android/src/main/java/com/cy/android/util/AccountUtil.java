/*
 * Keeps the signed-in account and device identifiers in shared preferences through
 * SharedPreferencesUtil, each under its own fixed key. The user is stored as a JSON string and is
 * parsed back into a User with Gson on each read, so an empty string stands for signed out. The
 * clear methods reset counters and flags to 0 or "". A device id can be hashed with getZZID,
 * staged under a temporary key, then moved into place by updateZZID.
 */
package com.cy.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.cy.android.Util;
import com.cy.android.model.User;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountUtil {

	/**
	 * Store User to sp
	 */
	public static void updateUser(Context context, String user_info) {
		// Stored as given; getSignInUser later expects JSON that Gson can map onto User.
		SharedPreferencesUtil.putString(context, "user_key", user_info);
	}

	/**
	 * Clear User
	 */
	public static void clearUser(Context context) {
		// An empty string marks sign-out rather than a removed key; getSignInUser treats it as no
		// user because TextUtils.isEmpty is true.
		SharedPreferencesUtil.putString(context, "user_key", "");
	}
	
	public static void clearUserAccessToken(Context context) {
		SharedPreferencesUtil.putString(context, "access_token_key", "");
	}

	public static void clearUserMessages(Context context) {
		SharedPreferencesUtil.putInt(context, "my_messages_count_key", 0);
		SharedPreferencesUtil.putString(context, "unread_message_count_key", "");
	}

	public static void clearUserTopics(Context context) {
		SharedPreferencesUtil.putInt(context, "my_topics_count_key", 0);
	}

	public static void clearUserFollowersCount(Context context) {
		SharedPreferencesUtil.putInt(context, "user_followers_count_key", 0);
	}

	public static void clearUserLocks(Context context) {
		SharedPreferencesUtil.putInts(context, 0, "user_favorite_privacy_key",
				"user_content_list_privacy_key", "user_topic_privacy_key");
	}

	/**
	 * Get User
	 */

	public static User getSignInUser(Context context) {
		if (context == null)
			return null;
		User u = null;
		String user_info = SharedPreferencesUtil.getString(context, "user_key");
		// Missing or empty data skips parsing, and malformed JSON is caught below, so both cases
		// return null instead of throwing.
		if (!TextUtils.isEmpty(user_info)) {
			Gson gson = new Gson();
			try {
				u = gson.fromJson(user_info, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return u;
	}

	public static String getSignInUserId(Context context) {
		if (context == null)
			return "";
		User u = getSignInUser(context);
		// "" means no signed-in user, the same as the null-context result.
		return u == null ? "" : String.valueOf(u.getId());
	}

	/**
	 * Store DeviceId
	 */
	public static void updateDeviceId(Context context, String device_id) {
		SharedPreferencesUtil.putString(context, "device_id_key", device_id);
	}

	/**
	 * getDeviceId
	 */
	public static String getDeviceId(Context context) {
		return SharedPreferencesUtil.getString(context, "device_id_key");
	}

	public static String getZZID(String imei, String mac_address,
			String android_id) {
		String zzid = "";

		try {
			// The three values are joined with no separator, so their order changes the hash.
			String willbe = imei + mac_address + android_id;
			// If MD5 is unavailable, the catch below leaves the result as "".
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(willbe.getBytes());
			byte byteData[] = md.digest();
			zzid = Util.bytesToHexString(byteData);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return zzid;
	}

	public static String getStoreZZID(Context context) {
		return SharedPreferencesUtil.getString(context, "zzid_key");
	}

	public static void putStoreZZID(Context context, String zzid) {
		SharedPreferencesUtil.putString(context, "zzid_key", zzid);
	}

	public static String getStoreZZIDTmp(Context context) {
		return SharedPreferencesUtil.getString(context, "zzid_tmp_key");
	}

	public static void putStoreZZIDTmp(Context context, String zzid) {
		SharedPreferencesUtil.putString(context, "zzid_tmp_key", zzid);
	}

	public static String getStoreMacAddress(Context context) {
		return SharedPreferencesUtil.getString(context, "mac_address_key");
	}

	public static void putStoreMacAddress(Context context, String mac_address) {
		SharedPreferencesUtil.putString(context, "mac_address_key", mac_address);
	}

	public static void updateZZID(Context context) {
		// The temporary value must be read before the next line clears it, or the stored id would
		// become "".
		putStoreZZID(context, getStoreZZIDTmp(context));
		putStoreZZIDTmp(context, "");
	}
}
