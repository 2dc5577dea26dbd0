package com.obdabex.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebDownloadListenerTest {
    private StubServer server;
    private Application context;
    private JSONObject adParams;
    /**
     * 600 KiB = 614,400 bytes.
     */
    private final byte[] apk = new byte[600 * 1024];

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).useAsProxy();
        context = RuntimeEnvironment.getApplication();
        adParams = new JSONObject().put("adid", "ad-7").put("pkg", "com.example.game").put("title", "Game");
        // i % 251 keeps the bytes from repeating every 256, so a chunk written at the wrong offset
        // fails the array comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i % 251);
    }

    @After
    public void tearDown() {
        server.stop();
        new File("/mnt/sdcard/adloader/game.apk").delete();
        // The task registry is static, so a task left by one test would make the next test's start
        // only toast.
        DownloaderManager.tasks.clear();
    }

    /** Runs the main looper (the SDK's handler) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s, each running the main looper first.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private DownloadTask stored(String url) {
        DownloadTask key = new DownloadTask();
        key.setUrl(url);
        return DownloadStore.load(context, key);
    }

    @Test
    public void downloadsStoresReportsAndInstalls() throws Exception {
        String url = server.serve("/ads/game.apk", apk);

        new WebDownloadListener(context, adParams).onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", apk.length);
        waitUntil(() -> stored(url) != null && stored(url).getStatus() == DownloadTask.DownloadStatus.DOWNLOADED);
        // The report is sent after the DOWNLOADED status is stored, so it needs its own wait.
        waitUntil(() -> server.requests.contains("http://sdk.obdabex.example/report?pkg=com.example.game&status=1"));

        assertArrayEquals(apk, Files.readAllBytes(new File("/mnt/sdcard/adloader/game.apk").toPath()));
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///mnt/sdcard/adloader/game.apk", install.getDataString());
        Notification done = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Game下载完成", shadowOf(done).getContentTitle().toString());
        // A finished task is unregistered.
        assertNull(DownloaderManager.getTask(url));
    }

    @Test
    public void secondStartOfARunningTaskOnlyToasts() throws Exception {
        String url = server.serve("/ads/game.apk", apk);
        WebDownloadListener listener = new WebDownloadListener(context, adParams);

        listener.onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", apk.length);
        // Polls without running the looper until the first start has registered its task, so the
        // second start finds it running.
        for (int i = 0; i < 100 && DownloaderManager.getTask(url) == null; i++) Thread.sleep(50);
        listener.onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", apk.length);

        assertEquals("应用正在下载~~", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> DownloaderManager.getTask(url) == null);
    }

    @Test
    public void negativeLengthIsReportedNotDownloaded() throws Exception {
        String url = server.serve("/ads/game.apk", apk);

        // A negative length is reported as error type 2 and nothing is fetched.
        new WebDownloadListener(context, adParams).onDownloadStart(url, "ua", "", "text/html", -1);

        // Exactly one request reaches the server: the error report, not the file.
        waitUntil(() -> server.requests.size() == 1);
        assertEquals("http://sdk.obdabex.example/error?url=" + android.net.Uri.encode(url) + "&type=2", server.requests.get(0));
        assertNull(DownloaderManager.getTask(url));
        assertFalse(new File("/mnt/sdcard/adloader/game.apk").exists());
    }

    @Test
    public void unknownSizeGoesToSizeError() throws Exception {
        // This path is never served, so its size cannot be found.
        String url = "http://127.0.0.1:" + server.port() + "/ads/gone.apk";

        // Length 0 leaves the size unknown. The failed lookup ends in the size-error path.
        new WebDownloadListener(context, adParams).onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 0);
        waitUntil(() -> server.requests.contains("http://sdk.obdabex.example/error?url=" + android.net.Uri.encode(url) + "&type=2"));

        // The worker is unregistered, so the link can be tried again.
        assertNull(DownloaderManager.getTask(url));
        assertFalse(new File("/mnt/sdcard/adloader/gone.apk").exists());
    }
}
