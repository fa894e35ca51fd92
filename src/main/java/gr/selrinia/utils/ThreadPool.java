package gr.selrinia.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared, fixed-size thread pool.
 * It can be used to execute callable objects in threads.
 */
public class ThreadPool
{
    private static final int THREAD_COUNT = 6;

    private static ExecutorService sExecutorService = null;

    private ThreadPool() {}

    /**
     * Created lazily on first call; synchronized so concurrent callers get the same pool. Tasks
     * beyond the six threads wait in its queue.
     */
    public static synchronized ExecutorService getExecutorService()
    {
        if (sExecutorService == null) {
            sExecutorService = Executors.newFixedThreadPool(THREAD_COUNT);
        }
        return sExecutorService;
    }
}
