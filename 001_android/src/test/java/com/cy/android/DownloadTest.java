package com.cy.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cy.android.checkupdate.UpdateActivity;
import com.cy.android.checkupdate.UpdateService;
import com.cy.android.download.DownloadThread;
import com.cy.android.download.HttpService;
import com.cy.android.model.UpdateInfo;
import com.cy.android.provider.Download;
import com.cy.android.service.ChangeDownloadDirService;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.StoragePathUtil;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

/** APK downloads, the app update, a finished system download and the download folder. */
public class DownloadTest extends AppTestCase {
    private static final String APK = "http://apps.example/games/game.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private ServiceController<HttpService> http;
    private HttpServer wholeFiles;

    @Before
    public void freshAppOnWifiWithFreeSpace() {
        network(ConnectivityManager.TYPE_WIFI);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
    }

    /** What fell due runs and the download service ends, before the host resets its looper. */
    @After
    public void endDownloadService() {
        UmengUpdateAgent.status = 1;
        shadowOf(Looper.getMainLooper()).idle();
        if (http != null) http.destroy();
        if (wholeFiles != null) wholeFiles.stop(0);
    }

    @Test
    public void adPageLinkDownloadsIntoTheAppsFolderOpensTheInstallerAndIsNotFetchedAgain() throws Exception {
        byte[] apk = bytes(100000);
        server.files.put("/games/game.apk", apk);
        tap(adPage(), APK, apk.length);
        Intent install = waitForActivity();
        File file = new File(Environment.getExternalStorageDirectory(), "zhuizhuimanhua/apps/game.apk");
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals(APK_TYPE, install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        waitForStatus(DownloadThread.DOWNLOAD_STATUS_COMPLETE, APK);
        Notification done = shadowOf(notifications()).getNotification(column(APK, "_id"));
        assertEquals(file.getPath(), shadowOf(done.contentIntent).getSavedIntent().getData().getPath());
        assertEquals(Notification.FLAG_NO_CLEAR, done.flags & Notification.FLAG_NO_CLEAR);
        assertEquals("game.apk", shown(done, R.id.name));
        assertEquals("下载已完成,点击安装", shown(done, R.id.pause));

        tap(adPage(), APK, apk.length);
        assertEquals(install.getData(), waitForActivity().getData());
        assertEquals(1, server.requests.stream().filter(r -> r.endsWith("/games/game.apk")).count());
    }

    @Test
    public void losingWifiPausesAndThePausedNotificationResumesFromTheBytesWritten() throws Exception {
        byte[] apk = bytes(400000);
        server.files.put("/games/game.apk", apk);
        tap(adPage(), APK, apk.length);
        waitUntil(() -> column(APK, "bytes_so_far") > 0 && notification(APK) != null);
        View progress = notification(APK).contentView.apply(app, null);
        assertEquals("game.apk", ((TextView) progress.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(((TextView) progress.findViewById(R.id.percent)).getText().toString().matches("\\d+%"));
        network(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForStatus(DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED, APK);
        int done = column(APK, "bytes_so_far");
        assertTrue(done < apk.length);
        server.files.put("/games/game.apk", new byte[apk.length]); // a download from byte 0 gets only zeros

        tap(notification(APK));
        waitForActivity();
        byte[] file = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zhuizhuimanhua/apps/game.apk").toPath());
        assertArrayEquals(Arrays.copyOf(apk, done), Arrays.copyOf(file, done));
        assertArrayEquals(new byte[apk.length - done], Arrays.copyOfRange(file, done, file.length));
    }

    @Test
    public void aServerThatIgnoresTheRangeAndSendsNoLengthStillGivesWholeApks() throws Exception {
        byte[] apk = bytes(400000);
        String url = wholeFileServer(apk);
        tap(adPage(), url, -1);
        waitUntil(() -> column(url, "bytes_so_far") > 0 && notification(url) != null);
        network(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForStatus(DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED, url);
        tap(notification(url));
        waitForActivity();
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zhuizhuimanhua/apps/whole.apk").toPath()));
        assertEquals(apk.length, column(url, "total_size"));

        network(ConnectivityManager.TYPE_WIFI);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(new File(downloads, BaseUtil.hashKeyForDisk(url) + ".tmp").toPath(), Arrays.copyOf(apk, apk.length / 2));
        launch(UpdateActivity.class, update(url, md5(apk))).findViewById(R.id.dialog_update_now).performClick();
        deliver(UpdateService.class);
        waitForActivity();
        assertArrayEquals(apk, Files.readAllBytes(new File(downloads, BaseUtil.hashKeyForDisk(url) + ".apk").toPath()));
    }

    @Test
    public void atMostTwoRunAndOneOfUnknownLengthFinishesAndFreesItsPlace() throws Exception {
        String[] urls = {APK, "http://apps.example/games/b.apk", "http://apps.example/games/c.apk"};
        byte[] apk = bytes(100000);
        for (String url : urls) server.files.put(Uri.parse(url).getPath(), apk);
        DownloadListener a = adPage(), b = adPage(), c = adPage();
        tap(a, urls[0], -1);
        tap(b, urls[1], apk.length);
        tap(c, urls[2], apk.length);
        assertTrue(ShadowToast.showedToast("请等待当前下载任务完成"));
        assertEquals(-1, column(urls[2], "status"));

        waitForStatus(DownloadThread.DOWNLOAD_STATUS_COMPLETE, urls[0], urls[1]);
        assertEquals(apk.length, column(urls[0], "total_size"));
        tap(c, urls[2], apk.length);
        waitForStatus(DownloadThread.DOWNLOAD_STATUS_COMPLETE, urls[2]);
    }

    @Test
    public void aFailedDownloadsNotificationStartsItAgainForTheSameAd() throws Exception {
        String url = "http://127.0.0.1:" + server.port() + "/games/late.apk";
        tap(adPage(), url, 5000);
        // the row goes before the error notification is posted
        waitUntil(() -> column(url, "status") == -1 && notification(url) != null
                && "下载错误，点击重新下载".equals(shown(notification(url), R.id.pause)));

        server.files.put("/games/late.apk", bytes(5000));
        pass(10);
        tap(notification(url));
        waitForStatus(DownloadThread.DOWNLOAD_STATUS_COMPLETE, url);
        assertEquals(1, column(url, "third_id"));
    }

    @Test
    public void dailyAndMineTabChecksOfferTheUpdateWhoseDownloadResumesAndInstalls() throws Exception {
        UmengUpdateAgent.status = 0;
        UmengUpdateAgent.calls.clear();
        FragmentTabs tabs = launch(FragmentTabs.class, null);
        assertEquals(UpdateActivity.class.getName(), waitForActivity().getComponent().getClassName());
        assertTrue(UmengUpdateAgent.calls.contains("showUpdateDialog"));

        mineTab(tabs).findViewById(R.id.setting_check_update).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity update = next();
        JSONObject info = server.data.getJSONObject("update");
        assertEquals("最新版本:" + info.getString("new_version_name") + "\n新版本大小:" + Formatter.formatFileSize(app, info.getLong("size")),
                ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(info.getString("update_log"), ((TextView) update.findViewById(R.id.dialog_content)).getText().toString());
        View box = update.findViewById(R.id.linear_update);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels * 4 / 5, box.getLayoutParams().width);
        TextView now = update.findViewById(R.id.dialog_update_now), later = update.findViewById(R.id.dialog_update_later);
        assertEquals("立即更新 以后再说", now.getText() + " " + later.getText());
        assertTrue(now.getParent() == box && later.getParent() == box && now.isShown() && later.isShown());
        String url = info.getString("apk_url");
        byte[] apk = server.files.get(Uri.parse(url).getPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(new File(downloads, BaseUtil.hashKeyForDisk(url) + ".tmp").toPath(), Arrays.copyOf(apk, apk.length / 2));

        update.findViewById(R.id.dialog_update_now).performClick();
        deliver(UpdateService.class);
        Intent install = waitForActivity();
        File file = new File(downloads, BaseUtil.hashKeyForDisk(url) + ".apk");
        assertEquals(Uri.fromFile(file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anUpdateApkIsOfferedAtOnceOnlyWithItsMd5AndAMismatchIsDeleted() throws Exception {
        String url = "http://download.comics.example/update.apk";
        byte[] apk = bytes(5000);
        File ready = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BaseUtil.hashKeyForDisk(url) + ".apk");
        ready.getParentFile().mkdirs();
        Files.write(ready.toPath(), apk);
        UpdateActivity noMd5 = launch(UpdateActivity.class, update(url, null));
        assertNotEquals("立即安装", ((TextView) noMd5.findViewById(R.id.dialog_update_now)).getText().toString());
        assertFalse(ready.exists());

        Files.write(ready.toPath(), apk);
        TextView now = (TextView) launch(UpdateActivity.class, update(url, md5(apk))).findViewById(R.id.dialog_update_now);
        assertEquals("立即安装", now.getText().toString());
        now.performClick();
        assertEquals(Uri.fromFile(ready), shadowOf(app).getNextStartedActivity().getData());

        ready.delete();
        server.files.put("/update.apk", bytes(6000));
        launch(UpdateActivity.class, update(url, md5(apk))).findViewById(R.id.dialog_update_later).performClick();
        ServiceController<UpdateService> service = deliver(UpdateService.class);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ready.exists());
    }

    @Test
    public void aFinishedSystemDownloadOpensByItsMediaTypeAndAFailedOneIsLeft() throws Exception {
        MatrixCursor[] answer = new MatrixCursor[1];
        shadowOf(app).setSystemService(Context.DOWNLOAD_SERVICE, new DownloadManager(app) {
            @Override
            public Cursor query(Query query) {
                return answer[0];
            }
        });
        answer[0] = systemDownload(DownloadManager.STATUS_SUCCESSFUL, "file:///sdcard/Download/book.pdf");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        Intent open = waitForActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("file:///sdcard/Download/book.pdf", open.getDataString());

        answer[0] = systemDownload(DownloadManager.STATUS_FAILED, null);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 2L));
        pass(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mineTabFolderDialogListsTheDisksAndSetsTheChosenOne() throws Exception {
        View mine = mineTab(launch(FragmentTabs.class, null));
        StoragePathUtil.getInstance().updateConfig(app, goneDisk());
        mine.findViewById(R.id.setting_download_dir_select).performClick();
        pass(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCount());
        assertTrue(dialog.getListView().getAdapter().getItem(0).toString().startsWith("存储一"));

        shadowOf(dialog).clickOnItem(0);
        pass(100);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), StoragePathUtil.getInstance().getConfig(app).getDownload_path());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_download_dir_success)));
    }

    @Test
    public void theFirstStartStoresTheDownloadFolder() throws Exception {
        launch(SplashActivity.class, null);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), StoragePathUtil.getInstance().getConfig(app).getDownload_path());
    }

