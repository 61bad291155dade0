/*
 * Runnable that, each time it runs, writes an info log entry naming the task it was built with and
 * the current time.
 */
package cm.adwa.kiwoti.workers;

import android.util.Log;

import java.util.Date;

public class ExecutionLogger implements Runnable {
    private final String taskName;

    public ExecutionLogger(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public void run() {
        Log.i("WorkerTask","WorkerTask [" + taskName + "] executed on : " + new Date(System.currentTimeMillis()));
    }
}
