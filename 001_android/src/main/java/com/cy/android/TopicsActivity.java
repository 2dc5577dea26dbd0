/*
 * Hosts a TopicsFragment that gets this activity's intent extras as its arguments, and reports
 * Umeng analytics pause and resume. The fragment can call setTopicResult to return RESULT_OK with
 * topics_count_plus set to true.
 */
package com.cy.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class TopicsActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        setResult(Activity.RESULT_CANCELED);

        TopicsFragment fragment = new TopicsFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "topics").commitAllowingStateLoss();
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

    /**
     * Sets the result without finishing; the caller receives it once back or finish ends the
     * activity.
     */
    public void setTopicResult() {
        Intent data = new Intent();
        data.putExtra("topics_count_plus", true);
        setResult(Activity.RESULT_OK, data);
    }

    public void back() {
        finish();
    }
}
