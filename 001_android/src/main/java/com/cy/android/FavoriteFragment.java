/*
 * Shows the user's favourite comics in a grid under a search header and filters them on the device
 * by the typed keyword. Favourites are fetched on start, on pull-to-refresh and on a
 * SignChangedEvent through getMyFavorites. It stores the returned comics in lists, without
 * repeated ids, and then calls doSearch. doSearch builds a MatrixCursor from the matching comics
 * and gives it to the SimpleCursorAdapter. The adapter's view binder places each cell as left,
 * middle or right by position % 3. The header's text watcher stores the keyword and reruns
 * doSearch when the trimmed text changes.
 */
package com.cy.android;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.Comic;
import com.cy.android.model.Comics;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.HeaderGridView;
import com.cy.android.view.NoContentView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends ListBaseFragment {

    private HeaderGridView gridView;
    private SimpleCursorAdapter mAdapter;
    /**
     * Keyword that the current grid contents reflect; doSearch sets it and the text watcher
     * compares against it.
     */
    private String request_string = "";
    /**
     * Favourites from the last successful fetch, with no two sharing an id; doSearch filters this
     * list.
     */
    private List<Comic> lists = new ArrayList<Comic>();
    private String keyword;

    private NoContentView rlZero;

    private HeaderViewHolder headerViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so sign-in changes reach onEvent for the fragment's
        // whole life.
        EventBus.getDefault().register(this);

        // One cell per row of the cursor doSearch builds from the favourites.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.item_other_favorite_comic, null,
                new String[]{"name", "last_volume", "cover_img"}, new int[]{R.id.name, R.id.tag, R.id.image}, 0);
        // Returning true tells SimpleCursorAdapter the view is handled, so its default text or
        // image binding is skipped; the cursor's position is the row being bound.
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                int position = cursor.getPosition();
                if (view.getId() == R.id.image) {
                    setImageLayoutParams((ImageView) view, position);
                    // The cover URL is built for the screen width before it is loaded into the
                    // image view.
                    ViewUtils.updateComicCover((ImageView) view, ImageUrlUtil.getComicCoverImage(cursor.getString(columnIndex),
                            metrics.widthPixels), imageLoader, roundedDisplayImageOptions);
                } else if (view.getId() == R.id.name) {
                    setNameLayoutParams((TextView) view, position);
                    ((TextView) view).setText(cursor.getString(columnIndex));
                } else {
                    setTagLayoutParams((TextView) view, position);
                    ((TextView) view).setText(cursor.getString(columnIndex));
                }
                return true;
            }
        });
    }

    /**
     * The signed-in user's favourites, or the device's for a signed-out user; the grid then shows
     * those matching the search box.
     */
    @Override
    protected void getMyFavorites(int user_id, String device_id, String token) {
        RequestManager.fetchMyFavoriteV2(getActivity(), user_id, device_id, token, new Response.Listener<Comics>() {
            @Override
            public void onResponse(Comics comics) {
                // Called before any check, so the refresh indicator stops even when the response
                // is dropped.
                onRefreshComplete();
                // A null activity means the fragment is detached, and the result is discarded.
                if (comics == null || getActivity() == null) {
                    return;
                }
                if (comics.getErrorCode() == 0) {
                    // Cleared before refilling, so comics no longer in the response disappear;
                    // addComicToList skips repeated ids.
                    lists.clear();
                    if (comics.getComics() != null) {
                        for (Comic comic : comics.getComics()) {
                            addComicToList(comic);
                        }
                    }
                    // Refilters with the current keyword, so a running search survives a refresh.
                    doSearch(keyword);
                    afterUpdateFavorites();
                } else if (!TextUtils.isEmpty(comics.getErrors())) {
                    showToast(comics.getErrors());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshComplete();
                error.printStackTrace();
                showToast(getLoadDataError(error));
            }
        });
    }

    /**
     * Recycled cells keep the params of their last position, so each branch sets both margin and
     * gravity. Position 0 takes the left margin, 2 the right margin, and 1 (e.g. position 7, since
     * 7 % 3 = 1) the middle margin.
     */
    private void setNameLayoutParams(final TextView tvName, int position) {
        if (position % 3 == 0) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            params1.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginLeft();
            params1.gravity = Gravity.LEFT;
            tvName.setLayoutParams(params1);
        }
        else if (position % 3 == 2) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            params1.gravity = Gravity.LEFT;
            params1.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginRight();
            tvName.setLayoutParams(params1);
        }
        else {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            params1.gravity = Gravity.LEFT;
            params1.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginMiddle();
            tvName.setLayoutParams(params1);
        }
    }

    /**
     * Same column rule as the name: remainder 0 takes the left margin, 2 the right margin, 1 the
     * middle margin.
     */
    private void setTagLayoutParams(final TextView tvTag, int position) {
        if (position % 3 == 0) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
            params2.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginLeft();
            params2.gravity = Gravity.LEFT;
            tvTag.setLayoutParams(params2);
        }
        else if (position % 3 == 2) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
            params2.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginRight();
            params2.gravity = Gravity.LEFT;
            tvTag.setLayoutParams(params2);
        }
        else {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
            params2.leftMargin = LayoutParamsSizeUtil.getInstance(metrics).getGridMarginMiddle();
            params2.gravity = Gravity.LEFT;
            tvTag.setLayoutParams(params2);
        }
    }

    /**
     * Replaces the image's params outright with the left, middle or right params from the sizing
     * helper, chosen by position % 3.
     */
    private void setImageLayoutParams(final ImageView iv, int position) {
        if (position % 3 == 0) {

            iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getGridLeftLayoutParams());
        }
        else if (position % 3 == 2) {
            iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getGridRightLayoutParams());
        }
        else {
            iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getGridMiddleLayoutParams());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);

        gridView = (HeaderGridView) v.findViewById(R.id.favorite_gridview);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                adDisplayFavoriteComic(view, firstVisibleItem, visibleItemCount, 15, lists, 3);
            }
        });
        // A ColorDrawable of 0 draws nothing, so pressed cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.addHeaderView(getHeaderView());

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A signed-out user sends user id 0 and an empty token; the device id is always
                // sent.
                User user = AccountUtil.getSignInUser(getActivity());
                int user_id = 0;
                String token = "";
                if (user != null) {
                    user_id = user.getId();
                    token = user.getToken();
                }

                String device_id = AccountUtil.getDeviceId(getActivity());
                getMyFavorites(user_id, device_id, token);
            }
        });
        rlZero = (NoContentView) v.findViewById(R.id.zero_rl);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapter is set after the view exists.
        gridView.setAdapter(mAdapter);
    }

    @Override
    protected void onRefreshComplete() {
        super.onRefreshComplete();
        // Both the success and error callbacks come through here, so the swipe indicator also ends
        // on failure.
        onSwipeRefreshComplete();
    }

    public void updateFavorites() {
        User user = AccountUtil.getSignInUser(getActivity());
        int user_id = 0;
        String token = "";
        if (user != null) {
            user_id = user.getId();
            token = user.getToken();
        }

        // A signed-in user is queried without a device id; a signed-out user uses the device id
        // stored under "device_id_key".
        if (user_id != 0) {
            getMyFavorites(user_id, "", token);
        }
        else {
            String device_id = SharedPreferencesUtil.getString(getActivity(), "device_id_key");
            getMyFavorites(0, device_id, "");
        }
    }

    @Override
    protected void afterUpdateFavorites() {
        super.afterUpdateFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the keyword into the box; the watcher then reruns doSearch only if the text
        // differs from request_string or request_string is empty.
        headerViewHolder.etName.setText(keyword);
        // 在onResume方法中调用
        MobclickAgent.onPageStart("FavoriteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在onPause方法中调用
        MobclickAgent.onPageEnd("FavoriteFragment");
    }

    @Override
    public void onStart() {
        super.onStart();

        UmengUtil.FavoriteTabBegin(getActivity());
        // Refetches on every start, so the grid catches up with changes made elsewhere.
        updateFavorites();
    }

    @Override
    public void onStop() {
        super.onStop();

        UmengUtil.FavoriteTabEnd(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mAdapter outlives the view (it is created in onCreate), so only the grid's link to it is
        // dropped; onActivityCreated sets it again on a new view.
        if (gridView != null) {
            gridView.setAdapter(null);
        }

        if (rlZero != null) {
            rlZero.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mAdapter != null) {
            // Detaches the last cursor and the view binder before the fragment goes away.
            mAdapter.swapCursor(null);
            mAdapter.setViewBinder(null);
        }
    }

    /**
     * Builds a new holder on every call and replaces headerViewHolder, so a recreated view gets a
     * holder bound to its own header.
     */
    public View getHeaderView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_local_favorite_search_header, null, false);
        headerViewHolder = new HeaderViewHolder();
        headerViewHolder.findByView(v);
        return v;
    }

    /**
     * Inner class, so its watcher and click handler write the fragment's keyword and
     * request_string directly.
     */
    class HeaderViewHolder {
        @Bind(R.id.et_name)
        EditText etName;
        @Bind(R.id.clear_keyword)
        ImageView ivClear;
        @Bind(R.id.line_text_layout)
        RelativeLayout relativeLayout;
        @Bind(R.id.line_text)
        TextView tvLineText;

        void findByView(View v) {

            // Must run before the listener is added, because etName is null until it is bound.
            ButterKnife.bind(this, v);

            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // hasText uses the untrimmed text while the search uses the trimmed text, so
                    // spaces alone show the clear icon yet list every favourite.
                    boolean hasText = s.length() > 0;
                    showLineText(hasText);
                    ivClear.setVisibility(hasText ? View.VISIBLE : View.GONE);

                    String ss = s.toString().trim();
                    keyword = ss;
                    // Skips a repeat search for the same non-empty keyword; typing "a" and then "a
                    // " trims to "a" again and keeps the grid as it is.
                    if (TextUtils.isEmpty(request_string) || !request_string.equals(ss)) {
                        request_string = "";
                        doSearch(ss);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        void showLineText(boolean show) {
            relativeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows the bar before setting its text, so a count is never written into a hidden bar.
         */
        void updateLineText(String text) {
            showLineText(true);
            tvLineText.setText(text);
        }

        @OnClick(R.id.clear_keyword)
        public void onClearKeywordClick() {
            // Both are emptied before setText(""), so the watcher sees an empty request_string and
            // runs doSearch("") to list every favourite.
            keyword = "";
            request_string = "";
            etName.setText("");
            etName.requestFocus();
            showLineText(false);
            hideProgress();
            showSoftInput(etName);
        }
    }

    /**
     * Refetches for the user carried by the event, or for the device alone when it carries none.
     */
    public void onEvent(SignChangedEvent event) {
        int user_id = 0;
        String token = "";
        User user = event.getUser();
        if (user != null) {
            user_id = user.getId();
            token = user.getToken();
        }
        String device_id = AccountUtil.getDeviceId(getActivity());
        getMyFavorites(user_id, device_id, token);
    }

    /**
     * Shows the favourites whose name holds the keyword (all of them for an empty keyword).
     */
    private void doSearch(String keyword) {
        // Recorded first, so the watcher can tell whether this keyword is already shown; null is
        // stored as "".
        request_string = keyword == null ? "" : keyword;
        // CursorAdapter needs the "_id" column; the other three match the columns the adapter maps
        // to views.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name", "last_volume", "cover_img"});
        for (Comic comic : lists) {
            // The match is a case-sensitive substring test; e.g. "One" matches "One Piece" but not
            // "one shot". Comics with a null name match only the empty keyword.
            if (TextUtils.isEmpty(keyword) || (comic.getName() != null && comic.getName().contains(keyword))) {
                cursor.addRow(new Object[]{comic.getId(), comic.getName(), comic.getLast_volume(), comic.getCover_img()});
            }
        }
        // changeCursor closes the previous cursor, so each rebuild releases the last one.
        mAdapter.changeCursor(cursor);
        if (!TextUtils.isEmpty(keyword) && headerViewHolder != null) {
            // The match count appears only for a non-empty keyword; e.g. two matches put the count
            // 2 into the bar text.
            headerViewHolder.updateLineText("找到" + cursor.getCount() + "部漫画");
        }
        if (rlZero != null) {
            // The empty view shows when no row matched; its text is the no-favourites message for
            // an empty keyword and the no-match message otherwise.
            rlZero.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            rlZero.setText(TextUtils.isEmpty(keyword) ? "你还没有收藏漫画" : "没有找到相关的漫画");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
    }

    /**
     * Linear scan over lists; keeps the first comic for each id and drops later ones.
     */
    private void addComicToList(Comic comic) {
        for (Comic c : lists) {
            if (c.getId() == comic.getId()) {
                return;
            }
        }
        lists.add(comic);
    }
}
