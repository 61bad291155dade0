/*
 * Worker thread that repeatedly takes a task from the shared TaskQueue, runs it with retries and
 * settles the result. A deferred task goes back to the front of the queue. A finished or failed
 * task is deleted from storage if persisted, and its wake lock may be released. The task's tag is
 * released after every run, so the next task with that tag can be taken.
 */
package app.queue;

import android.util.Log;

import app.queue.serial.TaskPersister;

class TaskWorker extends Thread {

    private static final String TAG = TaskWorker.class.getSimpleName();

    private final TaskQueue queue;
    private final TaskPersister persister;

    enum RunResult {
        SUCCESS, FAILURE, DEFERRED
    }

    TaskWorker(String name, TaskQueue queue, TaskPersister persister) {
        super(name);
        this.queue = queue;
        this.persister = persister;
    }

    private RunResult runTask(Task task) {
        int max = task.getMaxAttempts();
        int count = task.getAttempts();
        // Retries right away in this loop while conditions still hold. For example, a limit of 50
        // with 3 earlier attempts allows up to 47 more runs before FAILURE.
        while (count < max) {
            try {
                task.doWork();
                return RunResult.SUCCESS;
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "runTask: ", e);
                // Runtime exceptions fail the task without retrying, so cleanup and tag release
                // still run.
                if (e instanceof RuntimeException) {
                    return RunResult.FAILURE;
                }
                if (task.shouldRetry(e)) {
                    boolean met = task.areConditionsMet();
                    count += 1;
                    // When conditions no longer hold, the incremented count is saved on the task,
                    // so its next run continues from it instead of starting over.
                    if (!met) {
                        task.setAttempts(count);
                        return RunResult.DEFERRED;
                    }
                } else {
                    return RunResult.FAILURE;
                }
            }
        }
        return RunResult.FAILURE;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            final Task task = queue.take();
            final RunResult result = runTask(task);
            if (result == RunResult.DEFERRED) {
                // A deferred task skips deletion and wake-lock release, and it goes ahead of tasks
                // added later.
                queue.addFirst(task);

            } else {
                if (result == RunResult.FAILURE) {
                    task.onCanceled();
                }
                if (task.isPersisted()) {
                    // The task's start time is the key passed to delete.
                    persister.delete(task.getStartedAt());
                }
                if (task.getWakeLock() != null) {
                    // Only delay-free tasks release the lock here; a lock acquired with a timeout
                    // is released when the timeout runs out.
                    if (task.getDelayMillis() == 0) {
                        task.getWakeLock().release();
                    }
                }
            }
            if (task.getTag() != null) {
                queue.releaseTag(task.getTag());
            }
        }
    }
}
