/*
 * Stand-in for the Weibo SDK's SsoHandler (not served by any registry): no Weibo app, no network.
 * authorize answers on the main thread with onComplete(Bundle uid, access_token) for the
 * account of the settings below, or onCancel when no uid/token is set.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** The Weibo account an authorization completes with; none (null) means the user cancels. */
    public static String uid = System.getProperty("stubs.weibo.uid");
    public static String token = System.getProperty("stubs.weibo.token");

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never calls onWeiboException, which the Weibo SDK calls when authorization
                // fails.
                if (uid == null || token == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(values);
                }
            }
        });
    }

    /** The answer goes straight to the listener, so nothing comes back through activity results. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
