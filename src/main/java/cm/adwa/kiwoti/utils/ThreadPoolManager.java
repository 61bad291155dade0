package cm.adwa.kiwoti.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <h1>ThreadPoolManager</h1>
 *     This class provides an interface to manages a thread pool
 */
public class ThreadPoolManager {
        private static final Object lock = new Object();
        private static volatile ThreadPoolManager instance;

        private final ExecutorService executor;

        /**
         * Private constructor accepting an existing {@link ExecutorService}
         *
         * @param executor service to be set
         */
        private ThreadPoolManager(ExecutorService executor) {
            this.executor = executor;
        }

        /**
         * Provides a Singleton instance of the class
         *
         * @return ThreadPoolManager instance
         */
        public static ThreadPoolManager getInstance() {
            // Double-checked locking: the volatile field and the second null check inside the lock
            // make sure one instance is created even with concurrent first calls.
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        // The pool always has three threads; further tasks queue until one is
                        // free.
                        instance = new ThreadPoolManager(Executors.newFixedThreadPool(3));
                    }
                }
            }
            return instance;
        }

        /**
         * Obtains the {@link ExecutorService} instance
         *
         * @return ExecutorService instance
         */
        public ExecutorService getExecutor() {
            return executor;
        }
    }
