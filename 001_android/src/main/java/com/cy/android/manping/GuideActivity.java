/*
 * Shows the guide screen by placing a GuideFragment in R.id.content and reports resume and pause
 * to Umeng analytics. The back key is swallowed, so the guide cannot be left that way.
 */
package com.cy.android.manping;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		gotoFragment();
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
	
	private void gotoFragment() {
		GuideFragment guideFragment = new GuideFragment();
		// commitAllowingStateLoss lets the transaction commit even if the activity state has
		// already been saved.
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content, guideFragment, "guide")
			.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 引导页不允许用户直接返回
			// Returning false without calling super skips the default back handling, so the
			// activity stays open.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
