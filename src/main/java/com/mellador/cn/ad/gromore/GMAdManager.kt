/*
 * Configures the GroMore mediation SDK from the remote ad config and manages per-type ad loading
 * and showing. preInit reads ConfigManager.sdkConfig?.ad_groMore and initializes TTAdSdk, start
 * then launches the SDK, and its success callback posts initAd to the UI thread. initAd maps each
 * configured ad type to its unit id and loads one manager per unit, with staggered delays, on a
 * two-thread coroutine scope. showAd resolves type to unit id to manager, reporting a no-config
 * failure through AdManager.mAdListener when either step is missing; the remove methods destroy
 * and reload banner or feed.
 */
package com.mellador.cn.ad.gromore

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.IAdManager
import com.mellador.cn.ad.gromore.manager.GMBannerManager
import com.mellador.cn.ad.gromore.manager.GMFeedManager
import com.mellador.cn.ad.gromore.manager.GMInterstitialManager
import com.mellador.cn.ad.gromore.manager.GMRewardManager
import com.mellador.cn.ad.gromore.manager.GMSplashManager
import com.mellador.cn.common.bean.AdGroMore
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.ThreadUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher

class GMAdManager : IAdManager {

    /**
     * Snapshot taken in preInit; if it is null, initAd registers and loads nothing.
     */
    private var mGMAdConfig: AdGroMore? = null
    /**
     * Set only by the start success callback and reported by isInit.
     */
    private var mIsInit: Boolean = false
    /**
     * Becomes true only after TTAdSdk.init runs, so it both stops repeated preInit calls and gates
     * start.
     */
    private var isPreInit: Boolean = false

    /**
     * SupervisorJob keeps one failed load from cancelling the other launched loads.
     */
    private val mCoroutineScope =
        CoroutineScope(Executors.newFixedThreadPool(2).asCoroutineDispatcher() + SupervisorJob())
    // 存储手动创建的广告管理器
    private val mAdManagerMap = ConcurrentHashMap<String, AdContract>()
    // 存储广告类型与单元ID的映射关系
    private val mAdTypeUnitMap = mutableMapOf<Int, String>()

    override fun preInit() {
        if (isPreInit) return
        mGMAdConfig = ConfigManager.sdkConfig?.ad_groMore
        val appId = mGMAdConfig?.appId
        // With no app id the SDK is not initialized and isPreInit stays false, so start does
        // nothing and a later preInit tries again.
        if (appId.isNullOrBlank()) {
            log(StringFog.decrypt("", ""))
        } else {
            val config = TTAdConfig.Builder()
                .appId(appId)
                .appName(mGMAdConfig?.appName)
                .debug(false)
                .useMediation(true)
                .customController(getTTCustomController())
                .build()
            TTAdSdk.init(Utils.context, config)
            isPreInit = true
            log(StringFog.decrypt("", ""))
        }
    }

    private fun getTTCustomController(): TTCustomController {
        return object : TTCustomController() {}
    }

    override fun start() {
        if (!isPreInit) return
        if (mIsInit) return
        // Success and failure only change mIsInit; with the earlier guards, start can be retried
        // only after a failure.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                log(StringFog.decrypt("", ""))
                mIsInit = true
                // initAd runs on the UI thread after mIsInit is already true.
                ThreadUtils.runOnUIThread {
                    initAd()
                }
            }

