/*
 * Base class for a unit of background work. Subclasses supply doWork, the retry decision and
 * lifecycle callbacks, while the TaskSpec supplies conditions, tag, attempt limit, delay and
 * flags. Only the spec is serialized; the attempt count, start time and wake lock are transient,
 * so they reset when a task is deserialized.
 */
package app.queue;

import android.content.Context;
import android.os.PowerManager;

import app.queue.condition.Condition;

import java.io.Serializable;
import java.util.List;

public abstract class Task implements Serializable {

    private final TaskSpec spec;
    /**
     * Attempts already used. TaskWorker stores it here when it defers a retry, so the next run
     * resumes the count.
     */
    private transient int attempts;
    private transient long startedAt;
    private transient PowerManager.WakeLock wakeLock;

    public Task(TaskSpec spec) {
        this.spec = spec;
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public abstract void onAdded();

    public abstract void doWork() throws Exception;

    public abstract boolean shouldRetry(Exception e);

    public abstract void onCanceled();

    public void attachContext(Context context) {
        // Only conditions that implement ContextAware get the Context, such as a NetworkCondition
        // whose transient Context was lost in deserialization.
        for (Condition condition : getConditions()) {
            if (condition instanceof ContextAware) {
                ((ContextAware) condition).attachContext(context);
            }
        }
    }

    public void setAttempts(int count) {
        attempts = count;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public List<Condition> getConditions() {
        return spec.getConditions();
    }

    public String getTag() {
        return spec.getTag();
    }

    public int getMaxAttempts() {
        return spec.getMaxAttempts();
    }

    public int getAttempts() {
        return attempts;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public long getDelayMillis() {
        return spec.getDelayMillis();
    }

    public boolean areConditionsMet() {
        // An empty condition list counts as met; the loop stops at the first unmet condition.
        boolean isMet = true;
        for (Condition condition : getConditions()) {
            if (!condition.isMet()) {
                isMet = false;
                break;
            }
        }
        return isMet;
    }

    public boolean isPersisted() {
        return spec.isPersisted();
    }

    public boolean needsWakeLock() {
        return spec.needsWakeLock();
    }
}
