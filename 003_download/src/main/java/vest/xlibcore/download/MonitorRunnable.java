package vest.xlibcore.download;

import android.content.Context;
import android.os.Handler;

import java.util.Iterator;

/**
 * Runs every 900 ms on the Handler's thread. Each tick it saves state, starts at most one pending
 * task while fewer than maxConcurrent are running, and removes ERROR and COMPLETE tasks, recording
 * the finished paths in completedFiles.
 */
final class MonitorRunnable implements Runnable {
    final Context context;
    final Handler handler;

    MonitorRunnable(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        //持续监测并记录状态
        try {
            DownloadManager.saveState(context);

            //只要在并发范围内，就一直调用新线程
            if (DownloadManager.runningTasks.size() < DownloadManager.maxConcurrent) {
                DownloadTask task = DownloadManager.pollPending();
                if (task != null) {
                    // Added to runningTasks before its thread starts, so the next tick already
                    // counts it.
                    DownloadManager.runningTasks.put(task.fileName, task);

                    new Thread(new StarterRunnable(this, task)).start();
                }
            }

            //检查是否有退出的线程记录,并去除
            for (Iterator<String> it = DownloadManager.runningTasks.keySet().iterator(); it.hasNext(); ) {
                DownloadTask task = DownloadManager.runningTasks.get(it.next());
                switch (task.status) {
                    case DownloadTask.ERROR: //错误
                        break;
                    case DownloadTask.COMPLETE: //完成了
                        //保存到下载文件池中
                        DownloadManager.completedFiles.put(task.fileName, task.file.toString());
                        break;
                    default:
                        // continue skips the it.remove() below, so running and other statuses
                        // stay.
                        continue;
                }

                //删除线程
                it.remove();
            }
        } catch (Exception ex) {
            //忽略异常，下一轮继续检查
        }

        // Scheduled outside the try, so an exception in one tick does not stop later ticks.
        handler.postDelayed(this, 900);//每完成一轮，就延时继续，相当于定时器
    }
}
