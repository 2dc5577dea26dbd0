/*
 * A TabLayout whose tabs are built from a ViewPager's adapter, each from an inflated tab_custom
 * view holding a title, a badge icon and a count label. Both setup methods clear the old tabs and
 * the view list, then add one tab per adapter page in order. Because of that, index i in the list
 * always refers to the view of tab i, and the update methods use that index to show or hide
 * badges. Each setup also links the two widgets both ways: a page listener moves the tab
 * indicator, and the tab-selected listener switches the page.
 */
package com.cy.android.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TabLayoutCustom
 */
public class TabLayoutCustom extends TabLayout {
    /**
     * Holds the custom view of each tab in adapter order; the update and margin methods only
     * affect views added by a setup call.
     */
    private List<View> list = new ArrayList<>();
    /**
     * The pager listener added by the last setupWithViewPagerWithoutCustom, removed by the next.
     */
    private TabLayoutOnPageChangeListener pageChangeListener;

    public TabLayoutCustom(Context context) {
        super(context);
    }

    public TabLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置更新消息提示图标
     *
     * @param pos
     * @param isVisible
     */
    public void updateTabIcon(int pos, boolean isVisible) {
        // An empty list makes this do nothing; otherwise pos must be within 0..size-1, or List.get
        // throws IndexOutOfBoundsException. INVISIBLE keeps the icon's space.
        if (list != null && list.size() != 0) {
            View view = list.get(pos);
            if (view != null) {
                view.findViewById(R.id.tab_icon).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 设置更新消息提示图标
     *
     * @param pos
     * @param isVisible
     */
    public void updateComicTabIcon(int pos, boolean isVisible) {
        if (list != null && list.size() != 0) {
            View view = list.get(pos);
            if (view != null) {
                // Unlike updateTabIcon, this uses GONE, so the hidden comic icon gives up its
                // space.
                view.findViewById(R.id.comic_tab_icon).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置更新消息数量
     *
     * @param pos
     * @param count
     */
    public void updateTabCount(int pos, int count) {
        if (list != null && list.size() != 0) {
            View view = list.get(pos);
            if (view != null) {
                TextView container = ((TextView) view.findViewById(R.id.tab_text_icon));
                // A count of zero hides the label but still sets its text.
                container.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                container.setText(BaseUtil.formatCount(count));
            }
        }
    }

    /**
     * 设置主界面的tab
     */
    public void setMainTabMargin() {
        for (View v : list) {
            if (v != null) {

                // 10 dp converted to pixels, e.g. 20 px at density 2.0, used as left and right
                // padding between tabs.
                int dpValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                //设置view和view之间的距离
                v.setPadding(dpValue, 0, dpValue, 0);

                //设置字体的大小
                TextView tv = (TextView) v.findViewById(R.id.tab_title);
                if (tv != null) {
                    // setTextSize(float) is in sp, so titles become 15 sp.
                    tv.setTextSize(15);
                }
            }
        }
    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
    }

    @Override
    public void removeTab(Tab tab) {
        super.removeTab(tab);
    }

    /*
     * @param viewPager
     *
     * Only supports ViewPager from support library!
     */
    public void setupWithViewPagerWithoutCustom(ViewPager viewPager) {
        // Get the adapter via getter to handle inherited viewpager
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        // Clearing both tabs and views together keeps list indexes aligned with tab positions.
        removeAllTabs();
        list.clear();

        // Add each page from the adapter as a tab
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            Tab tab = this.newTab();
            View view = View.inflate(getContext(), R.layout.tab_custom, null);
            // getPageTitle must not return null here, because toString is called on it.
            initTabTitleView(view, adapter.getPageTitle(i).toString(), 15);
            view.findViewById(R.id.tab_text_icon).setVisibility(View.GONE);
            // Positions 0, 2 and 3 each get their own badge image, hidden at first until
            // updateTabIcon shows it; other positions keep the icon as the layout defines it.
            switch (i) {
                case 0:
                    //更新最新的
                    initTabIcon(view, R.drawable.red_dot, false);
                    break;
                case 2:
                    //初始资讯的hot 标签
                    initTabIcon(view, R.drawable.zixunhot, false);
                    break;
                case 3:
                    //初始化漫画的new 标签
                    initTabIcon(view, R.drawable.zixunnew, false);
                    break;
            }
            //add tab-item view
            list.add(view);
            tab.setCustomView(view);
            this.addTab(tab);
        }

        // Add the TabLayout update listener, once: the tabs are rebuilt on every channel update
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayoutOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Add the ViewPager update listener
        setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Builds the same kind of tabs with 13 sp titles and puts a badge only on the comic icon of
     * position 3.
     */
    public void setupWithViewPagerWithoutComicTab(ViewPager viewPager, boolean new_tag_comic_recommend) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        removeAllTabs();
        list.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // With four pages and the flag true, tab 3 shows zixunnew; every other tab passes 0 as
            // the image, and its comic icon is GONE.
            addCustomTab(adapter.getPageTitle(i).toString(), i == 3 ? R.drawable.zixunnew : 0, i == 3 && new_tag_comic_recommend);
        }

        // Add the TabLayout update listener
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        // Add the ViewPager update listener
        setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
    }

    private void addCustomTab(String title, int iconResId, boolean newTagVisibility) {
        Tab tab = this.newTab();
        View view = View.inflate(getContext(), R.layout.tab_custom, null);
        initTabTitleView(view, title, 13);
        initComicTabIcon(view, iconResId, newTagVisibility);
        //add tab-item view
        list.add(view);
        tab.setCustomView(view);
        this.addTab(tab);
    }

    private void initTabTitleView(View view, String title, int textSize) {
        TextView tab_title = (TextView) view.findViewById(R.id.tab_title);
        if (tab_title != null) {
            // Gives the custom title the TabLayout's own text colour state list, so the text
            // follows tab selection.
            tab_title.setTextColor(getTabTextColors());
            tab_title.setText(title);
            tab_title.setTextSize(textSize);
        }
    }

    private void initTabIcon(View view, int iconResId, boolean visibility) {
        ImageView iconView = (ImageView) view.findViewById(R.id.tab_icon);
        // A resource id of 0 leaves the layout's image; the visibility is applied in either case.
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
        iconView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void initComicTabIcon(View view, int iconResId, boolean visibility) {
        ImageView iconView = (ImageView) view.findViewById(R.id.comic_tab_icon);
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
        iconView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
