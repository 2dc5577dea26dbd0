/*
 * Stand-in for the Tencent QQ open SDK's Tencent (not served by any registry): no QQ app, no network.
 * login/reAuth answer on the main thread with the account of the settings below
 * ({"ret":0,"openid","access_token","expires_in"}), or onCancel when no openid is set.
 * shareToQQ/shareToQzone record the Bundle and answer with shareResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** The QQ account a login completes with; none (null) means the user cancels. */
    public static String openid = System.getProperty("stubs.qq-connect.openid");
    public static String accessToken = System.getProperty("stubs.qq-connect.accessToken");
    public static long expiresIn = Long.getLong("stubs.qq-connect.expiresIn", 7776000L);
    /** Outcome of a share: "complete" (default), "cancel" or "error". */
    public static String shareResult = System.getProperty("stubs.qq-connect.shareResult", "complete");
    public static final List<Bundle> qqShares = new ArrayList<Bundle>();
    public static final List<Bundle> qzoneShares = new ArrayList<Bundle>();

    private static Tencent instance;
    private boolean sessionValid;

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null) {
            instance = new Tencent();
        }
        return instance;
    }

    /**
     * A flag that login sets and logout clears; expiresIn is never checked, unlike the SDK.
     */
    public boolean isSessionValid() {
        return sessionValid;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (openid == null) {
            post(listener, "cancel", null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0).put("openid", openid).put("access_token", accessToken).put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sessionValid = true;
        post(listener, "complete", json);
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        login(activity, scope, listener);
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        qqShares.add(params);
        post(listener, shareResult, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        qzoneShares.add(params);
        post(listener, shareResult, new JSONObject());
    }

    /** Results are delivered straight to the listeners, so nothing comes back through activity results. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Never calls the listener, while the SDK hands it the result that data carries.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void post(final IUiListener listener, final String result, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    listener.onCancel();
                } else if ("error".equals(result)) {
                    listener.onError(new UiError(-1, "QQ stand-in: share failed", null));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
