/*
 * Shows the home information tab: a pull-to-refresh ListView with a banner carousel, then themed
 * sections, and a suggestion form as its footer. On first load it asks for the cached home JSON
 * under key "0". A cache hit is parsed by AsyncAfterLoadDoFromDb and shown, and a network fetch
 * follows; a miss goes straight to loadFromUrl. A successful fetch passes through
 * AsyncAfterLoadDoFromUrl, which writes the serialized result back under "0", stamps
 * info_update_key and hands the result to processMainTag. processMainTag rebuilds the shared data
 * list that InfoAdapter reads, with the banner list at index 0 and ThemeItem rows after it, and
 * may request an ad that is later spliced into the banners.
 */
package com.cy.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.ad.ADFactory;
import com.cy.android.adapter.AdapterUtil;
import com.cy.android.dao.ConfigDao;
import com.cy.android.model.Banner;
import com.cy.android.model.Comic;
import com.cy.android.model.ContentList;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.MainTag;
import com.cy.android.model.ThemeInfo;
import com.cy.android.model.ThemeItem;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.viewholder.BannerViewHolder;
import com.cy.android.viewholder.InfoBannerListener;
import com.google.gson.Gson;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoFragment extends BaseFragment implements View.OnClickListener, InfoBannerListener {

    /**
     * Suggestion input inside the list footer. It is null until getSuggestionView runs from
     * onCreateView, which is why onStop and onClick check it before use.
     */
    private EditText etName;
    private ListView listView;
    private View rootView;
    /**
     * Created once in onCreate and kept across view recreation. It reads the fragment's data list
     * directly, so every change to data has to be followed by notifyDataSetChanged on the main
     * thread.
     */
    private InfoAdapter infoAdapter;
    /**
     * Set in onCreate and nulled in onDestroy. getSuggestionView depends on it, so onCreateView
     * only works between those two calls.
     */
    private LayoutInflater layoutInflater;

    //首页配置DB
    private AsyncAfterLoadDoFromDb asyncAfterLoadDoFromDb;
    //首页配置Web
    private AsyncAfterLoadDoFromUrl asyncAfterLoadDoFromUrl;

    /**
     * The last MainTag passed to processMainTag, whether it came from the cache or the network; it
     * is written only there in this class.
     */
    private MainTag mMainTag;

    private View headView;
    private User signInUser;
    /**
     * Starts true, so the first onActivityCreated always runs initLoader; the network error
     * callback sets it back to true. onResume runs the timed refresh only while it is false.
     */
    private boolean load = true;

    /**
     * Rows backing InfoAdapter: an optional banner List at index 0, then ThemeItem objects.
     * getItemViewType tells them apart with instanceof List, so no other row may be a List.
     */
    private List<Object> data;
    /**
     * Posts the delayed adapter refresh after an ad banner is inserted, and is also handed to
     * every BannerViewHolder that getView creates.
     */
    private final CustomHandler mHandler = new CustomHandler(this);

    /**
     * Static, with only a WeakReference to the fragment, so a delayed message queued from
     * loadBannerAD does not keep the fragment reachable; once the fragment is collected, incoming
     * messages are ignored.
     */
    static class CustomHandler extends Handler {
        private final WeakReference<InfoFragment> mActivity;

        public CustomHandler(InfoFragment fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InfoFragment infoFragment = mActivity.get();
            if (infoFragment != null) {
                switch (msg.what) {
                    // an ad banner was added to the banner list
                    case 99:
                        // Rebinding makes getView pass the banner list, now holding the ad, to
                        // BannerViewHolder.update again.
                        infoFragment.infoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True while row 0 sits at or near the top of the list; the scroll listener in onCreateView
     * keeps it current.
     */
    private boolean isDisplay;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    private boolean isVisible;
    /**
     * Set true in onPause and false in onResume, so it tracks whether the fragment is resumed.
     */
    private boolean hidden;

    /**
     * Impression counters for banner positions 0, 1 and 2. showBannerPosition increments them, and
     * onStop sends and zeroes them.
     */
    private int[] statistic=new int[3];
    @Override
    public boolean isBannerVisible() {
        return !hidden&&isDisplay&&isVisible;
    }

    @Override
    public void showBannerPosition(int position) {
        // Only positions 0 to 2 have a counter; a report for position 3 or later is dropped, so
        // banners past the third are not counted.
        if (position<=2){
            statistic[position]++;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if(activity!=null){
            // data lives in the fragment rather than the view, so rows survive onCreateView
            // running again. If no activity is attached, data and infoAdapter stay null.
            data = new ArrayList<>();
            infoAdapter = new InfoAdapter(activity);
            layoutInflater=LayoutInflater.from(activity);
            initAsyncQueryHandler();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        // The banner holder from the previous view is paused and forgotten, because its row
        // belonged to a hierarchy that is being replaced; the next banner bind in getView stores a
        // new one.
        infoAdapter.clear(true);
        listView = (ListView) rootView.findViewById(R.id.main_listview);
        // The footer is added here, before onActivityCreated attaches the adapter; older platform
        // ListView versions accept footers only before setAdapter.
        listView.addFooterView(getSuggestionView());


        listView.setOnScrollListener( new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 counts as displayed when it is the first visible row and its top is no
                // more than 20 px above the list top. For example, top -15 keeps isDisplay true
                // and top -30 clears it; any other first row clears it.
                if (firstVisibleItem == 0){
                    View firstItem = view.getChildAt(0);
                    // With no child attached yet, the flag keeps its previous value.
                    if (firstItem != null){
                        int top = firstItem.getTop();
                        if (top >= -20){
                            isDisplay=true;
                        } else {
                            isDisplay=false;
                        }
                    }
                } else {
                    isDisplay=false;
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentActivity activity = getActivity();
                if(activity!=null){
                    // Passes false for showProgress, so only the swipe spinner shows; both
                    // response callbacks call onSwipeRefreshComplete to end it.
                    loadFromUrl(true, false);
                    UmengUtilV3.InfoPullRefresh(getActivity());
                }
            }
        });
        rootView.findViewById(R.id.title).setOnClickListener(this);
        rootView.findViewById(R.id.search).setOnClickListener(this);
        // The title bar is hidden, yet title and search still get this fragment as their click
        // listener; onClick routes them by view id.
        rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        initProgressLayout(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if(activity!=null){
            // The adapter is attached only now, after onCreateView has added the footer.
            listView.setAdapter(infoAdapter);
            signInUser = AccountUtil.getSignInUser(activity);
            // Loads on first creation or when rows are missing. When load is false and rows exist,
            // a recreated view simply rebinds the data already held.
            if(load||data==null||data.size()==0){
                initLoader();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the carousel that onStop paused through clear(false).
        infoAdapter.restore();
        FragmentActivity activity = getActivity();
        if(activity!=null){
            UmengUtil.MainTabInfoBegin(activity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear(false) pauses the carousel but keeps the holder, so onStart can resume the same
        // one.
        infoAdapter.clear(false);
        FragmentActivity activity = getActivity();
        if(activity!=null){
            if(etName!=null){
                etName.clearFocus();
            }
            UmengUtil.MainTabInfoEnd(activity);
            // Sends the three banner counters as slots 1, 2 and 3, then zeroes them, so each
            // report covers one start-to-stop span. For example, statistic {4,1,0} sends 4, 1 and
            // 0.
            StatisticsAdUtils.onEvent8(getActivity(),1,1,statistic[0]);
            StatisticsAdUtils.onEvent8(getActivity(),1,2,statistic[1]);
            StatisticsAdUtils.onEvent8(getActivity(),1,3,statistic[2]);
            statistic[0]=0;
            statistic[1]=0;
            statistic[2]=0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hidden=false;
        FragmentActivity activity = getActivity();
        if(activity!=null){
            // The page name InfoF opens a page-tracking span that onPause closes.
            MobclickAgent.onPageStart("InfoF");
            if(!load){
                // Limits the timed refresh to at most once per 3 minutes (180000 ms), and only
                // while load is false.
                updateInfo(activity,3*60*1000);
            }
        }
    }

    /**
     * Reloads only when more than internal ms have passed since the info_update_key stamp. With
     * internal 180000 and a stamp 200000 ms old, it stores now and calls loadFromUrl without
     * progress; a stamp 100000 ms old does nothing. The stamp is written before the request
     * starts, so resumes inside the window don't fire again even if that request fails.
     */
    public void updateInfo(final Context context, long internal) {
        long lastUpdateTime = SharedPreferencesUtil.getLong(context, "info_update_key");
        FragmentActivity activity = getActivity();
        if(activity!=null){
            long now = System.currentTimeMillis();
            if (now - lastUpdateTime > internal) {
                SharedPreferencesUtil.putLong(activity, "info_update_key", now);
                loadFromUrl(false, false);
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        hidden=true;
        MobclickAgent.onPageEnd("InfoF");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled task skips onPostExecute, so processMainTag and loadFromUrl are not reached
        // after the view is gone. The fields stay assigned; once the background step ends, their
        // status is FINISHED and afterLoadDoFrom* can start new ones.
        if (asyncAfterLoadDoFromDb != null) {
            asyncAfterLoadDoFromDb.cancel(true);
        }
        if (asyncAfterLoadDoFromUrl != null) {
            asyncAfterLoadDoFromUrl.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        if(activity!=null){
            // Asks RequestManager to cancel requests made for this activity before the inflater is
            // released.
            RequestManager.cancelAll(activity);
        }
        layoutInflater =null;
    }

    /**
     * Starts from the cached copy stored under key "0"; afterFetchTabInfo handles results for that
     * key.
     */
    public void initLoader() {
        queryCacheInfo("0");
    }

    @Override
    protected void afterFetchTabInfo(String result, String resultObj) {
        super.afterFetchTabInfo(result, resultObj);
        if (result.equals("0")) {
            if (TextUtils.isEmpty(resultObj)) {
                loadFromUrl(true, false);
            } else {
                afterLoadDoFromDb(resultObj, true, true);
            }
        }
    }

    /**
     * Fetches the home MainTag and, on errorCode 0, hands it to afterLoadDoFromUrl with updateDb
     * true so the result is cached. isFromHome becomes that task's forceLoadFromUrl, and every
     * call in this class passes false, so a successful load does not chain another request. A null
     * response or a non-zero code shows a toast, preferring the server's errors text when present.
     */
    private void loadFromUrl(boolean showProgress, final boolean isFromHome) {
        if (!isDetached()) {
            FragmentActivity activity = getActivity();
            if(activity!=null){
                if (showProgress) {
                    showProgress(R.string.loading);
                }
                RequestManager.fetchHomeInfoV2(activity, new Response.Listener<MainTag>() {
                    @Override
                    public void onResponse(MainTag arg0) {
                        onSwipeRefreshComplete();
                        // If the fragment detached while the request was in flight, the progress
                        // is hidden and the response is discarded.
                        if (isDetached()) {
                            hideProgress();
                        } else {
                            if (arg0 == null) {
                                hideProgress();
                                showToast(R.string.load_failed);
                            } else {
                                if (arg0.getErrorCode() == 0) {
                                    // Any progress shown at the start stays up until the task's
                                    // onPostExecute hides it; the task itself is given
                                    // showProgress false.
                                    afterLoadDoFromUrl(arg0, false, isFromHome,true);
                                } else {
                                    hideProgress();
                                    if (TextUtils.isEmpty(arg0.getErrors())) {
                                        showToast(R.string.load_info_failed);
                                    } else {
                                        showToast(arg0.getErrors());
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A failed request sets load true, so a later onActivityCreated runs
                        // initLoader again and onResume skips the timed refresh.
                        load=true;
                        onSwipeRefreshComplete();
                        hideProgress();
                        onLoadErrorResponse(arg0);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds data from a MainTag; nothing shows unless lists is non-null. Banners [A,B] with
     * lists [t1,t2] give data [[A,B], t1, t2], while a null lists clears everything, banners
     * included. Empty banners add no row, so index 0 is then a ThemeItem. An ad is requested only
     * for network results (isFromDb false) that have banners and the SDK flag set, so a cached
     * copy never triggers one.
     */
    private void processMainTag(MainTag mainTag, boolean isFromDb) {
        mMainTag = mainTag;
        if (data != null && infoAdapter != null) {
            if (mainTag.getLists() != null) {
                data.clear();
                if (mainTag.getBanners() != null && mainTag.getBanners().size() > 0) {
                    data.add(mainTag.getBanners());
                    if(!isFromDb&&mainTag.hasObdabexSDK()){
                        // loadBannerAD is called before the list rows are added; its callback
                        // arrives later and inserts into the list object now at index 0.
                        loadBannerAD();
                    }
                }
                data.addAll(mainTag.getLists());
                infoAdapter.notifyDataSetChanged();
            } else {
                resetInfos();
            }
        }
    }

    /**
     * Empties the rows but keeps the adapter; the null checks cover an onCreate that ran without
     * an activity.
     */
    private void resetInfos() {
        if (data != null && infoAdapter != null) {
            data.clear();
            infoAdapter.notifyDataSetChanged();
        }
    }

    private View getSuggestionView() {
        // Also stores etName, which onClick reads when the submit button is pressed.
        View view = layoutInflater.inflate(R.layout.item_info_suggestion, null, false);
        etName = (EditText) view.findViewById(R.id.bottom_et_name);
        view.findViewById(R.id.suggest_submit_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if(activity!=null){
            switch (v.getId()) {
                case R.id.title:
                    listView.smoothScrollToPosition(0);
                    break;
                case R.id.search:
                    UmengUtil.mainTitleBarRightButton(activity);
                    Intent intent=new Intent(activity,MyComicActivity.class);
                    intent.putExtra("tab",1);
                    startActivity(intent);
                    break;
                case R.id.suggest_submit_button:
                    // The keyboard is hidden before the network check, so it closes even when the
                    // submission is refused.
                    hideSoftInput();
                    if (BaseUtil.isNetInvalid(activity)) {
                        showToast(R.string.network_invalid_toast);
                        return;
                    }
                    String device_id = AccountUtil.getDeviceId(activity);
                    User user = AccountUtil.getSignInUser(activity);
                    // Senders who are not signed in are posted with user_id 0 plus their device
                    // id.
                    int user_id = 0;
                    if (user != null) {
                        user_id = user.getId();
                    }
                    if (etName != null) {
                        String content = etName.getText().toString();
                        // Blank input is dropped without a request or a toast.
                        if (!TextUtils.isEmpty(content)) {
                            addSuggestion(device_id, user_id, content);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the suggestion and reports the outcome by toast. Only errorCode 0 clears the input, so
     * rejected text stays in place for another try. The server's errors text is preferred over the
     * generic failure message when present.
     */
    private void addSuggestion(String device_id, int user_id, String content) {
        FragmentActivity activity = getActivity();
        if(activity!=null){
            RequestManager.postSuggestionV2(activity, user_id, device_id, content, new Response.Listener<ErrorCode>() {
                @Override
                public void onResponse(ErrorCode arg0) {
                    if (arg0 == null) {
                        showToast(R.string.suggestion_post_failed);
                    } else {
                        if (arg0.getErrorCode() == 0) {
                            etName.setText("");
                            showToast(R.string.suggestion_post_success);
                        } else {
                            if (TextUtils.isEmpty(arg0.getErrors())) {
                                showToast(R.string.suggestion_post_failed);
                            } else {
                                showToast(arg0.getErrors());
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    onPostSuggestErrorResponse(arg0);
                }
            });
        }
    }

    /**
     * ConfigDao is opened for each write and closed in finally, so a failing insert still releases
     * it while the exception reaches the calling task. Key "0" is the one initLoader reads back.
     */
    private void insertOrUpdateHomePageContent(final Context context, String content) {
        ConfigDao configDao = null;
        try {
            configDao = new ConfigDao(context);
            configDao.insert("0", content);
        } finally {
            if (configDao != null) {
                configDao.close();
            }
        }
    }

    /**
     * Called from AsyncAfterLoadDoFromUrl.doInBackground, so the database write runs off the main
     * thread. It also refreshes the info_update_key stamp that updateInfo compares against. With
     * no activity attached, nothing is written.
     */
    private void updateMainTagDB(final String content) {
        FragmentActivity activity = getActivity();
        if(activity!=null){
            insertOrUpdateHomePageContent(activity, content);
            SharedPreferencesUtil.putLong(activity, "info_update_key", System.currentTimeMillis());
        }
    }

    /**
     * Post-processing for an already parsed network MainTag; the background step only serializes
     * it for the cache when updateDb is set. An AsyncTask instance can execute once, so
     * afterLoadDoFromUrl creates a new one for each run.
     */
    class AsyncAfterLoadDoFromUrl extends AsyncTask<MainTag, Integer, MainTag> {
        private boolean forceLoadFromUrl = false;
        private boolean showProgress = false;
        private boolean updateDb = false;
        private boolean hasException = false;

        public AsyncAfterLoadDoFromUrl(boolean showProgress, boolean forceLoadFromUrl, boolean updateDb) {
            this.showProgress = showProgress;
            this.forceLoadFromUrl = forceLoadFromUrl;
            this.updateDb = updateDb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                showProgress(R.string.loading);
            }
        }

        @Override
        protected MainTag doInBackground(MainTag... arg0) {
            MainTag mainTag = null;
            try {
                Gson gson = new Gson();
                if (updateDb) {
                    // The cache write happens before mainTag is assigned. If serializing or
                    // writing throws, the result stays null: the user sees load_failed and the
                    // fresh data is not shown.
                    updateMainTagDB(gson.toJson(arg0[0]));
                }
                mainTag = arg0[0];
            } catch (Exception e) {
                e.printStackTrace();
                hasException = true;
            }
            return mainTag;
        }

        @Override
        protected void onPostExecute(MainTag result) {
            super.onPostExecute(result);
            hideProgress();
            if (hasException) {
                showToast(R.string.load_failed);
            }
            if (result != null) {
                // isFromDb false lets processMainTag request a banner ad for this network result.
                processMainTag(result, false);
            }
            if (forceLoadFromUrl) {
                loadFromUrl(false, false);
            }
        }
    }

    /**
     * Parses cached JSON into a MainTag in the background. An empty string yields null without an
     * error, and malformed JSON sets hasException so a toast appears; in both cases a forced
     * network load still follows.
     */
    class AsyncAfterLoadDoFromDb extends AsyncTask<String, Integer, MainTag> {
        private boolean forceLoadFromUrl = false;
        private boolean showProgress = false;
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
        protected MainTag doInBackground(String... arg0) {
            MainTag mainTag = null;
            try {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(arg0[0])) {
                    mainTag = gson.fromJson(arg0[0], MainTag.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasException = true;
            }
            return mainTag;
        }

        @Override
        protected void onPostExecute(MainTag result) {
            super.onPostExecute(result);
            hideProgress();
            if (hasException) {
                showToast(R.string.load_failed);
            }
            if (result != null) {
                // isFromDb true, so cached content never triggers an ad request.
                processMainTag(result, true);
            }
            if (forceLoadFromUrl) {
                loadFromUrl(false, false);
            }
        }
    }

    /**
     * Starts a task only when none exists or the previous one is FINISHED. A request that arrives
     * while one is pending or running is dropped, not queued; a refresh result landing while the
     * previous result is still being stored is ignored.
     */
    private void afterLoadDoFromUrl(MainTag values, boolean showProgress, boolean forceLoadFromUrl, boolean updateDb) {
        if (asyncAfterLoadDoFromUrl == null) {
            asyncAfterLoadDoFromUrl = new AsyncAfterLoadDoFromUrl(showProgress, forceLoadFromUrl, updateDb);
            asyncAfterLoadDoFromUrl.execute(values);
        } else {
            if (asyncAfterLoadDoFromUrl.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAfterLoadDoFromUrl = new AsyncAfterLoadDoFromUrl(showProgress, forceLoadFromUrl, updateDb);
                asyncAfterLoadDoFromUrl.execute(values);
            }
        }
    }

    /**
     * Same guard for the cache path: a second cached string that arrives while one is still being
     * parsed is ignored.
     */
    private void afterLoadDoFromDb(String values, boolean showProgress, boolean forceLoadFromUrl) {
        if (asyncAfterLoadDoFromDb == null) {
            asyncAfterLoadDoFromDb = new AsyncAfterLoadDoFromDb(showProgress, forceLoadFromUrl);
            asyncAfterLoadDoFromDb.execute(values);
        } else {
            if (asyncAfterLoadDoFromDb.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAfterLoadDoFromDb = new AsyncAfterLoadDoFromDb(showProgress, forceLoadFromUrl);
                asyncAfterLoadDoFromDb.execute(values);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Feeds isBannerVisible, together with hidden and isDisplay.
        this.isVisible=isVisibleToUser;
    }

    @Override
    public void loadBannerAD() {
        super.loadBannerAD();
        advancedApi = ADFactory.getInstance().loadBannerFromObdabex(getContext(), new AdvancedApi.AdvancedApiListener() {
            @Override
            public void onAdReady(AdvancedApi api) {
                // data may be empty after a null lists or a refresh, so the isEmpty check comes
                // before get(0).
                if (api != null && !data.isEmpty() && data.get(0) instanceof List) {
                    // Expects data[0] to be the banner list. processMainTag adds the banners
                    // before calling this, but a later refresh may have replaced data before the
                    // ad arrives, so data[0] is checked to be a list and its first element a
                    // Banner before the ad is added.
                    List<Object> list = (List<Object>) data.get(0);
                    if (list.size() > 0) {
                        Object first = list.get(0);
                        if (first instanceof Banner) {
                            // insert the ad as the second banner
                            Banner banner = new Banner();
                            // The ad's description becomes the banner text and its image URL the
                            // cover of a new ThemeInfo; is_third_ad 0 and the SDK-ad flag mark it
                            // apart from server banners.
                            banner.setContent(api.getDesc1());
                            ThemeInfo themeInfo = new ThemeInfo();
                            themeInfo.setCover(api.getImgUrl());
                            banner.setTheme_info(themeInfo);
                            banner.setIs_third_ad(0);
                            banner.setIs_obdabex_ad(true);
                            // Index 1 keeps the first server banner in front; [A,B,C] becomes
                            // [A,ad,B,C].
                            list.add(1, banner);
                            // The adapter refresh goes through mHandler after 100 ms, so it runs
                            // on the handler's thread after this callback returns.
                            mHandler.sendEmptyMessageDelayed(99, 100);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(JSONObject jsonObject) {

            }

            @Override
            public void onAdLPFinish(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }
        });
    }

    /**
     * Views for one comic slot in a three-comic row; ThreeComicViewHolder fills its fields
     * directly.
     */
    static class ComicViewHolder {
        LinearLayout layout;
        ImageView iv;
        TextView tvTag;
        TextView tvName;

        /**
         * Shows the slot and tags its layout with the Comic, so a click on that layout carries the
         * comic as the view's tag. tvName gets its text first, then AdapterUtil.updateComicName
         * receives the name and finished flag and has the last word on that view.
         */
        public void updateComicView(Comic comic, ImageLoader imageLoader, int memoryWidthPixels, DisplayImageOptions roundedDisplayImageOptions, LinearLayout.LayoutParams comicLayoutParams, LinearLayout.LayoutParams comicNameLayoutParams, Resources resources, View.OnClickListener onGotoComicDetailClickListener) {
            layout.setVisibility(View.VISIBLE);
            layout.setTag(comic);
            layout.setOnClickListener(onGotoComicDetailClickListener);
            ViewUtils.updateComicCover(iv, comicLayoutParams, ImageUrlUtil.getComicCoverImage(comic.getCover_img(), memoryWidthPixels), imageLoader,roundedDisplayImageOptions);
            tvTag.setText(AdapterUtil.getStrongString(comic.getLast_volume()));
            tvName.setLayoutParams(comicNameLayoutParams);
            tvName.setText(AdapterUtil.getStrongString(comic.getName()));
            AdapterUtil.updateComicName(tvName, comic.getName(), comic.getFinished(), resources);
        }

        /**
         * Hides the slot and clears tag, listener, image and texts, so a recycled row cannot show
         * or open the comic it held before; the layout params are reapplied.
         */
        public void resetComicView(LinearLayout.LayoutParams comicLayoutParams, LinearLayout.LayoutParams comicNameLayoutParams) {
            layout.setTag(null);
            layout.setOnClickListener(null);
            layout.setVisibility(View.GONE);

            iv.setLayoutParams(comicLayoutParams);
            iv.setImageDrawable(null);

            tvTag.setText("");

            tvName.setLayoutParams(comicNameLayoutParams);
            tvName.setText("");
        }

    }

    /**
     * Holder for a section header plus up to six comic slots. getView calls only findByView and
     * findByView123, so slots 3 to 5 stay null and add456 stays false unless findByView456 is
     * called.
     */
    static class ThreeComicViewHolder {
        LinearLayout linearLayout;
        ViewGroup viewGroup;
        TextView tvCategoryName;
        ComicViewHolder comicViewHolder1;
        ComicViewHolder comicViewHolder2;
        ComicViewHolder comicViewHolder3;
        ComicViewHolder comicViewHolder4;
        ComicViewHolder comicViewHolder5;
        ComicViewHolder comicViewHolder6;
        ImageView iv;
        TextView tvName;
        boolean add456=false;

        public void findByView(View convertView) {
            linearLayout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewGroup = (ViewGroup) convertView.findViewById(R.id.category);
            tvCategoryName = (TextView) convertView.findViewById(R.id.category_name);
        }

        public void findByView123(View convertView){
            comicViewHolder1 = new ComicViewHolder();
            comicViewHolder2 = new ComicViewHolder();
            comicViewHolder3 = new ComicViewHolder();

            comicViewHolder1.layout = (LinearLayout) convertView.findViewById(R.id.layout1);
            comicViewHolder1.iv = (ImageView) convertView.findViewById(R.id.image1);
            comicViewHolder1.tvName = (TextView) convertView.findViewById(R.id.name1);
            comicViewHolder1.tvTag = (TextView) convertView.findViewById(R.id.tag1);

            comicViewHolder2.layout = (LinearLayout) convertView.findViewById(R.id.layout2);
            comicViewHolder2.iv = (ImageView) convertView.findViewById(R.id.image2);
            comicViewHolder2.tvName = (TextView) convertView.findViewById(R.id.name2);
            comicViewHolder2.tvTag = (TextView) convertView.findViewById(R.id.tag2);

            comicViewHolder3.layout = (LinearLayout) convertView.findViewById(R.id.layout3);
            comicViewHolder3.iv = (ImageView) convertView.findViewById(R.id.image3);
            comicViewHolder3.tvName = (TextView) convertView.findViewById(R.id.name3);
            comicViewHolder3.tvTag = (TextView) convertView.findViewById(R.id.tag3);
        }
        public void findByView456(View convertView){
            add456=true;
            comicViewHolder4 = new ComicViewHolder();
            comicViewHolder5 = new ComicViewHolder();
            comicViewHolder6 = new ComicViewHolder();

            comicViewHolder4.layout = (LinearLayout) convertView.findViewById(R.id.layout4);
            comicViewHolder4.iv = (ImageView) convertView.findViewById(R.id.image4);
            comicViewHolder4.tvName = (TextView) convertView.findViewById(R.id.name4);
            comicViewHolder4.tvTag = (TextView) convertView.findViewById(R.id.tag4);

            comicViewHolder5.layout = (LinearLayout) convertView.findViewById(R.id.layout5);
            comicViewHolder5.iv = (ImageView) convertView.findViewById(R.id.image5);
            comicViewHolder5.tvName = (TextView) convertView.findViewById(R.id.name5);
            comicViewHolder5.tvTag = (TextView) convertView.findViewById(R.id.tag5);

            comicViewHolder6.layout = (LinearLayout) convertView.findViewById(R.id.layout6);
            comicViewHolder6.iv = (ImageView) convertView.findViewById(R.id.image6);
            comicViewHolder6.tvName = (TextView) convertView.findViewById(R.id.name6);
            comicViewHolder6.tvTag = (TextView) convertView.findViewById(R.id.tag6);
        }

        /**
         * Maps index 0 to 5 onto the slot fields. Any other index, or a slot not yet found,
         * returns null, and both callers then do nothing.
         */
        public ComicViewHolder getComicViewHolder(int index) {
            ComicViewHolder comicViewHolder = null;
            switch (index) {
                case 0:
                    comicViewHolder = comicViewHolder1;
                    break;
                case 1:
                    comicViewHolder = comicViewHolder2;
                    break;
                case 2:
                    comicViewHolder = comicViewHolder3;
                    break;
                case 3:
                    comicViewHolder=comicViewHolder4;
                    break;
                case 4:
                    comicViewHolder=comicViewHolder5;
                    break;
                case 5:
                    comicViewHolder=comicViewHolder6;
                    break;
                default:
                    break;

            }
            return comicViewHolder;
        }

        public void updateComicView(int index, Comic comic, ImageLoader imageLoader, int memoryWidthPixels, DisplayImageOptions roundedDisplayImageOptions, LinearLayout.LayoutParams comicLayoutParams, LinearLayout.LayoutParams comicNameLayoutParams, Resources resources, View.OnClickListener onGotoComicDetailClickListener) {
            ComicViewHolder comicViewHolder = getComicViewHolder(index);
            if (comicViewHolder != null) {
                comicViewHolder.updateComicView(comic, imageLoader, memoryWidthPixels, roundedDisplayImageOptions, comicLayoutParams, comicNameLayoutParams, resources, onGotoComicDetailClickListener);
            }
        }

        public void resetComicView(int index, LinearLayout.LayoutParams comicLayoutParams, LinearLayout.LayoutParams comicNameLayoutParams) {
            ComicViewHolder comicViewHolder = getComicViewHolder(index);
            if (comicViewHolder != null) {
                comicViewHolder.resetComicView(comicLayoutParams, comicNameLayoutParams);
            }
        }

    }

    /**
     * findByView fills the header, its name and more-text, and the linearLayout to which getView
     * appends the subject rows.
     */
    static class TwoSubjectViewHolder {
        LinearLayout linearLayout;
        ViewGroup viewGroupHeader;
        TextView tvName;
        TextView tv1;
        TextView tv2;
        ViewGroup viewGroup1;
        ViewGroup viewGroup2;
        ImageView iv1;
        ImageView iv2;
        View viewHolder1;
        View viewHolder2;

        public void findByView(View convertView) {
            viewGroupHeader = (ViewGroup) convertView.findViewById(R.id.category);
            tvName = (TextView) convertView.findViewById(R.id.category_name);
            tv1 = (TextView) convertView.findViewById(R.id.category_more);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.subject_layout);
        }
    }

    /**
     * An inner class because showEmptyView reads the fragment's metrics. Holds a header and three
     * content-list tiles.
     */
    class ComicSelectedViewHolder {
        TextView tvEmpty;
        View viewLayout;
        Comic4ViewHolder comic4ViewHolder1;
        Comic4ViewHolder comic4ViewHolder2;
        Comic4ViewHolder comic4ViewHolder3;
        ViewGroup viewGroupHeader;
        TextView tvName;
        TextView tv1;
        ViewGroup viewGroup1;
        ViewGroup viewGroup2;
        TextView tv2;

        /**
         * emptyText is written once at creation; each tile is found by its layout id and given
         * fixed tile params.
         */
        public void findByView(View convertView, String emptyText) {
            viewLayout = convertView.findViewById(R.id.content_list_layout);
            tvEmpty = (TextView) convertView.findViewById(R.id.empty);
            tvEmpty.setText(emptyText);
            comic4ViewHolder1 = new Comic4ViewHolder();
            comic4ViewHolder1.findByView(convertView.findViewById(R.id.layout1));
            comic4ViewHolder2 = new Comic4ViewHolder();
            comic4ViewHolder2.findByView(convertView.findViewById(R.id.layout2));
            comic4ViewHolder3 = new Comic4ViewHolder();
            comic4ViewHolder3.findByView(convertView.findViewById(R.id.layout3));
            viewGroupHeader = (ViewGroup) convertView.findViewById(R.id.category);
            tvName = (TextView) convertView.findViewById(R.id.category_name);
            tv1 = (TextView) convertView.findViewById(R.id.category_more);
        }

        /**
         * Toggles the empty label and swaps the content layout's params between the lower and
         * normal empty variants from LayoutParamsSizeUtil.
         */
        public void showEmptyView(boolean show) {
            if (tvEmpty != null) {
                tvEmpty.setVisibility(show?View.VISIBLE:View.GONE);
            }
            viewLayout.setLayoutParams(show? LayoutParamsSizeUtil.getInstance(metrics).getEmptyLowerRelativeLayoutParams():LayoutParamsSizeUtil.getInstance(metrics).getEmptyRelativeLayoutParams());
        }

        /**
         * Fills up to three tiles in order and clears the rest. Two lists fill tiles 1 and 2 and
         * clear tile 3, a null list clears all three, and a fourth list is ignored.
         */
        void update(List<ContentList> contentLists) {
            if (contentLists == null) {
                comic4ViewHolder1.clear();
                comic4ViewHolder2.clear();
                comic4ViewHolder3.clear();
            } else {
                int size = contentLists.size();
                if (size > 0) {
                    comic4ViewHolder1.update(contentLists.get(0));
                } else {
                    comic4ViewHolder1.clear();
                }
                if (size > 1) {
                    comic4ViewHolder2.update(contentLists.get(1));
                } else {
                    comic4ViewHolder2.clear();
                }
                if (size > 2) {
                    comic4ViewHolder3.update(contentLists.get(2));
                } else {
                    comic4ViewHolder3.clear();
                }

            }
        }

    }

    /**
     * One tile showing up to four covers, a title and a comic count. It is inner so it can use the
     * fragment's metrics, imageLoader and cover options.
     */
    class Comic4ViewHolder implements View.OnClickListener {
        ViewGroup layout;
        ComicSelectedCoverLayout comicSelectedCoverLayout;
        TextView tvName;
        TextView tvCount;
        TextView tvTag;

        public void findByView(View convertView) {
            layout = (ViewGroup) convertView;
            // The tile registers itself as its own click listener, and update tags it with its
            // ContentList.
            layout.setOnClickListener(this);
            layout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getThreeComicCoverLayoutParams());
            comicSelectedCoverLayout = (ComicSelectedCoverLayout) convertView.findViewById(R.id.image_grid);
            comicSelectedCoverLayout.setMetrics(metrics);
            tvName = (TextView) convertView.findViewById(R.id.text_name);
            tvCount = (TextView) convertView.findViewById(R.id.count_text);
            tvTag=(TextView)convertView.findViewById(R.id.tag_new);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * INVISIBLE rather than GONE, so an empty tile keeps its place and the other tiles keep
         * their positions.
         */
        void clear() {
            layout.setVisibility(View.INVISIBLE);
        }

        void update(ContentList contentList) {
            layout.setVisibility(View.VISIBLE);
            layout.setTag(contentList);
            // A null or empty covers list clears the grid. Otherwise up to four URLs are taken in
            // order and missing positions stay empty strings; two covers fill url1 and url2 only.
            if (contentList.getCovers() == null || contentList.getCovers().size() <= 0) {
                comicSelectedCoverLayout.clearCovers();
            } else {
                String url1 = "";
                if(contentList.getCovers().size()>0){
                    url1 = contentList.getCovers().get(0);
                }
                String url2 = "";
                if(contentList.getCovers().size()>1){
                    url2 = contentList.getCovers().get(1);
                }
                String url3 = "";
                if(contentList.getCovers().size()>2){
                    url3 = contentList.getCovers().get(2);
                }
                String url4 = "";
                if(contentList.getCovers().size()>3){
                    url4 = contentList.getCovers().get(3);
                }
                comicSelectedCoverLayout.updateCovers(imageLoader, comicCoverDisplayImageOptions, url1, url2, url3, url4, metrics.widthPixels);
            }
            tvName.setText(contentList.getTitle());
            // The count is shown as a plain number; tvTag is not changed here.
            tvCount.setText(String.valueOf(contentList.getComic_count()));
        }
    }

    /**
     * Adapter over the fragment's data list with four row types. It keeps the last bound
     * BannerViewHolder so the fragment can pause and resume its carousel across stop/start and
     * view recreation.
     */
    class InfoAdapter extends BaseAdapter {

        private static final int TYPE_BANNER = 0;
        private static final int TYPE_SUBJECT = 1;
        private static final int TYPE_COMIC = 2;
        private static final int TYPE_CONTENT_LIST = 3;
        private LayoutInflater inflater;
        /**
         * Replaced each time a banner row is bound in getView, and null after clear(true).
         */
        private BannerViewHolder commonBannerViewHolder;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
        }

        /**
         * Always pauses the carousel; remove also forgets the holder, as onCreateView does. onStop
         * passes false so that restore can resume the same holder.
         */
        public void clear(boolean remove) {
            if (commonBannerViewHolder != null) {
                commonBannerViewHolder.pauseCarousel();
                if (remove) {
                    commonBannerViewHolder = null;
                }
            }
        }

        public void restore() {
            if (commonBannerViewHolder != null) {
                commonBannerViewHolder.resumeCarousel();
            }

        }

        public InfoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the fragment's data directly, so data must have been created in onCreate.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns; ListView keeps one recycle pool for
            // each type 0 to 3.
            return 4;
        }

        /**
         * A List is the banner row. Any other row is cast to ThemeItem and its obj_type is used
         * directly, so values 1, 2 and 3 select subject, comic and content-list rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof List) {
                return TYPE_BANNER;
            }
            ThemeItem themeItem = (ThemeItem) getItem(position);
            return themeItem.getObj_type();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ThreeComicViewHolder threeComicViewHolder = null;
            TwoSubjectViewHolder twoSubjectViewHolder = null;
            ComicSelectedViewHolder comicSelectedViewHolder = null;
            BannerViewHolder bannerViewHolder = null;

            if (convertView == null) {
                if (type == TYPE_BANNER) {
                    convertView = inflater.inflate(R.layout.list_item_ad_viewpager, parent, false);
                    // Each holder gets the fragment's handler, banner click listener and the
                    // current advancedApi; setInfoBannerListener gives it access to
                    // isBannerVisible and showBannerPosition.
                    bannerViewHolder = new BannerViewHolder(convertView, getActivity(), mHandler, InfoBannerClickListener, imageLoader, metrics,advancedApi);
                    bannerViewHolder.setLayoutId(R.id.main_tab1_viewpager1);
                    bannerViewHolder.setInfoBannerListener(InfoFragment.this);
                    convertView.setTag(bannerViewHolder);
                } else if (type == TYPE_COMIC) {
                    convertView = inflater.inflate(R.layout.list_item_three_book, parent, false);
                    threeComicViewHolder = new ThreeComicViewHolder();
                    threeComicViewHolder.findByView(convertView);
                    threeComicViewHolder.findByView123(convertView);
                    convertView.setTag(threeComicViewHolder);
                } else if (type == TYPE_SUBJECT) {
                    convertView = inflater.inflate(R.layout.list_item_two_subjects, parent, false);
                    twoSubjectViewHolder = new TwoSubjectViewHolder();
                    twoSubjectViewHolder.findByView(convertView);
                    convertView.setTag(twoSubjectViewHolder);
                } else if (type == TYPE_CONTENT_LIST) {
                    convertView = inflater.inflate(R.layout.list_item_content_lists_on_info, parent, false);
                    comicSelectedViewHolder = new ComicSelectedViewHolder();
                    // The empty-state label is a fixed literal passed to findByView.
                    comicSelectedViewHolder.findByView(convertView, "\u5a0c\u2103\u6e41\u6d93\u64b9\u7deb");
                    convertView.setTag(comicSelectedViewHolder);
                }
            } else {
                Object object = convertView.getTag();
                if (object != null) {
                    if (object instanceof BannerViewHolder) {
                        // A discarded banner row is paused first so its carousel does not keep
                        // running off screen.
                        if (type != TYPE_BANNER) {
                            Object obj = convertView.getTag();
                            if (obj instanceof BannerViewHolder) {
                                BannerViewHolder holder = (BannerViewHolder) obj;
                                holder.pauseCarousel();
                            }
                            convertView.setTag(null);
                            convertView = null;
                        }
                    } else if (object instanceof ThreeComicViewHolder) {
                        if (type != TYPE_COMIC) {
                            convertView = null;
                        }
                    } else if (object instanceof TwoSubjectViewHolder) {
                        if (type != TYPE_SUBJECT) {
                            convertView = null;
                        }
                    }else if (object instanceof ComicSelectedViewHolder) {
                        if (type != TYPE_CONTENT_LIST) {
                            convertView = null;
                        }
                    }
                }
                // Reached when the recycled view was discarded; it builds the same holders as the
                // first-creation branch.
                if (convertView == null) {
                    if (type == TYPE_BANNER) {
                        convertView = inflater.inflate(R.layout.list_item_ad_viewpager, parent, false);
                        bannerViewHolder = new BannerViewHolder(convertView, getActivity(), mHandler, InfoBannerClickListener, imageLoader, metrics,advancedApi);
                        bannerViewHolder.setInfoBannerListener(InfoFragment.this);
                        bannerViewHolder.setLayoutId(R.id.main_tab1_viewpager1);
                        convertView.setTag(bannerViewHolder);
                    } else if (type == TYPE_COMIC) {
                        convertView = inflater.inflate(R.layout.list_item_three_book, parent, false);
                        threeComicViewHolder = new ThreeComicViewHolder();
                        threeComicViewHolder.findByView(convertView);
                        threeComicViewHolder.findByView123(convertView);
                        convertView.setTag(threeComicViewHolder);
                    } else if (type == TYPE_SUBJECT) {
                        convertView = inflater.inflate(R.layout.list_item_two_subjects, parent, false);
                        twoSubjectViewHolder = new TwoSubjectViewHolder();
                        twoSubjectViewHolder.findByView(convertView);
                        convertView.setTag(twoSubjectViewHolder);
                    }else if (type == TYPE_CONTENT_LIST) {
                        convertView = inflater.inflate(R.layout.list_item_content_lists_on_info, parent, false);
                        comicSelectedViewHolder = new ComicSelectedViewHolder();
                        comicSelectedViewHolder.findByView(convertView, "\u5a0c\u2103\u6e41\u6d93\u64b9\u7deb");
                        convertView.setTag(comicSelectedViewHolder);
                    }
                } else {
                    // The tag matched the type, so the existing holder is reused as it is.
                    if (type == TYPE_BANNER) {
                        bannerViewHolder = (BannerViewHolder) object;
                    } else if (type == TYPE_COMIC) {
                        threeComicViewHolder = (ThreeComicViewHolder) object;
                    } else if (type == TYPE_SUBJECT) {
                        twoSubjectViewHolder = (TwoSubjectViewHolder) object;
                    } else if (type == TYPE_CONTENT_LIST) {
                        comicSelectedViewHolder = (ComicSelectedViewHolder) object;
                    }
                }
            }

            if (type == TYPE_BANNER) {
                // Remembers the holder just bound, so clear and restore act on the banner
                // currently in the list.
                commonBannerViewHolder = bannerViewHolder;
                bannerViewHolder.update((List<Banner>) getItem(position));
            } else {
                ThemeItem themeItem = (ThemeItem) getItem(position);
                if (themeItem != null) {
                    // The section title falls back to theme_info's name when the item's own name
                    // is empty. Name "" with a theme_info named "Hot" gives "Hot", and with no
                    // theme_info the title stays empty. Only comic rows use this value; subject
                    // and content-list rows show getName() directly.
                    String name = "";
                    if (TextUtils.isEmpty(themeItem.getName())) {
                        if (themeItem.getTheme_info() != null) {
                            name = themeItem.getTheme_info().getName();
                        }
                    } else {
                        name = themeItem.getName();
                    }
                    if (type == TYPE_COMIC&&threeComicViewHolder!=null) {
                        ThemeInfo themeInfo = themeItem.getTheme_info();
                        // Header tag and listener are cleared when there is no ThemeInfo, so a
                        // recycled row does not keep the previous section's target.
                        if (themeInfo != null) {
                            threeComicViewHolder.viewGroup.setTag(themeInfo);
                            threeComicViewHolder.viewGroup.setOnClickListener(MainMoreGotoThemeInfoClickListener);
                        } else {
                            threeComicViewHolder.viewGroup.setTag(null);
                            threeComicViewHolder.viewGroup.setOnClickListener(null);
                        }
                        threeComicViewHolder.tvCategoryName.setText(getStrongString(name));
                        if (themeItem.getComics() != null) {
                            // Exactly three slots are bound each time: five comics show the first
                            // three, two comics fill slots 0 and 1 and reset slot 2, and a null
                            // entry resets its slot.
                            for (int i = 0; i < 3; i++) {
                                if(i<themeItem.getComics().size()){
                                    Comic comic = themeItem.getComics().get(i);
                                    if (comic != null) {
                                        threeComicViewHolder.updateComicView(i,comic, imageLoader, metrics.widthPixels, roundedDisplayImageOptions, LayoutParamsSizeUtil.getInstance(metrics).getInfoComicLayoutParams(), LayoutParamsSizeUtil.getInstance(metrics).getInfoComicNameLayoutParams(), getResources(), MainGotoComicDetailClickListener);
                                    } else {
                                        threeComicViewHolder.resetComicView(i,LayoutParamsSizeUtil.getInstance(metrics).getInfoComicLayoutParams(), LayoutParamsSizeUtil.getInstance(metrics).getInfoComicNameLayoutParams());
                                    }
                                }else {
                                    threeComicViewHolder.resetComicView(i,LayoutParamsSizeUtil.getInstance(metrics).getInfoComicLayoutParams(), LayoutParamsSizeUtil.getInstance(metrics).getInfoComicNameLayoutParams());
                                }
                               
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                threeComicViewHolder.resetComicView(i,LayoutParamsSizeUtil.getInstance(metrics).getInfoComicLayoutParams(), LayoutParamsSizeUtil.getInstance(metrics).getInfoComicNameLayoutParams());
                            }
                        }
                    } else if (type == TYPE_SUBJECT&&twoSubjectViewHolder!=null) {
                        twoSubjectViewHolder.viewGroupHeader.setVisibility(View.VISIBLE);
                        ThemeInfo themeInfo = themeItem.getTheme_info();
                        if (themeInfo != null) {
                            twoSubjectViewHolder.tv1.setVisibility(View.VISIBLE);
                            twoSubjectViewHolder.viewGroupHeader.setTag(themeInfo);
                            twoSubjectViewHolder.viewGroupHeader.setOnClickListener(MainMoreGotoThemeInfoClickListener);
                        } else {
                            twoSubjectViewHolder.tv1.setVisibility(View.GONE);
                            twoSubjectViewHolder.viewGroupHeader.setTag(null);
                            twoSubjectViewHolder.viewGroupHeader.setOnClickListener(null);
                        }
                        twoSubjectViewHolder.tvName.setText(themeItem.getName());

                        // Keeps child 0 and removes every row added by an earlier bind of this
                        // recycled view before appending new rows.
                        twoSubjectViewHolder.linearLayout.removeViews(1, twoSubjectViewHolder.linearLayout.getChildCount() - 1);
                        List<ThemeInfo> themeInfos = themeItem.getTheme_list();
                        if (themeInfos != null) {
                            // Steps by two, pairing i and i+1; five themes give rows (0,1), (2,3)
                            // and (4, none), and the last row's right half is made invisible.
                            for (int i = 0; i < themeInfos.size(); i += 2) {

                                View viewHolder = inflater.inflate(R.layout.list_item_two_subject_item, parent, false);

                                ThemeInfo themeInfo1=null;
                                if(i<themeInfos.size()){
                                    themeInfo1 = themeInfos.get(i);
                                }

                                ThemeInfo themeInfo2=null;
                                if(i+1<themeInfos.size()){
                                    themeInfo2 = themeInfos.get(i+1);
                                }


                                // A missing half is hidden with INVISIBLE but still gets the grid
                                // image params, so it keeps the same width as a filled half.
                                if (themeInfo1 == null) {
                                    ViewGroup v1 = (ViewGroup) viewHolder.findViewById(R.id.layout1);
                                    v1.setVisibility(View.INVISIBLE);
                                    ImageView imageView = ((ImageView) viewHolder.findViewById(R.id.image1));
                                    imageView.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getSubjectInfoGridLayoutParams());

                                } else {
                                    ViewGroup v1 = (ViewGroup) viewHolder.findViewById(R.id.layout1);
                                    // Tagging the half with its ThemeInfo and attaching
                                    // onGotoThemeInfoClickListener makes a tap on it carry that
                                    // theme.
                                    v1.setTag(themeInfo1);
                                    v1.setOnClickListener(onGotoThemeInfoClickListener);
                                    ((TextView) viewHolder.findViewById(R.id.text1)).setText(themeInfo1.getName());
                                    ImageView imageView = ((ImageView) viewHolder.findViewById(R.id.image1));
                                    ViewUtils.updateBanner(imageView, LayoutParamsSizeUtil.getInstance(metrics).getSubjectInfoGridLayoutParams(), ImageUrlUtil.getThemeCoverHalfImage(themeInfo1.getCover(),metrics.widthPixels), imageLoader, subjectDisplayImageOptions);
                                }

                                if (themeInfo2 == null) {
                                    ViewGroup v2 = (ViewGroup) viewHolder.findViewById(R.id.layout2);
                                    v2.setVisibility(View.INVISIBLE);
                                    ImageView imageView = ((ImageView) viewHolder.findViewById(R.id.image2));
                                    imageView.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getSubjectInfoGridLayoutParams());
                                } else {
                                    ViewGroup v2 = (ViewGroup) viewHolder.findViewById(R.id.layout2);
                                    v2.setTag(themeInfo2);
                                    v2.setOnClickListener(onGotoThemeInfoClickListener);
                                    ((TextView) viewHolder.findViewById(R.id.text2)).setText(themeInfo2.getName());
                                    ImageView imageView = ((ImageView) viewHolder.findViewById(R.id.image2));
                                    ViewUtils.updateBanner(imageView, LayoutParamsSizeUtil.getInstance(metrics).getSubjectInfoGridLayoutParams(), ImageUrlUtil.getThemeCoverHalfImage(themeInfo2.getCover(),metrics.widthPixels), imageLoader, subjectDisplayImageOptions);
                                }

                                twoSubjectViewHolder.linearLayout.addView(viewHolder);
                            }
                        }
                    } else if (type == TYPE_CONTENT_LIST&&comicSelectedViewHolder!=null) {
                        ThemeInfo themeInfo = themeItem.getTheme_info();
                        if (themeInfo != null) {
                            comicSelectedViewHolder.tv1.setVisibility(View.VISIBLE);
                            comicSelectedViewHolder.viewGroupHeader.setTag(themeInfo);
                            comicSelectedViewHolder.viewGroupHeader.setOnClickListener(MainMoreGotoThemeInfoClickListener);
                        } else {
                            comicSelectedViewHolder.tv1.setVisibility(View.GONE);
                            comicSelectedViewHolder.viewGroupHeader.setTag(null);
                            comicSelectedViewHolder.viewGroupHeader.setOnClickListener(null);
                        }
                        comicSelectedViewHolder.tvName.setText(themeItem.getName());

                        // The empty label is hidden on every bind; the tiles are then filled from
                        // content_lists, and a null value clears all three.
                        comicSelectedViewHolder.showEmptyView(false);

                        comicSelectedViewHolder.update(themeItem.getContent_lists());
                    }
                }

            }
            return convertView;

        }
    }
}
