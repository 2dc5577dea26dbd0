package com.cy.android.settings;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Opened from the 'mine' tab's 隐私设置 row; hosts PrivacySettingFragment, which leaves through
 * back().
 */
public class PrivacySettingActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		PrivacySettingFragment fragment = new PrivacySettingFragment();
		// The launch extras go to the fragment unchanged and may be null.
		fragment.setArguments(getIntent().getExtras());
		// Runs on every creation, so a restored fragment is replaced by a new one. The commit does
		// not throw once state is saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "privacy_setting").commitAllowingStateLoss();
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
	 * Called by the hosted fragment to close the screen.
	 */
	public void back() {
		finish();
	}
}
