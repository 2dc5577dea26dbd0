package vest.xlibcore.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library's example, run under Robolectric as its host (see README): serves a file on
 * 127.0.0.1, starts the monitor with restoreState on a Looper thread, queues the download and
 * prints every callback and the saved file's size.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {
    @Test
    public void run() throws Exception {
        FileServer server = new FileServer();
        String url = server.put("/example.apk", FileServer.bytes(512 * 1024));
        final Context context = RuntimeEnvironment.getApplication();
        // Delayed posts on the monitor's Looper fire only when Robolectric's clock moves, so the
        // clock is kept moving in real time.
        FileServer.runClock();
        HandlerThread looper = new HandlerThread("download-monitor");
        looper.start();
        // restoreState has to run on a thread with a Looper, as at every start of the app.
        new Handler(looper.getLooper()).post(() -> DownloadManager.restoreState(context));

        final CountDownLatch done = new CountDownLatch(1);
        String dir = new File(context.getFilesDir(), "downloads").getPath();
        System.out.println("download " + url + " -> " + dir);
        DownloadManager.download(context, new DownloadListener() {
            public void onSize(String filename, long totalSize) {
                System.out.println("onSize " + filename + " " + totalSize);
            }

            public void onProgress(String filename, float progress) {
                System.out.println("onProgress " + progress);
            }

            public void onFinish(String filename) {
                System.out.println("onFinish " + filename + ", saved file size " + new File(filename).length());
                done.countDown();
            }

            public void onError(String msg) {
                System.out.println("onError " + msg);
                done.countDown();
            }
        }, url, dir, null);
        // Waits at most 60 s. Either onFinish or onError releases the latch, and a timeout is not
        // checked.
        done.await(60, TimeUnit.SECONDS);
        looper.quit();
        server.stop();
    }
}
