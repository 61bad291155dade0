/*
 * Holds pending tasks in a linked list and hands them to worker threads, running at most one task
 * per tag at a time. Every operation synchronizes on the queue. take waits on its monitor until
 * add, addAll, wakeWaiters or releaseTag calls notifyAll.
 */
package app.queue;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class TaskQueue {

    /**
     * Tags of tasks that have been handed out and not yet released. Null tags are never stored, so
     * untagged tasks can run concurrently.
     */
    private final Set<String> runningTags;
    private final LinkedList<Task> tasks;

    TaskQueue() {
        tasks = new LinkedList<>();
        runningTags = new HashSet<>();
    }

    private synchronized Task pollEligible() {
        if (tasks.isEmpty()) {
            return null;
        }

        final ListIterator<Task> iter = tasks.listIterator();
        while (iter.hasNext()) {
            final Task task = iter.next();
            // Scans from the front and takes the first task whose conditions hold and whose tag is
            // free, so a blocked task does not stall the tasks behind it.
            if (task.areConditionsMet() && isTagFree(task.getTag())) {
                iter.remove();
                reserveTag(task.getTag());
                return task;
            }
        }
        return null;
    }

    private boolean isTagFree(String tag) {
        return tag == null || !runningTags.contains(tag);
    }

    private void reserveTag(String tag) {
        if (tag != null) {
            runningTags.add(tag);
        }
    }

    synchronized void add(Task task) {
        tasks.add(task);
        notifyAll();
    }

    synchronized void addAll(List<Task> tasks) {
        this.tasks.addAll(tasks);
        notifyAll();
    }

    synchronized Task take() {
        try {
            while (true) {
                final Task task = pollEligible();
                if (task != null) {
                    return task;
                }
                // Loops after waking because notifyAll wakes every waiter and another worker may
                // take the task first.
                wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new AssertionError(e);
        }
    }

    synchronized void wakeWaiters() {
        notifyAll();
    }

    synchronized void addFirst(Task task) {
        // No notify here. The worker that calls this still holds the task's tag, and when the tag
        // is non-null it calls releaseTag, which notifies, right after.
        tasks.addFirst(task);
    }

    synchronized void releaseTag(String tag) {
        if (tag != null) {
            runningTags.remove(tag);
            notifyAll();
        }
    }
}
