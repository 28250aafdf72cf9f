/*
 * Sends Runnables to ThreadPoolManager's long or short pools, cancels them through its cancel
 * pool, or runs them on the thread of one shared Handler.
 */
package tsou.com.equipmentonline.utils;

import android.os.Handler;
import android.os.Looper;

import tsou.com.equipmentonline.manage.ThreadPoolManager;

public class ThreadUtils {
    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so
     * runOnUiThread targets the main thread only if the class is first used there.
     */
    private static Handler handler = new Handler();

    public static void runOnBackThread(Runnable runnable){
        ThreadPoolManager.getInstance().createLongThreadPool().execute(runnable);
    }

    public static void runOnShortBackThread(Runnable runnable){
        ThreadPoolManager.getInstance().createShortThreadPool().execute(runnable);
    }

    public static void runOnUiThread(Runnable r){
        // Post when called off the handler's thread, otherwise run directly
        if (Looper.myLooper() != handler.getLooper()){
            handler.post(r);
        } else {
            r.run();
        }
    }

    public static void stopPoolThread(Runnable r){
        ThreadPoolManager.getInstance().createCancelThreadPool().cancel(r);
    }
}
