package com.cy.android.settings;

import android.app.Activity;
import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings as a screen of its own (the title-bar button of the profile pages); hosts the same
 * SettingFragment that the main tabs show as 'mine'. After a sign-out the fragment closes it with
 * backResultOk().
 */
public class SettingActivity extends BaseFragmentActivity {

	/**
	 * Each host below repeats this shape: the layout gives R.id.content, the launch extras become
	 * the fragment's arguments, and MobclickAgent is paired in onResume and onPause.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		// Preset so that leaving by Back or back() reports RESULT_CANCELED; only backResultOk()
		// turns it into RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		SettingFragment fragment = new SettingFragment();
		fragment.setArguments(getIntent().getExtras());
		// replace, not add: after a recreation the restored fragment is swapped for a fresh one
		// with the same extras, rather than a second one stacked on it.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "setting").commitAllowingStateLoss();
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

	/**
	 * Closes after a sign-out, telling a caller that waits for a result.
	 */
	public void backResultOk() {
		// Has to come before finish(), because the result is handed to the caller when the
		// activity finishes.
		setResult(Activity.RESULT_OK);
		finish();
	}
}
