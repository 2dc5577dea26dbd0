package com.cy.android.settings;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Opened from the 'mine' tab's 通知设置 row; hosts NotificationSettingFragment, which leaves through
 * back().
 */
public class NotificationSettingActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		NotificationSettingFragment fragment = new NotificationSettingFragment();
		// The launch extras go to the fragment unchanged and may be null.
		fragment.setArguments(getIntent().getExtras());
		// Runs on every creation, including after a configuration change. A restored fragment is
		// then replaced by a new one with the launch extras. The commit does not throw once state
		// is saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "notification_setting").commitAllowingStateLoss();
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
