package com.cy.android;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.checkupdate.UpdateActivity;
import com.cy.android.event.AddShopTabEvent;
import com.cy.android.event.DownloadSplashImgEvent;
import com.cy.android.event.MyFavoriteTopicUpdateEvent;
import com.cy.android.event.StopDownLoadingGameEvent;
import com.cy.android.event.UpdateDailyTaskEvent;
import com.cy.android.event.UpdateInfoTabNewTagEvent;
import com.cy.android.event.UpdateInformMsgEvent;
import com.cy.android.event.UpdateUnreadMessageCountEvent;
import com.cy.android.greendao.GreenDaoUtil;
import com.cy.android.greendao.SplashInfo;
import com.cy.android.greendao.SplashInfoDao;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.MessageCount;
import com.cy.android.model.ReadComicAdSetting;
import com.cy.android.model.ResultSetting;
import com.cy.android.model.ResultUpdateInfo;
import com.cy.android.model.ShopInfo;
import com.cy.android.model.SplashInfomation;
import com.cy.android.model.SplashTime;
import com.cy.android.model.UnreadMessageResponse;
import com.cy.android.model.User;
import com.cy.android.service.MyPushIntentService;
import com.cy.android.settings.SettingFragment;
import com.cy.android.statistics.StatisticsLog;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SensorInfo;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUpdateSharePreferences;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.util.Utils;
import com.cy.android.v2.HomePageFragmentV2;
import com.cy.android.view.FragmentTabHost;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FragmentTabs extends BaseTabFragmentActivity implements
        TabHost.OnTabChangeListener {

    public static final String MAIN_TAB_MAIN = "main";
    public static final String MAIN_TAB_SEARCH = "search";
    public static final String MAIN_TAB_COMMUNITY = "community";
    public static final String MAIN_TAB_ACCOUNT = "personalAccount";

    public final static int REQUEST_CODE_UPDATE_TOPIC = 21;

    public final static int REQUEST_CODE_AFTER_SUBMIT_TOPIC = 22;


    public static final int REQUEST_CODE_SIGN_UP = 10;

    public static final int REQUEST_CODE_SIGN_IN = 11;

    public static final int REQUEST_CODE_SIGN_OUT = 12;

    public static final int REQUEST_CODE_UPDATE_PROFILE = 13;

    public static final String UPDATE_NEW_REPLY_TAG_ACTION = "android.intent.action.UPDATE_NEW_REPLY_TAG";

    public static final String UPDATE_NEW_FOLLOW_TAG_ACTION = "android.intent.action.UPDATE_NEW_FOLLOW_TAG";

    private IntentFilter intentFilter;

    public boolean isExit = false;

    public boolean firstIn = true;

    private boolean can_goto = true;

    private static final long TIMER_DELAY = 15000L;

    private FragmentTabs.CustomHandler handler;

    private int defaultColor;

    private SensorInfo sensorInfo;

    private SensorTask sensorTask;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && !UPDATE_NEW_REPLY_TAG_ACTION.equals(action)
                        && UPDATE_NEW_FOLLOW_TAG_ACTION.equals(action)) {
                }
            }
        }
    };

    /**
     * The handler and the sensor task are created here, before onCreate, so both exist by the time
     * the timer fires.
     */
    public FragmentTabs() {
        super();
        handler = new FragmentTabs.CustomHandler(this);
        sensorTask = new SensorTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("can_goto", can_goto);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores can_goto before processMainTabsGoto runs. This keeps the intent's goto extras
        // from being acted on again when the activity is recreated.
        if (savedInstanceState != null) {
            can_goto = savedInstanceState.getBoolean("can_goto", true);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_tabs);
        updateByNightMode(findViewById(R.id.container));

        EventBus.getDefault().register(this);
        RequestManager.start();
        intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_NEW_REPLY_TAG_ACTION);
        intentFilter.addAction(UPDATE_NEW_FOLLOW_TAG_ACTION);

        saveTabNameFromIntent(getIntent());

        mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.setResourcePackageName("com.example.app");
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

        mPushAgent.onAppStart();
        mPushAgent.enable();

        SharedPreferencesUtil.putInt(this,
                "absolute_display_width_key",
                metrics.widthPixels);
        SharedPreferencesUtil.putInt(this,
                "absolute_display_height_key",
                metrics.heightPixels);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.setOnTabChangedListener(this);
        setShowDividerNoneV11();

        LayoutInflater layoutInflater = getLayoutInflater();

        addTab(HomePageFragmentV2.class, MAIN_TAB_MAIN, "首页",
                R.drawable.tab_indicator_main, layoutInflater);
        addTab(InformationFragment.class, MAIN_TAB_SEARCH, "视频",
                R.drawable.tab_indicator_community, layoutInflater);
        addTab(SettingFragment.class, MAIN_TAB_ACCOUNT, "我的",
                R.drawable.tab_indicator_user_info, layoutInflater);

        asyncQueryHandler = new MainAsyncQueryHandler(getContentResolver());

        BaseUtil.clearAllInternal(getApplicationContext());

        if (BaseUtil.isNewDay(getApplicationContext(), false)) {
            checkUpdate();
        }
        processMainTabsGoto();

        updateSetting();
        setStatusBarColor(0xffffd100);

        // 开始采集数据
        sensorInfo = new SensorInfo(this);
        // One-shot timer: after 15 seconds it posts message 0 to the handler, which starts the
        // single sensor upload. The timer thread is never cancelled, so the message can arrive
        // after onDestroy; the weak reference in CustomHandler covers that case.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, TIMER_DELAY);
    }

    private void loadSplashInfo() {
        // The response is not null-checked before getErrorCode; a null response is caught by the
        // catch below.
        RequestManagerV3.fetchOnlySplashList(this, 1, new Response.Listener<ResultSetting>() {
            @Override
            public void onResponse(ResultSetting resultSetting) {
                try {
                    if (resultSetting.getErrorCode() == 0) {
                        new AsyncTask<List, Integer, Boolean>() {

                            @Override
                            protected Boolean doInBackground(List... params) {
                                // Runs off the main thread. The stored splash list is replaced
                                // only when the new list is non-empty, so an empty or null
                                // response keeps the old entries. Null elements are skipped.
                                // doInBackground always returns null.
                                List<SplashInfomation> splash_list = params[0];
                                if (splash_list != null && splash_list.size() > 0) {
                                    SplashInfoDao splashInfoDao = GreenDaoUtil.getSplashInfoDao(FragmentTabs.this);
                                    splashInfoDao.deleteAll();
                                    for (SplashInfomation splashInfomation : splash_list) {
                                        if (splashInfomation != null) {
                                            SplashInfo splashInfo = new SplashInfo(splashInfomation);
                                            splashInfoDao.insert(splashInfo);
                                            loadSplashImage(getDiffCover(splashInfomation.getIs_third_ad(), splashInfomation.getCover()));
                                        }
                                    }
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                            }
                        }.execute(resultSetting.getSplash_screens());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
    }

    private void processMainTabsGoto() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }

        // can_goto is cleared before dispatching, so each intent's goto extras are handled at most
        // once per activity life; onSaveInstanceState carries the flag across recreation. A
        // goto_download flag wins over goto_url, and goto_url wins over goto_where.
        if (bundle != null && can_goto) {
            can_goto = false;
            boolean goto_download = bundle.getBoolean("goto_download", false);
            String goto_where = bundle.getString("goto_where");
            String url = bundle.getString("goto_url");
            if (goto_download) {
                if (mTabHost != null) {
                    mTabHost.setCurrentTabByTag(MAIN_TAB_ACCOUNT);
                }
                Intent gotoIntent = new Intent(this, MyComicActivity.class);
                gotoIntent.putExtra("tab", 1);
                startActivity(gotoIntent);
            } else if (!TextUtils.isEmpty(url)) {
                // type_id defaults to -1 and third_id to 0 when the extras are absent; both are
                // forwarded with download_type 35.
                int type_id = intent.getIntExtra("type_id", -1);
                int third_id = intent.getIntExtra("third_id", 0);
                Intent gotoIntent = UriUtil.getOpenUrlIntent(getApplication(), url);
                if (gotoIntent != null) {
                    gotoIntent.putExtra("type_id", type_id);
                    gotoIntent.putExtra("third_id", third_id);
                    gotoIntent.putExtra("download_type", 35);
                    startActivity(gotoIntent);
                }
            } else if ("reply".equals(goto_where)) {
                Intent gotoIntent = new Intent(this, MyMessageActivity.class);
                startActivity(gotoIntent);
            } else if ("system".equals(goto_where)) {
                Intent gotoIntent = new Intent(this, MyMessageActivity.class);
                gotoIntent.putExtra("tab", 2);
                startActivity(gotoIntent);
            } else if ("inform".equals(goto_where)) {
                Intent gotoIntent = new Intent(this, MyMessageActivity.class);
                gotoIntent.putExtra("tab", 1);
                startActivity(gotoIntent);
            }
        }
    }

    private void updateSetting() {
        // The cached shop_info (my shop) is cleared before the request; the fallback branches below
        // restore the shop tab from shop_tab_info.
        SharedPreferencesUtil.putString(getApplicationContext(), "shop_info", null);
        RequestManagerV3.fetchSetting(this, new Response.Listener<ResultSetting>() {
            @Override
            public void onResponse(ResultSetting resultSetting) {
                if (resultSetting != null) {
                    try {
                        if (resultSetting.getErrorCode() == 0) {
                            List<ShopInfo> shop_list = resultSetting.getShop_display_setting();
                            updateShopInfo(shop_list);
                            SharedPreferencesUtil.putInt(FragmentTabs.this,
                                    "topic_comment_sequence",
                                    resultSetting.getTopic_comment_sequence());


                            ReadComicAdSetting setting = resultSetting.getRead_comic_ad_setting();
                            if (setting != null) {
                                SharedPreferencesUtil.putInt(FragmentTabs.this,
                                        "read_section_count_to_show",
                                        setting.getShow_read_of());

                                SharedPreferencesUtil.putInt(FragmentTabs.this,
                                        "section_ad_show_max_times",
                                        setting.getMaximum_show_times());
                            }

                            // The key names differ from the server fields: splash_start_time
                            // receives the restart time, and launch_app_start_time receives the
                            // start time.
                            SplashTime splashTime = resultSetting.getSetting_time();
                            if (splashTime != null){
                                SharedPreferencesUtil.putLong(FragmentTabs.this.getApplicationContext()
                                        , "launch_app_start_time"
                                        , splashTime.getSplash_start_time());

                                SharedPreferencesUtil.putLong(FragmentTabs.this.getApplicationContext()
                                        , "splash_start_time"
                                        , splashTime.getSplash_restart_time());

                                // The server value is in minutes and is stored in milliseconds,
                                // for example 5 becomes 5 * 1000 * 60 = 300000. This
                                // multiplication is not guarded against int overflow if the getter
                                // returns int.
                                SharedPreferencesUtil.putLong(FragmentTabs.this.getApplicationContext()
                                        , "splash_interval"
                                        , splashTime.getSplash_maintain_time() * 1000 * 60);
                            }
                        } else {
                            String shop = SharedPreferencesUtil.getString(
                                    FragmentTabs.this,
                                    "shop_tab_info");
                            if (!TextUtils.isEmpty(shop)) {
                                Gson gson = new Gson();
                                ShopInfo shopInfo = gson.fromJson(shop, ShopInfo.class);
                                EventBus.getDefault().post(new AddShopTabEvent(shopInfo));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String shop = SharedPreferencesUtil.getString(
                                FragmentTabs.this,
                                "shop_tab_info");
                        if (!TextUtils.isEmpty(shop)) {
                            Gson gson = new Gson();
                            ShopInfo shopInfo = gson.fromJson(shop, ShopInfo.class);
                            EventBus.getDefault().post(new AddShopTabEvent(shopInfo));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                String shop = SharedPreferencesUtil.getString(FragmentTabs.this,
                        "shop_tab_info");
                if (!TextUtils.isEmpty(shop)) {
                    Gson gson = new Gson();
                    ShopInfo shopInfo = gson.fromJson(shop, ShopInfo.class);
                    EventBus.getDefault().post(new AddShopTabEvent(shopInfo));
                }
            }
        });
    }

    private void loadSplashImage(String url) {
        imageLoader.loadImage(url, loadSplashImageDisplayImageOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    // Only fetches that actually hit the network are counted, so images served
                    // from cache do not increase the download statistics. Failed network fetches
                    // count as both a download and a failure.
                    @Override
                    public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage,
                                                      LoadedFrom loadedFrom) {
                        if (LoadedFrom.NETWORK == loadedFrom) {
                            RequestManagerV3.insideDownloadSplashTimes(getApplicationContext());
                        }
                    }

                    @Override
                    public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
                        if (LoadedFrom.NETWORK == loadedFrom) {
                            RequestManagerV3.insideDownloadSplashTimes(getApplicationContext());
                            RequestManagerV3.insideDownloadSplashFailed(getApplicationContext());
                        }
                    }
                });
    }


    /**
     * A third-party ad (is_third_ad == 1) keeps its URL unchanged. Any other value gets a density
     * suffix, for example "cover" becomes "cover_480" on d480 and "cover_720" on d720. When only
     * d1080 is set, or no flag is set, the URL is left as it is.
     */
    protected String getDiffCover(int is_third_ad, String url) {
        switch (is_third_ad) {
            case 1:
                break;
            default:
                if (d480) {
                    url = url + "_480";
                } else if (d720) {
                    url = url + "_720";
                } else if (d1080) {
                }
                break;

        }
        return url;
    }

    /**
     * Throttle helper: the action runs only when more than `internal` ms have passed since the
     * stored time. The new time is saved before the check, so a failed check still waits a full
     * interval. A missing stored time is assumed to read as 0, which would make the first call
     * always run.
     */
    public void updateAppUpdate(Context context, long internal) {
        long lastUpdateTime = UmengUpdateSharePreferences.getLastUpdateTime(context);
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > internal) {
            UmengUpdateSharePreferences.setLastUpdateTime(context, now);
            onCheckUpdateClicked();
        }
    }

    /**
     * Only stamps the time. Nothing else runs when the interval has passed.
     */
    public void updateFeedback(Context context, long internal) {
        long lastUpdateTime = SharedPreferencesUtil.getLong(context, "feedback_internal_key");
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > internal) {
            SharedPreferencesUtil.putLong(getApplicationContext(),
                    "feedback_internal_key", now);
        }
    }

    public void updateUnreadMessageCount(Context context, long internal, int user_id,
                                         String token) {
        long lastUpdateTime = SharedPreferencesUtil.getLong(context, "unread_count_internal_key");
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > internal) {
            SharedPreferencesUtil.putLong(getApplicationContext(),
                    "unread_count_internal_key", now);
            getUnreadMessageCount(user_id, token);
        }
    }

    public void updateDevice(Context context, long internal, int user_id,
                             boolean getFavorite) {
        long lastUpdateTime = SharedPreferencesUtil.getLong(context, "device_internal_key");
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > internal) {
            SharedPreferencesUtil.putLong(getApplicationContext(),
                    "device_internal_key", now);
            addDeviceAndLoadFavorites(getFavorite, user_id);
        }
    }

    private void getUnreadMessageCount(int user_id,
                                       String token) {

        RequestManager.fetchUnreadMessagesV2(getApplicationContext(),
                user_id, token,
                new Response.Listener<UnreadMessageResponse>() {

                    @Override
                    public void onResponse(UnreadMessageResponse response) {
                        if (response != null) {
                            if (response.getErrorCode() == 0) {
                                Gson gson = new Gson();
                                MessageCount messageCount = response.getMsg_count();
                                MessageCount article_count = response.getArticle_count();
                                MessageCount daily_task_count = response.getDaily_task_count();
                                MessageCount inform_msg_count = response.getInform_msg_count();
                                MessageCount system_msg_count = response.getSystem_msg_count();
                                MessageCount topic_favorite_total = response.getTopic_favorite_total();

                                // inform_msg_count, system_msg_count and topic_favorite_total are
                                // dereferenced without a null check, unlike article_count and
                                // daily_task_count, so a response missing any of them throws
                                // inside this listener. The inform flag is only ever set to true
                                // here, never cleared.
                                if (inform_msg_count.getUnread() > 0) {
                                    SharedPreferencesUtil.putBoolean(getApplicationContext(),
                                            "inform_msg_unread_count",
                                            true);
                                }

                                SharedPreferencesUtil.putInt(getApplicationContext(),
                                        "system_msg_unread_count",
                                        system_msg_count.getUnread());

                                SharedPreferencesUtil.putInt(getApplicationContext(),
                                        "favorite_topic_update_unread_count",
                                        topic_favorite_total.getIs_new());

                                EventBus.getDefault().post(new MyFavoriteTopicUpdateEvent(topic_favorite_total.getIs_new()));

                                if (inform_msg_count.getUnread() > 0 ) {
                                    EventBus.getDefault().post(new UpdateInformMsgEvent());
                                }


                                if (article_count != null) {
                                    if (article_count.getUnread() > 0) {
                                        EventBus.getDefault().post(new UpdateInfoTabNewTagEvent(true));

                                        SharedPreferencesUtil.putInt(getApplicationContext(),
                                                "unread_article_count",
                                                article_count.getUnread());
                                    }

                                }

                                if (daily_task_count != null) {
                                    SharedPreferencesUtil.putInt(getApplicationContext(),
                                            "daily_task",
                                            daily_task_count.getUnfinished());

                                    EventBus.getDefault().post(new UpdateDailyTaskEvent(daily_task_count.getUnfinished()));
                                }

                                // The message count is saved and broadcast only when it differs
                                // from the stored copy, either in total or in unread. A missing
                                // stored value parses to null and counts as changed.
                                String current = SharedPreferencesUtil.getString(
                                        getApplicationContext(),
                                        "unread_message_count_key");
                                MessageCount currentMessageCount = gson.fromJson(current, MessageCount.class);
                                if (currentMessageCount == null ||
                                        messageCount.getTotal() != currentMessageCount.getTotal()
                                        || messageCount.getUnread() != currentMessageCount.getUnread()) {
                                    String json_content = gson.toJson(response.getMsg_count());
                                    SharedPreferencesUtil
                                            .putString(getApplicationContext(),
                                                    "unread_message_count_key",
                                                    json_content);
                                    EventBus.getDefault().post(new UpdateUnreadMessageCountEvent(response.getMsg_count()));
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        arg0.printStackTrace();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveTabNameFromIntent(intent);
    }

    private void saveTabNameFromIntent(Intent intent) {
        if (intent != null) {
            String tab_name = intent.getStringExtra("tab_name_internal_key");
            if (!TextUtils.isEmpty(tab_name)) {
                SharedPreferencesUtil.putString(getApplicationContext(),
                        "tab_name_internal_key", tab_name);
            }
        }

    }

    /**
     * super.onDestroy runs first. The stop event is still posted before this activity unregisters
     * from the EventBus, and the tab listener is removed before close so closing does not fire
     * onTabChanged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new StopDownLoadingGameEvent());
        EventBus.getDefault().unregister(this);
        RequestManager.cancelAll();

        if (mTabHost != null) {
            mTabHost.setOnTabChangedListener(null);
            mTabHost.close();
        }
    }

    /**
     * The new-article tag is not shown while tab index 0 is current; onTabChanged hides it when
     * the main tab is selected.
     */
    public void onEventMainThread(UpdateInfoTabNewTagEvent event) {
        if (event != null) {
            if (event.isShow() && mTabHost.getCurrentTab() != 0) {
                showArticleUpdate(true);
            }
        }
    }

    public void onEvent(DownloadSplashImgEvent event) {
        loadSplashInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.check(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The pending tab name is consumed once. It is cleared before switching so that later
        // resumes stay on the user's current tab. The name is written by saveTabNameFromIntent,
        // from both onCreate and onNewIntent.
        String tab_name = SharedPreferencesUtil.getString(
                getApplicationContext(),
                "tab_name_internal_key");
        if (!TextUtils.isEmpty(tab_name)) {
            SharedPreferencesUtil.putString(getApplicationContext(),
                    "tab_name_internal_key", "");
            mTabHost.setCurrentTabByTag(tab_name);
        }

        // Throttle intervals: feedback every 3 minutes, device registration every hour, unread
        // counts every minute, and app update checks every 24 hours (86,400,000 ms, which still
        // fits in an int).
        updateFeedback(getApplicationContext(), 1000 * 60 * 3);
        User user = AccountUtil.getSignInUser(getApplicationContext());
        int user_id = 0;
        String token = "";
        if (user != null) {
            user_id = user.getId();
            token = user.getToken();
        }
        updateDevice(getApplicationContext(), 1000 * 60 * 60, user_id, false);

        updateUnreadMessageCount(getApplicationContext(),
                1000 * 60 * 1, user_id, token);
        updateAppUpdate(getApplicationContext(), 1000 * 60 * 60 * 24);

        if (sensorInfo != null) {
            sensorInfo.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Configures the update agent each time: no auto popup, updates over any network, full
     * package. The listener shows the dialog itself only for status 0 and records whether an
     * update exists.
     */
    public void onCheckUpdateClicked() {
        SharedPreferencesUtil.putBoolean(getApplicationContext(),
                "check_update_key", false);
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateSharePreferences.saveResponse(getApplicationContext(), true);
                        UmengUpdateAgent.showUpdateDialog(FragmentTabs.this,
                                updateInfo);
                        break;
                    case 1: // has no update
                        UmengUpdateSharePreferences.saveResponse(getApplicationContext(), false);
                        break;
                    default:
                        break;
                }

            }
        });
        UmengUpdateAgent.forceUpdate(this);
    }

    @Override
    protected void afterUpdateFavoritesonPostExecute() {
        super.afterUpdateFavoritesonPostExecute();
    }

    public void gotoSearch() {
        if (mTabHost != null) {
            mTabHost.setCurrentTabByTag(MAIN_TAB_SEARCH);
        }
    }

    /**
     * Back is always consumed here and returns false without calling super; every other key goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Two-step back handling: the first press arms isExit, and mHandler message 10 is sent after 2
     * seconds. A second press while armed sends the task to the background rather than finishing
     * the activity. A tab change disarms it.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            mHandler.sendEmptyMessageDelayed(10,
                    2000);
        } else {

            this.moveTaskToBack(false);
        }
    }

    private void addTab(Class<?> fragment, String tag, String name, int resId,
                        LayoutInflater layoutInflater) {
        Bundle bundle = new Bundle();
        bundle.putString("t", tag);
        View view = layoutInflater.inflate(R.layout.custom_tab_indicator, null,
                false);
        ((TextView) view.findViewById(R.id.tab_name)).setText(name);
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(resId);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view), fragment,
                bundle);
    }

    @Override
    public void onTabChanged(String tabId) {
        isExit = false;
        // The first callback comes from the initial tab setup and is not reported as a user click.
        if (firstIn) {
            firstIn = false;
        } else {
            if (MAIN_TAB_COMMUNITY.equals(tabId)) {
                UmengUtilV3.CommunityClick(this);
                UmengUtilV3.AllTopicTabClick(this);
            } else if ("day".equals(tabId)) {
                UmengUtilV3.WeflareClick(this);
                UmengUtilV3.AllPictureTabClick(this);
            } else if (MAIN_TAB_MAIN.equals(tabId)) {
                UmengUtilV3.InfoTabClick(this);
                showArticleUpdate(false);
                InformationFragment.onTabChange = true;
            } else if (MAIN_TAB_SEARCH.equals(tabId)) {
                UmengUtilV3.SearchComicTabClick(this);
                setStatusBarColor(defaultColor);
            } else if (MAIN_TAB_ACCOUNT.equals(tabId)) {
                UmengUtilV3.MyUserInfoTabClick(this);
            }
            UmengUtil.tabChangedOnMain(getApplicationContext(), tabId);
        }
    }

    @TargetApi(11)
    private void setShowDividerNoneV11() {
        // setShowDividers exists only from API 11, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mTabHost.getTabWidget().setShowDividers(
                    LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    protected void setStatusBarColor(int statusColor) {
        if (Utils.hasLollopop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // defaultColor is still 0 on its first use here, so it becomes black. Switching to the
            // search tab later applies that black status bar.
            if (defaultColor == 0) {
                defaultColor = Color.BLACK;
            }
            window.setStatusBarColor(statusColor);

            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    private void checkUpdate() {
        RequestManagerV3.checkUpdate(this,
                new Response.Listener<ResultUpdateInfo>() {
                    @Override
                    public void onResponse(ResultUpdateInfo resultUpdateInfo) {
                        if (resultUpdateInfo != null) {
                            try {
                                if (resultUpdateInfo.getErrorCode() == 0) {
                                    if (resultUpdateInfo.getNeed_update() == 1) {
                                        // Passing true is assumed to record today as already
                                        // checked, so onCreate does not run the check again the
                                        // same day.
                                        BaseUtil.isNewDay(getApplicationContext(),
                                                true);
                                        Intent intent = new Intent(FragmentTabs.this,
                                                UpdateActivity.class);
                                        intent.putExtra("update",
                                                resultUpdateInfo.getUpdate_info());
                                        startActivity(intent);
                                    }
                                } else {
                                    // When the server gives no error text, an empty toast is
                                    // shown.
                                    if (TextUtils.isEmpty(resultUpdateInfo.getErrors())) {
                                        showToast("");
                                    } else {
                                        showToast(resultUpdateInfo.getErrors());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                });
    }

    /**
     * Holds the activity only weakly so a pending message does not keep a destroyed activity
     * alive. Any message runs the sensor upload, whatever its what value.
     */
    static class CustomHandler extends Handler {
        private WeakReference<FragmentTabs> activityWeakReference;

        public CustomHandler(FragmentTabs fragmentActivity) {
            activityWeakReference = new WeakReference<FragmentTabs>(fragmentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After the activity has been collected, the message is dropped without work.
            if (activityWeakReference.get() != null) {
                SensorInfo sensorInfo = activityWeakReference.get().sensorInfo;
                SensorTask sensorTask = activityWeakReference.get().sensorTask;
                if (sensorTask != null && sensorInfo != null) {
                    sensorTask.execute(sensorInfo);
                }
            }
        }
    }

    /**
     * Single-use task: Android AsyncTask can execute only once, so a second handler message would
     * throw IllegalStateException. It reads the outer sensorInfo field rather than params, and
     * after a successful upload it pauses the collector and nulls the field, which ends collection
     * for this activity.
     */
    private class SensorTask extends AsyncTask<SensorInfo, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(SensorInfo... params) {
            return sensorInfo != null ? sensorInfo.toJson() : null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (sensorInfo != null) {
                RequestManagerV3.postDeviceInfo(FragmentTabs.this, sensorInfo.toJson(), new Response.Listener<ErrorCode>() {
                    @Override
                    public void onResponse(ErrorCode errorCode) {
                        if (errorCode.getErrorCode() == 0) {
                            sensorInfo.onPause();
                            sensorInfo = null;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
            }
        }
    }
}
