/*
 * Runs a JobManager end to end under Robolectric. Each test builds a named manager with a given
 * worker count, Base64Serializer and ConnectivityReceiver, schedules tasks whose doWork counts
 * down the shared latch, then waits on that latch.
 */
package app.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.queue.condition.ConnectivityReceiver;
import app.queue.condition.NetworkCondition;
import app.queue.serial.Base64Serializer;

@RunWith(RobolectricTestRunner.class)
public class JobManagerTest {

    /**
     * Static, so a task restored by a second manager, as in the persistence test, still reaches
     * the latch the test waits on. Each test replaces it before scheduling.
     */
    static CountDownLatch done;

    static class CountingTask extends Task {
        CountingTask(TaskSpec spec) {
            super(spec);
        }

        @Override public void onAdded() { }

        @Override public void doWork() { done.countDown(); }

        @Override public boolean shouldRetry(Exception e) { return true; }

        @Override public void onCanceled() { }
    }

    static class ThrowingTask extends CountingTask {
        ThrowingTask(TaskSpec spec) {
            super(spec);
        }

        /**
         * Throws before touching the latch, so only a CountingTask that follows it can release it.
         */
        @Override public void doWork() { throw new IllegalStateException("broken"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The name also selects the stored tasks: the persistence test reads them from preferences
     * named tasks_persist, so each test uses a name of its own.
     */
    private JobManager manager(String name, int threads) {
        return JobManager.builder(context).setName(name).setThreadCount(threads)
                .setSerializer(new Base64Serializer<>())
                .setExtensions(new ConnectivityReceiver(context)).build();
    }

    @Test
    public void runsAScheduledTaskToItsEnd() throws Exception {
        done = new CountDownLatch(1);
        manager("run", 2).schedule(new CountingTask(TaskSpec.builder().setTag("t").build()));
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTaskThatThrowsFailsAndTheNextTaskOfItsTagStillRuns() throws Exception {
        done = new CountDownLatch(1);
        JobManager manager = manager("throw", 1);
        // With one worker and the same tag t, the latch opens only if the thrown failure does not
        // block the next task of that tag.
        manager.schedule(new ThrowingTask(TaskSpec.builder().setTag("t").build()));
        manager.schedule(new CountingTask(TaskSpec.builder().setTag("t").build()));
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void holdsATaskBackUntilTheNetworkComesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network, so the NetworkCondition is not met.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        done = new CountDownLatch(1);
        manager("wait", 1).schedule(new CountingTask(TaskSpec.builder().addCondition(new NetworkCondition()).build()));
        // Half a second without a run shows that the task is being held back.
        assertFalse(done.await(500, TimeUnit.MILLISECONDS));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver learns of the change only through this broadcast, and idling the main
        // looper delivers it.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPersistedTaskIsFoundAgainByANewManager() throws Exception {
        done = new CountDownLatch(1);
        // No worker threads: the task is only saved, as when the process dies before it runs.
        manager("persist", 0).schedule(new CountingTask(TaskSpec.builder().setPersisted().build()));
        // Polls for up to 5 s until the task has been written to the preferences.
        long end = System.currentTimeMillis() + 5000;
        while (context.getSharedPreferences("tasks_persist", Context.MODE_PRIVATE).getAll().isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The count is still 1: with no workers, the saved task never ran.
        assertEquals(1, done.getCount());

        // A new manager with the same name and one worker loads the saved task and runs it, so the
        // instance itself is not kept.
        manager("persist", 1);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Once the task has run, its saved entry must be removed as well; this is again polled for
        // up to 5 s.
        end = System.currentTimeMillis() + 5000;
        while (!context.getSharedPreferences("tasks_persist", Context.MODE_PRIVATE).getAll().isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(context.getSharedPreferences("tasks_persist", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
