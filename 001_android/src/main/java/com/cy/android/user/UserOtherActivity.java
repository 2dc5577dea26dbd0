package com.cy.android.user;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts UserOtherFragment (the older profile page of another user). The launch extras ("user",
 * "tab") become the fragment's arguments.
 */
public class UserOtherActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		UserOtherFragment fragment = new UserOtherFragment();
		// Null when started without extras; the fragment then gets no arguments.
		fragment.setArguments(getIntent().getExtras());
		// replace, so a recreation swaps the restored fragment for a fresh one instead of adding a
		// second.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "user_other").commitAllowingStateLoss();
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
