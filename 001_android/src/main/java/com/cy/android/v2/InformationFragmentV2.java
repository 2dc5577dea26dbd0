/*
 * Drives a feed list screen whose rows are mixed objects (banner lists, articles, topics, comics
 * and SDK ads), all held in one shared `data` list that the adapter reads. The "type" argument
 * picks the mode: the default recommend mode, favourites (5 and 6) or search (14). In recommend
 * mode, `load` asks the base class for cached content under code "2", and `afterFetchTabInfo`
 * receives that code. Cached JSON is parsed off the main thread by `AsyncAfterLoadDoFromDb`, then
 * `loadRecommendTabInfo` fetches fresh data over OkHttp, and first-page responses are written back
 * to the cache. `processHomepageV2` rebuilds `data` from either source. EventBus events patch rows
 * in place, and `CustomHandler` carries SDK ad insertions onto its looper.
 */
package com.cy.android.v2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.ad.ADFactory;
import com.cy.android.ad.CommonADLoadListener;
import com.cy.android.article.ArticleDetailActivity;
import com.cy.android.dao.ConfigDao;
import com.cy.android.event.AfterArticleUpOrDownEvent;
import com.cy.android.event.AfterPostArticleCommentEvent;
import com.cy.android.event.AfterRemoveFavouriteArticleEvent;
import com.cy.android.event.ManualRefreshEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateDownloadProgressEvent;
import com.cy.android.event.UpdateFavouriteArticleEvent;
import com.cy.android.event.UpdateInfoTabNewTagEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.Advertisement;
import com.cy.android.model.Articles;
import com.cy.android.model.BaseDisplayAd;
import com.cy.android.model.Comic;
import com.cy.android.model.ResultArticle;
import com.cy.android.model.ResultArticles;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicBanners;
import com.cy.android.model.UmengBanner;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.v2.event.UpdateChannelsEvent;
import com.cy.android.v2.model.RecommendArticle;
import com.cy.android.v2.model.ResultHomePageRecommend;
import com.cy.android.v4.util.RequestManagerV4;
import com.cy.android.viewholder.InfoBannerListener;
import com.google.gson.Gson;
import com.obdabex.sdk.AdvancedApi;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The list rows come from `data`, and `page`, `top_time`, `pageNoData` and `inLoading` carry the
 * paging state shared by every loader. The EventBus registration made in `onCreate` must be
 * matched by the unregister in `onDestroy`.
 */
