/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): no Weibo app, no network.
 * sendRequest records the request in `requests`, returns true and answers it as the Weibo app
 * would: it starts the sending activity again (single top, so it gets onNewIntent) with an intent
 * whose response (errCode = shareErrCode) handleWeiboResponse decodes and hands to onResponse.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** errCode of the answer to a share: 0 = done (default), 1 = cancelled, 2 = failed. */
    public static int shareErrCode = Integer.getInteger("stubs.weibo.shareErrCode", 0);
    public static final List<SendMultiMessageToWeiboRequest> requests = new ArrayList<SendMultiMessageToWeiboRequest>();

    private static final String EXTRA_ERR_CODE = "stubs.weibo.errCode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                    String token, WeiboAuthListener listener) {
                requests.add(request);
                // authInfo, token and listener are ignored, whereas the Weibo SDK uses them to
                // share through the web without a Weibo app.
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(EXTRA_ERR_CODE, shareErrCode));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                response.errMsg = response.errCode == 0 ? "" : "Weibo stand-in: share not done (" + response.errCode + ")";
                handler.onResponse(response);
                return true;
            }
        };
    }
}