    @Test
    public void aConfiguredDiskThatIsGoneIsSwitchedToOneThatExistsWithAToast() throws Exception {
        String disk = Environment.getExternalStorageDirectory().getPath();
        String toast = app.getString(R.string.auto_change_dir_toast);
        StoragePathUtil.getInstance().updateConfig(app, goneDisk());
        Robolectric.buildService(ChangeDownloadDirService.class).create().startCommand(0, 1);
        waitUntil(() -> ShadowToast.showedToast(toast));
        assertEquals(disk, StoragePathUtil.getInstance().getConfig(app).getDownload_path());

        ShadowToast.reset();
        StoragePathUtil.getInstance().updateConfig(app, goneDisk());
        mineTab(launch(FragmentTabs.class, null));
        assertTrue(ShadowToast.showedToast(toast));
        assertEquals(disk, StoragePathUtil.getInstance().getConfig(app).getDownload_path());
    }

    // ---------------------------------------------------------------- helpers

    /** The user opens an ad's page as the feed's ad row does; its download link is tapped with tap(). */
    private DownloadListener adPage() {
        WebViewActivity page = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).setData(Uri.parse("http://ad.example/game"))
                .putExtra("type_id", 7).putExtra("third_id", 1).putExtra("download_type", HttpService.AD_ARTICLE_LIST));
        return shadowOf((WebView) page.findViewById(R.id.webview)).getDownloadListener();
    }

    /** The page's download link is tapped (on Wi-Fi the page starts HttpService at once). */
    private void tap(DownloadListener link, String url, long length) {
        link.onDownloadStart(url, "", "", APK_TYPE, length);
        deliverToHttpService();
    }

    /** A notification is tapped: its PendingIntent starts HttpService. */
    private void tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        deliverToHttpService();
    }

    /** Hands the app's next start of HttpService to the one running HttpService, as the host does. */
    private void deliverToHttpService() {
        Intent intent = nextStart(HttpService.class);
        if (http == null) http = Robolectric.buildService(HttpService.class).create();
        http.withIntent(intent).startCommand(0, 1);
    }

    private <T extends Service> ServiceController<T> deliver(Class<T> type) {
        return Robolectric.buildService(type, nextStart(type)).create().startCommand(0, 1);
    }

    /** The app's next start of the service (other services' starts passed over). */
    private Intent nextStart(Class<? extends Service> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private Intent waitForActivity() throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the downloads' rows have the status, then lets what the downloads posted run. */
    private void waitForStatus(int status, String... urls) throws InterruptedException {
        waitUntil(() -> Arrays.stream(urls).allMatch(url -> column(url, "status") == status));
        pass(10);
    }

    /** A column of the download's row in the app's provider; -1 without a row. */
    private int column(String url, String name) {
        try (Cursor row = app.getContentResolver().query(Download.Downloads.CONTENT_URI, null, "uri=?", new String[]{url}, null)) {
            return row.moveToFirst() ? row.getInt(row.getColumnIndex(name)) : -1;
        }
    }

    /** The text of a view of the notification as the status bar shows it, or "" where it is hidden. */
    private String shown(Notification notification, int id) {
        TextView view = notification.contentView.apply(app, null).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The download's notification whose tap goes to HttpService with its url. */
    private Notification notification(String url) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (n.contentIntent != null && url.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"))) return n;
        }
        return null;
    }

    private View mineTab(FragmentTabs tabs) {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag(FragmentTabs.MAIN_TAB_ACCOUNT);
        pass(100);
        return tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.MAIN_TAB_ACCOUNT).getView();
    }

    /** A card that is not (any more) among the device's disks. */
    private static String goneDisk() {
        return new File(Environment.getExternalStorageDirectory().getParentFile(), "sdcard1").getPath();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A file server on 127.0.0.1 that answers every request with the whole file and no length. */
    private String wholeFileServer(byte[] data) throws Exception {
        wholeFiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wholeFiles.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        wholeFiles.start();
        return "http://127.0.0.1:" + wholeFiles.getAddress().getPort() + "/games/whole.apk";
    }

    private Intent update(String url, String md5) {
        UpdateInfo info = new UpdateInfo();
        info.setApk_url(url);
        info.setMd5(md5);
        info.setNew_version_name("2.1.4");
        return new Intent(app, UpdateActivity.class).putExtra("update", info);
    }

    private static MatrixCursor systemDownload(int status, String localUri) {
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_LOCAL_URI});
        cursor.addRow(new Object[]{status, "application/pdf", localUri});
        return cursor;
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + i / 251);
        return b;
    }
}

