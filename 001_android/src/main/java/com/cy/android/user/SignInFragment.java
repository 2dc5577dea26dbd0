/*
 * Shows the sign-in screen and signs the user in with email and password, or through QQ, Weibo or
 * WeChat authorization. Email sign-in runs validSignIn, then doSignIn, then a server request; the
 * QQ and Weibo listeners pass the third-party token and user id to doAuth, and the WeChat result
 * arrives in another activity. Most outcomes end in finishedSignIn, which shows the form again,
 * hides progress and, when a device registration was pending, replays the stored email sign-in. A
 * successful sign-in stores the user and token and posts a SignChangedEvent, which onEvent also
 * receives, so the EventBus register in onCreate and the unregister in onDestroy must stay paired.
 */
package com.cy.android.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.WebViewActivity;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.AuthResponse;
import com.cy.android.model.SignResponse;
import com.cy.android.util.AccessTokenKeeper;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Serves as the click listener for every button on the screen and as the editor-action listener
 * for the password field, so onClick tells the sources apart by view id.
 */
public class SignInFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * The same id is used to create the WeChat API object and to register the app with WeChat; it
     * is public so other classes can read it.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * hasEmail and hasPassword track whether each field is non-empty; updateButton enables sign-in
     * only when both are true.
     */
    private boolean hasEmail = false;
    private boolean hasPassword = false;
    private EditText etEmail;
    private EditText etPassword;
    private TextView buttonSignIn;
    private TextView tvTitleRightButton;
    /**
     * The sign-in form container, which finishedSignIn makes visible again after each attempt.
     */
    private ViewGroup viewGroup;
    /**
     * Created on the first QQ tap and set to null in onDestroy; while it is non-null,
     * onActivityResult forwards results to the QQ SDK.
     */
    private Tencent mTencent;
    /**
     * One shared listener instance is passed both to login and to onActivityResultData, so the QQ
     * result returned through the activity reaches the same callbacks.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();

    private AuthInfo mAuthInfo;
    /**
     * Replaced on each Weibo tap; onActivityResult forwards results to it only while it is
     * non-null.
     */
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private IWXAPI iwxapi;//微信
    /**
     * Read from the "from_group_guide" argument (default 0) and passed into every SignChangedEvent
     * this fragment posts on success.
     */
    private int fromGrouopGuide = 0;
    // 没有设备号时先注册设备，注册完成后（finishedSignIn）用它们继续登录
    private String pendingEmail;
    private String pendingPassword;

    /**
     * Sets no arguments, so onCreate leaves fromActivity false and fromGrouopGuide at 0.
     */
    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        return fragment;
    }

    // 将应用的appId注册到微信
    private void regToWx() {
        // Creates the WeChat API object that isWXAppInstalled and sendReq depend on; this is why
        // onCreate calls regToWx before any click can reach the WeChat button.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), WEIXIN_APP_ID, false);
        iwxapi.registerApp(WEIXIN_APP_ID);
    }

    private boolean supportWeixinFriends() {
        // Compares the installed WeChat app's supported API level against a fixed threshold; it
        // needs iwxapi, so regToWx must have run first.
        return iwxapi.getWXAppSupportAPI() >= 0x21020001;
    }

    private boolean isWXAppInstalled() {
        return iwxapi.isWXAppInstalled();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromActivity is true only when the arguments carry a true "fromActivity"; onCreateView
        // uses it to decide whether the back button is visible.
        fromActivity = getArguments() != null && getArguments().getBoolean("fromActivity");
        fromGrouopGuide = getArguments() != null ? getArguments().getInt("from_group_guide", 0) : 0;
        // Builds the Weibo app key, redirect URI and permission scope once; each Weibo tap wraps
        // this object in a new SsoHandler.
        mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        regToWx();
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views already in the container are removed before this layout is inflated; inflate
        // is called with attachToRoot false, so the fragment framework adds the returned view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View v = inflater.inflate(R.layout.fragment_sign_in, container, false);
        updateByDarkView(v);
        initProgressLayout(v);
        ((TextView) v.findViewById(R.id.title)).setText("登录");
        v.findViewById(R.id.title_bar).setBackgroundColor(Color.WHITE);
        // INVISIBLE rather than GONE keeps the back button's space in the title bar when it is
        // hidden.
        v.findViewById(R.id.back).setVisibility(fromActivity ? View.VISIBLE : View.INVISIBLE);
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.iv_clear_password).setOnClickListener(this);
        v.setOnClickListener(this);
        initSettingBubble(v);
        tvTitleRightButton = (TextView) v.findViewById(R.id.title_bar_right_button);
        tvTitleRightButton.setOnClickListener(this);
        tvTitleRightButton.setVisibility(View.VISIBLE);
        tvTitleRightButton.setText("注册");
        tvTitleRightButton.setVisibility(View.VISIBLE);

        viewGroup = (ViewGroup) v.findViewById(R.id.sign_in_layout);

        etEmail = (EditText) v.findViewById(R.id.email);
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character disables the sign-in button
                // again.
                hasEmail = s.length() > 0;
                updateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword = (EditText) v.findViewById(R.id.password);
        // Lets the keyboard's action key on the password field start sign-in through
        // onEditorAction.
        etPassword.setOnEditorActionListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasPassword = s.length() > 0;
                updateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        buttonSignIn = (TextView) v.findViewById(R.id.sign_in);
        // Starts disabled because both fields are empty when the view is first created.
        buttonSignIn.setEnabled(false);
        buttonSignIn.setOnClickListener(this);
        v.findViewById(R.id.forgot).setOnClickListener(this);
        v.findViewById(R.id.sign_in_qq).setOnClickListener(this);
        v.findViewById(R.id.sign_in_weibo).setOnClickListener(this);
        v.findViewById(R.id.sign_in_weixin).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUpdateTagAndItemTag(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; the SDK objects are cleared
        // so none outlive the fragment.
        EventBus.getDefault().unregister(this);
        mAccessToken = null;
        mSsoHandler = null;
        mAuthInfo = null;
        mTencent = null;
    }

    /**
     * EventBus calls this for every SignChangedEvent, including those posted by doSignIn and
     * doAuth. It closes SignInActivity when that is the host and opens SetAvtarActivity when the
     * event reports a new sign-up.
     */
    public void onEvent(SignChangedEvent event) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof SignInActivity) {
                ((SignInActivity) activity).back();
            }
            if (event.isSignupped()) {
                startActivity(new Intent(getActivity(), SetAvtarActivity.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (getActivity() != null && getActivity() instanceof SignInActivity) {
                    ((SignInActivity) getActivity()).back();
                }
                break;
            case R.id.title_bar_right_button:
                UmengUtil.signUp(getActivity());
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                // Request code 10 is not checked in onActivityResult, which passes every result to
                // the Weibo and QQ handlers.
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_clear_password:
                etPassword.setText("");
                break;
            case R.id.forgot:
                UmengUtil.forgot(getActivity());
                Uri uri = Uri.parse("http://aq.app.example/users/password/new");
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                // The password-reset page is passed to WebViewActivity as the intent data.
                intent2.setData(uri);
                startActivity(intent2);
                break;
            case R.id.sign_in:
                // Progress is shown before validation; every rejecting branch of validSignIn calls
                // finishedSignIn, which hides it again.
                showProgress("登录中...");
                UmengUtil.signIn(getActivity());
                hideSoftInput();
                validSignIn();
                break;
            case R.id.sign_in_qq:
                showProgress("授权中...");
                if (mTencent == null) {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
                }
                // The "all" scope is requested; the result reaches baseUiListener directly or
                // through onActivityResult.
                mTencent.login(getActivity(), "all", baseUiListener);
                break;
            case R.id.sign_in_weibo:
                showProgress("授权中...");
                // A new handler per tap replaces any earlier one, so only the latest authorization
                // receives forwarded activity results.
                mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.sign_in_weixin:
                // 微信的授权结果由 wxapi.WXEntryActivity 接收并完成登录
                if (!isWXAppInstalled()) {
                    showToast("请先安装微信");
                } else {
                    // No progress is shown for WeChat, since the response is handled outside this
                    // fragment; the state string is returned with WeChat's response.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "zhuizhui_sign_in";
                    iwxapi.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Both SDKs receive every result, whatever the request code, because the results come
            // back to this fragment.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs for any editor action, even while the sign-in button is disabled, and returns true
        // so the action is treated as consumed.
        validSignIn();
        return true;
    }

    private void updateButton() {
        buttonSignIn.setEnabled(hasEmail && hasPassword);
    }

    private void validSignIn() {
        if (BaseUtil.isNetInvalid(getActivity())) {
            showToast("网络未连接");
        }
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToast("请输入email");
            finishedSignIn();
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            finishedSignIn();
        } else if (password.length() < 6) {
            showToast("请输入大于6位密码");
            finishedSignIn();
        } else if (BaseUtil.isEmail(email)) {
            // A missing device id routes through device registration first, as the comment below
            // explains; a present id signs in at once.
            String device_id = AccountUtil.getDeviceId(getActivity());
            if (TextUtils.isEmpty(device_id)) {
                // With no device id on record the device is registered first; finishedSignIn,
                // called once the registration is done, sends the email sign-in.
                pendingEmail = email;
                pendingPassword = password;
                addDeviceAndLoadFavorites(false, 0);
            } else {
                doSignIn(email, password, device_id);
            }
        } else {
            showToast("请输入正确的email");
            finishedSignIn();
        }
    }

    private void doSignIn(String email, String password, String device_id) {
        // Progress is shown again here because a replay from finishedSignIn has just hidden it.
        showProgress("登录中...");
        RequestManager.postSignInV2(getActivity(), email, password, device_id, "",
                new Response.Listener<SignResponse>() {

                    @Override
                    public void onResponse(SignResponse signInResponse) {
                        if (signInResponse != null) {
                            try {
                                // An error code of 0 means success; any other code shows the
                                // server's error text, or a generic failure message when that text
                                // is empty.
                                if (signInResponse.getErrorCode() == 0) {
                                    showToast("登录成功");
                                    Gson gson = new Gson();
                                    AccountUtil.updateUser(getActivity(), gson.toJson(signInResponse.getUser()).toString());
                                    if (signInResponse.getUser() != null) {
                                        // The token is saved under "access_token_key" before the
                                        // event is posted, so subscribers can already read it.
                                        SharedPreferencesUtil.putString(getActivity(), "access_token_key", signInResponse.getUser().getAccess_token());
                                        EventBus.getDefault().post(new SignChangedEvent(fromGrouopGuide, true, signInResponse.getUser()));
                                        if (getActivity() != null && getActivity() instanceof SignInActivity) {
                                            ((SignInActivity) getActivity()).back();
                                        }
                                        updateShopInfo(signInResponse.getShop_display_setting());
                                    }
                                } else {
                                    if (TextUtils.isEmpty(signInResponse.getErrors()))
                                        showToast("登录失败");
                                    else
                                        showToast(signInResponse.getErrors());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("登录失败");
                            } finally {
                                hideProgress();
                                finishedSignIn();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network or server failure also ends the attempt through finishedSignIn
                        // before the shared error handler shows its message.
                        finishedSignIn();
                        onSignInErrorResponse(arg0);
                        hideProgress();
                    }
                });
    }

    /**
     * Sends the third-party token and user id to the server with type 1 for QQ or 0 for Weibo. It
     * handles the response the same way as doSignIn, except that shop settings are updated before
     * the user is stored and whether or not a user is returned; progress from the click is hidden
     * by finishedSignIn.
     */
    private void doAuth(final int type, String token, String uid, String device_id) {
        RequestManager.postAuthV2(getActivity(), type, token, uid, device_id,
                new Response.Listener<AuthResponse>() {

                    @Override
                    public void onResponse(AuthResponse authResponse) {
                        if (authResponse != null) {
                            try {
                                if (authResponse.getErrorCode() == 0) {
                                    showToast("授权成功");
                                    updateShopInfo(authResponse.getShop_display_setting());
                                    Gson gson = new Gson();
                                    AccountUtil.updateUser(getActivity(), gson.toJson(authResponse.getUser()).toString());
                                    if (authResponse.getUser() != null) {
                                        SharedPreferencesUtil.putString(getActivity(), "access_token_key", authResponse.getUser().getAccess_token());
                                        EventBus.getDefault().post(new SignChangedEvent(fromGrouopGuide, true, authResponse.getUser()));
                                        if (getActivity() != null && getActivity() instanceof SignInActivity) {
                                            ((SignInActivity) getActivity()).back();
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(authResponse.getErrors()))
                                        showToast("授权失败");
                                    else
                                        showToast(authResponse.getErrors());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("授权失败");
                            } finally {
                                finishedSignIn();
                            }

                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        finishedSignIn();
                        onAuthErrorResponse(arg0);
                    }
                });
    }

    @Override
    protected void finishedSignIn() {
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        hideProgress();
        String email = pendingEmail;
        // Clearing pendingEmail before calling doSignIn means the finishedSignIn that doSignIn
        // runs later finds nothing to replay, so the request is sent only once.
        pendingEmail = null;
        String device_id = AccountUtil.getDeviceId(getActivity());
        // If registration produced no device id, nothing is sent, and the pending email has
        // already been dropped; the user must tap sign-in again.
        if (email != null && !TextUtils.isEmpty(device_id)) {
            doSignIn(email, pendingPassword, device_id);
        }
    }

    /**
     * A non-zero user_id loads that user's favorites; otherwise favorites are loaded by device id,
     * and nothing happens when no device id exists.
     */
    public void signChanged(int user_id, String token) {
        if (user_id != 0) {
            getMyFavorites(user_id, "", token);
        } else {
            String device_id = AccountUtil.getDeviceId(getActivity());
            if (!TextUtils.isEmpty(device_id))
                getMyFavorites(0, device_id, token);
        }
    }

    /**
     * Receives the QQ login outcome; cancel and error end the attempt through finishedSignIn,
     * while a complete result goes to doAuth.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            finishedSignIn();
            showToast("QQ授权已取消");
        }

        @Override
        public void onComplete(Object arg0) {
            if (getActivity() != null) {
                JSONObject jsonObject = ((JSONObject) arg0);
                // optString returns an empty string for missing keys, so a result without a token
                // or openid falls into the failure toast.
                String access_token = jsonObject.optString("access_token");
                String openid = jsonObject.optString("openid");
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                    String device_id = AccountUtil.getDeviceId(getActivity());
                    // 1 = QQ
                    if (!TextUtils.isEmpty(device_id))
                        doAuth(1, access_token, openid, device_id);
                } else {
                    showToast("QQ授权失败2003,请重试");
                }
            }
        }

        @Override
        public void onError(UiError arg0) {
            finishedSignIn();
            showToast("QQ授权出错：" + arg0.errorCode + ":" + arg0.errorDetail);
        }

    }

    /**
     * Receives the Weibo SSO outcome; only a valid session is saved and sent to doAuth.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            finishedSignIn();
            showToast("微博授权已取消");
        }

        @Override
        public void onComplete(Bundle values) {
            if (getActivity() != null) {
                // The parsed token is kept in mAccessToken and written through AccessTokenKeeper
                // before the server call, so it is stored even if doAuth later fails.
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                if (mAccessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(getActivity(), mAccessToken);
                    String device_id = AccountUtil.getDeviceId(getActivity());
                    // 0 = 微博
                    if (!TextUtils.isEmpty(device_id))
                        doAuth(0, mAccessToken.getToken(), mAccessToken.getUid(), device_id);
                } else {
                    String code = values.getString("code");
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            // The stack trace is printed before the attempt is ended and the SDK's message is
            // shown to the user.
            arg0.printStackTrace();
            finishedSignIn();
            showToast("微博授权出错:" + arg0.getMessage());
        }

    }
}
