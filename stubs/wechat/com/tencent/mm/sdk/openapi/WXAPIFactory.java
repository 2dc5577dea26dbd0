/*
 * Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): no WeChat app, no network.
 * sendReq records the request in `requests`, returns true and answers it as WeChat would: it starts
 * the app's <package>.wxapi.WXEntryActivity with an intent whose response (errCode = shareErrCode)
 * handleIntent decodes and hands to onResp. A login (SendAuth.Req) starts it without a response
 * when authCode is set, and is not answered otherwise. handleIntent on an intent without a response
 * answers a WeChat login with SendAuth.Resp(code = authCode) when authCode is set, and does nothing
 * otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static boolean installed = Boolean.parseBoolean(System.getProperty("stubs.wechat.installed", "true"));
    /** errCode of the answer to a share: 0 = done (default), -2 = cancelled, other = failed. */
    public static int shareErrCode = Integer.getInteger("stubs.wechat.shareErrCode", 0);
    /** The code a WeChat login answers with; none (null) means no login answer. */
    public static String authCode = System.getProperty("stubs.wechat.authCode");
    public static final List<BaseReq> requests = new ArrayList<BaseReq>();

    private static final String EXTRA_ERR_CODE = "stubs.wechat.errCode";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? 0x21020001 : 0;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                requests.add(req);
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                if (req instanceof SendAuth.Req) {
                    if (authCode != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                // A share is answered even when installed is false, whereas the WeChat SDK never
                // answers without WeChat.
                context.startActivity(intent.putExtra(EXTRA_ERR_CODE, shareErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
                    resp = new BaseResp();
                    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                } else if (authCode != null) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = authCode;
                    resp = auth;
                } else {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
