package vest.xlibcore.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private FileServer server;
    private Context context;
    private String dir;
    private HandlerThread looper;

    static class Recorder implements DownloadListener {
        volatile long size;
        final List<Float> progress = new CopyOnWriteArrayList<Float>();
        final List<String> errors = new CopyOnWriteArrayList<String>();
        final CountDownLatch finished = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        volatile String path;

        public void onSize(String filename, long totalSize) {
            size = totalSize;
        }

        public void onProgress(String filename, float p) {
            progress.add(p);
        }

        public void onFinish(String filename) {
            path = filename;
            finished.countDown();
        }

        public void onError(String msg) {
            errors.add(msg);
            failed.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "downloads").getPath();
        DownloadManager.completedFiles.clear();
        restart();
    }

    @After
    public void tearDown() {
        looper.quit();
        server.stop();
    }

    /**
     * The host's part: restoreState on a thread with a Looper, as at every start of the app. The
     * monitor's delayed posts follow Robolectric's clock, which runs here in step with real time.
     */
    private void restart() throws InterruptedException {
        if (looper != null) looper.quit();
        FileServer.runClock();
        looper = new HandlerThread("download-monitor");
        looper.start();
        final CountDownLatch restored = new CountDownLatch(1);
        new Handler(looper.getLooper()).post(() -> {
            DownloadManager.restoreState(context);
            restored.countDown();
        });
        assertTrue(restored.await(5, TimeUnit.SECONDS));
    }

    private static void waitFor(CountDownLatch latch) throws InterruptedException {
        assertTrue("timed out", latch.await(30, TimeUnit.SECONDS));
    }

    private static void waitUntilIdle() throws InterruptedException {
        for (int i = 0; i < 100 && !(DownloadManager.runningTasks.isEmpty() && DownloadManager.pendingTasks.isEmpty()); i++) {
            Thread.sleep(100);
        }
        assertTrue(DownloadManager.runningTasks.isEmpty() && DownloadManager.pendingTasks.isEmpty());
    }

    @Test
    public void downloadsWholeFile() throws Exception {
        byte[] data = FileServer.bytes(150 * 1024);
        Recorder listener = new Recorder();

        assertTrue(DownloadManager.download(context, listener, server.put("/game.apk", data), dir, null));
        waitFor(listener.finished);

        assertEquals(new File(dir, "game.apk").getPath(), listener.path);
        assertEquals(data.length, listener.size);
        assertEquals(1.0f, listener.progress.get(listener.progress.size() - 1), 0.0001f);
        assertArrayEquals(data, Files.readAllBytes(new File(listener.path).toPath()));
        assertEquals("bytes=0-" + data.length, server.ranges.get(0));
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void resumesFromWhereAStoppedDownloadEnded() throws Exception {
        byte[] data = FileServer.bytes(120 * 1024);
        // The second time the server ignores the range and sends the whole file again.
        for (String path : new String[] {"/cut.apk", "/whole.apk"}) {
            String url = server.put(path, data);
            server.cutNext(path, null);
            Recorder first = new Recorder();

            DownloadManager.start(context, first, url, dir, null, data.length);
            waitFor(first.failed);
            waitUntilIdle();

            server.ignoreRange = path.equals("/whole.apk");
            Recorder second = new Recorder();
            DownloadManager.start(context, second, url, dir, null, data.length);
            waitFor(second.finished);

            assertEquals("bytes=" + data.length / 2 + "-" + data.length, server.ranges.get(server.ranges.size() - 1));
            assertArrayEquals(data, Files.readAllBytes(new File(second.path).toPath()));
        }
    }

    @Test
    public void reportsErrors() throws Exception {
        Recorder listener = new Recorder();
        String missing = server.put("/none.apk", new byte[0]).replace("none", "missing");

        assertFalse(DownloadManager.download(context, listener, missing, dir, null));
        DownloadManager.start(context, listener, missing, dir, null, 0);
        waitFor(listener.failed);
        assertEquals("服务器应答错误 code=404", listener.errors.get(0));

        // The failed task is dropped, not downloaded anyway.
        waitUntilIdle();
        Thread.sleep(2000);
        assertEquals(1, listener.errors.size());
    }

    @Test
    public void restoresSavedTasksAfterARestart() throws Exception {
        byte[] first = FileServer.bytes(100 * 1024);
        byte[] second = FileServer.bytes(40 * 1024);
        String firstUrl = server.put("/first.apk", first);
        String secondUrl = server.put("/second.apk", second);
        CountDownLatch hold = new CountDownLatch(1);
        server.cutNext("/first.apk", hold);

        DownloadManager.start(context, new Recorder(), firstUrl, dir, null, first.length);
        DownloadManager.start(context, new Recorder(), secondUrl, dir, null, second.length);
        // Wait until the monitor has saved one running and one pending task with half of the first file.
        for (int i = 0; i < 100; i++) {
            JSONObject saved = JsonStore.load(context, DownloadManager.storeName, DownloadManager.storeKey);
            if (saved.has("running") && saved.getJSONArray("running").length() == 1
                    && saved.getJSONArray("pending").length() == 1
                    && new RecordStore(context).getSize("first.apk") == first.length / 2) break;
            Thread.sleep(100);
        }
        // The app process ends: the monitor stops and the connection breaks.
        looper.quit();
        hold.countDown();
        Thread.sleep(1000);

        restart();
        for (int i = 0; i < 150 && DownloadManager.completedFiles.size() < 2; i++) Thread.sleep(100);

        assertEquals("bytes=" + first.length / 2 + "-" + first.length, server.ranges.get(1));
        assertArrayEquals(first, Files.readAllBytes(new File(DownloadManager.completedFiles.get("first.apk")).toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(DownloadManager.completedFiles.get("second.apk")).toPath()));
    }
}
