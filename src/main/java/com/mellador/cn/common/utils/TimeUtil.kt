/*
 * Keeps a clock aligned to server time. requestNetTime refreshes at most once a minute by running
 * fetchTimeFromUrls on a small pool and waiting up to two seconds. The fetch takes the HTTP Date
 * header from the first URL that answers and stores it in MMKV together with elapsedRealtime.
 * getNetTime needs no network and advances that stored time by the elapsed time since it was
 * saved.
 */
package com.mellador.cn.common.utils

import android.os.SystemClock
import android.util.Log
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.http.NetworkManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

// 网络时间缓存（1分钟更新）
private var lastUpdateTime = 0L
/**
 * lastUpdateTime is set only on success, so after a failure the next call tries the network again.
 */
private var cachedNetTime = 0L

// 线程池配置
private val executor =
    ThreadPoolExecutor(
        1, // 核心线程数
        4, // 最大线程数
        60,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(10),
        ThreadPoolExecutor.DiscardOldestPolicy() // 队列满时的拒绝策略
    )

object TimeUtil {

    // 从网络时间服务器获取时间
    fun requestNetTime(): Long {
        val currentTime = System.currentTimeMillis()

        // 检查缓存有效性
        if (currentTime - lastUpdateTime > 60 * 1000) { // 1分钟缓存
            if (NetworkManager.isNetOk()) {
                // 创建Callable任务
                val timeTask: Callable<Long> = Callable {
                    fetchTimeFromUrls(listOf(StringFog.decrypt("", ""), StringFog.decrypt("", "")))
                }
                val futureTask = FutureTask(timeTask)

                // 提交到线程池
                executor.submit(futureTask)

                // The get blocks the caller for up to 2000 ms. A timeout, or the IOException from
                // fetchTimeFromUrls wrapped in an ExecutionException, lands in the catch, which
                // returns the local clock.
                try {
                    // 获取结果（最多等待2秒）
                    cachedNetTime = futureTask[2000, TimeUnit.MILLISECONDS]
                    lastUpdateTime = currentTime
                } catch (e: Exception) {
                    Log.e(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e)
                    // 网络请求失败，使用本地时间
                    cachedNetTime = System.currentTimeMillis()
                }
            } else {
                Log.w(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
                cachedNetTime = System.currentTimeMillis()
            }
        }

        return cachedNetTime
    }

    // 尝试从多个URL获取时间
    private fun fetchTimeFromUrls(urls: List<String>): Long {
        for (url in urls) {
            try {
                val connection = URL(url).openConnection()

                // HTTPS SSL配置
                if (connection is HttpsURLConnection) {
                    connection.sslSocketFactory = createSSLSocketFactory()
                }

                connection.connect()
                // 获取服务器时间（毫秒）
                val serverTime = connection.date
                (connection as? HttpURLConnection)?.disconnect()

                // getDate returns 0 when the response has no Date header, so that URL is skipped
                // and the next one is tried.
                if (serverTime > 0) {
                    // 保存服务器时间到MMKV
                    MMKVUtils.putLong(StringFog.decrypt("", ""), serverTime)
                    // elapsedRealtime counts from boot regardless of wall-clock changes, so
                    // pairing it with the server time lets getNetTime move that time forward.
                    MMKVUtils.putLong(StringFog.decrypt("", ""), SystemClock.elapsedRealtime())
                    return serverTime
                }

            } catch (e: Exception) {
                // 记录日志并尝试下一个URL
                Log.e(StringFog.decrypt("", ""), "Failed to fetch time from $url", e)
            }
        }
        throw IOException("No time from $urls")
    }

    // SSL工厂创建
    private fun createSSLSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance(StringFog.decrypt("", ""))
        // Null arguments make the context use the default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null)
        return sslContext.socketFactory
    }

    // 获取网络记录的时间（核心方法）
    fun getNetTime(): Long {
        val cacheTime = MMKVUtils.getLong(StringFog.decrypt("", ""))
        return if (cacheTime <= 0) {
            System.currentTimeMillis() // 默认返回系统时间
        } else {
            val oldElapsed = MMKVUtils.getLong(StringFog.decrypt("", ""))
            val newElapsed = SystemClock.elapsedRealtime()
            // Example: a stored server time of 1,000,000 saved at elapsed 5,000, read when the
            // elapsed time is 65,000, gives 1,060,000.
            cacheTime + (newElapsed - oldElapsed) // 计算网络时间
        }
    }
}
