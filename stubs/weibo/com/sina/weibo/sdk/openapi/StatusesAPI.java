/*
 * Stand-in for the Weibo SDK's StatusesAPI (not served by any registry): no network. uploadUrlText
 * records the post's text and image URL in `posts` and answers on the main thread with
 * onComplete, or with onWeiboException when WeiboShareSDK.shareErrCode is not 0.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {
    /** Each post as {status, imageUrl}. */
    public static final List<String[]> posts = new ArrayList<String[]>();

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
            final RequestListener listener) {
        posts.add(new String[] {status, imageUrl});
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WeiboShareSDK.shareErrCode == 0) {
                    listener.onComplete("{}");
                } else {
                    listener.onWeiboException(new WeiboException("Weibo stand-in: post failed"));
                }
            }
        });
    }
}
