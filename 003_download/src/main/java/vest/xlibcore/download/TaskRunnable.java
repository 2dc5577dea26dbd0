/*
 * Runs a restored task's blocking download on its own thread.
 */
package vest.xlibcore.download;

final class TaskRunnable implements Runnable {
    final DownloadTask task;

    TaskRunnable(DownloadTask task) {
        this.task = task;
    }

    public void run() {
        task.runDownload();
    }
}
