/*
 * Hosts a ViewPager of child fragments below a TabLayoutCustom, with three tabs by default and a
 * fourth tab added while an AddShopTabEvent carries shop info. The fragment registers itself with
 * EventBus in onCreate and unregisters in onDestroy. Events can switch to tab 1, add or remove the
 * fourth tab, or toggle the new-article marker on tab 1. The page field keeps a pending tab index
 * that onStart applies. onStop sorts the time since onStart into one of five stay-duration
 * statistics.
 */
package com.cy.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cy.android.article.ShopFragment;
import com.cy.android.event.AddShopTabEvent;
import com.cy.android.event.SetInfoTabEvent;
import com.cy.android.event.UpdateInfoTabNewTagEvent;
import com.cy.android.model.ShopInfo;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.view.TabLayoutCustom;

import de.greenrobot.event.EventBus;

public class FirstTabLayout extends BaseFragment {
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayoutCustom tabLayout;
    private ImageView ivInfoTag, ivGameTag;
    /**
     * Set in onStart and read in onStop to measure how long the screen was visible.
     */
    private long startTime;
    private long endTime;
    private ShopInfo shopInfo;
    /**
     * Value returned by getCount. It is 3 without shop info and 4 with it, and only
     * AddShopTabEvent changes it.
     */
    private int adapterCount = 3;
    /**
     * Pending tab to restore in onStart, or -1 for none. Selecting a page by hand clears it.
     */
    int page = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new PageAdapter(getChildFragmentManager());
        // Paired with the unregister call in onDestroy, so events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_tabfragment, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        // Keeps up to three pages on each side alive, so with four tabs every page stays in memory
        // while the user switches.
        viewPager.setOffscreenPageLimit(3);
        ivInfoTag = (ImageView) v.findViewById(R.id.iv_info_tag);
        ivGameTag = (ImageView) v.findViewById(R.id.iv_game_tag);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                page = -1;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    lastposition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(pagerAdapter);


        tabLayout = (TabLayoutCustom) v.findViewById(R.id.tabs);
        tabLayout.setTabGravity(0);
        // Normal and selected tab text colors, given as ARGB values.
        tabLayout.setTabTextColors(0xFF333333, 0xFF99CB4B);
        tabLayout.setTabMode(1);
        // Links the tabs to the pager. It is called again after each adapterCount change so the
        // tab strip matches the new count.
        tabLayout.setupWithViewPagerWithoutCustom(viewPager);
        return v;
    }

    private int lastposition = 0;
    private boolean showNew = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A positive unread-article count stored in preferences turns on the new marker of tab
            // 1 when the fragment starts.
            int articleNew = SharedPreferencesUtil.getInt(activity, "unread_article_count");
            if (articleNew > 0) {
                showNew = true;
                updateTab(1, showNew);
            }
        }
    }

    /**
     * Does nothing before onCreateView has created tabLayout.
     */
    public void updateTab(int index, boolean showNew) {
        if (tabLayout != null) {
            tabLayout.updateTabIcon(index, showNew);
        }
    }

    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            BaseFragment f = null;
            // Position 0 is InfoFragment, 1 is InformationFragment, and 3 is ShopFragment, which
            // gets the current shopInfo URL under the "url" key.
            if (position == 0) {
                f = new InfoFragment();
            } else if (position == 1) {
                f = new InformationFragment();
            } else if (position == 3) {
                f = new ShopFragment();
                bundle = new Bundle();
                bundle.putString("url", FirstTabLayout.this.shopInfo.getUrl());
                f.setArguments(bundle);
            }
            return f;
        }

        @Override
        public int getCount() {
            return adapterCount;
        }

        /**
         * Positions 0 to 2 have fixed titles. Position 3 uses the shop name, or an empty title
         * while shopInfo is null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "推荐";
                    break;
                case 1:
                    title = "资讯";
                    break;
                case 2:
                    title = "游戏";
                    break;
                case 3:
                    if (shopInfo != null) {
                        title = shopInfo.getName();
                    }
                    break;
                default:
                    break;
            }
            return title;
        }
    }

    private void setInfoTagLayoutParams(ImageView tvNewTag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNewTag
                .getLayoutParams();
        // Places the marker at 8/15 of the screen width. For example, 1080px gives a 576px left
        // margin.
        layoutParams.leftMargin = getResources().getDisplayMetrics().widthPixels * 8 / 15;
        layoutParams.topMargin = dipToPixels(5);
        tvNewTag.setLayoutParams(layoutParams);
    }

    private void setGameTagLayoutParams(ImageView tvNewTag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNewTag
                .getLayoutParams();
        // Same as above at 11/15 of the width. For example, 1080px gives 792px.
        layoutParams.leftMargin = metrics.widthPixels * 11 / 15;
        layoutParams.topMargin = dipToPixels(5);
        tvNewTag.setLayoutParams(layoutParams);
    }

    /**
     * Switches the pager to tab 1.
     */
    public void onEvent(SetInfoTabEvent event) {
        if (event != null) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Handled on the posting thread, under EventBus's onEvent naming. The tab count changes only
     * on a 3-to-4 or 4-to-3 transition, so repeated events with the same state leave the pager
     * alone.
     */
    public void onEvent(AddShopTabEvent event) {
        if(event != null){
            shopInfo = event.getShopInfo();
            if(shopInfo==null){
                if(adapterCount == 4){
                    // Saves the current tab for onStart. If the removed shop tab (index 3) was
                    // showing, it falls back to tab 0.
                    page = viewPager.getCurrentItem();
                    adapterCount = 3;
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.setupWithViewPagerWithoutCustom(viewPager);
                    if(page == 3){
                        page = 0;
                    }
                }
            }else {
                if(adapterCount == 3){
                    page = viewPager.getCurrentItem();
                    adapterCount = 4;
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.setupWithViewPagerWithoutCustom(viewPager);
                }
            }
            // The adapter change rebuilds the tabs, so the stored unread count is applied again to
            // restore tab 1's marker.
            int articleNew = SharedPreferencesUtil.getInt(getActivity(), "unread_article_count");
            if (articleNew > 0) {
                showNew = true;
                updateTab(1, showNew);
            }
        }
    }

    /**
     * Delivered on the main thread, as the onEventMainThread name requires. It sets both the tab
     * marker and the showNew flag from the event.
     */
    public void onEventMainThread(UpdateInfoTabNewTagEvent event) {
        if (event != null) {
            updateTab(1, event.isShow());
            showNew = event.isShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            startTime = System.currentTimeMillis();
            // Applies a tab saved by AddShopTabEvent, then clears it so later starts keep the
            // user's choice.
            if(page!=-1){
                viewPager.setCurrentItem(page);
                page = -1;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            endTime = System.currentTimeMillis();
            // Elapsed milliseconds converted to seconds.
            float period = (endTime - startTime) * 1.0f / 1000;
            // Buckets are upper-inclusive: up to 1s, 1 to 3s, 3 to 6s, 6 to 10s, and over 10s. For
            // example, 4.5s logs MainStay3_6, and exactly 3.0s logs MainStay1_3.
            if (period > 1) {
                if (period > 3) {
                    if (period > 6) {
                        if (period > 10) {
                            UmengUtilV3.MainStay10_n(activity);
                        } else {
                            UmengUtilV3.MainStay6_10(activity);
                        }
                    } else {
                        UmengUtilV3.MainStay3_6(activity);
                    }
                } else {
                    UmengUtilV3.MainStay1_3(activity);
                }
            } else {
                UmengUtilV3.MainStay0_1(activity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
