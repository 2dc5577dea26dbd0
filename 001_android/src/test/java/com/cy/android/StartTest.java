package com.cy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.event.AddShopTabEvent;
import com.cy.android.event.DownloadSplashImgEvent;
import com.cy.android.greendao.GreenDaoUtil;
import com.cy.android.manping.GuideActivity;
import com.cy.android.service.MyPushIntentService;
import com.cy.android.splash.SplashV2Activity;
import com.cy.android.statistics.StatisticsLog;
import com.cy.android.statistics.StatisticsService;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.StoragePathUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.server.StubServer;

public class StartTest extends AppTestCase {
    /** As after a first run: the guide has been seen. */
    private void guideSeen() {
        SharedPreferencesUtil.putBoolean(app, "guide_key", true);
        SharedPreferencesUtil.putInt(app, "guide_version", 175);
    }

    private Activity startedAfterSplash() throws Exception {
        launch(SplashActivity.class, null);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheTabs() throws Exception {
        Activity guide = startedAfterSplash();
        assertTrue(guide instanceof GuideActivity);

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5, false);
        pass(100);
        pager.findViewWithTag(5).performClick();
        assertTrue(next() instanceof FragmentTabs);
    }

    @Test
    public void laterRunGoesToTheTabsAndBackTwiceLeaves() throws Exception {
        guideSeen();
        FragmentTabs tabs = (FragmentTabs) startedAfterSplash();
        assertEquals(3, tabs.mTabHost.getTabWidget().getTabCount());

        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(tabs).isTaskMovedToBack());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(tabs).isTaskMovedToBack());
    }

    @Test
    public void firstRunWritesDefaultsAndTheAlbumFolder() throws Exception {
        launch(SplashActivity.class, null);

        assertEquals(1, SharedPreferencesUtil.getInt(app, "screen_orientation_key"));
        assertEquals(175, SharedPreferencesUtil.getInt(app, "version_code_key"));
        assertTrue(new File(StoragePathUtil.getInstance().getZhuizhuiDCIMPath(app)).isDirectory());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void upgradeRunsTheStepsAfterTheStoredVersion() throws Exception {
        SharedPreferencesUtil.putBoolean(app, "un_first_launcher_key", true);
        SharedPreferencesUtil.putInt(app, "version_code_key", 150);
        SharedPreferencesUtil.putInt(app, "system_msg_unread_count", 4);

        launch(SplashActivity.class, null);

        assertEquals(175, SharedPreferencesUtil.getInt(app, "version_code_key"));
        assertTrue(SharedPreferencesUtil.getBoolean(app, "notification_cidian_key"));
        assertEquals(0, SharedPreferencesUtil.getInt(app, "system_msg_unread_count"));
        // Steps before 150 are not run again, nor the first-run defaults.
        assertEquals(0, SharedPreferencesUtil.getInt(app, "screen_orientation_key"));
    }

    @Test
    public void ownSplashShowsTheServerPictureAndATapOpensItsLink() throws Exception {
        guideSeen();
        SplashActivity splash = launch(SplashActivity.class, null);
        ImageView logo = (ImageView) splash.findViewById(R.id.logo);
        waitUntil(() -> called("splash_screen/impr_tracking"));

        assertTrue(logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        logo.performClick();
        waitUntil(() -> called("splash_screen/click_tracking") && shadowOf(app).peekNextStartedActivity() != null);
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals("http://www.comicsite.example/new/101", tabs.getStringExtra("goto_url"));
        assertEquals(1, tabs.getIntExtra("type_id", 0));
    }

    @Test
    public void withoutAServerSplashTheDefaultStaysAndTheAppGoesOn() throws Exception {
        guideSeen();
        server.data.put("splash_screens", new JSONArray());
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> called("splash_screen/list"));
        pass(3000);

        assertNull(splash.findViewById(R.id.logo).getTag());
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentTabs.class.getName(), tabs.getComponent().getClassName());
        assertNull(tabs.getStringExtra("goto_url"));
    }

    @Test
    public void theSplashAdRankOfOneSplashIsTheSdkAskedAtTheNext() throws Exception {
        guideSeen();
        server.data.put("splash_screens", new JSONArray());
        // Obdabex, GDT, Baidu: the rank names them 5, 1, 3; one SDK is asked, the first of these in the rank.
        List<?>[] sdks = {com.obdabex.sdk.AdvancedApi.requests, com.qq.e.ads.splash.SplashAD.loads, com.baidu.mobads.SplashAd.loads};
        String[][] ranks = {{"5"}, {"3"}, {"1", "3"}};
        int[] asked = {0, 2, 1};
        for (int r = 0; r < ranks.length; r++) {
            server.data.getJSONObject("settings").put("ad_client_sdk_rank", new JSONArray(ranks[r]));
            int[] before = new int[sdks.length];
            for (int i = 0; i < sdks.length; i++) before[i] = sdks[i].size();
            launch(SplashV2Activity.class, new Intent(app, SplashV2Activity.class).putExtra("type", 1));
            String stored = String.join(",", ranks[r]);
            waitUntil(() -> stored.equals(SharedPreferencesUtil.getString(app, "splash_ad_rank")));
            pass(3000);
            for (int i = 0; i < sdks.length; i++) {
                if (r == 0) assertEquals("no rank stored yet, no SDK asked", before[i], sdks[i].size());
                before[i] = sdks[i].size();
            }

            launch(SplashV2Activity.class, new Intent(app, SplashV2Activity.class).putExtra("type", 1));
            int sdk = asked[r];
            waitUntil(() -> sdks[sdk].size() > before[sdk]);
            pass(3000);
            for (int i = 0; i < sdks.length; i++) if (i != sdk) assertEquals(stored + " asks one SDK", before[i], sdks[i].size());
        }
    }

    @Test
    public void splashListIsPrefetchedIntoTheDatabase() throws Exception {
        guideSeen();
        // An entry without a link is kept too.
        server.data.getJSONArray("splash_screens").put(new JSONObject().put("id", 2).put("cover", "http://img.comics.example/splash/2.png"));
        launch(FragmentTabs.class, null);

        EventBus.getDefault().post(new DownloadSplashImgEvent());
        waitUntil(() -> GreenDaoUtil.getSplashInfoDao(app).count() == 2);
    }

    @Test
    public void returningFromTheBackgroundAfterTheIntervalShowsTheSplashAgain() throws Exception {
        guideSeen();
        ActivityController<FragmentTabs> controller = Robolectric.buildActivity(FragmentTabs.class).setup();
        BaseFragmentActivity.time = android.os.SystemClock.elapsedRealtime();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(app).clearNextStartedActivities();

        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        controller.start();

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashV2Activity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getIntExtra("type", 0));
        launch(SplashV2Activity.class, splash);
        waitUntil(() -> called("splash_screen/list"));
    }

    @Test
    public void startUpSyncStoresSettingsRegistersTheDeviceAndCountsUnread() throws Exception {
        guideSeen();
        JSONObject user = signIn();
        user.put("unread_system", 3);
        com.umeng.message.PushAgent.aliases.clear();
        launch(FragmentTabs.class, null);

        waitUntil(() -> SharedPreferencesUtil.getInt(app, "system_msg_unread_count") == 3);
        waitUntil(() -> !android.text.TextUtils.isEmpty(AccountUtil.getDeviceId(app)));
        assertEquals(1, server.devices.size());
        assertEquals(30 * 60 * 1000, SharedPreferencesUtil.getLong(app, "splash_interval"));
        assertTrue(SharedPreferencesUtil.getString(app, "shop_info").contains("我的小店"));
        // The push alias is the device's zzid, promoted from the pending one by the registration.
        waitUntil(() -> !com.umeng.message.PushAgent.aliases.isEmpty());
        assertFalse(AccountUtil.getStoreZZID(app).isEmpty());
        assertEquals(AccountUtil.getStoreZZID(app), com.umeng.message.PushAgent.aliases.get(0)[0]);
    }

    public static class ShopTabs {
        final List<AddShopTabEvent> events = new ArrayList<AddShopTabEvent>();

        public void onEvent(AddShopTabEvent event) {
            events.add(event);
        }
    }

    @Test
    public void withoutSettingsTheCachedShopTabComesBack() throws Exception {
        guideSeen();
        SharedPreferencesUtil.putString(app, "shop_tab_info", "{\"type\":1,\"name\":\"商城\",\"url\":\"http://shop.comicsite.example/\"}");
        server.method("apps/setings", c -> { throw new StubServer.Refused(-1, "busy"); });
        ShopTabs shopTabs = new ShopTabs();
        EventBus.getDefault().register(shopTabs);

        launch(FragmentTabs.class, null);
        waitUntil(() -> !shopTabs.events.isEmpty());
        assertEquals("商城", shopTabs.events.get(0).getShopInfo().getName());
    }

    @Test
    public void sensorInfoIsUploadedFifteenSecondsAfterStart() throws Exception {
        guideSeen();
        launch(FragmentTabs.class, null);
        Thread.sleep(15500);
        waitUntil(() -> called("device/deviceinfo"));
    }

    @Test
    public void statisticsLogsLeftFromEarlierMinutesAreUploadedAtStart() throws Exception {
        guideSeen();
        StatisticsLog.zzEvent(app, 1, "start");
        // The minute's log file, as an earlier run of the app left it.
        File dir = new File(StoragePathUtil.getInstance().getLogFilePath(app));
        File log = dir.listFiles((d, name) -> name.endsWith(".log"))[0];
        assertTrue(log.renameTo(new File(dir, "201601010000.log")));

        launch(FragmentTabs.class, null);
        Intent upload = shadowOf(app).getNextStartedService();
        while (!StatisticsService.class.getName().equals(upload.getComponent().getClassName())) upload = shadowOf(app).getNextStartedService();
        Robolectric.buildService(StatisticsService.class, upload).create().startCommand(0, 1);
        // The service waits a random part of the wall-clock minute (at most 50 s) before uploading.
        for (int i = 0; i < 600 && server.uploads.isEmpty(); i++) Thread.sleep(100);
        assertTrue(server.uploads.values().iterator().next().length > 0);
        // The service deletes the uploaded log once the server has answered.
        waitUntil(() -> !new File(dir, "201601010000.log").exists());
    }

    @Test
    public void dailyCheckOpensTheUpdateOnlyOnANewDay() throws Exception {
        guideSeen();
        launch(FragmentTabs.class, null);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.cy.android.checkupdate.UpdateActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        server.calls.clear();
        launch(FragmentTabs.class, null);
        waitUntil(() -> called("apps/setings"));
        assertFalse(called("apps/update_app"));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        guideSeen();
        server.data.getJSONObject("update").put("new_version_code", 175);
        Intent download = new Intent(app, FragmentTabs.class).putExtra("goto_download", true);
        launch(FragmentTabs.class, download);
        Intent comics = shadowOf(app).getNextStartedActivity();
        assertEquals(MyComicActivity.class.getName(), comics.getComponent().getClassName());
        assertEquals(1, comics.getIntExtra("tab", 0));

        launch(FragmentTabs.class, new Intent(app, FragmentTabs.class).putExtra("goto_where", "system"));
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("tab", 0));

        launch(FragmentTabs.class, new Intent(app, FragmentTabs.class).putExtra("goto_url", "zzcomic://t.com/7"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals("zzcomic://t.com/7", topic.getDataString());
        assertEquals(35, topic.getIntExtra("download_type", 0));
    }

    @Test
    public void aPushedUserLinkOpensThatUserAndAnUnknownUserSaysSo() throws Exception {
        guideSeen();
        server.data.put("splash_screens", new JSONArray());
        JSONObject author = server.addUser("author@example.com", "secret123", "漫画作者");
        Activity profile = tapPushedLink("zzcomic://u.com/" + author.getInt("id"));
        waitUntil(() -> ((TextView) profile.findViewById(R.id.text1)).getText().toString().contains("漫画作者"));
        assertEquals("0", ((TextView) profile.findViewById(R.id.button21)).getText().toString());

        tapPushedLink("zzcomic://u.com/99999");
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A go_custom push message handed to the app's push service: the notification it shows. */
    private Notification push(String custom, String title, String text) throws Exception {
        JSONObject body = new JSONObject().put("after_open", "go_custom").put("custom", custom)
                .put("title", title).put("text", text).put("builder_id", 1);
        Robolectric.buildService(MyPushIntentService.class, new Intent(app, MyPushIntentService.class).putExtra("body", body.toString()))
                .create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification of a pushed go_custom link, and the app goes on to the user's screen. */
    private Activity tapPushedLink(String link) throws Exception {
        Intent target = shadowOf(push(link, "追追", "有新动态").contentIntent).getSavedIntent();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Activity screen = launch(Class.forName(target.getComponent().getClassName()).asSubclass(Activity.class), target);
        while (!(screen instanceof com.cy.android.user.UserOtherV2Activity)) {
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            String type = intent.resolveActivity(app.getPackageManager()).getClassName();
            screen = launch(Class.forName(type).asSubclass(Activity.class), intent);
        }
        return screen;
    }

    @Test
    public void pushMessageShowsANotificationThatOpensItsTarget() throws Exception {
        Notification notification = push("system", "系统消息", "你有一条新通知");
        assertEquals("系统消息", shadowOf(notification).getContentTitle().toString());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("system", target.getStringExtra("goto_where"));
    }
}
