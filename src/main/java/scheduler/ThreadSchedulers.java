/*
 * Holds one cached thread pool for the whole process, made when the class is first used, which
 * every caller of io() shares for background work.
 */
package scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors for work off the main thread.
 */
public class ThreadSchedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    /**
     * @return the shared executor for background work, which makes threads as needed
     */
    public static ExecutorService io() {
        return IO;
    }
}
