package com.cy.android;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts MyMessageFragment. The "tab" extra (0 replies, 1 likes, 2 system notices; absent = 0)
 * reaches the fragment through its arguments.
 */
public class MyMessageActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        MyMessageFragment fragment = new MyMessageFragment();
        // getExtras() is null without extras, and the fragment then gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        // replace keeps a single fragment after recreation; commitAllowingStateLoss does not throw
        // once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "my_message").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void back() {
        finish();
    }
}
