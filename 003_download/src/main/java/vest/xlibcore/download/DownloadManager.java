/*
 * Queues file downloads keyed by a file name derived from the URL, runs them on background threads
 * and saves unfinished work so it can be resumed. Callers add tasks through start or download, and
 * tasks wait in an insertion-ordered pending map. MonitorRunnable, scheduled by restoreState,
 * moves pending tasks into runningTasks under the maxConcurrent limit and starts them. saveState
 * writes running and pending tasks as JSON through JsonStore, and restoreState reads them back and
 * restarts the running ones at once. Only the monitor takes tasks from the pending queue, so
 * restoreState must be called once or nothing queued ever starts.
 */
package vest.xlibcore.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vest.xlibcore.config.Config;

/**
 * 文件下载管理类
 */
public class DownloadManager {
    /**
     * Tasks now downloading, keyed by file name; the monitor removes them once they reach ERROR or
     * COMPLETE.
     */
    public static Hashtable<String, DownloadTask> runningTasks = new Hashtable<String, DownloadTask>();
    /**
     * LinkedHashMap keeps insertion order, so pollPending hands out tasks first in, first out.
     */
    public static Map<String, DownloadTask> pendingTasks = new LinkedHashMap<String, DownloadTask>();
    /**
     * Maps a file name to the absolute path of a finished download; it lives only in memory and is
     * not saved by saveState.
     */
    public static Map<String, String> completedFiles = new LinkedHashMap<String, String>();
    public static String storeName = "file_download";
    public static String storeKey = "task";
    /**
     * MonitorRunnable compares this with runningTasks.size(), but restoreState starts every saved
     * running task without checking it.
     */
    public static int maxConcurrent = 1; //最大同时下载线程数量

    /**
     * 跟随地址跳转，一直到无法跳转了
     *
     * @param url       下载的文件地址
     * @param headers   自定义的http header信息
     * @return 最终的下载URL地址; 以market开头的地址原样返回
     * @throws IOException
     */
    public static String followRedirects(String url, Map<String, String> headers) throws IOException {
        // Addresses starting with "market" are returned unchanged and no request is made.
        if (!url.startsWith("market")) {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setInstanceFollowRedirects(false);

            con.setRequestProperty("Accept-Language", Locale.getDefault().toString());

            //keep-alive
            con.setRequestProperty("Connection", "Keep-Alive");

            //自定义的header信息
            if (headers != null) {
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    con.setRequestProperty(key, headers.get(key));
                }
            } else {
                con.setRequestProperty("Referer", "");
            }

            con.connect();
            int resCode = con.getResponseCode();

            // Any 2xx status ends the chain, and the current url is the final one.
            if (String.valueOf(resCode).startsWith("20")) {
                //直接连接到
            } else if (resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_MOVED_PERM) {
                //地址跳转
                String location = con.getHeaderField("Location");
                // Follows Location with the same headers; for example, a 302 to X followed by a
                // 200 at X returns X.
                return followRedirects(location, headers);
            } else {
                //这个地址不可下载
                throw new RuntimeException("don't connection this url");
            }
        }

