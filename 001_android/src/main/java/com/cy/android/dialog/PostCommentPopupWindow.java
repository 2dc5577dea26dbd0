/*
 * A full-window activity that collects one comment and posts it through RequestManager to either
 * an article or a game-detail endpoint, chosen by the "t" extra. The target id, user and reply
 * ids, token and hint come from intent extras, and the activity closes at once when id is empty.
 * While a request is in flight the submit button is hidden and a progress view is shown. Each
 * response path restores both. A success sets RESULT_OK and finishes. Error code -4 clears the
 * stored sign-in, posts a SignChangedEvent and opens sign-in.
 */
package com.cy.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.event.AfterPostGameCommentEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.ResultArticleComment;
import com.cy.android.model.ResultComment;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.RequestManager;

import de.greenrobot.event.EventBus;

public class PostCommentPopupWindow extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Values of the "t" extra that choose which RequestManager call onClick makes.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_GAME_DETAIL = 1;

    private TextView button;
    private EditText et;

    /**
     * Comes from the "t" extra and defaults to 0, which is TYPE_ARTICLE, when the extra is absent.
     */
    private int t = 0;
    private String id;
    private String hint;
    private int user_id;
    private int reply_id;
    private String user_token;

    boolean pass_night = false;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_comment_toolbar);
        // Set first so that every exit other than a successful post reports RESULT_CANCELED to the
        // caller.
        setResult(RESULT_CANCELED);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        Intent data = getIntent();
        if (data != null) {
            t = data.getIntExtra("t", 0);
            id = data.getStringExtra("id");
            user_id = data.getIntExtra("user_id", 0);
            reply_id = data.getIntExtra("reply_id", 0);
            user_token = data.getStringExtra("user_token");
            hint = data.getStringExtra("hint");
        }
        if (TextUtils.isEmpty(id)) {
            // finish() only schedules the close, so the rest of onCreate still runs.
            finish();
        }

        final View view = findViewById(R.id.bar);
        final ViewTreeObserver vto = view.getViewTreeObserver();
        // Waits for the first layout pass so that view.getHeight() is measured. It then removes
        // itself so the night-mode styling runs only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateByNightModeForDialog(findViewById(R.id.layout), view.getHeight());

                ViewTreeObserver obs = view.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        initProgressLayout();
        et = (EditText) findViewById(R.id.content);
        if (!TextUtils.isEmpty(hint)) {
            et.setHint(hint);
        }
        // 延迟弹出软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (et != null) {
                            // et gets focus first so that showSoftInput has a focused field for
                            // the keyboard to target.
                            et.requestFocus();
                            showSoftInput(et);
                        }
                    }
                });

            }
        }, 100);

        button = (TextView) findViewById(R.id.submit);
        button.setOnClickListener(this);
    }

    /**
     * Any touch that reaches the activity, meaning one not consumed by a child view, hides the
     * keyboard and closes the activity with the current result.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput();
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit: {
                String content = et.getText().toString();
                // Text made only of whitespace, such as "   ", trims to "" and is rejected before
                // any request is sent.
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("没有内容");
                    return;
                }
                // Hiding the button stops a second submit while the request is pending. Every
                // callback path below makes it visible again.
                if (button != null)
                    button.setVisibility(View.INVISIBLE);
                showProgress("评论提交中...");
                if (t == TYPE_ARTICLE) {
                    // The article call takes user_id before reply_id. The game call below takes
                    // them in the opposite order.
                    RequestManager.postThemeCommentV2(this, id, content, user_id, reply_id, user_token, new Response.Listener<ResultArticleComment>() {
                        @Override
                        public void onResponse(ResultArticleComment response) {
                            if (response != null) {
                                try {
                                    // Error code 0 is success. -4 is handled as a lost sign-in. On
                                    // any other code, the server's error text is shown when
                                    // present and a generic failure toast otherwise.
                                    if (response.getErrorCode() == 0) {
                                        showToast("提交评论成功");
                                        setResult(RESULT_OK);
                                        hideSoftInput();
                                        finish();
                                    } else if (response.getErrorCode() == -4) {
                                        BaseUtil.clearSignedInfo(getApplicationContext());
                                        EventBus.getDefault().post(new SignChangedEvent(true, null));
                                        // The activity stays open after opening sign-in, and the
                                        // finally block restores the button so the user can retry.
                                        GotoUtil.gotoSignIn(PostCommentPopupWindow.this);
                                    } else {
                                        if (TextUtils.isEmpty(response.getErrors())) {
                                            showToast("提交评论失败");
                                        } else {
                                            showToast(response.getErrors());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("提交评论失败");
                                } finally {
                                    if (button != null)
                                        button.setVisibility(View.VISIBLE);
                                    hideProgress();
                                }
                            } else {
                                if (button != null)
                                    button.setVisibility(View.VISIBLE);
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (button != null)
                                button.setVisibility(View.VISIBLE);
                            hideProgress();

                            error.printStackTrace();
                            // getPostCommentDataError is inherited and turns the Volley error into
                            // the message shown to the user.
                            showToast(getPostCommentDataError(error));
                        }
                    });
                } else if (t == TYPE_GAME_DETAIL) {
                    RequestManager.postGameDetailCommentV2(this, id, content, reply_id, user_id, user_token, new Response.Listener<ResultComment>() {
                        @Override
                        public void onResponse(ResultComment response) {
                            if (response != null) {
                                try {
                                    if (response.getErrorCode() == 0) {
                                        // id must parse as an integer here. If it does not,
                                        // NumberFormatException goes to the catch below, which
                                        // shows the failure toast and leaves the activity open.
                                        EventBus.getDefault().post(new AfterPostGameCommentEvent(response.getComment(), Integer.valueOf(id)));
                                        showToast("提交评论成功");
                                        setResult(RESULT_OK);
                                        hideSoftInput();
                                        finish();
                                    } else if (response.getErrorCode() == -4) {
                                        BaseUtil.clearSignedInfo(getApplicationContext());
                                        EventBus.getDefault().post(new SignChangedEvent(true, null));
                                        GotoUtil.gotoSignIn(PostCommentPopupWindow.this);
                                    } else {
                                        if (TextUtils.isEmpty(response.getErrors())) {
                                            showToast("提交评论失败");
                                        } else {
                                            showToast(response.getErrors());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("提交评论失败");
                                } finally {
                                    if (button != null)
                                        button.setVisibility(View.VISIBLE);
                                    hideProgress();
                                }
                            } else {
                                if (button != null)
                                    button.setVisibility(View.VISIBLE);
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (button != null)
                                button.setVisibility(View.VISIBLE);
                            hideProgress();

                            error.printStackTrace();
                            showToast(getPostCommentDataError(error));
                        }
                    });
                }
                break;
            }

            default:
                break;
        }
    }
}
