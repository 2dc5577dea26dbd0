/*
 * Handles WeChat SDK callbacks for both login authorization and sharing. The launching intent, and
 * any later one, is handed to the SDK, which calls back onResp. An authorization result that
 * carries a code is exchanged for a WeChat access token and openid. Those are then sent to the
 * app's own auth endpoint, and on success the returned user and shop settings are stored and a
 * sign-in event is posted. A successful result without a code is treated as a finished share,
 * while cancel, denial or any other error shows a message and closes the screen.
 */
package com.cy.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.AuthResponse;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_auth);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initProgressLayout();

        // The third argument asks the SDK to check the app signature. handleIntent must run after
        // the api exists, because it parses the result in the launching intent and calls back
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest WeChat result, which
        // is then dispatched the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // No request type is handled, so every incoming request is ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        // Only an authorization response with a non-empty code counts as a login. Any other
        // successful response, including an authorization response with an empty code, is handled
        // below as a share.
        boolean isAuth = false;
        String code = "";
        if (resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) resp).code;
            if (!TextUtils.isEmpty(code)) {
                isAuth = true;
            }
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (isAuth) {
                    getWeixinAccessToken(code);
                } else {
                    // Records a share-completion statistic, passing 7.
                    UmengUtil.webview_share_complete(getApplicationContext(), 7);

                    // dailyTask is inherited state. When it is set, it is cleared before
                    // ifFirstShare(2) runs, and this branch does not call finish itself.
                    if (dailyTask) {
                        dailyTask = false;
                        ifFirstShare(2);
                    } else {
                        dailyTask = false;
                        finish();
                    }
                }
                break;
            // Cancel, denial and any other error code each show a message and close the activity
            // without contacting the server.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消";
                showToast(result);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "用户拒绝授权";
                showToast(result);
                finish();
                break;
            default:
                result = "未知状态";
                showToast(result);
                finish();
                break;
        }
    }

    /**
     * Exchanges the one-time code, together with the app id, the secret and grant type
     * authorization_code, for a WeChat token response.
     */
    private void getWeixinAccessToken(String code) {
        RequestManager.postWeixinAuth(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", code,
                "authorization_code", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // A response containing errcode is a failure: its errmsg is shown and
                            // the activity stays open. Otherwise access_token and openid go to
                            // doAuth, but only when a device id exists.
                            if (response.has("errcode")) {
                                showToast(response.optString("errmsg"));
                            } else {
                                String device_id = AccountUtil.getDeviceId(WXEntryActivity.this);
                                if (!TextUtils.isEmpty(device_id)) {
                                    // exchange the WeChat access_token and openid for an account login
                                    doAuth(2, response.optString("access_token"), response.optString("openid"), device_id);
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures here are only logged; no message is shown and the activity is
                        // not closed.
                        error.printStackTrace();
                    }
                });
    }

    private void doAuth(int type, String token, String uid, String device_id) {
        showProgress("授权中...");
        // Sends the login type, token, openid and device id to the app's auth endpoint while a
        // progress hint is shown.
        RequestManager.postAuthV2(this, type, token, uid, device_id, new Response.Listener<AuthResponse>() {
                    @Override
                    public void onResponse(AuthResponse authResponse) {
                        if (authResponse != null) {
                            try {
                                int code = authResponse.getErrorCode();
                                // Error code 0 is success. The user is serialised with Gson and
                                // saved. Only when a user is present is its access token stored
                                // under access_token_key, a SignChangedEvent posted and the
                                // activity finished.
                                if (code == 0) {
                                    showToast("授权成功");
                                    //更新店铺信息
                                    updateShopInfo(authResponse.getShop_display_setting());

                                    Gson gson = new Gson();
                                    //更新user
                                    AccountUtil.updateUser(WXEntryActivity.this, gson.toJson(authResponse.getUser()).toString());

                                    if (authResponse.getUser() != null) {
                                        SharedPreferencesUtil.putString(getApplicationContext(), "access_token_key", authResponse.getUser().getAccess_token());
                                        EventBus.getDefault().post(new SignChangedEvent(true, authResponse.getUser()));
                                        finish();
                                    }
                                } else if (TextUtils.isEmpty(authResponse.getErrors())) {
                                    showToast("授权失败");
                                    finish();
                                } else {
                                    showToast(authResponse.getErrors());
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("授权失败");
                                finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onAuthErrorResponse(error);
                        finish();
                    }

                }
        );
    }

    /**
     * Picks the message by Volley error subclass: timeout, server error (a string resource), no
     * connection, or a generic failure for anything else.
     */
    private void onAuthErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            showToast("授权失败,请求超时");
        } else
        if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else
        if (error instanceof NoConnectionError) {
            showToast("授权失败,连接失败");
        } else {
            showToast("授权失败");
        }
    }
}
