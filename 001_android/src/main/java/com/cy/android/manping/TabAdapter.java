/*
 * Supplies a given list of scrollable tab fragments to a view pager and gives the first four pages
 * fixed titles.
 */
package com.cy.android.manping;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    /**
     * Page order follows this list, and the titles in getPageTitle assume that order.
     */
    private List<ScrollTabHolderFragment> mFragments;
    public FragmentManager fm;

    public TabAdapter(FragmentManager fm, List<ScrollTabHolderFragment> fragmentList) {
        super(fm);
        mFragments = fragmentList;
        this.fm = fm;
    }

    @Override
    public ScrollTabHolderFragment getItem(int pos) {
        return mFragments.get(pos);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence string;
        // Positions 0 to 3 get fixed titles; any later position falls back to the superclass,
        // whose default title is null.
        switch (position) {
            case 0:
                string = "帖子 ";
                break;
            case 1:
                string = "漫画";
                break;
            case 2:
                string = "漫评";
                break;
            case 3:
                string = "图片";
                break;
            default:
                string = super.getPageTitle(position);
                break;
        }
        return string;
    }
}
