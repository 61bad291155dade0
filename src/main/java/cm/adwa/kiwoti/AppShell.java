/*
 * Application class that, on creation, stores itself as a static singleton and builds a shared job
 * manager and a size-bounded bitmap cache. It then initializes the REST client with a callback
 * that schedules a log-upload job. The static accessors (getInstance, getTaskManager and the cache
 * methods) read through the stored instance, so they only work after onCreate has run; before that
 * getInstance returns null. The task manager has to be built before RestClient.init, because that
 * callback calls getTaskManager.
 */
package cm.adwa.kiwoti;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.collection.LruCache;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cm.adwa.kiwoti.task.NetworkLogUploadTask;
import cm.adwa.kiwoti.utils.FontUtils;

import app.queue.JobManager;
import app.queue.condition.ConnectivityReceiver;
import app.queue.serial.Base64Serializer;

import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.RestClient;

import java.io.File;

public class AppShell extends MultiDexApplication {

    private static final String TAG = AppShell.class.getSimpleName();
    public static int retryCount = 0;
    private static boolean active;
    /**
     * Assigned in onCreate and bound to the main looper; volatile so that other threads see the
     * assigned handler.
     */
    public static volatile Handler handler;
    private static AppShell instance;
    private static boolean ready;
    private LruCache<String, Bitmap> bitmapCache;
    private JobManager taskManager;

    static {
        // Runs once, when the class is initialized and before onCreate; an UnsatisfiedLinkError is
        // thrown here if the native library cannot be loaded.
        System.loadLibrary("native");
    }

    /**
     * Puts only when the key is absent, so an existing entry is never replaced. The check and the
     * put both run under the class lock that the getter also takes, so two callers cannot both
     * insert the same key.
     */
    public static synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            getInstance().bitmapCache.put(key, bitmap);
            Log.e(TAG, "addBitmapToMemoryCache: Bitmap added to cache");
        }
    }

    public static synchronized Bitmap getBitmapFromMemCache(String key) {
        Log.e(TAG, "getBitmapFromMemCache: bitmap fetched from cache, " + key);
        return getInstance().bitmapCache.get(key);
    }

    public static synchronized AppShell getInstance() {
        return instance;
    }

    public static String getPlayStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getInstance().getPackageName();
    }

    public static synchronized JobManager getTaskManager() {
        return getInstance().taskManager;
    }

    private void initializeLruCache() {
        // Get the Max available memory in kilobytes
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Log.e(TAG, "initializeLruCache: Max memory : " + maxMemory + " KB");

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // Capacity and sizeOf both count kilobytes. Example: a 256 MB heap gives 262144 KB and a
        // 32768 KB cache; a 1080x1920 ARGB_8888 bitmap (8294400 bytes) counts as 8100 KB, so about
        // four of them fit before the least recently used one is evicted. Integer division counts
        // bitmaps under 1024 bytes as zero.
        this.bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than number of items
                return bitmap.getByteCount() / 1024;
            }
        };

        Log.e(TAG, "initializeLruCache: lru cache initialized");

    }

    /**
     * The queue uses five worker threads, Base64Serializer for job serialization and a
     * connectivity receiver extension, and is named after the app_name string.
     */
    private void initializeTaskManager() {
        JobManager.Builder jobBuilder = JobManager.builder(getApplicationContext());
        jobBuilder.setName(getString(R.string.app_name));
        jobBuilder.setThreadCount(5);
        jobBuilder.setSerializer(new Base64Serializer<>());
        jobBuilder.setExtensions(new ConnectivityReceiver(getApplicationContext()));

        this.taskManager = jobBuilder.build();

        Log.e(TAG, "initializeTaskManager: Task Manager initialized");

    }

    /**
     * True for a signed-in user.
     */
    public static boolean isUserSignedIn() {
        return DataManager.getInstance().isUserLogged();
    }

    /**
     * True when no person is stored, so requests go out under the guest address.
     */
    public static boolean isGuest() {
        return DataManager.getInstance().getPersonFromPrefs() == null;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Passed to RestClient.init as its callback; it needs initializeTaskManager to have run
     * already.
     */
    private static void submitInitTask() {
        getTaskManager().schedule(new NetworkLogUploadTask());
    }

    public static void setActive(boolean active) {
        AppShell.active = active;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the static accessors work for every step that follows.
        instance = this;
        handler = new Handler(Looper.getMainLooper());

        //Initialize font override
        FontUtils.overrideFont(getApplicationContext(), "SERIF",
                "fonts/Roboto-Regular.ttf");

        //Initialize task manager
        initializeTaskManager();

        //Initialize lru cache
        initializeLruCache();

        File parentFile = getFilesDir().getParentFile();
        Log.d("onCreate","This method was called");
        // Runs last, once the task manager and cache exist, and passes the app's data directory,
        // which is the parent of getFilesDir.
        RestClient.init(
                getString(R.string.app_name),false,
                parentFile, AppShell::submitInitTask

        );

    }

}
