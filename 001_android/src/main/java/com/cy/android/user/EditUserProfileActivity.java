package com.cy.android.user;

import android.app.Activity;
import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts EditUserProfileFragment, which edits the signed-in user's profile and closes the screen
 * through back() or, after a successful save, backResultOk().
 */
public class EditUserProfileActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		// Preset so that back() or the Back key reports RESULT_CANCELED; only backResultOk()
		// reports RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		EditUserProfileFragment fragment = new EditUserProfileFragment();
		fragment.setArguments(getIntent().getExtras());
		// replace, so a recreation swaps the restored fragment for a fresh one instead of stacking
		// a second one.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "edit_user_profile").commitAllowingStateLoss();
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
	 * Closes after the profile was saved, telling a caller that waits for a result.
	 */
	public void backResultOk() {
		// Must come before finish(), because the result is delivered when the activity finishes.
		setResult(Activity.RESULT_OK);
		finish();
	}
}
