package tsou.com.equipmentonline.manage;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's two background pools: a larger one for long work and a smaller one for short jobs.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    private final ThreadPoolExecutor mLongPool = newPool(5);
    private final ThreadPoolExecutor mShortPool = newPool(3);
    private final ThreadPoolProxy mLongProxy = new ThreadPoolProxy(mLongPool);
    private final ThreadPoolProxy mShortProxy = new ThreadPoolProxy(mShortPool);
    /** Runs nothing of its own; withdraws queued tasks from both pools. */
    private final ThreadPoolProxy mCancelProxy = new ThreadPoolProxy(mLongPool, mShortPool);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return sInstance;
    }

    public ThreadPoolProxy createLongThreadPool() {
        return mLongProxy;
    }

    public ThreadPoolProxy createShortThreadPool() {
        return mShortProxy;
    }

    public ThreadPoolProxy createCancelThreadPool() {
        return mCancelProxy;
    }

    private static ThreadPoolExecutor newPool(int threads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Hands tasks to its first pool and can withdraw a task not yet started from any of its pools.
     */
    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor[] mPools;

        ThreadPoolProxy(ThreadPoolExecutor... pools) {
            mPools = pools;
        }

        public void execute(Runnable task) {
            mPools[0].execute(task);
        }

        public void cancel(Runnable task) {
            for (ThreadPoolExecutor pool : mPools) {
                pool.remove(task);
            }
        }
    }
}
