/*
 * Opens another user's profile page in UserOtherV2Fragment. The user comes from a "user" extra;
 * otherwise an id is taken from a VIEW link on the two accepted hosts, or from an "id" extra when
 * the intent has no action. An empty or non-numeric id closes the screen. onNewIntent repeats this
 * for the new intent and replaces the fragment, while onStart and onStop bracket analytics events.
 */
package com.cy.android.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UriUtil;
import com.umeng.analytics.MobclickAgent;

public class UserOtherV2Activity extends BaseFragmentActivity {

	private static final String HOST_USER = "user.com";
	private static final String HOST_U = "u.com";
	/**
	 * Last parsed id; an intent that yields none keeps the value from an earlier intent.
	 */
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		Bundle bundle = getIntent().getExtras();
		// A link carries no "user", even when the main screen has put its own extras on it.
		if (bundle == null || !bundle.containsKey("user")) {
			parseUri(getIntent(), HOST_USER, HOST_U);
			// validId returns true for a bad id, so this branch closes the screen when the id is
			// empty or not numeric.
			if (validId(id)) {
				Log.d("", "无效地址");
				finish();
				return;
			}
			bundle = new Bundle();
			// Only the id is set on this User before it goes to the fragment under "user".
			User user = new User();
			user.setId(Integer.valueOf(id));
			bundle.putSerializable("user", user);
			bundle.putInt("type", 4);
		}
		gotoFragment(bundle);
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		UmengUtil.OtherUserV2Begin(this);
	}
	
    @Override
	protected void onStop() {
		super.onStop();
		UmengUtil.OtherUserV2End(this);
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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Requests belonging to the current page are cancelled before a new fragment replaces it.
		RequestManager.cancelAll();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null || !bundle.containsKey("user")) {
			// Both user.com and u.com links are accepted here, as in onCreate.
			parseUri(getIntent(), HOST_USER, HOST_U);
			if (validId(id)) {
				Log.d("", "无效地址");
				finish();
				return;
			}
			bundle = new Bundle();
			User user = new User();
			user.setId(Integer.valueOf(id));
			bundle.putSerializable("user", user);
			bundle.putInt("type", 4);
		}
		gotoFragment(bundle);
	}

	private void gotoFragment(Bundle bundle) {
		UserOtherV2Fragment fragment = new UserOtherV2Fragment();
		fragment.setArguments(bundle);
		// Each call builds a new fragment under the tag "user_other"; commitAllowingStateLoss lets
		// this run from onNewIntent even after the state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "user_other").commitAllowingStateLoss();
	}

	/**
	 * 返回 true 表示 id 为空或不是数字
	 */
	private boolean validId(String id) {
		return TextUtils.isEmpty(id) || !BaseUtil.isNumeric(id);
	}

	private void parseUri(Intent intent, String... wantHost) {
		// An intent whose action is neither empty nor VIEW leaves id unchanged, and so does a link
		// that UriUtil.commonParseUri cannot parse.
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(Intent.ACTION_VIEW)) {
					Uri uri = intent.getData();
					if (uri != null) {
						String[] result = UriUtil.commonParseUri(uri, wantHost);
						if (result != null) {
							id = result[0];
						}
					}

				}

			} else {
				// An intent with no action reads the id from its "id" extra instead of from a
				// link.
				id = intent.getStringExtra("id");
			}
		}
	}
}
