package com.cy.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cy.android.event.UpdateInformMsgEvent;
import com.cy.android.event.UpdateSysMsgEvent;
import com.cy.android.manping.LikeMessageFragment;
import com.cy.android.manping.MessageFragment;
import com.cy.android.manping.SystemMessageFragment;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyMessageFragment extends BaseFragment implements View.OnClickListener {

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	private int tab = 1;// 0 消息， 1 赞 2 系统通知

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tab = getArguments() != null ? getArguments().getInt("tab") : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs_pager_my_messages, container, false);
		v.findViewById(R.id.back).setOnClickListener(this);
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		updateByDarkView(v);
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mTabsAdapter = new TabsAdapter(getActivity(), this, mTabHost, mViewPager);
		addTab(MessageFragment.class, "reply", "消息", R.drawable.tab_indicator_left, null);
		addTab(LikeMessageFragment.class, "like", "赞", R.drawable.tab_indicator_center, null);
		addTab(SystemMessageFragment.class, "system", "系统通知", R.drawable.tab_indicator_right, null);
		// Selected once the pager has made its pages, so the system tab's page is there to load.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(tab);
			}
		});
		setShowDividersV11();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		switch (tab) {
		case 0:
			UmengUtilV3.MessageFragmentBegin(getActivity());
			break;
		case 1:
			UmengUtilV3.LikeFragmentBegin(getActivity());
			break;
		case 2:
			UmengUtilV3.systemMsgTabBegin(getActivity());
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setShowDividersV11() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Day");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Day");
	}

	@Override
	public void onStop() {
		super.onStop();
		int p = mTabHost.getCurrentTab();
		switch (p) {
		case 0:
			UmengUtilV3.MessageFragmentEnd(getActivity());
			break;
		case 1:
			UmengUtilV3.LikeFragmentEnd(getActivity());
			break;
		case 2:
			UmengUtilV3.systemMsgTabEnd(getActivity());
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void addTab(Class<?> clss, String tag, String name, int id, Bundle args) {
		Bundle b = (args != null) ? new Bundle(args) : new Bundle();
		b.putString("t", tag);
		View indicator = getActivity().getLayoutInflater().inflate(R.layout.my_custom_tab_indicator, null, false);

		indicator.setBackgroundResource(id);
		TextView tabName = (TextView) indicator.findViewById(R.id.tab_name);
		tabName.setText(name);
		mTabsAdapter.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), clss, b);
	}

	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private FragmentManager fragmentManager;
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private int lastPosition = 0;

		static final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsAdapter(FragmentActivity activity, Fragment fragment, TabHost tabHost, ViewPager pager) {
			super(fragment.getChildFragmentManager());
			this.fragmentManager = fragment.getChildFragmentManager();
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
			lastPosition = mViewPager.getCurrentItem();
			mViewPager.setOffscreenPageLimit(2);
			sys = SharedPreferencesUtil.getInt(activity, "system_msg_unread_count");
			inform = SharedPreferencesUtil.getBoolean(activity, "inform_msg_unread_count");
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			updateMsgTag(position, mTabHost.getTabWidget(), false);

			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		private boolean isFirst = true;

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
			if (isFirst) {
				isFirst = false;
			} else {
				switch (lastPosition) {
				case 0:
					UmengUtilV3.MessageFragmentEnd(mContext);
					break;
				case 1:
					UmengUtilV3.LikeFragmentEnd(mContext);
					break;
				case 2:
					UmengUtilV3.systemMsgTabEnd(mContext);
					break;
				}

				switch (position) {
				case 0:
					UmengUtilV3.MessageFragmentBegin(mContext);
					break;
				case 1:
					UmengUtilV3.LikeFragmentBegin(mContext);
					break;
				case 2:
					UmengUtilV3.systemMsgTabBegin(mContext);
					break;
				}
				lastPosition = position;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 2) {
				SystemMessageFragment sysMsgFragment = (SystemMessageFragment) fragmentManager.findFragmentByTag(BaseFragment.makeFragmentName(R.id.pager, 2));
				sysMsgFragment.loadSysMsg();
			}
			// Unfortunately when TabHost changes the current tab, it kindly
			// also takes care of putting focus on it when not in touch mode.
			// The jerk.
			// This hack tries to prevent this from pulling focus out of our
			// ViewPager.
			TabWidget widget = mTabHost.getTabWidget();
			updateMsgTag(position, widget, true);

			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

		}

		private boolean inform;
		private int sys;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		private void updateMsgTag(int position, TabWidget widget, boolean pageSelect) {
			if (widget != null) {
				switch (position) {
				case 1:
					if (inform) {
						if (pageSelect) {
							inform = false;
							SharedPreferencesUtil.putBoolean(mContext, "inform_msg_unread_count", inform);
							widget.getChildAt(position).findViewById(R.id.new_tag).setVisibility(View.GONE);
							EventBus.getDefault().post(new UpdateInformMsgEvent());
						} else {
							widget.getChildAt(position).findViewById(R.id.new_tag).setVisibility(View.VISIBLE);
						}
					}

					break;
				case 2:
					if (sys > 0) {
						TextView tv = (TextView) widget.getChildAt(position).findViewById(R.id.tv_new_tag);
						if (pageSelect) {
							sys = 0;
							SharedPreferencesUtil.putInt(mContext, "system_msg_unread_count", sys);
							tv.setVisibility(View.GONE);
							EventBus.getDefault().post(new UpdateSysMsgEvent());
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
							params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
							tv.setLayoutParams(params);
							tv.setGravity(Gravity.CENTER);
							tv.setVisibility(View.VISIBLE);
							tv.setText(sys + "");
						}

					}
					break;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (getActivity() instanceof MyMessageActivity) {
				((MyMessageActivity) getActivity()).back();
			}
			break;
		}
	}
}
