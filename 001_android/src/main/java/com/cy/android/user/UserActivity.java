package com.cy.android.user;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts UserFragment. The launch extras ("type" 0 own profile / 1 another user, "user") become the
 * fragment's arguments; with none it shows the signed-in user's own profile.
 */
public class UserActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		// The extras may be null when none were sent, and they are passed on unchanged.
		UserFragment fragment = UserFragment.newInstance(getIntent().getExtras());
		// replace, so a recreation swaps the restored fragment for a fresh one instead of adding a
		// second.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "user").commitAllowingStateLoss();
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

	public void back() {
		finish();
	}
}