        return url;
    }

    /**
     * 取出一个待下载的文件任务
     *
     * @return 没有待下载任务时返回null
     */
    public synchronized static DownloadTask pollPending() {
        // The first key is the oldest pending task, and an empty queue gives null; this method and
        // enqueue both lock the class, so adding and taking never interleave.
        Iterator<String> it = pendingTasks.keySet().iterator();
        String key = it.hasNext() ? it.next() : null;
        DownloadTask task = null;
        if (key != null) {
            task = pendingTasks.get(key);
            pendingTasks.remove(key);
        }
        return task;
    }

    /**
     * 将下载任务加入待下载队列
     *
     * @param task
     */
    public synchronized static void enqueue(DownloadTask task) {
        // A task whose file name is already pending or running is dropped and its listener is not
        // told; two URLs ending in the same apk name therefore count as one task.
        if (!pendingTasks.containsKey(task.fileName) &&
                !runningTasks.containsKey(task.fileName)) {
            pendingTasks.put(task.fileName, task);
        }
    }

    /**
     * 恢复保存的下载任务并启动监听
     *
     * @param context
     */
    public static void restoreState(Context context) {
        runningTasks.clear();
        pendingTasks.clear();

        JSONObject jso = JsonStore.load(context, storeName, storeKey);
        Log.d(Config.TAG, "load jso=" + jso.toString());

        JSONArray jsaRunning = jso.optJSONArray("running");
        JSONArray jsaPending = jso.optJSONArray("pending");

        if (jsaRunning != null) {
            for (int i = 0; i < jsaRunning.length(); i++) {
                try {
                    // Each entry is a string holding a task's JSON, so it is read with getString
                    // and parsed; an entry that fails to parse, or whose fromJson result is null,
                    // throws here and is skipped.
                    JSONObject jsoTask = new JSONObject(jsaRunning.getString(i));
                    DownloadTask task = DownloadTask.fromJson(context, jsoTask);
                    runningTasks.put(task.fileName, task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //开始缓存任务
            for (DownloadTask task : runningTasks.values()) {
                // Restored running tasks start at once on their own threads, and they have no
                // listener because fromJson passes null.
                new Thread(new TaskRunnable(task)).start();
            }
        }

        if (jsaPending != null) {
            for (int i = 0; i < jsaPending.length(); i++) {
                try {
                    JSONObject jsoTask = new JSONObject(jsaPending.getString(i));
                    DownloadTask task = DownloadTask.fromJson(context, jsoTask);
                    pendingTasks.put(task.fileName, task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //已完成的缓存不用记录

        Handler handler = new Handler();
        // The Handler is bound to the calling thread's Looper, so MonitorRunnable runs on that
        // thread every 900 ms from here on.
        handler.postDelayed(new MonitorRunnable(context, handler), 900);//每完成一轮，就延时继续，相当于定时器
    }

    /**
     * 保存当前状态
     *
     * @param context
     */
    protected static void saveState(Context context) {
        // The monitor calls this on every tick; any failure is only printed.
        try {
            JSONObject jso = new JSONObject();

            JSONArray jsaRunning = new JSONArray();
            Iterator<DownloadTask> it = runningTasks.values().iterator();
            while (it.hasNext()) {
                DownloadTask task = it.next();
                //出错或已完成的任务不再保存
                if (task.status == DownloadTask.ERROR || task.status == DownloadTask.COMPLETE) continue;
                jsaRunning.put(task.toString());
            }
            jso.put("running", jsaRunning);

            JSONArray jsaPending = new JSONArray();
            it = pendingTasks.values().iterator();
            while (it.hasNext()) {
                DownloadTask task = it.next();
                jsaPending.put(task.toString());
            }
            jso.put("pending", jsaPending);

            JsonStore.save(context, jso, storeName, storeKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始下载
     *
     * @param context
     * @param listener
     * @param url
     * @param saveDir   保存的根目录
     * @param headers   http自定义的header头信息
     * @param totalSize 总文件大小
     */
    public static void start(Context context, DownloadListener listener, String url, String saveDir, Map<String, String> headers, long totalSize) {
        // The caller's totalSize is used as given; with 0 the constructor opens a connection to
        // read the size before it returns.
        DownloadTask task = new DownloadTask(context, url, new File(saveDir), headers, listener, totalSize);
        // A file finished earlier in this process that is still on disk goes straight to onFinish
        // and is not queued; a task that failed in its constructor is still queued and is dropped
        // by the monitor later.
        if (completedFiles.containsKey(task.fileName) && new File(completedFiles.get(task.fileName)).exists()) {
            listener.onFinish(completedFiles.get(task.fileName));
        } else enqueue(task);
    }

    /**
     * 解析跳转后开始下载
     *
     * @param context
     * @param listener
     * @param url
     * @param saveDir   保存的根目录
     * @param headers   http自定义的header头信息
     * @return 出现异常时返回false
     */
    public static boolean download(Context context, DownloadListener listener, String url, String saveDir, Map<String, String> headers) {
        try {
            // Unlike start, redirects are resolved first, and no size is passed, so the
            // constructor always probes for it.
            url = followRedirects(url, headers);
            DownloadTask task = new DownloadTask(context, url, new File(saveDir), headers, listener);
            if (completedFiles.containsKey(task.fileName) && new File(completedFiles.get(task.fileName)).exists()) {
                listener.onFinish(completedFiles.get(task.fileName));
            } else enqueue(task);
            // true means only that the task was queued or already done; a response that is neither
            // 2xx nor a redirect throws in followRedirects and gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
