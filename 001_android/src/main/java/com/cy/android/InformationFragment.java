/*
 * Shows a scrolling list of articles whose source depends on two arguments: `type` and
 * `channel_id`. Types 5 and 6 use the favourite-article request and type 14 uses the search
 * request. Any other type uses the media list when `channel_id` is 0 and the channel list
 * otherwise. A manual refresh, and a sign-in change for types that `RequestManagerV3.isMe`
 * accepts, go through `loadArticleList` instead. Every loader writes into the shared `data` list
 * that `InformationAdapter` reads. Paging state is shared by every loader: `page`, `inLoading`,
 * `pageNoData` and the `top_time` cursor. EventBus events posted elsewhere and by this fragment's
 * own vote requests patch single items in place; registration in `onCreate` is undone in
 * `onDestroy`.
 */
package com.cy.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cy.android.article.ArticleDetailActivity;
import com.cy.android.event.AfterArticleUpOrDownEvent;
import com.cy.android.event.AfterPostArticleCommentEvent;
import com.cy.android.event.AfterRemoveFavouriteArticleEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateDownloadProgressEvent;
import com.cy.android.event.UpdateFavouriteArticleEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.Articles;
import com.cy.android.model.BaseDisplayAd;
import com.cy.android.model.ResultArticle;
import com.cy.android.model.ResultArticles;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.v2.model.ArticleChannel;
import com.cy.android.v4.util.RequestManagerV4;
import com.cy.android.viewholder.InformationViewHolder;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InformationFragment extends ListBaseFragment {
    private static final String TAG = "InformationFragment";
    /**
     * Static, so one flag is shared by every instance. When it is true in `onActivityCreated` and
     * the list already holds items, that call skips its media or channel load once and clears the
     * flag. With an empty list the flag is cleared without skipping.
     */
    public static boolean onTabChange = false;

    /**
     * Selects the loader: 5 and 6 load favourites, 14 loads search results, and every other value
     * loads the media or channel list. It also gates several event handlers: only 5 for removals
     * and only 7 for comment counts.
     */
    private int type = 7; // 类型
    /**
     * Credentials cached from the signed-in user; every loader except search recomputes them from
     * `signUser` before each request, while `startSearch` sends whatever was cached last.
     */
    private int user_id;
    private int media_id;
    private String token;
    private User otherUser;
    /**
     * Whose favourites are requested: for type 6 it comes from the "user" or "user_id" argument,
     * and for type 5 `loadFavouriteArticle` overwrites it with the signed-in user's id.
     */
    private int id;

    private View rootView;

    private ListView listView;
    private View titleBar;

    /**
     * Backing list for `InformationAdapter`; created once in `onCreate`, so it outlives view
     * recreation. Changes to it are made on the main thread and followed by
     * `notifyDataSetChanged`.
     */
    private List<Articles> data;
    private InformationAdapter informationAdapter;

    private User signUser;

    /**
     * Paging cursor sent with channel, media and article requests: set to "0" for a fresh load and
     * replaced by each successful response's `getTop_time()`.
     */
    private String top_time;
    private boolean update; //是否是更新
    private View mediaHeader;
    /**
     * Measured height of the media header, re-read on every scroll event; 0 means the header has
     * not been laid out yet.
     */
    private int slideHeight;
    private int channel_id;//分类ID

    /**
     * Reads the arguments once. With no arguments at all, `type` is 7, `channel_id` is 0 and
     * `media_id` is 0, so the fragment takes the media-list path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            type = 7;
        } else {
            type = getArguments().getInt("type", 7);
        }

        // With no arguments `channel_id` is 0. That differs from an argument bundle that simply
        // lacks the key, which follows the rule below.
        if (getArguments() == null) {
            channel_id = 0;
        } else {
            // Without a "channel_id" key this defaults to 1 (the video tab's channel), unless a
            // "media_id" is given: then 0 selects the media list, title bar and header.
            channel_id = getArguments().getInt("channel_id", getArguments().containsKey("media_id") ? 0 : 1);
        }

        if (getArguments() == null) {
            media_id = 0;
        } else {
            media_id = getArguments().getInt("media_id", 0);
        }

        // Only type 6 shows another user's favourites. A serialized "user" wins over a plain
        // "user_id", and a missing "user_id" reads as 0.
        if (type == 6) {
            if (getArguments() == null) {
                otherUser = null;
            } else {
                otherUser = (User) getArguments().getSerializable("user");
            }

            if (otherUser == null) {
                id = getArguments() == null ? 0 : getArguments().getInt("user_id");
            } else {
                id = otherUser.getId();
            }
        }

        informationAdapter = new InformationAdapter();

        data = new ArrayList<>();


        // Must run before any loader posts vote results, since the `onEvent` handlers below only
        // receive events while registered; `onDestroy` unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * A retry restarts from page 1 with a fresh cursor rather than repeating the page that failed.
     */
    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        load();
    }

    @Override
    protected boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Shared reset path for pull-to-refresh and retry. It clears `pageNoData`, sets `page` to 1
     * and sets `top_time` to "0", then picks the loader by the same type and channel rules as
     * `onActivityCreated`. Search runs only once a keyword exists.
     */
    private void load() {
        setPageaToOne();
        top_time = "0";
        if (type == 5 || type == 6) {
            loadFavouriteArticle(false);
        } else if (type == 14) {
            if (!TextUtils.isEmpty(keyword)) {
                startSearch(keyword, false);
            }
        } else {

            update = true;
            if (channel_id == 0) {
                loadMediaList(false);
            } else {
                loadChannelList(false);
            }

        }
    }

    /**
     * Builds the list, wires refresh, scrolling and clicks, and sets up the title bar only for the
     * media path (`channel_id` 0). The adapter is attached here, but data arrives in
     * `onActivityCreated`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.information_layout, container, false);
        initProgressLayout(rootView);
        initZeroView(rootView);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 更新全部数据
                load();
            }
        });


        listView = (ListView) rootView.findViewById(R.id.listview);

        listView.setAdapter(informationAdapter);
        // Fires on every scroll step, including layout passes. It drives three things: paging, the
        // media title-bar swap, and ad impression tracking.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0) {
                    return;
                }

                // Asks for the next page once the last row is on screen. For example, 20 articles
                // plus one header give `totalItemCount` 21, so a last visible position of 20
                // triggers it. `inLoading` blocks a second request while one is in flight, and
                // `pageNoData` stops paging after an empty page.
                if ((totalItemCount >= visibleItemCount) && (view.getLastVisiblePosition() >= (totalItemCount - 1)) && !inLoading && !pageNoData) {
                    loadMore();
                }

                // Only the media path has a header and title bar; the header's current offset
                // decides whether the title is shown.
                if (channel_id == 0 && mediaHeader != null) {
                    slideHeight = mediaHeader.getHeight();
                    y = getY(view, slideHeight);
                    updateAlphaAndImage();
                }

                // Impression tracking for ads. The first row is checked here only once it is fully
                // visible (top 0). With a header in position 0 its item is null, so this branch
                // does nothing and any other rows go through `adDisplay`.
                if (!(data == null || data.size() == 0)) {
                    if (firstVisibleItem == 0) {
                        //如果第1个item可见
                        View view_first = view.getChildAt(0);
                        if (view_first != null) {
                            if (view_first.getTop() == 0) {
                                //如果第1个item完全可见
                                BaseDisplayAd topic = (BaseDisplayAd) view.getItemAtPosition(0);

                                if (topic != null) {
                                    if (topic.getIs_ad() == 1 && topic.getDisplay_status() == 1 && isVisible) {
                                        //如果是广告对象，并且正处于可展示数据状态，并且正处于可展示的fragment
                                        topic.setDisplay_status(2);
                                        List<String> list = topic.getImpression_track_url();
                                        if (list != null && list.size() > 0) {
                                            for (String url : list) {
                                                uploadAd(url);
                                            }
                                        }
                                        UmengUtilV3.articleListAdDisplay(getActivity());

                                    }
                                }
                            }
                        }
                    } else {
                        // Rows past the first are handled by the inherited `adDisplay`, which is
                        // given the header count so it can map list positions back to indices in
                        // `data`.
                        adDisplay(view, firstVisibleItem, visibleItemCount, type, data.size(), listView.getHeaderViewsCount());
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengUtilV3.mainChannelArticleClick(getActivity());
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // A header row yields null here and is ignored. Ads go to the download/open path;
                // other items open the detail screen with id, favourite flag, URL and the whole
                // article.
                Articles article = (Articles) parent.getItemAtPosition(position);
                if (article == null) {
                    return;
                } else {
                    if (article.getIs_ad() == 1) {//current data is advertisment
                        UmengUtilV3.articleListAdClick(getActivity());
                        onItemClickADButton(article);
                    } else {//current data is not advertisment
                        Intent intent = new Intent(activity, ArticleDetailActivity.class);
                        intent.putExtra("article_id", article.getId());
                        intent.putExtra("is_favourited", article.getFavorited() == 1);
                        intent.putExtra("url", article.getArticle_url());
                        intent.putExtra("article", article);

                        activity.startActivity(intent);
                    }
                }
            }
        });
        // `titleBar` and `tvTitle` are only prepared on this path, which is why
        // `updateAlphaAndImage` and `loadMediaList` are reached only when `channel_id` is 0.
        if (channel_id == 0) {
            titleBar = rootView.findViewById(R.id.title_bar);
            initTitleView(rootView, null, null, "");
            initTitleBarBack(rootView, this);
            titleBar.setBackgroundColor(Color.WHITE);
        }
        return rootView;
    }

    /**
     * Returns the header's top offset, clamped to `-height`. With height 300, a top of -120 gives
     * -120 and a top of -400 gives -300. If row 0 is scrolled away, or the list or its first child
     * is missing, the result is `-height`.
     */
    private int getY(AbsListView view, int height) {
        if (view == null) {
            return -height;
        }
        if (view.getFirstVisiblePosition() != 0) {
            return -height;
        } else {
            View header = view.getChildAt(0);
            if (header == null) {
                return -height;
            } else {
                return header.getTop() > -height ? header.getTop() : -height;
            }
        }
    }

    /**
     * Swaps the bar at the point where the header is fully scrolled off. With `slideHeight` 300, y
     * -120 gives scrollY 120, so the title stays hidden on a white bar. At y -300, scrollY 300 is
     * not below 300, so the title shows on the drawable background.
     */
    private void updateAlphaAndImage() {
        if (slideHeight == 0) {
            return;
        }
        int scrollY = Math.abs(y);
        if (scrollY < slideHeight) {
            int alpha = (int) (255 / (float) slideHeight * scrollY);
            tvTitle.setVisibility(View.GONE);
            titleBar.setBackgroundColor(Color.WHITE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            titleBar.setBackgroundResource(R.drawable.info_top_bar_bg);
        }
    }

    /**
     * `onCreate` assigns `channel_id` from the arguments, so a value set before `onCreate` runs is
     * replaced. Once set after it, this value decides which loader `load`, `loadMore` and
     * `onActivityCreated` call.
     */
    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Acts only when the item's download status is 18; any other status makes the click do
     * nothing.
     */
    public void onItemClickADButton(Articles articles) {
        int status = articles.getDownloadStatus();
        switch (status) {
            case 18:
                List<String> click_track_url = articles.getClick_track_url();
                if (click_track_url != null && click_track_url.size() > 0) {
                    for (String url : click_track_url) {
                        uploadAd(url);
                    }
                }
                // Statistics only for types 1, 3 and 9; other types skip straight to opening the
                // URL.
                switch (type) {
                    case 1:
                        UmengUtilV3.groupActiveAdClick(getActivity(), articles.getUrl());
                        break;
                    case 3:
                        UmengUtilV3.comicTopicAdClick(getActivity(), articles.getUrl());
                        break;
                    case 9:
                        UmengUtilV3.groupAdClick(getActivity(), articles.getUrl());
                        break;
                }
                // The extras tag the opened screen with the article id and download type 38. That
                // same 38 filters `UpdateDownloadProgressEvent` and marks items in
                // `updateADDownloadStatus`, which ties progress updates back to this list.
                Intent intent = UriUtil.getOpenUrlIntent(getActivity(), articles.getUrl());
                if (intent != null) {
                    intent.putExtra("type_id", articles.getId());
                    intent.putExtra("third_id", articles.getIs_third_ad());
                    intent.putExtra("download_type", 38);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * First load after the view exists. It captures the signed-in user, resets the cursor and
     * dispatches by type. The signed-out favourites case is handled inside `loadFavouriteArticle`.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        signUser = AccountUtil.getSignInUser(activity);
        if (signUser != null) {
            user_id = signUser.getId();
            token = signUser.getToken();
        }
        top_time = "0";

        if (type == 5 || type == 6) {
            loadFavouriteArticle(false);
        } else if (type == 14) {
            if (!TextUtils.isEmpty(keyword)) {
                startSearch(keyword, false);
            }
        } else {
            // `data` is only non-empty here when the fragment instance survived a view recreation,
            // so `onTabChange` can only suppress a reload of items that are already shown.
            if (data == null || data.size() <= 0) {
                onTabChange = false;
            }

            //频道
            if (channel_id == 0) {
                if (onTabChange) {
                    onTabChange = false;
                } else {
                    loadMediaList(false);
                }
            } else {
                if (onTabChange) {
                    onTabChange = false;
                } else {
                    loadChannelList(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels requests tagged with `TAG`, which are the article, favourite and search requests.
     * The media and channel loads through `RequestManagerV4` carry no tag, so they still call back
     * after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestManager.cancelAll(TAG);
    }

    /**
     * Reacts only to a real sign-in change. Types that `RequestManagerV3.isMe` accepts are
     * emptied; they show a sign-in prompt when signed out, or reload from page 1 through
     * `loadArticleList`. All other types reload page 1 of their media or channel list.
     */
    public void onEvent(SignChangedEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isChanged()) {
            return;
        }
        signUser = event.getUser();
        top_time = "0";
        // 文章有关的fragment
        if (RequestManagerV3.isMe(type)) {
            data.clear();
            informationAdapter.notifyDataSetChanged();
            if (signUser == null) { // 未登陆
                rlZero.setVisibility(View.VISIBLE);
                rlZero.setText(R.string.no_sign_manping);
            } else { // 已登陆
                page = 1;
                loadArticleList(false);
            }
        } else { // 除了文章有关之外的fragment
            page = 1;
            //频道
            if (channel_id == 0) {
                loadMediaList(false);
            } else {
                loadChannelList(false);
            }
        }
    }

    /**
     * Applies the result of a vote, whether posted by `postArticleUpOrDown` here or elsewhere. It
     * updates only the first item with a matching id, since ids are expected to be unique in the
     * list.
     */
    public void onEvent(AfterArticleUpOrDownEvent event) {
        if (event == null) {
            return;
        }
        Articles articles = event.getArticles();
        for (Articles _data : data) {
            if (articles.getId() == _data.getId()) {
                _data.setUp_count(articles.getUp_count());
                _data.setUpped(event.getUpped());
                informationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Mirrors a favourite toggle made elsewhere onto the first matching item so the row redraws
     * with the new state.
     */
    public void onEvent(UpdateFavouriteArticleEvent event) {
        if (event == null) {
            return;
        }
        int article_id = event.getArticle_id();

        for (Articles _data : data) {
            if (_data.getId() == article_id) {
                _data.setFavorited(event.getFavorited());
                informationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Delivered on the main thread because `updateProgress` touches row views. Only type 38
     * downloads are handled. Only the matching visible row is redrawn, avoiding a full
     * `notifyDataSetChanged` on every progress tick.
     */
    public void onEventMainThread(UpdateDownloadProgressEvent event) {
        if (event.getType() == 38) {
            for (int i = 0; i < data.size(); i++) {
                Articles articles = data.get(i);
                if (articles.getId() == event.getType_id()) {
                    articles.setDownloadSize(event.getProgress());
                    articles.setDownloadTotalSize(event.getMax());
                    articles.setDownloadStatus(event.getStatus());
                    articles.setReal_download_url(event.getUrl());

                    updateProgress(i);
                    break;
                }
            }

        }
    }

    /**
     * Maps a `data` index to a visible child. With one header, index 4 becomes list position 5; if
     * positions 3 to 9 are visible, child 2 is redrawn with index 4. Off-screen items are skipped
     * and pick up the new progress when next bound.
     */
    public void updateProgress(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int header = listView.getHeaderViewsCount();
        position += header;
        if (position - firstVisiblePosition >= 0 && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            informationAdapter.updateProgress(view, position - header);
        }
    }

    /**
     * Refresh triggered from outside, such as a tab reselect. It is ignored for types 5 and 6,
     * when the fragment is not visible, or when `tab` is false. Unlike `load`, it always uses
     * `loadArticleList`, whatever the channel.
     */
    public void manualRefresh(boolean tab) {
        // 分享不更新
        if (type == 5 || type == 6) {
            return;
        }

        if (!isVisible() || !tab) {
            return;
        }
        setPageaToOne();
        top_time = "0";
        onSwipeRefreshing();
        update = true;
        loadArticleList(false);
    }


    /**
     * Only type 5 drops an item when it is unfavourited elsewhere. Leaving the loop right after
     * `remove` is required: continuing the for-each iteration over a modified list would throw
     * `ConcurrentModificationException`.
     */
    public void onEvent(AfterRemoveFavouriteArticleEvent event) {
        if (!(type == 5 && event != null)) {
            return;
        }

        int article_id = event.getArticle_id();

        for (Articles _data : data) {
            if (_data.getId() == article_id) {
                data.remove(_data);
                informationAdapter.notifyDataSetChanged();

                if (data.size() == 0) {
                    // Grey background with the empty view when the last favourite is removed;
                    // `loadFavouriteArticle` switches it back to white when items return.
                    listView.setBackgroundColor(0xffeeeeee);
                    showZeroArticle(true, type);
                }
                break;
            }
        }
    }

    /**
     * Only type 7 counts comments locally, adding one to the matching article instead of
     * refetching the list.
     */
    public void onEvent(AfterPostArticleCommentEvent event) {

        if (!(type == 7 && event != null)) {
            return;
        }

        int article_id = event.getArticle_id();
        for (Object object : data) {
            if (object instanceof Articles) {
                Articles article = (Articles) object;

                if (article.getId() == article_id) {
                    article.setComment_count(article.getComment_count() + 1);
                    informationAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Also clears `pageNoData`, so scrolling can page again after a previous load ran out of
     * items.
     */
    @Override
    public void setPageaToOne() {
        pageNoData = false;
        page = 1;
    }

    /**
     * Pages the channel list over OkHttp. Callbacks arrive off the main thread, so every view or
     * `data` change is wrapped in `onUiThread`. `more` appends the next page; otherwise page 1
     * replaces the list.
     */
    private void loadChannelList(final boolean more) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (more) {
            page++;
        } else {
            page = 1;
        }
        inLoading = true;
        showProgress(R.string.loading);

        // Credentials are recomputed from `signUser` on every call; a signed-out user sends id 0
        // and an empty token.
        user_id = signUser == null ? 0 : signUser.getId();
        token = signUser == null ? "" : signUser.getToken();

        Log.e("MZY111:", "loadChannelList1");

        RequestManagerV4.loadChannelList(activity, user_id, token, top_time, channel_id, page, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("MZY111:", e.getMessage());
                Log.e("MZY222:", e.toString());
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        // A network failure clears the list and shows the retry view, so even a
                        // failed append leaves nothing on screen.
                        showRetryView(true);
                        data.clear();
                        informationAdapter.notifyDataSetChanged();
                        e.printStackTrace();
                        inLoading = false;
                        if (more) {
                            // Rolls back the page counter bumped above. If page 3 fails, `page`
                            // returns to 2, so the next `loadMore` asks for 3 again.
                            page--;
                        }
                        onSwipeRefreshComplete();
                        hideProgress();
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onNull() {
                        onSwipeRefreshComplete();
                        hideProgress();
                        showToast("获取数据失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("MZY111:", "loadChannelList2");
                // Cleared on the OkHttp thread as soon as any response arrives, before parsing, so
                // a slow parse does not hold off the scroll listener.
                inLoading = false;
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        hideProgress();
                        onSwipeRefreshComplete();
                    }

                    @Override
                    public void onNull() {
                    }
                });


                try {
                    // A null response or an unparseable-to-null body both go to the retry path
                    // through `NeedRetryException`. Other failures, such as I/O while reading the
                    // body or malformed JSON, fall into the generic catch and are only logged.
                    if (response == null) {
                        throw new NeedRetryException();
                    }
                    String json = response.body().string();
                    final ResultArticles resultArticles = RequestManagerV3.GSON.fromJson(json, ResultArticles.class);


                    if (resultArticles == null) {
                        throw new NeedRetryException();
                    } else {
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                showRetryView(false);
                            }

                            @Override
                            public void onNull() {
                            }
                        });

                        if (resultArticles.getErrorCode() == 0) {
                            // The new cursor is stored before the items are applied; the next
                            // `loadMore` sends it along with the incremented page.
                            top_time = resultArticles.getTop_time();
                            final List<Articles> articles = resultArticles.getArticles();
                            Log.e("MZY1:", top_time);
                            int total = resultArticles.getTotal();
                            String myString = Integer.toString(total);
                            Log.e("MZY2:", myString);


                            // An empty page sets `pageNoData`, which stops scroll paging. Only on
                            // page 1 is the list cleared and the empty view shown, so an empty
                            // later page keeps what is already loaded.
                            if (articles == null || articles.size() == 0) {
                                pageNoData = true;
                                if (page == 1) {
                                    onUiThread(new OnUiThread() {
                                        @Override
                                        public void onDo() {
                                            data.clear();
                                            informationAdapter.notifyDataSetChanged();
                                            showZeroArticle(true, type);
                                        }

                                        @Override
                                        public void onNull() {
                                        }
                                    });
                                }
                            } else {
                                onUiThread(new OnUiThread() {
                                    @Override
                                    public void onDo() {
                                        if (rlZero != null && rlZero.getVisibility() == View.VISIBLE) {
                                            rlZero.setVisibility(View.GONE);
                                        }

                                        pageNoData = false;

                                        if (!more) {
                                            data.clear();
                                        }

                                        // Items pass through `updateADDownloadStatus` with type 38
                                        // before being appended, so ad rows carry their download
                                        // state before they are bound.
                                        data.addAll(data.size(), updateADDownloadStatus(articles, 38));
                                        informationAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onNull() {
                                    }
                                });
                            }
                        } else {
                            Log.e("MZYaaaaaa:", resultArticles.getErrorCode() + "aaaaaaaaa");
                            Log.e("MZYbbbbb:", resultArticles.getErrors() + "aaaaaaaaa");
                            // A non-zero error code leaves the list as it is and only shows the
                            // server's message, or an empty toast when there is none.
                            onUiThread(new OnUiThread() {
                                @Override
                                public void onDo() {
                                    Log.e("MZY1:", "6666666");
                                    if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                        showToast("");
                                    } else {
                                        showToast(resultArticles.getErrors());
                                    }
                                }

                                @Override
                                public void onNull() {
                                }
                            });
                        }
                    }
                } catch (NeedRetryException e) {
                    Log.e("MZYaaaaaa:", e.getMessage() + "aaaaaaaaa");
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            showRetryView(true);
                            data.clear();
                            informationAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                    // Even with this `return`, the `finally` block below still runs and notifies
                    // the adapter.
                    return;
                } catch (Exception e) {
                    Log.e("MZYbbb:", e.getMessage() + "aaaaaaaaa");
                    e.printStackTrace();
                } finally {
                    Log.e("MZYa453645:", "aaaaaaaaa");
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            informationAdapter.notifyDataSetChanged();
                            // Runs after every outcome. On page 1 it also jumps to the top, so a
                            // refresh never leaves the list scrolled to a stale offset.
                            if (page == 1) {
                                listView.setSelection(0);
                            }
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                }
            }
        });

    }

    /**
     * Replaces the header rather than stacking a new one on each page-1 load. The header-count
     * check assumes `mediaHeader` is the only header ever added.
     */
    private void addMediaHeader(ArticleChannel articleChannel) {
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(mediaHeader);
        }
        mediaHeader = View.inflate(getActivity(), R.layout.channel_list_header_layout, null);
        TextView tv_channel_name = (TextView) mediaHeader.findViewById(R.id.tv_channel_name);
        TextView tv_channel_intro = (TextView) mediaHeader.findViewById(R.id.tv_channel_intro);
        ImageView iv_channel_avatar = (ImageView) mediaHeader.findViewById(R.id.iv_channel_avatar);
        tv_channel_name.setText(articleChannel.getName());
        tv_channel_intro.setText(articleChannel.getIntro());
        imageLoader.displayImage(articleChannel.getAvatar(), iv_channel_avatar, userDisplayImageOptions);
        listView.addHeaderView(mediaHeader);
    }

    /**
     * Same paging flow as `loadChannelList`, but keyed by `media_id`. On page 1 it also fills the
     * title bar and header from `getMedia_info()`. Unlike the channel path, failures leave the
     * current items in place.
     */
    private void loadMediaList(final boolean more) {
        Log.w("MZY--loadMediaList","loadMediaList");
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (more) {
            page++;
        } else {
            page = 1;
        }
        inLoading = true;
        showProgress(R.string.loading);

        user_id = signUser == null ? 0 : signUser.getId();
        token = signUser == null ? "" : signUser.getToken();

        RequestManagerV4.loadMediaList(activity, user_id, token, top_time, media_id, page, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        showRetryView(true);
                        e.printStackTrace();
                        inLoading = false;
                        if (more) {
                            page--;
                        }
                        onSwipeRefreshComplete();
                        hideProgress();
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onNull() {
                        onSwipeRefreshComplete();
                        hideProgress();
                        showToast("获取数据失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Cleared on the OkHttp thread before parsing, as in the channel loader.
                inLoading = false;
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        hideProgress();
                        onSwipeRefreshComplete();
                    }

                    @Override
                    public void onNull() {
                    }
                });

                try {
                    if (response == null) {
                        throw new NeedRetryException();
                    }
                    String json = response.body().string();
                    final ResultArticles resultArticles = RequestManagerV3.GSON.fromJson(json, ResultArticles.class);
                    if (resultArticles == null) {
                        throw new NeedRetryException();
                    } else {
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                showRetryView(false);
                            }

                            @Override
                            public void onNull() {
                            }
                        });

                        if (resultArticles.getErrorCode() == 0) {
                            // Only the first page carries the header data. When `getMedia_info()`
                            // is null the title bar is hidden, and any header from an earlier load
                            // stays in the list.
                            if (page == 1) {
                                onUiThread(new OnUiThread() {
                                    @Override
                                    public void onDo() {
                                        ArticleChannel media_info = resultArticles.getMedia_info();
                                        if (media_info != null) {
                                            titleBar.setVisibility(View.VISIBLE);
                                            tvTitle.setText(media_info.getName());
                                            addMediaHeader(resultArticles.getMedia_info());
                                        } else {
                                            titleBar.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onNull() {
                                    }
                                });
                            }


                            final List<Articles> articles = resultArticles.getArticles();

                            top_time = resultArticles.getTop_time();


                            if (articles == null || articles.size() == 0) {
                                pageNoData = true;
                                if (page == 1) {
                                    // The adapter's data changes on the main thread; the adapter
                                    // is notified from the finally block.
                                    onUiThread(new OnUiThread() {
                                        @Override
                                        public void onDo() {
                                            data.clear();
                                            showZeroArticle(true, type);
                                        }

                                        @Override
                                        public void onNull() {
                                        }
                                    });
                                }
                            } else {
                                // Here `pageNoData` is written on the OkHttp thread, while `data`
                                // is changed later on the main thread.
                                pageNoData = false;
                                onUiThread(new OnUiThread() {
                                    @Override
                                    public void onDo() {
                                        if (!more) {
                                            data.clear();
                                        }
                                        data.addAll(data.size(), updateADDownloadStatus(articles, 38));
                                    }

                                    @Override
                                    public void onNull() {
                                    }
                                });
                            }
                        } else {
                            onUiThread(new OnUiThread() {
                                @Override
                                public void onDo() {
                                    if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                        showToast("");
                                    } else {
                                        showToast(resultArticles.getErrors());
                                    }
                                }

                                @Override
                                public void onNull() {
                                }
                            });
                        }
                    }
                } catch (NeedRetryException e) {
                    // Shows the retry view but keeps the current items, unlike the channel
                    // loader's retry path.
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            showRetryView(true);
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            informationAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Pages the general article feed, 20 items per page, through Volley. Volley delivers the
     * listener and error callbacks on the main thread, so views and `data` are touched directly.
     */
    private void loadArticleList(final boolean more) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (more) {
            page++;
        } else {
            page = 1;
        }

        inLoading = true;
        showProgress(R.string.loading);

        user_id = signUser == null ? 0 : signUser.getId();
        token = signUser == null ? "" : signUser.getToken();

        RequestManagerV3.fetchArticles(activity, TAG, user_id, token, top_time, page, 20, new com.android.volley.Response.Listener<ResultArticles>() {
            @Override
            public void onResponse(ResultArticles resultArticles) {
                // Loading state is cleared before the activity check, so a response after detach
                // still releases `inLoading` and the refresh spinner.
                inLoading = false;
                onSwipeRefreshComplete();
                hideProgress();
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    // A missing result, list or `data` is treated like a failed request and shows
                    // the retry view.
                    if (resultArticles == null || listView == null || data == null) {
                        throw new NeedRetryException();
                    } else {
                        showRetryView(false);

                        if (resultArticles.getErrorCode() == 0) {
                            final List<Articles> articles = resultArticles.getArticles();

                            top_time = resultArticles.getTop_time();

                            if (articles == null || articles.size() == 0) {
                                pageNoData = true;
                                if (page == 1) {
                                    data.clear();
                                    showZeroArticle(true, type);
                                }
                            } else {
                                if (rlZero != null && rlZero.getVisibility() == View.VISIBLE) {
                                    rlZero.setVisibility(View.GONE);
                                }

                                pageNoData = false;

                                if (!more) {
                                    data.clear();
                                }
                                // Ad items get their type 38 download state before being appended,
                                // as in the other feed loaders.
                                data.addAll(data.size(), updateADDownloadStatus(articles, 38));
                            }

                            informationAdapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                showToast("");
                            } else {
                                showToast(resultArticles.getErrors());
                            }
                        }
                    }
                } catch (NeedRetryException e) {
                    showRetryView(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // On failure the page counter is rolled back. If items are already showing, the error
            // goes to a toast; an empty list shows it as the inline hint instead.
            @Override
            public void onErrorResponse(VolleyError error) {
                showRetryView(true);
                inLoading = false;
                onSwipeRefreshComplete();
                if (more) {
                    page--;
                }
                error.printStackTrace();
                if (informationAdapter != null && informationAdapter.getCount() > 0) {
                    hideProgress();
                    showToast(getLoadDataError(error));
                } else {
                    showHint(getLoadDataError(error));
                }
            }
        });
    }

    /**
     * Loads favourites 20 per page with no cursor. Items are added as received, without
     * `updateADDownloadStatus`.
     */
    private void loadFavouriteArticle(final boolean more) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }


        // 未登陆, 查看自己的收藏
        if (type == 5 && signUser == null) {
            rlZero.setVisibility(View.VISIBLE);
            rlZero.setText("登录后查看你收藏的文章");
        } else {
            if (more) {
                page++;
            } else {
                page = 1;
            }
            inLoading = true;
            showProgress(R.string.loading);
            user_id = signUser == null ? 0 : signUser.getId();
            token = signUser == null ? "" : signUser.getToken();

            // For type 5 the target is the signed-in user; type 6 keeps the id resolved in
            // `onCreate`.
            if (type == 5) {
                id = user_id;
            }
            RequestManagerV3.fetchFavouriteArticles(activity, TAG, id, user_id, token, page, 20, new com.android.volley.Response.Listener<ResultArticles>() {
                @Override
                public void onResponse(ResultArticles resultArticles) {
                    try {
                        inLoading = false;
                        onSwipeRefreshComplete();
                        hideProgress();
                        if (resultArticles == null || listView == null || data == null) {
                            throw new NeedRetryException();
                        } else {
                            showRetryView(false);

                            if (resultArticles.getErrorCode() == 0) {
                                final List<Articles> articles = resultArticles.getArticles();


                                if (articles == null || articles.size() == 0) {
                                    pageNoData = true;
                                    if (page == 1) {
                                        data.clear();
                                        showZeroArticle(true, type);
                                        // An empty first page greys the list background. It
                                        // returns to white only when items arrive while
                                        // `pageNoData` is still set from that empty page.
                                        listView.setBackgroundColor(0xffeeeeee);
                                    }
                                } else {
                                    if (rlZero != null && rlZero.getVisibility() == View.VISIBLE) {
                                        rlZero.setVisibility(View.GONE);
                                    }
                                    if (pageNoData) {
                                        listView.setBackgroundColor(Color.WHITE);
                                    }

                                    pageNoData = false;

                                    // `more` appends; otherwise page 1 replaces the whole list.
                                    if (more) {
                                        data.addAll(data.size(), articles);
                                    } else {
                                        data.clear();
                                        data.addAll(articles);
                                    }
                                }

                                informationAdapter.notifyDataSetChanged();
                            } else {
                                if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                    showToast("");
                                } else {
                                    showToast(resultArticles.getErrors());
                                }
                            }
                        }
                    } catch (NeedRetryException e) {
                        showRetryView(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showRetryView(true);
                    inLoading = false;
                    onSwipeRefreshComplete();
                    if (more) {
                        page--;
                    }
                    error.printStackTrace();
                    hideProgress();
                    showToast(getLoadDataError(error));
                }
            });
        }
    }

    /**
     * Builds a fresh vote listener for each bound row. It snapshots the user's id and token at
     * bind time; with no user the id is 0, and a click sends the user to sign-in instead of
     * voting.
     */
    protected View.OnClickListener setOnArticleUpOrDownClick(final User user, final boolean hasUp) {
        View.OnClickListener onArticleUpOrDownClickListener = new View.OnClickListener() {
            int user_id = user == null ? 0 : user.getId();
            String token = user == null ? "" : user.getToken();

            @Override
            public void onClick(View v) {
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                } else {
                    if (user_id == 0) {
                        GotoUtil.gotoSignIn(activity);
                    } else {
                        // `hasUp` is whether the article is already upvoted, so the click undoes
                        // the vote when true and casts one when false.
                        postArticleUpOrDown(user_id, token, hasUp, v);
                    }
                }
            }
        };
        return onArticleUpOrDownClickListener;
    }

    /**
     * The article is read from the clicked view's tag; without a tag nothing is sent. On success
     * the list is not changed here; instead an `AfterArticleUpOrDownEvent` is posted with 0 after
     * a down and 1 after an up, and the `onEvent` handler above applies it.
     */
    public void postArticleUpOrDown(int user_id, String token, boolean hasUp, View v) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Articles article = null;
        if (article == null && v != null) {
            article = (Articles) v.getTag();

        }

        if (article != null) {
            if (hasUp) {
                RequestManagerV3.postArticleDown(activity, article.getId(), user_id, token, new com.android.volley.Response.Listener<ResultArticle>() {
                    @Override
                    public void onResponse(ResultArticle result) {
                        if (result != null) {
                            if (result.getErrorCode() == 0) {
                                Articles articleNew = result.getArticles();
                                if (articleNew != null) {
                                    EventBus.getDefault().post(new AfterArticleUpOrDownEvent(articleNew, 0));
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.getErrors())) {
                                    showToast(result.getErrors());
                                }

                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        String hint = getTopicDownError(error);
                        showToast(hint);
                    }
                });

            } else {
                final View view = v;
                RequestManagerV3.postArticleUp(activity, article.getId(), user_id, token, new com.android.volley.Response.Listener<ResultArticle>() {
                    @Override
                    public void onResponse(ResultArticle result) {
                        if (result != null) {
                            if (result.getErrorCode() == 0) {
                                Articles articleNew = result.getArticles();
                                if (articleNew != null) {
                                    // Only a successful up vote animates the clicked view, and
                                    // only when `AnimationUtil.canAnimation()` allows it.
                                    if (view != null && AnimationUtil.canAnimation()) {
                                        AnimationUtil.likeAnimation(view);
                                    }
                                    EventBus.getDefault().post(new AfterArticleUpOrDownEvent(articleNew, 1));
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.getErrors())) {
                                    showToast(result.getErrors());
                                }

                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        String hint = getTopicUpError(error);
                        showToast(hint);
                    }
                });
            }
        }
    }


    /**
     * Runs the base class's `loadMore` first, then dispatches by the same rules as `load`, with
     * `more` set so each loader bumps the page and appends.
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            UmengUtilV3.ArticleListLoadMoreClick(fragmentActivity);

            if (type == 5 || type == 6) {
                loadFavouriteArticle(true);
                return;
            }

            if (type == 14) {
                if (!TextUtils.isEmpty(keyword)) {
                    startSearch(keyword, true);
                }
            } else {
                //频道
                if (channel_id == 0) {
                    loadMediaList(true);
                } else {
                    loadChannelList(true);
                }
            }
        }
    }

    /**
     * Empty input only shows a toast. Otherwise the base `startSearch` runs before the request,
     * which is then sent with the current `page`. `user_id` and `token` are the cached fields, not
     * re-read from `signUser`.
     */
    @Override
    public void startSearch(String value, final boolean more) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            showToast("输入不能为空");
        } else {
            super.startSearch(value, more);
            keyword = value;
            RequestManagerV3.searchArticle(activity, TAG, user_id, token, keyword, page, new com.android.volley.Response.Listener<ResultArticles>() {
                @Override
                public void onResponse(ResultArticles resultArticles) {
                    try {
                        inLoading = false;
                        onSwipeRefreshComplete();
                        // Missing views, adapter or list take the retry path. The progress
                        // indicator is hidden in every case, since the `finally` below runs it
                        // again.
                        if (resultArticles == null || listView == null || informationAdapter == null || data == null) {
                            hideProgress();
                            throw new NeedRetryException();
                        } else {
                            showRetryView(false);

                            if (resultArticles.getErrorCode() == 0) {
                                final List<Articles> articles = resultArticles.getArticles();


                                // An empty first page clears the list and shows the no-results
                                // text; an empty later page only stops paging.
                                if (articles == null || articles.size() == 0) {
                                    pageNoData = true;
                                    if (page == 1) {
                                        data.clear();
                                        if (rlZero != null) {
                                            rlZero.setVisibility(View.VISIBLE);
                                            rlZero.setText("没有搜到文章");
                                        }
                                    }
                                } else {
                                    if (rlZero != null) {
                                        rlZero.setVisibility(View.GONE);
                                    }
                                    if (!more) {
                                        data.clear();
                                    }
                                    data.addAll(data.size(), articles);
                                }

                                informationAdapter.notifyDataSetChanged();
                            } else {
                                if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                    showToast("");
                                } else {
                                    showToast(resultArticles.getErrors());
                                }
                            }
                        }
                    } catch (NeedRetryException e) {
                        showRetryView(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        hideProgress();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                // The page counter rolls back on an appended-page failure so the next scroll
                // retries the same page.
                @Override
                public void onErrorResponse(VolleyError error) {
                    showRetryView(true);
                    error.printStackTrace();
                    inLoading = false;
                    hideProgress();
                    onSwipeRefreshComplete();
                    if (more) {
                        page--;
                    }
                    hideProgress();
                    showToast(getLoadDataError(error));
                }
            });

        }

    }

    /**
     * Copies the visibility into the inherited `isVisible` field that the ad impression check
     * reads, so ads in a hidden tab are not counted.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    /**
     * Reports the two counters in `stat_position` each time the fragment stops, then zeroes them
     * so the next stop reports only what was counted since.
     */
    @Override
    public void onStop() {
        super.onStop();
        StatisticsAdUtils.onEvent8(getActivity(), 7, 3, stat_position[0]);
        StatisticsAdUtils.onEvent8(getActivity(), 7, 8, stat_position[1]);
        stat_position[0] = 0;
        stat_position[1] = 0;
    }


    /**
     * Reads `data` directly, so every change to that list must be followed by
     * `notifyDataSetChanged` on the main thread. Item ids are just positions.
     */
    class InformationAdapter extends BaseAdapter {

        /**
         * The row's tag must be an `InformationViewHolder`; rows without one, such as the header,
         * are skipped. Only the progress views are refreshed.
         */
        public void updateProgress(View view, int position) {
            if (view == null || view.getTag() == null) {
                return;
            }
            if (view.getTag() instanceof InformationViewHolder) {
                Articles articles = (Articles) getItem(position);
                ((InformationViewHolder) view.getTag()).updateProgress(articles, true);
            }
        }


        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Defers to `BaseAdapter`, which gives every row the same view type. The list can
         * therefore hand back any recycled row, and `getView` must check which layout that row
         * uses.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Chooses the small layout for cover type 2 and the regular layout for any other cover
         * type, then binds the article.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FragmentActivity activity = getActivity();

            InformationViewHolder informationViewHolder;
            Articles article = data.get(position);

            if (convertView == null) {
                informationViewHolder = new InformationViewHolder(imageLoader, getResources().getDisplayMetrics(),
                        communityDisplayImageOptions, getContext());
                if (article.getCover_type() == 2) {
                    convertView = View.inflate(activity, R.layout.information_item_one_small, null);
                } else {
                    convertView = View.inflate(activity, R.layout.information_item, null);
                }
                informationViewHolder.findView(convertView, article.getCover_type());

                convertView.setTag(informationViewHolder);
            } else {
                informationViewHolder = (InformationViewHolder) convertView.getTag();
                // A recycled row is rebuilt only when switching between cover type 2 and any other
                // type, since only then do the layouts differ. A holder built for type 1 is reused
                // for type 3, and `update` receives the article's real cover type.
                if (informationViewHolder.getType() != article.getCover_type()) {
                    if (informationViewHolder.getType() == 2 || article.getCover_type() == 2) {
                        informationViewHolder = new InformationViewHolder(imageLoader, getResources().getDisplayMetrics(),
                                communityDisplayImageOptions, getContext());
                        if (article.getCover_type() == 2) {
                            convertView = View.inflate(activity, R.layout.information_item_one_small, null);
                        } else {
                            convertView = View.inflate(activity, R.layout.information_item, null);
                        }
                        informationViewHolder.findView(convertView, article.getCover_type());

                        convertView.setTag(informationViewHolder);
                    }
                }
            }

            // A new listener is made on every bind so it carries the current `signUser` and the
            // article's current up state.
            informationViewHolder.update(article, setOnArticleUpOrDownClick(signUser, article.getUpped() == 1), article.getCover_type());
            return convertView;
        }
    }
}
