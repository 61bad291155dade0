/*
 * Stores each Task as the Serializer's string in a private preferences file named "tasks_" plus
 * the manager name. save picks a fresh long key and writes it into the task. loadAll rebuilds
 * every readable task, sorted by key, and raises lastKey past the loaded keys, so later saves sort
 * after them. The methods are synchronized on the instance, which guards lastKey.
 */
package app.queue.serial;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.queue.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps persisted tasks in the preferences file of their manager, one serialized task under its
 * start key, so they survive a restart. The key is written into the task with setStartedAt, and
 * delete takes it back from getStartedAt.
 */
public class TaskPersister {

    private static final String TAG = TaskPersister.class.getSimpleName();

    private final Context context;
    private final SharedPreferences preferences;
    private final Serializer<Task> serializer;
    private long lastKey;

    public TaskPersister(Context context, String name, Serializer<Task> serializer) {
        this.context = context;
        this.preferences = context.getSharedPreferences("tasks_" + name, Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    /**
     * Tasks in the order they were saved, each with its key and the context attached.
     */
    public synchronized List<Task> loadAll() {
        TreeMap<Long, Task> tasks = new TreeMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            long key = Long.parseLong(entry.getKey());
            try {
                Task task = serializer.deserialize((String) entry.getValue());
                task.setStartedAt(key);
                task.attachContext(context);
                tasks.put(key, task);
                lastKey = Math.max(lastKey, key);
            } catch (IOException e) {
                Log.e(TAG, "loadAll: dropping unreadable task " + key, e);
                // An entry that fails to deserialize is removed for good, so it is not retried on
                // the next load.
                preferences.edit().remove(entry.getKey()).commit();
            }
        }
        return new ArrayList<>(tasks.values());
    }

    public synchronized void save(Task task) throws IOException {
        // Keys stay unique and rising even within one millisecond: with lastKey 1000 and the clock
        // at 1000 the key is 1001, and with the clock at 1500 it is 1500.
        long key = Math.max(System.currentTimeMillis(), lastKey + 1);
        lastKey = key;
        task.setStartedAt(key);
        preferences.edit().putString(String.valueOf(key), serializer.serialize(task)).commit();
    }

    public synchronized void delete(long key) {
        preferences.edit().remove(String.valueOf(key)).commit();
    }
}
