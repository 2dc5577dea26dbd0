/*
 * Hosts the home screen: a ViewPager whose first page is InformationFragmentV2 and whose later
 * pages are one per ArticleChannel in data, with a TabLayoutCustom mirroring the pages. The
 * channel list arrives through EventBus as an UpdateChannelsEvent, which replaces data, refreshes
 * the adapter and rebuilds the tabs. An UpdateInfoTabNewTagEvent toggles the first tab's icon and
 * arms a refresh for when that page is selected again. Page switches, onStart and onStop make
 * paired begin and end calls on UmengUtilV3 for the page at lastposition.
 */
package com.cy.android.v2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.InformationFragment;
import com.cy.android.R;
import com.cy.android.event.ManualRefreshEvent;
import com.cy.android.event.UpdateInfoTabNewTagEvent;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.v2.event.UpdateChannelsEvent;
import com.cy.android.v2.model.ArticleChannel;
import com.cy.android.view.TabLayoutCustom;
import com.cy.android.zzshop.BaseFragmentV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomePageFragmentV2 extends BaseFragmentV2 implements View.OnClickListener{

    /**
     * Number of channels up to which tabs use fixed mode; with more channels the tabs scroll. The
     * first page is not counted, so 5 channels give 6 fixed tabs.
     */
    private static final int LIMIT_TAB_COUNT = 5;

    private ViewPager viewPager;
    private TabLayoutCustom tabLayout;

    private TextView left_tag;

    private PageAdapter pagerAdapter;
    /**
     * Channels for pages 1 onward, where page p shows data.get(p - 1). An UpdateChannelsEvent
     * replaces this reference, so the adapter then reads the event's own list.
     */
    private List<ArticleChannel> data;
    /**
     * Index of the page selected before the current change. 0 is the first page; any other value
     * indexes data at lastposition - 1.
     */
    private int lastposition = 0;

    private ImageView msg_left_tag;

    private boolean showNew; //是否有更新
    private boolean showTab; //有话题


    @Override
    protected boolean supportTitleBar() {
        return true;
    }

    @Override
    protected boolean supportEventBus() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        // Created here, before initViews, because findView hands this adapter to the ViewPager.
        pagerAdapter = new PageAdapter(getChildFragmentManager());

        signInUser = AccountUtil.getSignInUser(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_v2_layout;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        findView(view);
        updateTitleBg(R.drawable.zhuizhui_title);
        updateTitleBarRightButtonVisible(View.GONE);
        updateTitleBarBackButtonVisible(View.GONE);
        left_tag.setVisibility(View.GONE);
        tabLayout.setVisibility(showTab?View.VISIBLE:View.GONE);
        tabLayout.setTabMode(data.size()<=LIMIT_TAB_COUNT? TabLayout.MODE_FIXED:TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with the first tab's icon cleared; updateTab does nothing until tabLayout exists.
        updateTab(0,false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(UpdateInfoTabNewTagEvent event){
        if(event != null){
            // Shows or hides the first tab's icon and stores the flag; while it is set, selecting
            // page 0 posts a ManualRefreshEvent.
            updateTab(0,event.isShow());
            showNew = event.isShow();
        }
    }

    public void onEventMainThread(UpdateChannelsEvent event) {
        if(event != null){
            // A null list hides the tab strip and leaves only the first page; a non-null list,
            // even an empty one, shows the strip.
            if(event.getChannels() == null){
                data.clear();
                showTab = false;
                tabLayout.setVisibility(View.GONE);
            }else {
                List<ArticleChannel> list = event.getChannels();
                data = list;
                showTab = true;
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(data.size() <= LIMIT_TAB_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            }
            // The adapter is notified first so the pager drops InformationFragment pages (see
            // getItemPosition) before the tabs are rebuilt from the new page titles.
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPagerWithoutCustom(viewPager);
            tabLayout.setMainTabMargin();
        }
    }

    private void findView(View v){
        TextView tvTitleBarLeft = (TextView) v.findViewById(R.id.title_bar_left_button);
        tvTitleBarLeft.setOnClickListener(this);
        tvTitleBarLeft.setVisibility(View.GONE);

        left_tag =(TextView) v.findViewById(R.id.left_tag);

        ImageView ivSearch = (ImageView) v.findViewById(R.id.iv_setting_bar);
        ivSearch.setVisibility(View.GONE);
        ivSearch.setOnClickListener(this);

        tvTitleBarLeft.setBackgroundResource(R.drawable.main_tab_game);
        ivSearch.setImageResource(R.drawable.main_tab_search);
        updateTitleBarBackButtonVisible(View.GONE);
        updateTitleBarRightButtonVisible(View.GONE);

        v.findViewById(R.id.title_bar).setBackgroundColor(0xFF3B77E3);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayoutCustom) v.findViewById(R.id.tabs);
        tabLayout.setTabTextColors(Color.BLACK, 0xFFFFD100);
        tabLayout.setVisibility(showTab?View.VISIBLE:View.GONE);
        ((LinearLayout)tabLayout.getChildAt(0)).setBackgroundColor(0xFFFFFFFF);
        tabLayout.setupWithViewPagerWithoutCustom(viewPager);

        tabLayout.setMainTabMargin();


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ArticleChannel articleChannel;
                // Ends the previous page: page 0 ends the recommend call, and any other page ends
                // its channel only if that channel still exists. For example, with lastposition 3
                // and data shrunk to 2 channels, 2 > 2 fails and no end call is made.
                if(lastposition == 0){
                    UmengUtilV3.mainRecommendEnd(getActivity());
                }else if(data.size() > lastposition-1){
                    articleChannel = data.get(lastposition -1);
                    UmengUtilV3.mainChannelEnd(getActivity(), articleChannel.getId());
                }
                //通知刷新
                if(position == 0 && showNew){
                    EventBus.getDefault().post(new ManualRefreshEvent());
                }

                if(position != 0){
                    // The static isSelect flag on InformationFragmentV2 is true only while page 0
                    // is selected.
                    InformationFragmentV2.isSelect = false;
                    if(data.size() > position-1){
                        articleChannel = data.get(position - 1);
                        UmengUtilV3.mainChannelBegin(getActivity(), articleChannel.getId());
                    }
                }else{
                    InformationFragmentV2.isSelect = true;
                    UmengUtilV3.mainRecommendBegin(getActivity());
                }
                // Stored last so that the end call on the next change refers to this page.
                lastposition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Guarded because it can run before findView assigns tabLayout.
     */
    public void updateTab(int position,boolean b){
        if(tabLayout != null){
            tabLayout.updateTabIcon(position,b);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ArticleChannel articleChannel;
        // Opens the begin call again for the shown page when the fragment starts, matching the end
        // call made in onStop.
        if(lastposition == 0) {
            UmengUtilV3.mainRecommendBegin(getActivity());
        }else if(data.size() > lastposition-1){
            articleChannel = data.get(lastposition -1);
            UmengUtilV3.mainChannelBegin(getActivity(), articleChannel.getId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ArticleChannel articleChannel;
        // Closes the current page's period when the fragment stops, using the same index check as
        // onPageSelected.
        if(lastposition == 0) {
            UmengUtilV3.mainRecommendEnd(getActivity());
        }else if(data.size() > lastposition-1){
            articleChannel = data.get(lastposition -1);
            UmengUtilV3.mainChannelEnd(getActivity(), articleChannel.getId());
        }
    }

    /**
     * Maps pager positions to fragments: position 0 is always InformationFragmentV2 and position p
     * > 0 uses data.get(p - 1), so getCount is data.size() + 1.
     */
    class PageAdapter extends FragmentPagerAdapter{

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if(position == 0){
                fragment = new InformationFragmentV2();
            }else{
                ArticleChannel articleChannel = data.get(position-1);
                if(articleChannel!=null){
                    // A channel whose id equals WebViewFragment.CHANNEL_ID opens a WebViewFragment
                    // with the channel's avatar value as its url. Any other channel opens an
                    // InformationFragment with its channel_id, and a null entry opens one with no
                    // arguments.
                    if(articleChannel.getId()==WebViewFragment.CHANNEL_ID){
                        fragment = new WebViewFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("url",articleChannel.getAvatar());
                        fragment.setArguments(bundle);
                    }else {
                        fragment = new InformationFragment();
                        Bundle bundle=new Bundle();
                        bundle.putInt("channel_id",articleChannel.getId());
                        fragment.setArguments(bundle);
                    }
                }else {
                    fragment = new InformationFragment();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0){
                return "推荐";
            }else{
                ArticleChannel articleChannel = data.get(position-1);
                return articleChannel.getName();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call may return a fragment that the fragment manager already holds instead
            // of calling getItem, so the channel id is set again here to match the current data.
            Fragment s = (Fragment)super.instantiateItem(container, position);
            if(s instanceof InformationFragment){
                ArticleChannel articleChannel = data.get(position-1);
                ((InformationFragment)s).setChannel_id(articleChannel.getId());
            }
            return s;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged remove and re-create InformationFragment
            // pages; other fragments keep the base answer.
            if(object instanceof InformationFragment) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