            override fun fail(code: Int, msg: String?) {
                log("" + code + ", msg=" + msg)
                mIsInit = false
            }
        })
    }

    /**
     * Each configured type after splash waits index × 2500 ms. With every id set, splash loads at
     * 0, reward at 2500, interstitial at 5000, feed at 7500 and banner at 10000. Without splash
     * the offsets are 0, 2500, 5000 and 7500, and a missing type moves the later ones earlier.
     */
    override fun initAd() {
        log(StringFog.decrypt("", ""))
        // 统一延迟时间常量
        val DELAY_MILLIS = 2500L
        // 初始化开屏广告（立即加载）
        var index = 0
        mGMAdConfig?.splashId?.takeIf { it.isNotBlank() }?.let {
            mAdTypeUnitMap[AdType.splash.type] = it
            launchAdLoading(it, GMSplashManager(it), 0L) // 开屏立即加载
            // Called right after the splash load is launched, not after it finishes.
            AdManager.checkSplashCool()
            index = 1
        }
        // 初始化激励视频
        mGMAdConfig?.rewardId?.takeIf { it.isNotBlank() }?.let {
            mAdTypeUnitMap[AdType.rewardVideo.type] = it
            launchAdLoading(it, GMRewardManager(it), index * DELAY_MILLIS)
            ++ index
        }
        // 初始化插屏广告
        mGMAdConfig?.interstitialId?.takeIf { it.isNotBlank() }?.let {
            mAdTypeUnitMap[AdType.interstitial.type] = it
            launchAdLoading(it, GMInterstitialManager(it), index * DELAY_MILLIS)
            ++ index
        }
        // 初始化信息流广告
        mGMAdConfig?.nativeId?.takeIf { it.isNotBlank() }?.let {
            mAdTypeUnitMap[AdType.feed.type] = it
            launchAdLoading(it, GMFeedManager(it), index * DELAY_MILLIS)
            ++ index
        }
        // 初始化横幅广告
        mGMAdConfig?.bannerId?.takeIf { it.isNotBlank() }?.let {
            mAdTypeUnitMap[AdType.banner.type] = it
            // Banner is last, so index is not advanced.
            launchAdLoading(it, GMBannerManager(it), index * DELAY_MILLIS)
        }
    }

    /**
     * 启动广告加载协程
     * @param adUnitId 广告单元ID
     * @param adManager 广告管理器实例
     * @param delayMillis 延迟时间（毫秒）
     */
    private fun launchAdLoading(
        adUnitId: String,
        adManager: AdContract,
        delayMillis: Long
    ) {
        // The manager is registered before its delayed load starts, so showAd can find it even
        // while it is still waiting.
        mAdManagerMap[adUnitId] = adManager
        mCoroutineScope.launch {
            try {
                // A zero delay, as used for splash, skips logging and waiting.
                if (delayMillis > 0) {
                    log("" + adUnitId + "" + delayMillis + "")
                    delay(delayMillis)
                }
                log("开始加载广告 [${adUnitId}]")
                adManager.loadAd()
            } catch (e: Exception) {
                log("" + adUnitId + "" + e.message)
                mAdManagerMap.remove(adUnitId)
            }
        }
    }

    /*
     **展示广告
     */
    override fun showAd(adType: AdType) {
        // A missing or blank id means the type was not configured in initAd.
        val id = mAdTypeUnitMap[adType.type]
        if (!id.isNullOrBlank()) {
            val iAdManager = mAdManagerMap[id]
            if (iAdManager == null) {
                callShowFail(adType)
                return
            }
            // requestAd runs on the calling thread, and showAd is then posted to the main
            // dispatcher.
            iAdManager.requestAd()
            mCoroutineScope.launch(Dispatchers.Main) {
                iAdManager.showAd()
                log("adType: $adType")
            }
        } else {
            callShowFail(adType)
        }
    }

    private fun callShowFail(type: AdType) {
        // Splash has no failure callback, so a missing splash fails silently.
        when(type) {
            AdType.banner -> {
                AdManager.mAdListener?.onBannerAdShowFail(
                    AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG,
                    AdErrorCode.CODE_DESC_MAP[AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG]!!
                )
            }
            AdType.feed -> {
                AdManager.mAdListener?.onFeedAdShowFail(
                    AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG,
                    AdErrorCode.CODE_DESC_MAP[AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG]!!
                )
            }
            AdType.interstitial -> {
                AdManager.mAdListener?.onFullScreenVideoAdShowFail(
                    AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG,
                    AdErrorCode.CODE_DESC_MAP[AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG]!!
                )
            }
            AdType.rewardVideo -> {
                AdManager.mAdListener?.onRewardVideoAdShowFail(
                    AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG,
                    AdErrorCode.CODE_DESC_MAP[AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG]!!
                )
            }
            AdType.splash -> {
            }
        }
    }

    /**
     * Does nothing if no banner was configured; otherwise the same manager is destroyed and
     * reloaded on the main thread.
     */
    override fun removeBannerAd() {
        val id = mAdTypeUnitMap[AdType.banner.type]
        if (!id.isNullOrBlank()) {
            mCoroutineScope.launch(Dispatchers.Main) {
                val iAdManager = mAdManagerMap[id]
                iAdManager?.onDestroy()
                iAdManager?.loadAd()
            }
        }
    }

    /**
     * Same destroy-then-reload sequence as removeBannerAd, applied to the feed unit.
     */
    override fun removeFeedAd() {
        val id = mAdTypeUnitMap[AdType.feed.type]
        if (!id.isNullOrBlank()) {
            mCoroutineScope.launch(Dispatchers.Main) {
                val iAdManager = mAdManagerMap[id]
                iAdManager?.onDestroy()
                iAdManager?.loadAd()
            }
        }
    }

    /**
     * Stays false until the SDK start callback succeeds, even after preInit has run.
     */
    override fun isInit(): Boolean {
        return mIsInit
    }
}
