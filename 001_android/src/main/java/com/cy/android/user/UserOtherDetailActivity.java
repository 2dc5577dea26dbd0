package com.cy.android.user;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts UserOtherDetailFragment, the read-only details of the "user" extra
 * (GotoUtil.gotoUserOtherV2Detail).
 */
public class UserOtherDetailActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		UserOtherDetailFragment fragment = new UserOtherDetailFragment();
		// Null when started without extras; the fragment then gets no arguments.
		fragment.setArguments(getIntent().getExtras());
		// replace, so a recreation swaps the restored fragment for a fresh one instead of adding a
		// second.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "user_other_detail").commitAllowingStateLoss();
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
