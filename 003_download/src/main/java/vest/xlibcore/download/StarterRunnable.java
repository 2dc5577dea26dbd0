/*
 * Runs a task's blocking download on a new thread for tasks the monitor starts.
 */
package vest.xlibcore.download;

class StarterRunnable implements Runnable {
    final MonitorRunnable monitor;
    final DownloadTask task;

    StarterRunnable(MonitorRunnable monitor, DownloadTask task) {
        this.monitor = monitor;
        this.task = task;
    }

    public void run() {
        task.runDownload();
    }
}
