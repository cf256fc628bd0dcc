/*
 * Wraps the ThinkingData TDAnalytics SDK. initTa configures it from ConfigManager.sdkConfig, and
 * loginTa sets the account id. trackEvent either caches an event or sends it. Until initTa
 * succeeds and sets isInit, events are held as name/JSON maps in a concurrent list. That list is
 * replayed only by a later trackEvent or flushCachedEvents call. processTrack compares the event
 * name with fixed names to pick a user-property call, and any other name becomes a normal track.
 * loginTa calls TDAnalytics directly, so it should only run after initTa has succeeded.
 */
package com.mellador.cn.common.stat

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.logE
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

object TAManager {

    /**
     * Default server, used only when ta_url is null. A blank ta_url trims to an empty string and
     * is used as is.
     */
    private val TA_URL = StringFog.decrypt("", "")

    @JvmField
    val EVENT_NAME = StringFog.decrypt("", "")

    @JvmField
    val JSON_STR = StringFog.decrypt("", "")

    /**
     * Becomes true only after every setup step below completes without throwing.
     */
    var isInit = false

    private var isLoginTa = false

    /**
     * CopyOnWriteArrayList lets forEach walk a snapshot while entries are removed or new ones are
     * added from other threads.
     */
    private val mCacheList: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    fun initTa() {
        val sdkConfig = ConfigManager.sdkConfig
        val appId = sdkConfig?.ta_app_id?.trim()
        val serverUrl = sdkConfig?.ta_url?.trim() ?: TA_URL
        // With a null or blank app id nothing is initialised, so isInit stays false and events
        // keep piling up in the cache.
        if (!appId.isNullOrBlank()) {
            try {
                // 初始化配置
                val config = TDConfig.getInstance(Utils.context, appId, serverUrl)
                config.setDefaultTimeZone(TimeZone.getTimeZone(StringFog.decrypt("", "")))
                TDAnalytics.init(config)
                TDAnalytics.enableLog(WonderSDKImpl.isLogEnable)
                // 开启自动事件采集
                val autoEventMask = 51
                // The mask is passed to the SDK unchanged.
                TDAnalytics.enableAutoTrack(autoEventMask)

                // Calibrates SDK time against the device clock.
                TDAnalytics.calibrateTime(System.currentTimeMillis())
                log(StringFog.decrypt("", ""))

                isInit = true
            } catch (e: Exception) {
                logE("" + e.message)
            }
        } else {
            logE(StringFog.decrypt("", ""))
        }
    }

    fun loginTa(uuid: String) {
        if (uuid.isBlank()) {
            logE(StringFog.decrypt("", ""))
            return
        }
        TDAnalytics.login(uuid)
        isLoginTa = true
        log("用户登录成功：$uuid")
    }

    // 上报事件
    fun trackEvent(eventName: String, jsonStr: String) {
        // initTa does not flush the cache itself. Cached events wait for the first trackEvent
        // after init.
        if (!isInit) {
            cacheEvent(eventName, jsonStr)
            logE("数数未初始化，事件已缓存：$eventName")
            return
        }
        // The current event goes out before the older cached ones. For example, if A and B are
        // cached and C is tracked after init, the send order is C, A, B.
        processTrack(eventName, jsonStr)
        flushCachedEvents()
    }

    // 统一处理上报逻辑
    private fun processTrack(eventName: String, jsonStr: String) {

        log("事件上报成功：$eventName$jsonStr")

        // 无参数时直接上报事件
        if (jsonStr.isBlank()) {
            // A blank string means no properties, so parsing is skipped.
            TDAnalytics.track(eventName)
            return
        }

        // Invalid JSON yields null, and that null is passed on to the SDK call.
        val jsonObject = parseJson(jsonStr)
        // Branch values are compared by string equality in order, and the first match wins.
        when (eventName) {
            StringFog.decrypt("", "") -> TDAnalytics.userSetOnce(jsonObject)
            StringFog.decrypt("", "") -> TDAnalytics.userSet(jsonObject)
            StringFog.decrypt("", "") -> TDAnalytics.userAdd(jsonObject)
            StringFog.decrypt("", "") -> TDAnalytics.userAppend(jsonObject)
            StringFog.decrypt("", "") -> TDAnalytics.userUniqAppend(jsonObject)
            else -> TDAnalytics.track(eventName, jsonObject)
        }
    }

    // 缓存事件
    private fun cacheEvent(eventName: String, jsonStr: String) {
        val cache = HashMap<String, String>()
        cache[EVENT_NAME] = eventName
        cache[JSON_STR] = jsonStr
        mCacheList.add(cache)
        logE("事件已缓存：$eventName")
    }

    // 处理缓存事件
    @Synchronized
    fun flushCachedEvents() {
        // The empty check comes before the init check, so an empty cache only logs.
        if (mCacheList.isEmpty()) {
            log(StringFog.decrypt("", ""))
            return
        }
        if (!isInit) return

        mCacheList.forEach { cache ->
            val eventName = cache[EVENT_NAME]
            val jsonStr = cache[JSON_STR]
            // Both keys are always set by cacheEvent. The null check only guards the map's
            // nullable get.
            if (eventName != null && jsonStr != null) {
                processTrack(eventName, jsonStr)
            }
            // remove drops the first equal map, so two identical cached events are each removed
            // once.
            mCacheList.remove(cache) // 只移除已上报的，遍历期间新缓存的事件留待下次
        }
        log(StringFog.decrypt("", ""))
    }

    // JSON解析工具
    private fun parseJson(jsonStr: String): JSONObject? {
        // processTrack never passes a blank string here, so this path only matters for other
        // callers.
        if (jsonStr.isBlank()) {
            logE(StringFog.decrypt("", ""))
            return null
        }
        return try {
            JSONObject(jsonStr)
        } catch (e: JSONException) {
            logE("" + e.message)
            null
        }
    }
}
