/*
 * Runs background tasks. schedule hands each task to a single-threaded executor, which saves
 * persisted ones, attaches the Context to their conditions, calls onAdded and adds them to a
 * shared TaskQueue. TaskWorker threads, started in the constructor, block on that queue and run
 * the tasks. Extensions get this manager as their connectivity listener, so a connectivity event
 * wakes waiting workers to re-check conditions. The startup load is the first job submitted to the
 * executor and schedule can only be called after construction, so loaded tasks reach the queue
 * before any newly scheduled task.
 */
package app.queue;

import android.content.Context;
import android.os.PowerManager;

import app.queue.condition.ConnectivityListener;
import app.queue.condition.ManagerExtension;
import app.queue.serial.Serializer;
import app.queue.serial.TaskPersister;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class JobManager implements ConnectivityListener {

    private final TaskQueue queue;
    private final TaskPersister persister;
    private final Context context;
    private final Executor executor;

    private JobManager(Context context, String name,
                       int threads, Serializer<Task> serializer,
                       List<ManagerExtension> extensions) {
        this.context = context;
        queue = new TaskQueue();
        // One thread keeps the startup load, scheduling and wake-ups in submission order.
        executor = Executors.newSingleThreadExecutor();
        persister = new TaskPersister(context, name, serializer);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Tasks returned by loadAll go to the end of the queue, and notifyAll in addAll
                // wakes any worker already blocked in take.
                queue.addAll(persister.loadAll());
            }
        });

        if (extensions != null && !extensions.isEmpty()) {
            for (ManagerExtension extension : extensions) {
                extension.setListener(this);
            }
        }
        // With a thread count of zero or less, no worker starts and queued tasks are never taken.
        for (int i = 0; i < threads; i += 1) {
            Thread thread = new TaskWorker("Consumer-" + i, queue, persister);
            thread.start();
        }
    }

    private PowerManager.WakeLock acquireWakeLock(Context context, String tag, long timeout) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // A timeout of 0 means the task has no delay, so the lock is capped at ten minutes;
        // otherwise it is held for the task's delay in milliseconds.
        if (timeout == 0) {
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        } else {
            wakeLock.acquire(timeout);
        }
        return wakeLock;
    }

    static public Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void onConnected() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                queue.wakeWaiters();
            }
        });
    }

    public void schedule(final Task task) {
        // The wake lock is taken on the calling thread, before the task reaches the executor, and
        // is tagged with the task's toString.
        if (task.needsWakeLock()) {
            task.setWakeLock(acquireWakeLock(context, task.toString(), task.getDelayMillis()));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saving comes first, so if save throws IOException the task is neither
                    // initialised nor queued and the exception is only printed.
                    if (task.isPersisted()) {
                        persister.save(task);
                    }
                    task.attachContext(context);
                    task.onAdded();
                    queue.add(task);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static public class Builder {

        private final Context context;
        private String name;
        private int threadCount;
        private List<ManagerExtension> extensions;
        private Serializer<Task> serializer;

        public Builder(Context context) {
            this.context = context;
            // Three workers unless setThreadCount changes it.
            this.threadCount = 3;
        }

        public JobManager build() {
            // An unset name becomes Default and is passed to the persister.
            if (name == null) {
                name = "Default";
            }
            if (extensions == null) {
                extensions = new LinkedList<>();
            }
            return new JobManager(context, name, threadCount, serializer, extensions);
        }

        public Builder setExtensions(ManagerExtension... extension) {
            this.extensions = Arrays.asList(extension);
            return this;
        }

        public Builder setThreadCount(int count) {
            this.threadCount = count;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSerializer(Serializer<Task> serializer) {
            this.serializer = serializer;
            return this;
        }
    }
}
