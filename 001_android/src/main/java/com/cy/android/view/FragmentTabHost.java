package com.cy.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * TabHost whose tab contents are fragments: each tab names a Fragment class, which is created the
 * first time the tab is selected and afterwards detached and attached again as the user switches
 * tabs. The fragments live in the container given to setup (the realtabcontent FrameLayout).
 * Works like the support library's FragmentTabHost, plus close() to let go of the activity and its
 * fragment manager when the owner is destroyed.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * One entry per added tab, in the order added. An entry's fragment is set when first shown or
     * when found in the manager.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private FrameLayout mRealTabContent;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabHost.OnTabChangeListener mOnTabChangeListener;
    /**
     * The tab whose fragment is attached now; null before the first switch and after close.
     */
    private TabInfo mLastTab;
    /**
     * Fragment transactions run on tab changes only while this is true. It is set on attach and
     * cleared on detach and close.
     */
    private boolean mAttached;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * The TabHost wants a content view per tab; the real content is the fragment, so each tab gets
     * an empty zero-sized view.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            // Zero minimum size, so these placeholder views take no room.
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Keeps the current tab across a configuration change or process restart.
     */
    static class SavedState extends BaseSavedState {
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads must follow the same order as writeToParcel.
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the super state, matching the read order in the Parcel constructor.
            out.writeString(curTab);
        }

        /**
         * Required by Parcelable to rebuild the state when it is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public FragmentTabHost(Context context) {
        // Note that we call through to the version that takes an AttributeSet, because the simple
        // Context construct can result in a broken object!
        super(context, null);
        initFragmentTabHost(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFragmentTabHost(context, attrs);
    }

    private void initFragmentTabHost(Context context, AttributeSet attrs) {
        // android:inflatedId from XML is the default container id; it is 0 when absent, and setup
        // replaces it.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.inflatedId}, 0, 0);
        mContainerId = a.getResourceId(0, 0);
        // A TypedArray must be recycled after use.
        a.recycle();

        // Goes through super because this class's setOnTabChangedListener only stores the caller's
        // listener; onTabChanged passes each change on to it.
        super.setOnTabChangedListener(this);
    }

    /**
     * When the layout holds only the TabHost itself, the standard children (tab strip, the
     * TabHost's own content frame and the fragment container) are built here.
     */
    private void ensureHierarchy(Context context) {
        // Built only when the layout has no android.R.id.tabs; a layout that defines its own views
        // is used as it is.
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));

            FrameLayout fl = new FrameLayout(context);
            fl.setId(android.R.id.tabcontent);
            // TabHost needs android.R.id.tabcontent, but it gets zero size because the fragments
            // are shown in the separate container below.
            ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));

            mRealTabContent = fl = new FrameLayout(context);
            // mContainerId may still be 0 at this point; setup gives the container its real id.
            mRealTabContent.setId(mContainerId);
            // Weight 1 lets the fragment container take all the height the tab strip leaves.
            ll.addView(fl, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * @param context     context used to create the tab fragments
     * @param manager     fragment manager that holds the tab fragments (the activity's, or a
     *                    fragment's child manager)
     * @param containerId id of the FrameLayout the fragments are put in
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);  // Ensure views required by super.setup()
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Throws IllegalStateException when no container was built here and the layout has no view
        // with containerId.
        ensureContent();
        // Makes the container's id match the one fragments are added under.
        mRealTabContent.setId(containerId);

        // We must have an ID to be able to save/restore our state. If the owner hasn't set one at
        // this point, we will set it ourselves.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    private void ensureContent() {
        if (mRealTabContent == null) {
            mRealTabContent = (FrameLayout) findViewById(mContainerId);
            if (mRealTabContent == null) {
                throw new IllegalStateException(
                        "No tab content FrameLayout found for id " + mContainerId);
            }
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Does not replace this host as TabHost's listener; the stored listener is called after
        // the fragments switch.
        mOnTabChangeListener = l;
    }

    /**
     * Adds a tab whose content is a new instance of clss, created with args as its arguments when
     * the tab is first shown. The tab spec's tag is also the fragment's tag.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // setup must run first, because mContext is set there and the fragment manager is used
        // once the host is attached.
        tabSpec.setContent(new DummyTabFactory(mContext));

        // The tag names both the tab and its fragment. getTabInfoForTag returns the first match,
        // so tags must be unique.
        final String tag = tabSpec.getTag();
        final TabInfo info = new TabInfo(tag, clss, args);

        if (mAttached) {
            // If we are already attached to the window, then check to make sure this tab's
            // fragment is inactive if it exists. This shouldn't normally happen.
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            // A fragment restored while still active is detached, so only the current tab's
            // fragment is shown.
            if (info.fragment != null && !info.fragment.isDetached()) {
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
        }

        // Added to mTabs before TabHost.addTab, because adding the first tab selects it and calls
        // onTabChanged, which looks the tag up in mTabs.
        mTabs.add(info);
        addTab(tabSpec);
    }

    /**
     * Lets go of the context, the fragment manager and the tabs. Called by the owner when it is
     * destroyed, so this view (which the window may still hold for a moment) keeps nothing of the
     * dead activity alive. Tab changes after this touch no fragments.
     */
    public void close() {
        mOnTabChangeListener = null;
        // With mAttached false, onTabChanged no longer starts fragment transactions.
        mAttached = false;
        mLastTab = null;
        for (TabInfo tab : mTabs) {
            tab.fragment = null;
        }
        mTabs.clear();
        // A null manager also makes doTabChanged and onAttachedToWindow do nothing.
        mFragmentManager = null;
        mContext = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFragmentManager == null) {
            // Not set up yet (or already closed): tabs added from now on switch fragments at once.
            mAttached = true;
            return;
        }

        final String currentTag = getCurrentTabTag();

        // Go through all tabs and make sure their fragments match the correct state.
        FragmentTransaction ft = null;
        for (int i = 0, count = mTabs.size(); i < count; i++) {
            final TabInfo tab = mTabs.get(i);
            // After a restore the manager may already hold this tab's fragment under its tag, so
            // it is reused instead of created again.
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    // The fragment for this tab is already there and active, and it is what we
                    // really want to have as the current tab. Nothing to do.
                    mLastTab = tab;
                } else {
                    // This fragment was restored in the active state, but is not the current
                    // tab. Deactivate it.
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }

        // We are now ready to go. Make sure we are switched to the correct tab.
        mAttached = true;
        // Uses the same transaction, so the detaches above and the add or attach of the current
        // tab are committed together.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the transaction now, so the current tab's fragment exists before the first
            // layout rather than on a later pass of the main loop.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, tab changes only move the selection; onAttachedToWindow brings the
        // fragments in line again.
        mAttached = false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The tag is saved, not the index, so the selection follows the tab even if tabs are added
        // in a different order.
        ss.curTab = getCurrentTabTag();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not saved by this class is passed through unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentTabByTag(ss.curTab);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            // ft is null when the selected tab did not change.
            final FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        // The caller's listener runs even when no fragments switched, for example before attach or
        // after close.
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Detaches the previous tab's fragment and adds (first time) or re-attaches the new one.
     * Returns null when nothing has to change.
     */
    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        // Before setup or after close, the given transaction is returned untouched.
        if (mFragmentManager == null) {
            return ft;
        }
        final TabInfo newTab = getTabInfoForTag(tag);
        // Selecting the same tab again does nothing, and ft is returned as given, possibly null.
        if (mLastTab != newTab) {
            if (ft == null) {
                ft = mFragmentManager.beginTransaction();
            }

            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    // Detach keeps the fragment and its state in the manager and only removes its
                    // view.
                    ft.detach(mLastTab.fragment);
                }
            }

            // For an unknown tag the old fragment is still detached, and nothing is shown.
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Created once per tab, and later selections attach the same instance again.
                    // The class needs a public no-argument constructor for this call.
                    newTab.fragment = Fragment.instantiate(mContext,
                            newTab.clss.getName(), newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }

            mLastTab = newTab;
        }

        return ft;
    }

    private TabInfo getTabInfoForTag(String tabId) {
        for (int i = 0, count = mTabs.size(); i < count; i++) {
            final TabInfo tab = mTabs.get(i);
            // The first tab with a matching tag wins.
            if (tab.tag.equals(tabId)) {
                return tab;
            }
        }
        return null;
    }
}
