/*
 * Registration screen that collects email, nickname, password and password confirmation, then
 * sends them with a device id to the server. Each field's watcher sets its own flag, and the
 * submit button is enabled only while all four flags are true. Submission comes from the button or
 * any editor action on the confirmation field. Both go through gotoSignUp, which validates locally
 * before doSignUp posts the request. On success the user and token are saved, a SignChangedEvent
 * is posted, RESULT_OK is set and the screen closes. Otherwise the result stays RESULT_CANCELED.
 */
package com.cy.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.SignResponse;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SignUpActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {


    private EditText etEmail;
    private EditText etPassword;
    private EditText etNickname;
    private EditText etPasswordComfirm;
    private TextView button;
    private boolean hasEmail = false;
    private boolean hasPassword = false;
    private boolean hasNickname = false;
    private boolean hasPasswordConfirm = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result defaults to cancelled so that leaving by the back arrow or a failed attempt
        // reports no sign-up. Only the success branch in doSignUp replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        setContentView(R.layout.activity_sign_up);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        updateByNightMode(findViewById(R.id.container));
        ((TextView) findViewById(R.id.title)).setText("注册账号");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_bar).setBackgroundColor(0xffffffff);//白色背景

        initProgressLayout();
        etEmail = (EditText) findViewById(R.id.email);
        // The four watchers share one pattern: onTextChanged receives the full new text, and its
        // length decides the flag. A field holding only spaces still counts as filled.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasEmail = (s.length() > 0);
                updateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNickname = (EditText) findViewById(R.id.nickname);
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasNickname = (s.length() > 0);
                updateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword = (EditText) findViewById(R.id.password);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasPassword = (s.length() > 0);
                updateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPasswordComfirm = (EditText) findViewById(R.id.passwrod_comfirm);
        // Any editor action on the last field submits, even while the button is disabled.
        // gotoSignUp's own checks cover the empty fields.
        etPasswordComfirm.setOnEditorActionListener(this);

        etPasswordComfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasPasswordConfirm = (s.length() > 0);
                updateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        button = (TextView) findViewById(R.id.submit);
        button.setOnClickListener(this);
        // All four flags start false, so the button starts disabled to match updateButton's rule.
        button.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Calls cancelAll with this activity, so a sign-up callback is not left pending for a
        // destroyed screen.
        RequestManager.cancelAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                gotoSignUp();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every action id is treated as submit. Returning true marks the action as handled.
        gotoSignUp();
        return true;
    }

    private void updateButton() {
        // The button is enabled only when none of the four fields is empty. Content rules are left
        // to gotoSignUp.
        button.setEnabled(hasEmail && hasPassword && hasPasswordConfirm && hasNickname);
    }

    private void cannotSubmit() {
        button.setEnabled(false);
    }

    /**
     * Re-enables the button unconditionally, without rechecking the four flags.
     */
    private void clearSubmitStatus() {
        button.setEnabled(true);
    }

    private void gotoSignUp() {
        // The network check runs before any field check, so offline input is never validated.
        if (BaseUtil.isNetInvalid(this)) {
            showToast(R.string.network_invalid_toast);
            return;

        }
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String password_confirm = etPasswordComfirm.getText().toString();
        String nick_name = etNickname.getText().toString();
        // Only the first failing check shows a toast. For example, nickname "a" with an empty
        // password reports the nickname length, not the missing password.
        if (TextUtils.isEmpty(email)) {
            showToast("请输入email");
        } else if (TextUtils.isEmpty(nick_name)) {
            showToast("请输入昵称");
        } else if (nick_name.length() > 12 || nick_name.length() < 2) {
            showToast("昵称长度在2~12个字之间( ^_^ )");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(password_confirm)) {
            showToast("请输入确认密码");
        } else if (password.length() < 6) {
            showToast("密码小于六位");
        } else if (password_confirm.length() < 6) {
            showToast("密码小于六位");
        } else if (!BaseUtil.isEmail(email)) {
            showToast("email格式错误");
        } else if (!password.equals(password_confirm)) {
            showToast("两个密码不一致");
        } else {
            // A device id is required for the request. Without one, the base class's
            // addDeviceAndLoadFavorites(false, 0) is called and the user is told to retry instead
            // of sending.
            final String device_id = AccountUtil.getDeviceId(getApplicationContext());
            if (TextUtils.isEmpty(device_id)) {
                addDeviceAndLoadFavorites(false, 0);
                showToast("注册失败，请重试");
                return;
            }
            doSignUp(email, nick_name, password, device_id);
        }
    }

    @Override
    protected void afterUpdateFavoritesonPostExecute() {
        super.afterUpdateFavoritesonPostExecute();
        // After the base class's hook runs, this screen also closes.
        finish();

    }

    private void doSignUp(String email, String name, String password, String device_id) {
        // The button is disabled for the duration of the request to block repeat submits. Both
        // callbacks re-enable it.
        cannotSubmit();
        showProgress("注册中...");
        // Arguments are passed as email, password, device id, name, which is a different order
        // from doSignUp's own parameters.
        RequestManager.postSignUpV2(getApplicationContext(), email, password, device_id, name, new Response.Listener<SignResponse>() {
                    @Override
                    public void onResponse(SignResponse signResponse) {
                        hideProgress();
                        clearSubmitStatus();
                        // A null response only hides the progress, with no toast.
                        if (signResponse != null) {
                            try {
                                // An error code of 0 is treated as success. Any other code shows
                                // the server's errors text, or a generic failure toast if that
                                // text is empty.
                                if (signResponse.getErrorCode() == 0) {
                                    showToast("注册成功");
                                    Gson gson = new Gson();
                                    // The user object is stored as Gson JSON, and its access token
                                    // is stored separately under "access_token_key".
                                    AccountUtil.updateUser(getApplicationContext(), gson.toJson(signResponse.getUser()).toString());
                                    SharedPreferencesUtil.putString(SignUpActivity.this, "access_token_key", signResponse.getUser().getAccess_token());
                                    EventBus.getDefault().post(new SignChangedEvent(true, signResponse.getUser(), true));
                                    updateShopInfo(signResponse.getShop_display_setting());
                                    // RESULT_OK is set before finish so the caller receives it.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    if (TextUtils.isEmpty(signResponse.getErrors())) {
                                        showToast("注册失败");
                                    } else {
                                        showToast(signResponse.getErrors());
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception while handling the response, for example a null
                                // user on a success code, falls back to the generic failure toast.
                                e.printStackTrace();
                                showToast("注册失败");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        clearSubmitStatus();
                        onSignUpErrorResponse(error);
                    }
                }
        );
    }

    protected void onSignUpErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Timeouts and missing connections get their own messages. Every other Volley error shows
        // the generic one.
        if (error instanceof TimeoutError) {
            showToast("注册失败,请求超时");
        } else if (error instanceof NoConnectionError) {
            showToast("注册失败,没有网络连接");
        } else {
            showToast("注册失败");
        }
    }

}
