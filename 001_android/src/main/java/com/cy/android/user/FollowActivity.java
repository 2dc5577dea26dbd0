package com.cy.android.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Following and fans lists of the user with the "id" extra, as two tabs. The "tab" extra picks
 * the page: 0 following, 1 fans. FollowListFragment counts the other way round (type 0 =
 * followers, 1 = followings), so tab 0 gets type 1 and tab 1 gets type 0.
 */
public class FollowActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String[] TAB_NAMES = { "关注", "粉丝" };
	/**
	 * Index-matched to TAB_NAMES; both arrays have to grow together, because getCount reads only
	 * TAB_NAMES.
	 */
	private static final int[] TAB_TYPES = { 1, 0 };

	private int id;
	private boolean isMe;
	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs_pager);

		// A missing extra gives 0, and the lists are then requested for id 0.
		id = getIntent().getIntExtra("id", 0);
		int tab = getIntent().getIntExtra("tab", 0);
		// Clamped because updateTitle and the adapter index TAB_NAMES directly, and an
		// out-of-range tab would throw.
		if (tab < 0 || tab >= TAB_NAMES.length) {
			tab = 0;
		}
		User signInUser = AccountUtil.getSignInUser(this);
		// Only picks the title wording, "我的" or "Ta的".
		isMe = signInUser != null && signInUser.getId() == id;

		findViewById(R.id.back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}
		});
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// The tab labels come from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(tab);
		// Needed for tab 0: setCurrentItem on the page already shown fires no onPageSelected. For
		// tab 1 the title is simply set twice.
		updateTitle(tab);
	}

	private void updateTitle(int position) {
		tvTitle.setText((isMe ? "我的" : "Ta的") + TAB_NAMES[position]);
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
			back();
		}
	}

	public void back() {
		finish();
	}

	private class FollowPagerAdapter extends FragmentPagerAdapter {

		FollowPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the pager holds no fragment for this position. After a recreation
			// the restored fragments keep the arguments they were first given.
			FollowListFragment fragment = new FollowListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", id);
			bundle.putInt("type", TAB_TYPES[position]);
			fragment.setArguments(bundle);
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
