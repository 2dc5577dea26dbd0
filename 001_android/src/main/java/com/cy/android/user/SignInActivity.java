package com.cy.android.user;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Stand-alone sign-in screen (GotoUtil.gotoSignIn). Hosts SignInFragment, which closes the screen
 * through back() once the user is signed in or taps back.
 */
public class SignInActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		// The extras are null when the screen is started without any, so a fresh Bundle still
		// carries the flag.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Opened as its own screen, so the fragment shows its back button.
		bundle.putBoolean("fromActivity", true);
		SignInFragment fragment = SignInFragment.newInstance();
		fragment.setArguments(bundle);
		// replace, so a recreation swaps the restored fragment for a fresh one instead of stacking
		// a second.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "signin").commitAllowingStateLoss();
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
