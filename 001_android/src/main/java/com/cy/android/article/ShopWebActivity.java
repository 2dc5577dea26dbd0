package com.cy.android.article;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.zzshop.ActivityInterface;
import com.umeng.analytics.MobclickAgent;

/**
 * The shop page as a screen of its own (the 'my shop' row). Hosts ShopFragment with the launch
 * extras: "url", the shop's page, and "from_my_shop".
 */
public class ShopWebActivity extends BaseFragmentActivity implements ActivityInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);

		ShopFragment fragment = new ShopFragment();
		// The launch extras become the fragment's arguments, so "url" and "from_my_shop" arrive
		// there under the same keys.
		fragment.setArguments(getIntent().getExtras());
		// commitAllowingStateLoss does not throw if the state was already saved. Whenever onCreate
		// runs again, a new fragment replaces the one tagged "shop".
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "shop").commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session stats need onResume and onPause paired on the same activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void back() {
		finish();
	}
}
