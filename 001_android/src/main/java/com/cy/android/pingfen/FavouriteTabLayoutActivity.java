package com.cy.android.pingfen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.InformationFragment;
import com.cy.android.R;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.UriUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Favourite articles in a tab layout. Extras: "type" 5 = the signed-in user's own favourites, 6 =
 * another user's (given by "user" or "user_id"); "tab" picks the page. Articles are the only
 * favourite list there is, so the strip has one tab, an InformationFragment of that type. Deep
 * links zzcomic://my.fav.com and zzcomic://other.fav.com/<user id> open the same two lists.
 */
public class FavouriteTabLayoutActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int TYPE_MINE = 5;
	private static final int TYPE_OTHER = 6;
	private static final String[] TAB_NAMES = { "文章" };

	private Bundle arguments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs_pager);

		// Null means a deep link that is not a favourites link; the screen closes without showing
		// anything.
		arguments = parseIntent(getIntent());
		if (arguments == null) {
			Log.d("", "无效地址");
			finish();
			return;
		}
		int type = arguments.getInt("type");
		// Own favourites need an account, the same check the settings row makes before opening.
		if (type == TYPE_MINE && AccountUtil.getSignInUser(this) == null) {
			GotoUtil.gotoSignIn(this);
			finish();
			return;
		}

		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(type == TYPE_OTHER ? "Ta的收藏" : "我的收藏");

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FavouritePagerAdapter(getSupportFragmentManager()));
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
		int tab = arguments.getInt("tab", 0);
		// A tab outside 0..TAB_NAMES.length - 1 is ignored and the first page stays. With one tab
		// only 0 is valid.
		if (tab >= 0 && tab < TAB_NAMES.length) {
			viewPager.setCurrentItem(tab);
		}
	}

	/**
	 * The launch extras, or for a deep link the type and user id it names. Null when the link is
	 * not one of ours or its user id is not a number.
	 */
	private Bundle parseIntent(Intent intent) {
		Uri uri = intent.getData();
		if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null) {
			// Works on a copy, so adding the default type does not change the launching intent's
			// extras.
			Bundle bundle = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
			// Without a type the list would fall back to the channel feed.
			if (!bundle.containsKey("type")) {
				bundle.putInt("type", TYPE_MINE);
			}
			return bundle;
		}
		String host = uri.getHost();
		// The scheme is compared ignoring case. The host is matched by suffix, so only its ending
		// decides the list.
		if (TextUtils.isEmpty(host) || !UriUtil.ZZCOMIC.equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		Bundle bundle = new Bundle();
		if (host.toLowerCase().endsWith(UriUtil.OTHER_FAV_COM)) {
			String[] args = UriUtil.commonParseUri(uri, UriUtil.OTHER_FAV_COM);
			// isNumber is checked first so the parseInt below gets digits.
			if (args == null || !BaseUtil.isNumber(args[0])) {
				return null;
			}
			bundle.putInt("type", TYPE_OTHER);
			bundle.putInt("user_id", Integer.parseInt(args[0]));
		} else if (host.toLowerCase().endsWith(UriUtil.MY_FAV_COM)) {
			bundle.putInt("type", TYPE_MINE);
		} else {
			return null;
		}
		return bundle;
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
	 * fragment manager.
	 */
	private class FavouritePagerAdapter extends FragmentPagerAdapter {

		FavouritePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			InformationFragment fragment = new InformationFragment();
			// type selects the favourite list; "user" / "user_id" name whose list type 6 shows.
			fragment.setArguments(new Bundle(arguments));
			return fragment;
		}

		@Override
		public int getCount() {
			return TAB_NAMES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TAB_NAMES[position];
		}
	}
}
