/*
 * Sends NETWORK runnables to one background thread and sends all others to the main Looper.
 * isRunningIn reports which of the two the caller is on. Uncaught exceptions on the background
 * thread go to a settable handler.
 */
package cn.alletia.nga.inner;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的任务调度：NETWORK 是一个单线程的后台执行器，UI 投递到主线程 Looper。
 */
public final class ThreadPoolExecutor {
    private static volatile Thread networkThread;
    private static volatile Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    private static final ExecutorService NETWORK_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NGA-NETWORK");
        thread.setUncaughtExceptionHandler((t, e) -> {
            // Read once into a local, so the null check and the call use the same handler; with no
            // handler set, the thread group's default handling applies.
            Thread.UncaughtExceptionHandler handler = uncaughtExceptionHandler;
            if (handler != null) {
                handler.uncaughtException(t, e);
            } else {
                t.getThreadGroup().uncaughtException(t, e);
            }
        });
        // Remembers the thread the factory made so isRunningIn(NETWORK) can compare against it.
        networkThread = thread;
        return thread;
    });

    private ThreadPoolExecutor() {
    }

    public static void execute(ThreadType type, Runnable runnable) {
        if (type == ThreadType.NETWORK) {
            NETWORK_EXECUTOR.execute(runnable);
        } else {
            // Any type other than NETWORK, UI included, is posted to the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isRunningIn(ThreadType type) {
        if (type == ThreadType.NETWORK) {
            return Thread.currentThread() == networkThread;
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 后台线程未捕获的异常交给该 handler
     */
    public static void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        uncaughtExceptionHandler = handler;
    }
}
