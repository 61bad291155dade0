/*
 * Settings for a task, built through TaskSpecBuilder. They cover the conditions to wait for, an
 * optional tag that stops tasks sharing it from running at the same time, an attempt limit, a
 * delay and flags for persistence and wake locks. The spec is Serializable so it is stored with a
 * persisted task.
 */
package app.queue;

import app.queue.condition.Condition;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskSpec implements Serializable {

    static public TaskSpecBuilder builder() {
        return new TaskSpecBuilder();
    }

    private final List<Condition> conditions;
    private final String tag;
    private final int maxAttempts;
    private final long delayMillis;
    private final boolean persisted;
    private final boolean needsWakeLock;

    private TaskSpec(List<Condition> conditions, boolean persisted,
                     int maxAttempts, String tag, boolean needsWakeLock, long delayMillis) {
        // The list is the builder's own list, not a copy, so conditions added to the builder after
        // build also appear in this spec.
        this.conditions = conditions;
        this.persisted = persisted;
        this.maxAttempts = maxAttempts;
        this.tag = tag;
        this.needsWakeLock = needsWakeLock;
        this.delayMillis = delayMillis;

    }

    List<Condition> getConditions() {
        return conditions;
    }

    String getTag() {
        return tag;
    }

    int getMaxAttempts() {
        return maxAttempts;
    }

    long getDelayMillis() {
        return delayMillis;
    }

    boolean isPersisted() {
        return persisted;
    }

    boolean needsWakeLock() {
        return needsWakeLock;
    }

    static public class TaskSpecBuilder {

        private List<Condition> conditions;
        private String tag;
        private int maxAttempts;
        private long delayMillis;
        private boolean persisted;
        private boolean needsWakeLock;

        public TaskSpecBuilder() {
            conditions = new LinkedList<>();
            persisted = false;
            // Defaults are: not persisted, up to 50 attempts, untagged, no wake lock and no delay.
            maxAttempts = 50;
            tag = null;
            needsWakeLock = false;
            delayMillis = 0;
        }

        public TaskSpecBuilder addCondition(Condition condition) {
            conditions.add(condition);
            return this;
        }

        public TaskSpec build() {
            return new TaskSpec(conditions, persisted, maxAttempts, tag, needsWakeLock, delayMillis);
        }

        public TaskSpecBuilder setPersisted() {
            persisted = true;
            return this;
        }

        public TaskSpecBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskSpecBuilder setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
            return this;
        }

        public TaskSpecBuilder setWakeLock(boolean wakeLock) {
            // Same as setDelay with a zero delay, so it also clears any delay set earlier.
            setDelay(wakeLock, 0, TimeUnit.SECONDS);
            return this;
        }

        public TaskSpecBuilder setDelay(boolean wakeLock, long delay, TimeUnit timeUnit) {
            this.needsWakeLock = wakeLock;
            // Converts to milliseconds; for example, 2 with TimeUnit.MINUTES gives 120000.
            // JobManager uses this value as the wake-lock timeout, where 0 means a ten-minute cap.
            this.delayMillis = timeUnit.toMillis(delay);
            return this;
        }
    }
}
