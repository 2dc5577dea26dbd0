/*
 * Streams one URL into the task's file from a saved byte offset. It asks the server for a range
 * and, if the server sends the whole body anyway, skips the bytes already stored. Each chunk goes
 * into this thread's own downloaded count, which runDownload polls, and into the task through
 * addProgress. A normal end sets finished, while any exception records the error and sets
 * downloaded to -1.
 */
package vest.xlibcore.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 文件下载线程
 */
public class DownloadThread extends Thread {
    private URL url;
    private File file;
    private long downloaded;
    private long totalSize;
    private boolean finished = false;
    private Map<String, String> headers;
    private DownloadTask task; //所属下载任务
    private Exception error = null; //下载异常

    /**
     * Copies the task's url, file, offset and size once, so the task must finish init before this
     * thread is built.
     */
    public DownloadThread(DownloadTask task) {
        this.url = task.url;
        this.file = task.file;
        this.task = task;
        this.downloaded = task.downloadedSize;
        this.headers = task.headers;
        this.totalSize = task.totalSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public Exception getError() {
        return error;
    }

    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            conn.setRequestProperty("Charset", "UTF-8");

            //断点读取
            conn.setRequestProperty("Range", "bytes=" + downloaded + "-" + totalSize);

            //keep-alive
            conn.setRequestProperty("Connection", "Keep-Alive");

            //自定义的header信息
            if (headers != null) {
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    conn.setRequestProperty(key, headers.get(key));
                }
            } else {
                conn.setRequestProperty("Referer", "");
            }

            InputStream inStream = conn.getInputStream();
            try {
                byte[] buffer = new byte[1024];
                int offset = 0;

                long start = downloaded;
                if (start > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // Range ignored: discard the bytes already on disk
                    long toSkip = start;
                    // Each read is limited to what is left to skip; an offset of 2500 reads 1024,
                    // 1024, then 452 bytes.
                    while (toSkip > 0 && (offset = inStream.read(buffer, 0, (int) Math.min(1024, toSkip))) != -1) {
                        toSkip -= offset;
                    }
                }
                RandomAccessFile threadFile = new RandomAccessFile(this.file, "rwd"); //s(同步)、d(同步文件内容，真实I/O操作)。默认rw(真实读写操作)
                try {
                    //定位文件读取位置
                    threadFile.seek(start);
                    // Each chunk is written at the current file position, then counted here and in
                    // the task.
                    while ((offset = inStream.read(buffer, 0, 1024)) != -1) {
                        threadFile.write(buffer, 0, offset);
                        downloaded += offset;

                        //线程下载进度
                        task.addProgress(offset);
                    }
                } finally {
                    threadFile.close();
                }
            } finally {
                inStream.close();
            }
            // Set only after both streams close without error; runDownload relies on this to know
            // the count is final.
            finished = true;
        } catch (Exception ex) {
            error = ex;
            // -1 is the failure signal that runDownload checks; finished stays false.
            downloaded = -1;
        }
    }
}
