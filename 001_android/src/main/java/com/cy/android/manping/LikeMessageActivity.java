/*
 * Hosts LikeMessageFragment. onCreate sets the placeholder layout and commits a new fragment into
 * R.id.content under the tag "like_message", using commitAllowingStateLoss so that the commit does
 * not throw after the activity state has been saved.
 */
package com.cy.android.manping;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;

public class LikeMessageActivity extends BaseFragmentActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		gotoFragment();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	private void gotoFragment() {
		LikeMessageFragment likeMessageFragment = new LikeMessageFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content, likeMessageFragment,"like_message").commitAllowingStateLoss();
	}
}
