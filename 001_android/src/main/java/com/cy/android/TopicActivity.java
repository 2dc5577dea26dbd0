/*
 * Opens a single topic from a view link by parsing the topic id out of the URI and placing a
 * TopicFragment in R.id.content with that id and type in its arguments. onCreate and onNewIntent
 * both run parseUri, check the id with validId, and then either finish or call gotoFragment. The
 * fragment reports back through setTopicResult, which carries signChanged into the result.
 */
package com.cy.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cy.android.model.Topic;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UriUtil;
import com.umeng.analytics.MobclickAgent;

public class TopicActivity extends BaseFragmentActivity {
    public static final String HOST_T = "t.com";

    public boolean signChanged = false;


    private String id = "";
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        setResult(Activity.RESULT_CANCELED);
        parseUri(getIntent(), HOST_T);
        //判断检查id是否合法
        if (validId(id)) {
            Log.d("", "无效地址");
            finish();
        } else {
            gotoFragment();
        }
    }

    /**
     * 判断id是否无效：为空或不是数字时返回true
     * @param id
     *      待检查的id
     */
    private boolean validId(String id) {
        return TextUtils.isEmpty(id) ||
                !BaseUtil.isNumeric(id);
    }


    /**
     * Only an ACTION_VIEW intent with data sets id, to the first value commonParseUri returns,
     * with type 0. An intent with no action sets id to "0", which passes validId and makes
     * gotoFragment keep the incoming extras without adding id or type.
     */
    private void parseUri(Intent intent, String wantHost) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String[] args = UriUtil.commonParseUri(data, wantHost);
                        if (args != null) {
                            this.id = args[0];
                            this.type = 0;
                        }
                    }
                }
            } else {
                id = "0";
            }
        }
    }

    private void gotoFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // E.g. a parsed id "123" adds id 123 and type 0 to the extras bundle.
        // commitAllowingStateLoss lets the replace run even when onNewIntent arrives after state
        // was saved.
        if (!"0".equals(id)) {
            bundle.putInt("id", Integer.valueOf(this.id));
            bundle.putInt("type", this.type);
        }
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "topic").commitAllowingStateLoss();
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent calls in parseUri and gotoFragment see the new
        // intent; pending requests are cancelled before the new topic loads.
        setIntent(intent);
        RequestManager.cancelAll();
        parseUri(getIntent(), HOST_T);
        //判断检查id是否合法
        if (validId(id)) {
            Log.d("", "无效地址");
            finish();
        } else {
            gotoFragment();
        }
    }

    /**
     * Only sets the result; the activity stays open until back or finish.
     */
    public void setTopicResult(Topic topic) {
        Intent data = new Intent();
        data.putExtra("topic", topic);
        data.putExtra("signChanged", signChanged);
        setResult(Activity.RESULT_OK, data);
    }

    public void back() {
        finish();
    }
}
