/*
 * Runs work on the main thread or on a shared cached thread pool.
 */
package com.mellador.cn.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A cached pool creates threads as needed and reuses idle ones, with no fixed limit.
     */
    private val threadPool: ExecutorService = Executors.newCachedThreadPool()

    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable runs at once and synchronously; on other threads it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    fun runOnUIThreadByThreadPool(runnable: Runnable) {
        // Always asynchronous, even from the main thread: a pool thread only posts the runnable,
        // which then runs on the main thread.
        threadPool.execute { mainHandler.post(runnable) }
    }

    fun runOnThreadPool(runnable: Runnable) {
        threadPool.execute(runnable)
    }

    fun runOnThreadPool(block: () -> Unit) {
        threadPool.execute(block)
    }

    /**
     * Returns a Future for the callable's result or its exception.
     */
    fun <T> runOnThreadPool(callable: Callable<T>): Future<T>? = threadPool.submit(callable)
}