public class InformationFragmentV2 extends ListBaseFragment implements InfoBannerListener {
    private static final String TAG = "InformationFragmentV2";
    /**
     * Mode selector: 7 unless the arguments give another value. `loadMore` branches on it, and so
     * do the ad-click analytics and the favourite and comment event handlers.
     */
    private int type = 7;
    /**
     * Owner id for favourite requests. In type 6 it comes from the argument user or "user_id".
     * `loadFavouriteArticle` overwrites it with the signed-in id in type 5.
     */
    private int id;
    private InformationAdapterV2 informationAdapterV2;
    private ListView listView;
    /**
     * Backing list shared by reference with the adapter. Every mutation must be followed by
     * `notifyDataSetChanged` on the main thread. When banners exist, index 0 holds the whole
     * banner list as a single element.
     */
    private List<Object> data;
    private int user_id;
    private String token;
    /**
     * Paging cursor sent to the server. Each refresh resets it to "0", and each successful
     * homepage response replaces it with the server's value.
     */
    private String top_time;
    private User signUser;
    private User otherUser;
    /**
     * The last cache-parsing task started. `afterLoadDoFromDb` keeps at most one running at a
     * time.
     */
    AsyncAfterLoadDoFromDb asyncAfterLoadDoFromDb;
    /**
     * True between `onPause` and `onResume`. It makes `isBannerVisible` report false while the
     * fragment is paused.
     */
    private boolean hidden;
    /**
     * Static, so it is shared by every instance. Together with `showNew`, it gates the first load
     * in `onActivityCreated`.
     */
    public static boolean isSelect = true;
    /**
     * Allows the initial load in `onActivityCreated`. That method clears it after loading.
     * `UpdateInfoTabNewTagEvent` can set it again, including the false event this fragment posts
     * itself from `processHomepageV2`.
     */
    private boolean showNew = true;
    /**
     * True while row 0 is scrolled up by at most 20 pixels, so the banner row still counts as on
     * screen.
     */
    private boolean isDisplay;
    /**
     * Records whether index 0 is taken by the banner row. `loadContentAd` uses it to shift ad
     * insertion indexes down by one.
     */
    private boolean hasBanner;
    /**
     * SDK ad objects for the slot 3 and slot 8 content ads. Both are handed to the adapter
     * together through `setJessgooAD`.
     */
    private AdvancedApi advancedApiContent3;
    private AdvancedApi advancedApiContent8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments may be absent, so every read falls back: type becomes 7 and a missing user
        // id becomes 0.
        super.onCreate(savedInstanceState);
        type = getArguments() != null ? getArguments().getInt("type", 7) : 7;
        // Only type 6 shows another user's favourites. A serialized "user" argument wins over a
        // bare "user_id".
        if (type == 6) {
            otherUser = getArguments() == null ? null : (User) getArguments()
                    .getSerializable("user");
            if (otherUser == null) {
                id = getArguments() == null ? 0 : getArguments().getInt("user_id");
            } else {
                id = otherUser.getId();
            }
        }
        initAsyncQueryHandler();
        data = new ArrayList<>();
        // The adapter receives the same `data` instance, so later changes to the list only need a
        // notify. The click listener is used for banner items: each carries an `UmengBanner` in
        // its view tag.
        informationAdapterV2 = new InformationAdapterV2(data, imageLoader, getActivity(), communityDisplayImageOptions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    UmengBanner ub = (UmengBanner) v.getTag();
                    TopicBanners tb = ub.getTopicBanners();
                    // Banners built from the ad SDK in `loadBannerAD` are flagged `is_obdabex_ad`,
                    // so this handler ignores them. Other banners marked as ads report each
                    // click-tracking URL before the banner's link is opened.
                    if (!tb.is_obdabex_ad()) {
                        if (tb.getIs_ad() == 1) {
                            List<String> lsistClickTracks = tb.getClick_track_url();
                            if (lsistClickTracks != null && lsistClickTracks.size() > 0) {
                                for (String clickTrackUrl : lsistClickTracks) {
                                    uploadAd(clickTrackUrl);
                                }
                            }
                        }
                        if (tb != null && !TextUtils.isEmpty(tb.getUrl())) {
                            UmengUtilV3.mainRecommendBannerClick(getActivity(), tb.getUrl());
                            UriUtil.openUrl(getActivity(), tb.getUrl());
                        }
                    }
                }
            }
        }, this, advancedApi);

        // greenrobot EventBus routes posted events to the `onEvent`/`onEventMainThread` methods
        // below. `onEvent` runs on the posting thread, and `onEventMainThread` runs on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // A retry restarts from page 1 with the cache lookup, exactly like a pull-to-refresh.
        load();
    }

    @Override
    protected boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Full reload: it clears `pageNoData` so scrolling can page again, resets the cursor to "0",
     * and asks for cached content under code "2", which `afterFetchTabInfo` handles.
     */
    private void load() {
        setPageaToOne();
        top_time = "0";
        queryCacheInfo("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information_layout, container, false);
        initProgressLayout(view);
        initZeroView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // Pulling to refresh takes the same cache-then-network path as `load`, plus an analytics
        // event.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
                UmengUtilV3.mainRecommendRefresh(getActivity());
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(informationAdapterV2);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs on every scroll callback. Paging comes first, then the ad impression
                // checks, which need a non-empty `data`.
                if (totalItemCount == 0) {
                    return;
                }
                // Loads the next page once the last row is on screen, unless a request is in
                // flight or the last page came back empty. Example: with 25 rows total and the
                // last visible position at 24, `loadMore` fires.
                if (totalItemCount >= visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - 1 && !inLoading && !pageNoData) {
                    loadMore();
                }
                if (data == null || data.size() == 0) {
                    return;
                }
                if (firstVisibleItem == 0) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        // Small overscroll counts as still visible. Example: a top of -15 sets
                        // `isDisplay` true, and a top of -30 sets it false.
                        if (v.getTop() >= -20) {
                            isDisplay = true;
                        } else {
                            isDisplay = false;
                        }

                        // An impression for an ad in row 0 is only sent when that row sits exactly
                        // at the top. Moving `display_status` from 1 to 2 ensures the tracking
                        // URLs fire only once per item, and only while the fragment is
                        // user-visible.
                        if (v.getTop() == 0 && view.getItemAtPosition(0) instanceof BaseDisplayAd) {
                            BaseDisplayAd topic = (BaseDisplayAd) view.getItemAtPosition(0);
                            if (topic != null) {
                                int ad = topic.getIs_ad();
                                int d_s = topic.getDisplay_status();
                                if (ad == 1 && d_s == 1) {
                                    if (isVisible) {
                                        topic.setDisplay_status(2);
                                        List<String> listImpression = topic.getImpression_track_url();
                                        if (listImpression != null && listImpression.size() > 0) {
                                            for (String imp_url : listImpression) {
                                                uploadAd(imp_url);
                                            }
                                        }
                                        UmengUtilV3.articleListAdDisplay(getActivity());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isDisplay = false;
                }
                // The base class takes the remaining impression checks for the visible window. It
                // gets the data size and header count so it can map list positions to `data`
                // indexes.
                adDisplay(view, firstVisibleItem, visibleItemCount, type, data.size(), listView.getHeaderViewsCount());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored after the fragment detaches, because every branch needs an
                // activity.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Object object = parent.getItemAtPosition(position);
                    if (object instanceof Articles) {
                        UmengUtilV3.mainRecommendArticleClick(getActivity());
                        Articles article = (Articles) parent.getItemAtPosition(position);
                        if (article != null) {
                            // Ad articles go to the download/open flow. Normal articles open the
                            // detail screen, carrying the id, favourite flag, URL and the whole
                            // article object.
                            if (article.getIs_ad() == 1) {
                                UmengUtilV3.articleListAdClick(getActivity());
                                onItemClickADButton(article);
                            } else {
                                Intent intent = new Intent(activity, ArticleDetailActivity.class);
                                intent.putExtra("article_id", article.getId());
                                intent.putExtra("is_favourited", article.getFavorited() == 1);
                                intent.putExtra("url", article.getArticle_url());
                                intent.putExtra("article", article);
                                activity.startActivity(intent);
                            }
                        }
                    } else if (object instanceof Topic) {
                        // topics are not opened from this list
                    } else if (object instanceof Comic) {
                        // Comic rows are logged and then handed to the base class's comic detail
                        // navigation.
                        UmengUtilV3.mainRecommendComicUpdateClick(getActivity());
                        gotoComicDetail((Comic) object);
                    } else if (object instanceof Advertisement) {
                        if (position == 3) {

                        } else if (position == 4) {

                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Acts only when the ad article's download status is 18; every other status does nothing. It
     * fires the click trackers and an analytics event chosen by `type`, then opens the ad URL. The
     * intent is tagged with download type 38, and `onEventMainThread(UpdateDownloadProgressEvent)`
     * matches on that same value.
     */
    public void onItemClickADButton(Articles articles) {
        int downloadStatus = articles.getDownloadStatus();
        switch (downloadStatus) {
            case 18:
                List<String> listClickTracks = articles.getClick_track_url();
                if (listClickTracks != null && listClickTracks.size() > 0) {
                    for (String clickTrackUrl : listClickTracks) {
                        uploadAd(clickTrackUrl);
                    }
                }
                // The three analytics events cover types 9, 3 and 1 only. Any other type,
                // including the default 7, logs nothing here.
                switch (type) {
                    case 9:
                        UmengUtilV3.groupAdClick(getActivity(), articles.getUrl());
                        break;
                    case 3:
                        UmengUtilV3.comicTopicAdClick(getActivity(), articles.getUrl());
                        break;
                    case 1:
                        UmengUtilV3.groupActiveAdClick(getActivity(), articles.getUrl());
                        break;
                }
                Intent intent = UriUtil.getOpenUrlIntent(getActivity(), articles.getUrl());
                // `getOpenUrlIntent` may return null for a URL it cannot handle. In that case
                // nothing is started.
                if (intent != null) {
                    intent.putExtra("type_id", articles.getId());
                    intent.putExtra("third_id", articles.getIs_third_ad());
                    intent.putExtra("download_type", 38);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            // Caches the signed-in user's id and token for the requests. Both stay unchanged when
            // no one is signed in.
            signUser = AccountUtil.getSignInUser(mActivity);
            if (signUser != null) {
                user_id = signUser.getId();
                token = signUser.getToken();
            }
            // The first page is loaded here only once per `showNew` cycle. Clearing the flag stops
            // a recreated view from reloading unless an `UpdateInfoTabNewTagEvent` sets it again.
            if (isSelect && showNew) {
                setPageaToOne();
                queryCacheInfo("2");
                showNew = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        hidden = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register call in `onCreate`. Otherwise the bus keeps
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateInfoTabNewTagEvent updateInfoTabNewTagEvent) {
        if (updateInfoTabNewTagEvent != null) {
            this.showNew = updateInfoTabNewTagEvent.isShow();
        }
    }

    /**
     * Runs on the posting thread. In "me" modes the list is emptied, and a sign-in prompt is shown
     * if the user signed out. If the user signed in, only `page` is reset and no request is made
     * here. In other modes the recommend feed is refetched from page 1 for the new user.
     */
    public void onEvent(SignChangedEvent signChangedEvent) {
        if (signChangedEvent != null && signChangedEvent.isChanged()) {
            signUser = signChangedEvent.getUser();
            top_time = "0";
            if (RequestManagerV3.isMe(type)) {
                data.clear();
                informationAdapterV2.notifyDataSetChanged();
                if (signUser == null) {
                    rlZero.setVisibility(View.VISIBLE);
                    rlZero.setText(R.string.no_sign_manping);
                } else {
                    page = 1;
                }
            } else {
                page = 1;
                loadRecommendTabInfo(false);
            }
        }
    }

    public void onEvent(UpdateFavouriteArticleEvent updateFavouriteArticleEvent) {
        if (updateFavouriteArticleEvent != null) {
            int article_id = updateFavouriteArticleEvent.getArticle_id();
            // Updates the first article with the matching id and stops there.
            for (Object object : data) {
                if (object instanceof Articles) {
                    Articles t = (Articles) object;
                    if (t.getId() == article_id) {
                        t.setFavorited(updateFavouriteArticleEvent.getFavorited());
                        informationAdapterV2.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(UpdateDownloadProgressEvent updateDownloadProgressEvent) {
        // Only progress for downloads started with type 38 in `onItemClickADButton` applies. The
        // matching article's size, total, status and URL are updated, and only its row is redrawn.
        if (updateDownloadProgressEvent.getType() == 38) {
            for (int i = 0; i < data.size(); i++) {
                Object object = data.get(i);
                if (object instanceof Articles) {
                    Articles article = (Articles) object;
                    if (article.getId() == updateDownloadProgressEvent.getType_id()) {
                        article.setDownloadSize(updateDownloadProgressEvent.getProgress());
                        article.setDownloadTotalSize(updateDownloadProgressEvent.getMax());
                        article.setDownloadStatus(updateDownloadProgressEvent.getStatus());
                        article.setReal_download_url(updateDownloadProgressEvent.getUrl());
                        updateProgress(i);
                        break;
                    }

                }
            }
        }
    }

    public void onEvent(ManualRefreshEvent manualRefreshEvent) {
        manualRefresh(true);
    }

    /**
     * Converts a `data` index to a list child by adding the header count and subtracting the first
     * visible position. Rows off screen are skipped. Example: index 5 with 1 header gives position
     * 6; with the first visible at 4 and the last at 9, child 2 is redrawn.
     */
    public void updateProgress(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headCount = listView.getHeaderViewsCount();
        int index = position + headCount;
        if (index - firstVisiblePosition >= 0 && index <= lastVisiblePosition) {
            View v = listView.getChildAt(index - firstVisiblePosition);
            informationAdapterV2.updateProgress(v, position);
        }
    }

    /**
     * Acts only when the fragment is visible and the call comes from a notification. It shows the
     * refresh spinner, jumps to the top and refetches page 1 with cursor "0".
     */
    public void manualRefresh(boolean isFromNotification) {
        if (isVisible() && isFromNotification) {
            setPageaToOne();
            top_time = "0";
            onSwipeRefreshing();
            listView.setSelection(0);
            loadRecommendTabInfo(false);
        }
    }

    public void onEvent(AfterRemoveFavouriteArticleEvent afterRemoveFavouriteArticleEvent) {
        // Only the type 5 list (the signed-in user's own favourites) drops rows when a favourite
        // is removed.
        if (type == 5) {
            if (afterRemoveFavouriteArticleEvent != null) {
                int article_id = afterRemoveFavouriteArticleEvent.getArticle_id();
                for (Object object : data) {
                    if (object instanceof Articles) {
                        Articles t = (Articles) object;
                        if (t.getId() == article_id) {
                            // The `break` right after `remove` matters: continuing the for-each
                            // over a list just modified would throw
                            // `ConcurrentModificationException`.
                            data.remove(t);
                            informationAdapterV2.notifyDataSetChanged();
                            // When the last favourite is removed, the background colour changes
                            // and the empty-state view appears.
                            if (data.size() == 0) {
                                listView.setBackgroundColor(-1118482);

                                showZeroManPing(true, type);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public void onEvent(AfterPostArticleCommentEvent afterPostArticleCommentEvent) {
        // Only the recommend feed (type 7) bumps the comment count of the matching article.
        if (type == 7) {
            if (afterPostArticleCommentEvent != null) {
                int article_id = afterPostArticleCommentEvent.getArticle_id();
                for (Object object : data) {
                    if (object instanceof Articles) {
                        Articles t = (Articles) object;
                        if (t.getId() == article_id) {
                            t.setComment_count(t.getComment_count() + 1);
                            informationAdapterV2.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void setPageaToOne() {
        // Clearing `pageNoData` here reopens scroll paging, which `onScroll` blocks while it is
        // true.
        pageNoData = false;
        page = 1;
    }

    /**
     * `more` advances `page`, otherwise it resets to 1. `inLoading` blocks duplicate scroll loads
     * until a callback clears it. The user id and token are re-read from `signUser` on every call
     * so that sign-in changes apply.
     */
    private void loadRecommendTabInfo(final boolean more) {
        final FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            if (more) {
                page++;
            } else {
                page = 1;
            }
            inLoading = true;
            showProgress(R.string.loading);
            user_id = signUser == null ? 0 : signUser.getId();
            token = signUser == null ? "" : signUser.getToken();
            RequestManagerV4.loadHomePageV2(getActivity(), user_id, token, top_time, page, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp calls back on a background thread, so the UI work is routed through
                    // `onUiThread`. On failure the retry view is shown only if there is nothing to
                    // display, and a failed load-more rolls `page` back so the same page is
                    // requested next time.
                    onUiThread(new BaseFragment.OnUiThread() {
                        @Override
                        public void onDo() {
                            if (data == null || data.size() <= 0) {
                                showRetryView(true);
                            }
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
                    // `inLoading` is cleared off the main thread, before parsing, so scrolling can
                    // start another request while this response is still being handled.
                    inLoading = false;
                    Logger.w("MZY1:", response.challenges());
                    Logger.w("MZY5:", response.body());
                    onUiThread(new BaseFragment.OnUiThread() {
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
                        // The response body can be read only once, so the raw string is kept. It
                        // is used both for the cache and for parsing.
                        String str = response.body().string();
                        // Only first-page JSON is cached under code "2", so the next cold start
                        // renders it through `afterFetchTabInfo` before the network reply arrives.
                        if (page == 1) {
                            updateHomePageV2DB(str);
                        }
                        final ResultHomePageRecommend resultHomePageRecommend = RequestManagerV3.GSON.fromJson(str, ResultHomePageRecommend.class);
                        if (resultHomePageRecommend == null) {
                            throw new NeedRetryException();
                        }
                        if (resultHomePageRecommend.getErrorCode() == 0) {
                            Logger.w("MZYList2:", resultHomePageRecommend.getArticle_channels());
                            // `processHomepageV2` mutates `data`, which the adapter reads on the
                            // main thread, so the merge and the notify both happen in `onDo`.
                            onUiThread(new BaseFragment.OnUiThread() {
                                @Override
                                public void onDo() {
                                    showRetryView(false);
                                    processHomepageV2(resultHomePageRecommend, more, false);
                                    informationAdapterV2.notifyDataSetChanged();
                                }

                                @Override
                                public void onNull() {
                                }
                            });

                        } else {
                            onUiThread(new BaseFragment.OnUiThread() {
                                @Override
                                public void onDo() {
                                    showRetryView(false);
                                    if (TextUtils.isEmpty(resultHomePageRecommend.getErrors())) {
                                        showToast("");
                                    } else {
                                        showToast(resultHomePageRecommend.getErrors());
                                    }
                                }

                                @Override
                                public void onNull() {
                                }
                            });
                        }
                    } catch (NeedRetryException e) {
                        onUiThread(new BaseFragment.OnUiThread() {
                            @Override
                            public void onDo() {
                                showRetryView(true);
                            }

                            @Override
                            public void onNull() {

                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // After a first-page load, whatever its outcome, the list is scrolled back
                        // to the top.
                        if (page == 1) {
                            onUiThread(new BaseFragment.OnUiThread() {
                                @Override
                                public void onDo() {
                                    listView.setSelection(0);
                                }

                                @Override
                                public void onNull() {

                                }
                            });
                        }
                    }

                }

            });
        }


    }

    @Override
    protected void afterFetchTabInfo(String code, String result) {
        super.afterFetchTabInfo(code, result);
        // Only cache code "2" (the homepage content) is handled. With no cached JSON, the network
        // is queried directly. Otherwise the cache is parsed in the background with a progress
        // view and then refreshed from the network.
        if (code.equals("2")) {
            if (TextUtils.isEmpty(result)) {
                loadRecommendTabInfo(false);
            } else {
                page = 1;
                afterLoadDoFromDb(result, true, true);
            }
        }
    }

    @Override
    public boolean isBannerVisible() {
        // The banner counts as visible only while the fragment is resumed, the banner row is on
        // screen, and the tab is visible to the user. All three must hold.
        return !hidden && isDisplay && isVisible;
    }

    @Override
    public void showBannerPosition(int position) {
    }

    private void processHomepageV2(ResultHomePageRecommend resultHomePageRecommend, boolean more, boolean loadFromDB) {
        // Any non-paging load, or any first page, starts from an empty list. Example: page 3 with
        // `more` true keeps the rows and appends new ones.
        if (!more) {
            data.clear();
        }
        if (page == 1) {
            data.clear();
            List<TopicBanners> banners = resultHomePageRecommend.getBanners();
            if (banners != null && banners.size() > 0) {
                // The whole banner list goes in as a single element at index 0. `loadBannerAD` and
                // `loadContentAd` both rely on that slot.
                data.add(0, banners);
                // SDK ads are only requested for network results. Rendering the cached copy skips
                // them, so the network pass that follows does not add them twice.
                if (!loadFromDB && resultHomePageRecommend.hasObdabexSDK()) {
                    loadBannerAD();
                }
                hasBanner = true;
            } else {
                hasBanner = false;
            }

            List<Integer> ads = resultHomePageRecommend.getAd_client_sdk_rank();
            // A first rank entry of 5 requests the first content ad at slot 3. When it arrives,
            // the handler chains a request for slot 8.
            if (!loadFromDB && ads != null && ads.size() > 0 && ads.get(0) == 5) {
                loadContentAd(3);
            }
            // A fresh first page marks everything as read: the new-tag event is posted and the
            // unread count is reset to 0.
            EventBus.getDefault().post(new UpdateInfoTabNewTagEvent(false));
            SharedPreferencesUtil.putInt(getActivity(), "unread_article_count", 0);
            // The server's H5 tab becomes the last channel, shown by WebViewFragment.
            resultHomePageRecommend.updateArticleChannels();
            // Other screens receive the updated channel list through the bus.
            EventBus.getDefault().post(new UpdateChannelsEvent(resultHomePageRecommend.getArticle_channels()));
        }
        List<RecommendArticle> homepageLists = resultHomePageRecommend.getLists();
        addChangeListData(homepageLists);
        // The cursor is kept both in memory for the next request and in preferences under
        // "articles_top_time".
        top_time = resultHomePageRecommend.getTop_time();
        SharedPreferencesUtil.putString(getActivity(), "articles_top_time", top_time);
    }


    @Override
    public void loadBannerAD() {
        super.loadBannerAD();
        // Called only after a banner list has been placed at index 0, so the ready callback can
        // cast `data.get(0)` to a list.
        advancedApi = ADFactory.getInstance().loadBannerFromObdabex(getContext(), new AdvancedApi.AdvancedApiListener() {
            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }

            @Override
            public void onAdFailed(JSONObject jsonObject) {

            }

            @Override
            public void onAdLPFinish(JSONObject jsonObject) {

            }

            @Override
            public void onAdReady(AdvancedApi advancedApi) {
                // The SDK banner is inserted as the second banner, after the first server banner.
                // It is flagged so the click listener in `onCreate` skips it. The adapter is
                // notified through the handler after 100 ms.
                if (advancedApi != null) {
                    List<Object> data2 = (List<Object>) data.get(0);
                    if (data2.size() > 0) {
                        Object object = data2.get(0);
                        if (object instanceof TopicBanners) {
                            TopicBanners tb = new TopicBanners();
                            tb.setTitle(advancedApi.getDesc1());
                            tb.setCover(advancedApi.getImgUrl());
                            tb.setIs_obdabex_ad(true);
                            data2.add(1, tb);
                            mHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE_AD, 100);
                        }
                    }
                }
            }
        });
    }

    /**
     * Message codes understood by `CustomHandler`: 97 only refreshes the adapter, and 99 inserts a
     * content ad.
     */
    private final static int MESSAGE_CHANGE_AD = 97;
    private final static int MESSAGE_CHANGE_AD2 = 99;
    /**
     * Created along with the fragment, so it runs on the looper of the thread that constructed the
     * fragment.
     */
    private final CustomHandler mHandler = new CustomHandler(this);

    /**
     * Holds the fragment through a `WeakReference`, so delayed messages still queued do not keep a
     * destroyed fragment alive. Messages arriving after it is collected are dropped.
     */
    static class CustomHandler extends Handler {
        private final WeakReference<InformationFragmentV2> mActivity;

        public CustomHandler(InformationFragmentV2 activity) {
            mActivity = new WeakReference<InformationFragmentV2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InformationFragmentV2 fragment = mActivity.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_CHANGE_AD:
                        fragment.informationAdapterV2.notifyDataSetChanged();
                        break;
                    case MESSAGE_CHANGE_AD2:
                        // An `arg2` of 2 means `obj` is an `Advertisement` to insert at `data`
                        // index `arg1`.
                        if (msg.arg2 == 2) {
                            fragment.data.add(msg.arg1, msg.obj);
                        }
                        // Chains the second ad. The slot 3 ad lands at index 3, or 4 when a banner
                        // row exists, so it passes this check and requests slot 8. That ad lands
                        // at 8 or 9, so the chain stops.
                        if (msg.arg1 <= 4) {
                            fragment.loadContentAd(8);
                        }
                        fragment.informationAdapterV2.setJessgooAD(fragment.advancedApiContent3, fragment.advancedApiContent8);
                        fragment.informationAdapterV2.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * `position` is the intended slot (3 or 8) counted without the banner row. The result is
     * turned into an `Advertisement` row and inserted later through the handler.
     */
    private void loadContentAd(final int position) {
        Log.i("taggg", "load_ad");
        Log.i("taggg", "p-" + position);
        ADFactory.getInstance().loadObdabex(getActivity(), 55, new CommonADLoadListener() {
            @Override
            public void onZhuizhuiFinished(int come, Object object) {

            }

            @Override
            public void onZhuizhuiFailed(int come) {

            }

            @Override
            public void onThirdFinished(int come, Object object) {
                // The SDK object is wrapped as a list row with URL "obdabex" and the ad flag set.
                // Its listener is cleared before the object is stored for the adapter.
                if (object != null) {
                    AdvancedApi advancedApiContent = (AdvancedApi) object;
                    advancedApiContent.setListener(null);
                    Advertisement tb = new Advertisement();
                    tb.setTitle(advancedApiContent.getTitle());
                    ThemeHtmlImage cover = new ThemeHtmlImage();
                    cover.setU(advancedApiContent.getImgUrl());
                    tb.setCover(cover);
                    tb.setAd_icon(advancedApiContent.getLogoUrl());
                    tb.setSub_title(advancedApiContent.getDesc1());
                    tb.setResource_type(advancedApiContent.getActionType());
                    tb.setUrl("obdabex");
                    tb.setIs_ad(1);
                    Log.i("taggg", "add");
                    Message message = Message.obtain();
                    message.what = MESSAGE_CHANGE_AD2;
                    // The banner row occupies index 0, so the slot shifts by one when it exists.
                    // Example: slot 3 with a banner inserts at index 4.
                    message.arg1 = hasBanner ? position + 1 : position;
                    message.arg2 = 2;
                    message.obj = tb;
                    // The slot 3 object is stored for the handler to hand over. The slot 8 object
                    // is passed to the adapter at once together with the stored slot 3 one.
                    if (position == 3) {
                        advancedApiContent3 = advancedApiContent;
                    } else {
                        advancedApiContent8 = advancedApiContent;
                        informationAdapterV2.setJessgooAD(advancedApiContent3, advancedApiContent8);
                    }
                    // The insertion into `data` goes through the handler, so the list changes on
                    // the handler's thread rather than in the SDK callback.
                    mHandler.sendMessageDelayed(message, 100);
                }
            }

            @Override
            public void onThirdFailed(int come) {
                Log.i("tag", "co:" + Thread.currentThread().getName());
                Log.i("tag", "id:" + Thread.currentThread().getId());
            }
        });
    }


    /**
     * Keeps at most one parsing task: if the previous one has not finished, this request and its
     * result string are dropped.
     */
    private void afterLoadDoFromDb(String result, boolean showProgress, boolean forceLoadFromUrl) {
        if (asyncAfterLoadDoFromDb == null) {
            asyncAfterLoadDoFromDb = new AsyncAfterLoadDoFromDb(showProgress, forceLoadFromUrl);
            asyncAfterLoadDoFromDb.execute(result);
        } else {
            if (asyncAfterLoadDoFromDb.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAfterLoadDoFromDb = new AsyncAfterLoadDoFromDb(showProgress, forceLoadFromUrl);
                asyncAfterLoadDoFromDb.execute(result);
            }
        }
    }

    /**
     * Parses cached homepage JSON in `doInBackground` and merges it on the main thread in
     * `onPostExecute`. It can optionally trigger a network refresh afterwards.
     */
    class AsyncAfterLoadDoFromDb extends AsyncTask<String, Integer, ResultHomePageRecommend> {
        private boolean showProgress = false;
        private boolean forceLoadFromUrl = false;
        private boolean hasException = false;

        public AsyncAfterLoadDoFromDb(boolean showProgress, boolean forceLoadFromUrl) {
            this.showProgress = showProgress;
            this.forceLoadFromUrl = forceLoadFromUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                showProgress(R.string.loading);
            }
        }

        @Override
        protected ResultHomePageRecommend doInBackground(String... params) {
            try {
                Gson gson = new Gson();
                // An empty string yields null without an error. A parse failure also yields null
                // but sets `hasException` so a toast is shown.
                if (!TextUtils.isEmpty(params[0])) {
                    return gson.fromJson(params[0], ResultHomePageRecommend.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasException = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResultHomePageRecommend result) {
            super.onPostExecute(result);
            hideProgress();
            if (hasException) {
                showToast(R.string.load_failed);
            }
            // Cached data is merged with `loadFromDB` set to true, so no SDK ad requests are made
            // from it.
            if (result != null) {
                processHomepageV2(result, false, true);
                informationAdapterV2.notifyDataSetChanged();
            }
            // The network refresh runs whether or not the cache parsed, and starts again from
            // cursor "0".
            if (forceLoadFromUrl) {
                top_time = "0";
                loadRecommendTabInfo(false);
            }

        }

    }

    /**
     * Called from the OkHttp callback thread, so the database write happens off the main thread.
     * The update time is recorded in preferences under "homepage_v2_update_key".
     */
    private void updateHomePageV2DB(final String result) {
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            insertOrUpdateHomePageContent(mActivity, result);
            SharedPreferencesUtil.putLong(mActivity, "homepage_v2_update_key", System.currentTimeMillis());
        }
    }

    private void insertOrUpdateHomePageContent(Context context, String result) {
        ConfigDao configDao = null;
        try {
            configDao = new ConfigDao(context);
            // Stores the content under key "2", the same code that `load` requests from the cache.
            // The DAO is closed in `finally`, even when the insert throws.
            configDao.insert("2", result);
        } finally {
            if (configDao != null) {
                configDao.close();
            }
        }
    }

    private void addChangeListData(List<RecommendArticle> homepageLists) {
        // An empty or null page sets `pageNoData`, which stops `onScroll` from requesting further
        // pages until `setPageaToOne` clears it.
        if (homepageLists == null || homepageLists.size() <= 0) {
            pageNoData = true;

        } else {
            pageNoData = false;
            for (RecommendArticle homepgeListOne : homepageLists) {
                if (homepgeListOne == null) {
                    continue;
                }
                // Items whose datatype is not 0, 1 or 2 are dropped, and null items are skipped.
                // Rows are appended in server order.
                switch (homepgeListOne.getDatatype()) {
                    case 0:
                        Articles articles = changeArticle(homepgeListOne);
                        data.add(articles);
                        break;
                    case 1:// 话题
                        Topic topic = changeTopic(homepgeListOne);
                        data.add(topic);
                        break;
                    case 2:
                        Comic comic = changeComic(homepgeListOne);
                        data.add(comic);
                        break;
                }
            }
        }
    }

    /**
     * Builds the `Comic` row model the adapter draws, copying only the fields listed here.
     */
    private Comic changeComic(RecommendArticle homepgeListOne) {
        Comic comic = new Comic();
        comic.setId(homepgeListOne.getId());
        comic.setName(homepgeListOne.getName());
        comic.setAuthor(homepgeListOne.getAuthor());
        comic.setCover_img(homepgeListOne.getCover_img());
        comic.setLast_volume(homepgeListOne.getLast_volume());
        comic.setHand(homepgeListOne.getHand());
        comic.setHave_resource(homepgeListOne.getHave_resource());
        comic.setNewest_volume_picture(homepgeListOne.getNewest_volume_picture());

        return comic;
    }

    /**
     * Builds the `Topic` row model for datatype 1. Item clicks on topics do nothing in this list.
     */
    private Topic changeTopic(RecommendArticle homepgeListOne) {
        Topic topic = new Topic();
        topic.setId(homepgeListOne.getId());
        topic.setUser_id(homepgeListOne.getUser_id());
        topic.setTitle(homepgeListOne.getTitle());
        topic.setContent(homepgeListOne.getContent());
        topic.setMain_all_comment_count(homepgeListOne.getMain_all_comment_count());
        topic.setBest(homepgeListOne.getBest());
        topic.setActivity(homepgeListOne.getActivity());
        topic.setHot(homepgeListOne.getHot());
        topic.setNotice(homepgeListOne.getNotice());
        topic.setGroup_id(homepgeListOne.getGroup_id());
        topic.setGroup_info(homepgeListOne.getGroup_info());
        return topic;
    }

    /**
     * Builds the `Articles` row model. It includes the ad fields (`is_ad`, tracking URLs, display
     * status, download URL) that the scroll and click handlers rely on.
     */
    private Articles changeArticle(RecommendArticle homepgeListOne) {
        Articles articles = new Articles();
        articles.setId(homepgeListOne.getId());
        articles.setCover_type(homepgeListOne.getCover_type());
        articles.setCovers(homepgeListOne.getCovers());
        articles.setTitle(homepgeListOne.getTitle());
        articles.setOnline_timestamp(homepgeListOne.getOnline_timestamp());
        articles.setVideo_preview(homepgeListOne.getVideo_preview());
        articles.setVideo_url(homepgeListOne.getVideo_url());
        articles.setComment_count(homepgeListOne.getComment_count());
        articles.setUp_count(homepgeListOne.getUp_count());
        articles.setIs_video(homepgeListOne.getIs_video());
        articles.setArticle_url(homepgeListOne.getArticle_url());
        articles.setArticlemedia_info(homepgeListOne.getArticlemedia_info());
        articles.setCategory(homepgeListOne.getCategory());
        articles.setUrl(homepgeListOne.getUrl());
        articles.setIs_third_ad(homepgeListOne.getIs_third_ad());
        articles.setIs_ad(homepgeListOne.getIs_ad());
        articles.setReal_download_url(homepgeListOne.getReal_download_url());

        articles.setDisplay_status(homepgeListOne.getDisplay_status());
        articles.setImpression_track_url(homepgeListOne.getImpression_track_url());
        articles.setClick_track_url(homepgeListOne.getClick_track_url());
        articles.setButton(homepgeListOne.getButton());
        articles.setArticlemedia_info(homepgeListOne.getArticlemedia_info());
        articles.setNewsauthor_info(homepgeListOne.getNewsauthor_info());
        articles.setNewstype_info(homepgeListOne.getNewstype_info());
        articles.setHot_comment(homepgeListOne.getHot_comment());
        return articles;
    }

    /**
     * Loads the article list over Volley, where callbacks arrive on the main thread. It follows
     * the same paging rules as `loadRecommendTabInfo`: reset or advance `page`, and roll it back
     * when a load-more fails.
     */
    private void loadArticleList(final boolean more) {
        final FragmentActivity mActivity = getActivity();
        if (mActivity != null) {

            if (more) {
                page++;
            } else {
                page = 1;
            }
            inLoading = true;
            showProgress(R.string.loading);
            user_id = signUser == null ? 0 : signUser.getId();
            token = signUser == null ? "" : signUser.getToken();
            RequestManagerV3.fetchArticles(mActivity, TAG, user_id, token, top_time, page, 20, new com.android.volley.Response.Listener<ResultArticles>() {
                @Override
                public void onResponse(ResultArticles resultArticles) {
                    inLoading = false;
                    onSwipeRefreshComplete();
                    hideProgress();
                    FragmentActivity mAcivity = getActivity();
                    if (mAcivity != null && resultArticles != null && listView != null && data != null) {
                        try {
                            if (resultArticles.getErrorCode() == 0) {
                                List<Articles> articleList = resultArticles.getArticles();
                                top_time = resultArticles.getTop_time();
                                // An empty page ends paging. On the first page it also clears the
                                // list and shows the empty view.
                                if (articleList == null || articleList.size() == 0) {
                                    pageNoData = true;
                                    if (page == 1) {
                                        data.clear();
                                        showZeroManPing(true, type);
                                    }
                                } else {
                                    pageNoData = false;
                                    if (!more) {
                                        data.clear();
                                    }
                                    // New articles are passed through the base
                                    // `updateADDownloadStatus` with download type 38 before being
                                    // appended.
                                    data.addAll(data.size(), updateADDownloadStatus(articleList, 38));
                                }
                                informationAdapterV2.notifyDataSetChanged();
                            } else {
                                if (TextUtils.isEmpty(resultArticles.getErrors())) {
                                    showToast("");
                                } else {
                                    showToast(resultArticles.getErrors());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    inLoading = false;
                    onSwipeRefreshComplete();
                    if (more) {
                        page--;
                    }
                    volleyError.printStackTrace();
                    // A failure shows a full-screen hint when the list is empty. Otherwise it
                    // shows a toast over the existing rows.
                    if (informationAdapterV2 == null || informationAdapterV2.getCount() <= 0) {
                        showHint(getLoadDataError(volleyError));
                    } else {
                        hideProgress();
                        showToast(getLoadDataError(volleyError));
                    }
                }
            });
        }
    }

    private void loadFavouriteArticle(final boolean more) {
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            // Type 2 without a signed-in user shows the sign-in prompt and makes no request.
            if (type == 2 && signUser == null) {
                rlZero.setVisibility(View.VISIBLE);
                rlZero.setText(R.string.no_sign_topic);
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
                // Type 5 lists the signed-in user's own favourites, so the owner id is the
                // caller's id. Type 6 keeps the id taken from the arguments.
                if (type == 5) {
                    id = user_id;
                }
                RequestManagerV3.fetchFavouriteArticles(mActivity, TAG, id, user_id, token,
                        page, 20,
                        new com.android.volley.Response.Listener<ResultArticles>() {
                            @Override
                            public void onResponse(ResultArticles resultFavouriteArticles) {
                                inLoading = false;
                                onSwipeRefreshComplete();
                                hideProgress();
                                if (resultFavouriteArticles != null && listView != null && data != null) {
                                    try {
                                        if (resultFavouriteArticles.getErrorCode() == 0) {
                                            List<Articles> articleList = resultFavouriteArticles.getArticles();
                                            if (articleList == null || articleList.size() == 0) {
                                                pageNoData = true;
                                                // An empty first page switches the background colour
                                                // and shows the empty view. The next non-empty page,
                                                // seen through `pageNoData`, switches the colour
                                                // back.
                                                if (page == 1) {
                                                    data.clear();
                                                    showZeroArticle(true, type);
                                                    listView.setBackgroundColor(-1118482);
                                                }
                                            } else {
                                                if (pageNoData) {
                                                    listView.setBackgroundColor(-1);
                                                }
                                                pageNoData = false;
                                                if (more) {
                                                    data.addAll(data.size(), articleList);
                                                } else {
                                                    data.clear();
                                                    data.addAll(articleList);
                                                }
                                            }
                                            informationAdapterV2.notifyDataSetChanged();
                                        } else {
                                            if (TextUtils.isEmpty(resultFavouriteArticles.getErrors())) {
                                                showToast("");
                                            } else {
                                                showToast(resultFavouriteArticles.getErrors());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        inLoading = false;
                        onSwipeRefreshComplete();
                        if (more) {
                            page--;
                        }
                        volleyError.printStackTrace();
                        if (informationAdapterV2 == null || informationAdapterV2.getCount() <= 0) {
                            showHint(getLoadDataError(volleyError));
                        } else {
                            hideProgress();
                            showToast(getLoadDataError(volleyError));
                        }
                    }
                });
            }
        }
    }

    /**
     * The user id and token are captured once, when the listener is created. A click with id 0
     * sends the user to sign-in instead of posting.
     */
    protected View.OnClickListener setOnArticleUpOrDownClick(final User user, final boolean hasUp) {
        View.OnClickListener onArticleUpOrDownClickListener = new View.OnClickListener() {
            int user_id = user == null ? 0 : user.getId();
            String token = user == null ? "" : user.getToken();

            @Override
            public void onClick(View v) {
                FragmentActivity mActivity = getActivity();
                if (mActivity != null) {
                    if (user_id == 0) {
                        GotoUtil.gotoSignIn(mActivity);
                    } else {
                        postArticleUpOrDown(user_id, token, hasUp, v);
                    }
                }
            }
        };
        return onArticleUpOrDownClickListener;
    }

    /**
     * The target article is read from the clicked view's tag. Nothing is sent if the tag is
     * absent.
     */
    public void postArticleUpOrDown(int user_id, String token, final boolean hasUp, final View v) {
        final FragmentActivity act = getActivity();
        if (act != null) {
            Articles article = null;
            if (article == null) {
                if (v != null) {
                    article = (Articles) v.getTag();
                }
            }
            if (article != null) {
                // `hasUp` true means the user already liked the article, so a "down" request is
                // sent and the event is posted with 0. Otherwise an "up" request is sent with a
                // like animation, and the event is posted with 1.
                if (hasUp) {
                    RequestManagerV3.postArticleDown(act, article.getId(), user_id, token, new com.android.volley.Response.Listener<ResultArticle>() {
                        @Override
                        public void onResponse(ResultArticle resultArticleNew) {
                            if (resultArticleNew != null) {
                                if (resultArticleNew.getErrorCode() == 0) {
                                    Articles articleNew = resultArticleNew.getArticles();
                                    if (articleNew != null) {
                                        EventBus.getDefault().post(new AfterArticleUpOrDownEvent(articleNew, 0));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(resultArticleNew.getErrors())) {
                                        showToast(resultArticleNew.getErrors());
                                    }
                                }
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            String hint = getTopicDownError(volleyError);
                            showToast(hint);
                        }
                    });
                } else {
                    RequestManagerV3.postArticleUp(act, article.getId(), user_id, token, new com.android.volley.Response.Listener<ResultArticle>() {
                        @Override
                        public void onResponse(ResultArticle resultArticleNew) {
                            if (resultArticleNew != null) {
                                if (resultArticleNew.getErrorCode() == 0) {
                                    Articles articleNew = resultArticleNew.getArticles();
                                    if (articleNew != null) {
                                        if (v != null && AnimationUtil.canAnimation()) {
                                            AnimationUtil.likeAnimation(v);
                                        }
                                        EventBus.getDefault().post(new AfterArticleUpOrDownEvent(articleNew, 1));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(resultArticleNew.getErrors())) {
                                        showToast(resultArticleNew.getErrors());
                                    }
                                }
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            String hint = getTopicUpError(volleyError);
                            showToast(hint);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            UmengUtilV3.ArticleListLoadMoreClick(mActivity);
            // Paging follows the mode: favourites for types 5 and 6, search for 14 when a keyword
            // is set, and the recommend feed for everything else.
            if (type == 5 || type == 6) {
                loadFavouriteArticle(true);
            } else if (type == 14) {
                if (!TextUtils.isEmpty(keyword)) {
                    startSearch(keyword, true);
                }
            } else {
                UmengUtilV3.mainRecommendLoadMore(getActivity());
                loadRecommendTabInfo(true);
            }
        }
    }

    @Override
    public void startSearch(final String keywordNew, final boolean more) {
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            // An empty keyword only shows a toast and sends no request.
            if (TextUtils.isEmpty(keywordNew)) {
                showToast("输入不能为空");
            } else {
                super.startSearch(keywordNew, more);
                keyword = keywordNew;
                // Search uses the `user_id`/`token` fields as last stored, not values re-read from
                // `signUser`.
                RequestManagerV3.searchArticle(mActivity, TAG, user_id, token, keyword,
                        page, new com.android.volley.Response.Listener<ResultArticles>() {
                            @Override
                            public void onResponse(ResultArticles resultModifyTopic) {
                                inLoading = false;
                                onSwipeRefreshComplete();
                                if (resultModifyTopic != null && listView != null && informationAdapterV2 != null && data != null) {
                                    try {
                                        if (resultModifyTopic.getErrorCode() == 0) {
                                            List<Articles> articlesList = resultModifyTopic.getArticles();
                                            // An empty first page clears the list and shows the
                                            // no-results text. A non-empty result hides the empty
                                            // view and either replaces or extends the list,
                                            // depending on `more`.
                                            if (articlesList == null || articlesList.size() == 0) {
                                                pageNoData = true;
                                                if (page == 1) {
                                                    data.clear();
                                                    if (rlZero != null) {
                                                        rlZero.setVisibility(View.VISIBLE);
                                                        rlZero.setText("\u6ca1\u6709\u641c\u5230\u6587\u7ae0");
                                                    }
                                                }
                                            } else {
                                                if (rlZero != null) {
                                                    rlZero.setVisibility(View.GONE);
                                                }
                                                if (!more) {
                                                    data.clear();
                                                }
                                                data.addAll(data.size(), articlesList);
                                            }
                                            informationAdapterV2.notifyDataSetChanged();
                                        } else {
                                            if (TextUtils.isEmpty(resultModifyTopic.getErrors())) {
                                                showToast("");
                                            } else {
                                                showToast(resultModifyTopic.getErrors());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        hideProgress();
                                    }
                                } else {
                                    hideProgress();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        inLoading = false;
                        hideProgress();
                        onSwipeRefreshComplete();
                        if (more) {
                            page--;
                        }
                        if (informationAdapterV2 == null || informationAdapterV2.getCount() <= 0) {
                            showHint(getLoadDataError(volleyError));
                        } else {
                            hideProgress();
                            showToast(getLoadDataError(volleyError));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility in the base field that the row 0 impression check and
        // `isBannerVisible` read.
        isVisible = isVisibleToUser;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the two base counters, tagged 3 and 8 like the content-ad slots, then zeroes
        // them so the next stop reports only new counts.
        StatisticsAdUtils.onEvent8(getActivity(), 7, 3, stat_position[0]);
        StatisticsAdUtils.onEvent8(getActivity(), 7, 8, stat_position[1]);
        stat_position[0] = 0;
        stat_position[1] = 0;
    }
}
