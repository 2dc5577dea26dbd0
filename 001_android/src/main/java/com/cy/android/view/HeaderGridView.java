package com.cy.android.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views, like ListView.addHeaderView: each header spans the whole width of
 * the grid and scrolls with the cells. A header takes one row, i.e. numColumns adapter positions
 * (the header at the first of them, invisible placeholders in the rest), so the items of the
 * wrapped adapter start at position headers * numColumns. Headers must be added before
 * setAdapter. When measured with no height limit (inside a ScrollView) the grid takes the full
 * height of all its rows.
 */
public class HeaderGridView extends GridView {

    /**
     * One per header: the caller's view and the full-width frame around it that the adapter hands
     * to the grid.
     */
    private static class FixedViewInfo {
        /** The header as given by the caller. */
        View view;
        /** The full-width frame around it that the grid lays out. */
        ViewGroup viewContainer;
    }

    /**
     * The same list object is passed to HeaderViewGridAdapter, so a header added after setAdapter
     * reaches the adapter, which then only needs a change notification.
     */
    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();

    public HeaderGridView(Context context) {
        super(context);
        initHeaderGridView();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderGridView();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderGridView();
    }

    private void initHeaderGridView() {
        // A header is wider than its cell; it must not be clipped to it.
        super.setClipChildren(false);
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignored, since the header rows depend on not being clipped.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec hold;
            // with AT_MOST, GridView adds up every row instead of showing one.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only final after super.onMeasure; a change makes the adapter
        // re-spread the headers over the new row width.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /**
     * Adds a full-width view above the grid's cells. Call before setAdapter.
     */
    public void addHeaderView(View v) {
        ListAdapter adapter = getAdapter();
        // A plain adapter set without headers has no positions for header rows, so headers can
        // only be added while none is set or one was present at setAdapter.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }

        FixedViewInfo info = new FixedViewInfo();
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.viewContainer = fl;
        mHeaderViewInfos.add(info);

        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the caller's adapter is set as is, so getAdapter returns it and a later
        // addHeaderView throws.
        if (mHeaderViewInfos.size() > 0) {
            HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            int numColumns = getNumColumns();
            // Counts below 2 leave the adapter at its default of 1 column until onMeasure passes
            // the real count.
            if (numColumns > 1) {
                hadapter.setNumColumns(numColumns);
            }
            super.setAdapter(hadapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Frame that measures itself as wide as the grid's content area, whatever the cell width.
     */
    private class FullWidthFixedViewLayout extends FrameLayout {
        public FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // E.g. a grid measured 1080 wide with padding 16 on each side gives headers 1048; only
            // the size of the cell's spec is replaced, its mode is kept.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
                    MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts the header rows in front of the wrapped adapter's items. The wrapped adapter may be
     * null, then only the headers are shown.
     */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;
        /**
         * Divisor in every position calculation, so it is kept at 1 or more.
         */
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        int getHeadersCount() {
            return mHeaderViewInfos.size();
        }

        void setNumColumns(int numColumns) {
            // Counts below 1 are ignored, which keeps position % mNumColumns from dividing by
            // zero.
            if (numColumns < 1) {
                return;
            }
            // onMeasure calls this on every pass; notifying only on a real change avoids a new
            // layout each time.
            if (mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        private int headerPositions() {
            // E.g. 2 headers in 3 columns take positions 0 to 5; the wrapped adapter's item 0 is
            // at position 6.
            return getHeadersCount() * mNumColumns;
        }

        @Override
        public boolean isEmpty() {
            // Headers alone make the grid non-empty, even with a null or empty wrapped adapter.
            return (mAdapter == null || mAdapter.isEmpty()) && getHeadersCount() == 0;
        }

        @Override
        public int getCount() {
            if (mAdapter != null) {
                return headerPositions() + mAdapter.getCount();
            }
            return headerPositions();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Placeholder cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int numHeadersAndPlaceholders = headerPositions();
            if (position < numHeadersAndPlaceholders) {
                // Only the first cell of a header row, the header itself, is enabled: with 3
                // columns, positions 0 and 3, not 1, 2, 4 or 5.
                return position % mNumColumns == 0;
            }
            final int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.isEnabled(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public Object getItem(int position) {
            int numHeadersAndPlaceholders = headerPositions();
            if (position < numHeadersAndPlaceholders) {
                return null;
            }
            final int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getItem(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = headerPositions();
            // Header and placeholder positions, and positions past the end, get the id -1.
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int numHeadersAndPlaceholders = headerPositions();
            if (position < numHeadersAndPlaceholders) {
                // position / mNumColumns is the header row: with 3 columns, position 4 belongs to
                // header 1 and is a placeholder.
                View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    return headerViewContainer;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                // GridView sizes a row by its cells, so the placeholders take the header's height.
                convertView.setVisibility(View.INVISIBLE);
                // getHeight is 0 until the header has been laid out.
                convertView.setMinimumHeight(headerViewContainer.getHeight());
                return convertView;
            }

            final int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getView(adjPosition, convertView, parent);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = headerPositions();
            // The placeholder type equals the wrapped adapter's type count, the extra type that
            // getViewTypeCount adds; with no wrapped adapter it is 1, within the count of 2.
            if (position < numHeadersAndPlaceholders && (position % mNumColumns != 0)) {
                // Placeholders get the last view type number.
                return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
            }
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemViewType(adjPosition);
                }
            }
            // Header cells get ITEM_VIEW_TYPE_HEADER_OR_FOOTER, so the grid does not recycle a
            // header frame for another position.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            if (mAdapter != null) {
                return mAdapter.getViewTypeCount() + 1;
            }
            return 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers hear both sources: header and column changes through mDataSetObservable,
            // item changes from the wrapped adapter.
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }
    }
}
