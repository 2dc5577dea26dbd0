/*
 * Lets a user post a text topic about one comic, with the user id, token, comic id and name read
 * from intent extras. The post button is enabled once the text is non-empty, and tapping it sends
 * the text through RequestManager.postTopicV2. The inPost flag blocks repeat taps while a request
 * runs and is reset by the response and error handlers. A successful post broadcasts
 * AfterPostTopicEvent and ComicTopicsCountUpdateEvent over EventBus, sets RESULT_OK and finishes.
 * The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.cy.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cy.android.event.AfterPostTopicEvent;
import com.cy.android.event.ComicTopicsCountUpdateEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.ResultTopic;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.RequestManager;

import de.greenrobot.event.EventBus;

public class TopicPostActivity extends BaseFragmentActivity implements View.OnClickListener {
    private int user_id;
    private String token;
    private int comic_id;
    private String comic_name;

    private EditText etContent;
    private TextView tvContentCount;

    private TextView tvTitleRightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_post);
        EventBus.getDefault().register(this);
        updateByNightMode(findViewById(R.id.container));
        // Stays cancelled unless a post succeeds.
        setResult(Activity.RESULT_CANCELED);

        Intent intent = getIntent();
        // A missing user_id defaults to 0, and onClick refuses to post with that value.
        user_id = intent.getIntExtra("user_id", 0);
        token = intent.getStringExtra("token");
        comic_id = intent.getIntExtra("comic_id", 0);
        comic_name = intent.getStringExtra("comic_name");

        initProgressLayout();

        ((TextView) findViewById(R.id.title)).setText(R.string.topic_post_title);
        tvContentCount = (TextView) findViewById(R.id.content_count);

        findViewById(R.id.back).setOnClickListener(this);
        tvTitleRightButton = (TextView) findViewById(R.id.title_bar_right_button);
        tvTitleRightButton.setText(R.string.topic_post_button);
        tvTitleRightButton.setVisibility(View.VISIBLE);
        tvTitleRightButton.setOnClickListener(this);
        // Disabled until the text watcher sees at least one character.
        tvTitleRightButton.setEnabled(false);

        etContent = (EditText) findViewById(R.id.content);
        etContent.setHint("《" + comic_name + "》介部漫画，你想吐槽点啥？(500字)");
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button and counter follow the length: 12 characters enable the button and
                // show "12/500", and deleting all text disables the button again.
                tvTitleRightButton.setEnabled(s.length() > 0);
                tvContentCount.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RequestManager.cancelAll(TopicPostActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_bar_right_button:
                // A second tap while a request is pending returns here. Each early exit below
                // resets inPost so the next tap can try again.
                if (inPost) {
                    return;
                }
                inPost = true;
                try {
                    // 验证输入内容
                    String topicContent = etContent.getText().toString();
                    if (TextUtils.isEmpty(topicContent)) {
                        inPost = false;
                        break;
                    }
                    if (user_id == 0) {
                        inPost = false;
                        break;
                    }
                    postTopic(user_id, comic_id, topicContent, token);
                } catch (Exception e) {
                    inPost = false;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void postTopic(int user_id, int comic_id, String topicContent, String token) {
        // The button is hidden and the progress view shown until a response or error arrives.
        if (tvTitleRightButton != null) {
            tvTitleRightButton.setVisibility(View.INVISIBLE);
        }
        showProgress(R.string.topic_post_ing);
        RequestManager.postTopicV2(getApplicationContext(), user_id, topicContent, comic_id, token, new Response.Listener<ResultTopic>() {
            @Override
            public void onResponse(ResultTopic response) {
                // A return inside try still runs finally, so the success and -4 branches also
                // reset inPost, restore the button and hide progress before the activity closes.
                if (response != null) {
                    try {
                        // Code 0 is success. Code -4 clears the signed-in info, broadcasts
                        // SignChangedEvent and opens sign-in. Any other code toasts the server's
                        // errors text, or the generic failure string when that is empty, and
                        // finishes with RESULT_CANCELED.
                        if (response.getErrorCode() == 0) {
                            EventBus.getDefault().post(new AfterPostTopicEvent(response.getTopic()));
                            EventBus.getDefault().post(new ComicTopicsCountUpdateEvent());
                            showToast(R.string.topic_post_success);
                            setResult(Activity.RESULT_OK);
                            finish();
                            return;
                        } else if (response.getErrorCode() == -4) {
                            BaseUtil.clearSignedInfo(getApplicationContext());
                            EventBus.getDefault().post(new SignChangedEvent(true,null));
                            GotoUtil.gotoSignIn(TopicPostActivity.this);
                            finish();
                            return;
                        } else if (TextUtils.isEmpty(response.getErrors())) {
                            showToast(R.string.topic_post_failed);
                        } else {
                            showToast(response.getErrors());
                        }
                        setResult(Activity.RESULT_CANCELED);
                        TopicPostActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.topic_post_failed);
                    } finally {
                        inPost = false;
                        if (tvTitleRightButton != null) {
                            tvTitleRightButton.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the activity open with the typed text, so the user can
                // tap again; onTopicErrorResponse picks the toast.
                inPost = false;
                if (tvTitleRightButton != null) {
                    tvTitleRightButton.setVisibility(View.VISIBLE);
                }
                hideProgress();
                onTopicErrorResponse(error);

                setResult(Activity.RESULT_CANCELED);
            }
        });
    }

    /**
     * Timeouts and missing connections get their own messages; any other VolleyError shows the
     * generic failure string.
     */
    protected void onTopicErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            showToast("吐槽失败,请求超时");
        } else if (error instanceof NoConnectionError) {
            showToast("吐槽失败,没有网络连接");
        } else {
            showToast(R.string.topic_post_failed);
        }
    }
}
