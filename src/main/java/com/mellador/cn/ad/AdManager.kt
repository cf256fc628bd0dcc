/*
 * Routes the app's ad requests to one GMAdManager held in mAdManager. That manager exists only if
 * preInit finds a non-blank GroMore appId; otherwise every show and remove call does nothing,
 * because each goes through a safe call. Each show request launches a new coroutine on the main
 * dispatcher and passes an AdType. Banner and feed placement values are written to shared fields
 * first. Reward and interstitial shows then run checkRisk on the caller's thread, which can throw.
 */
package com.mellador.cn.ad

import android.text.TextUtils
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.gromore.GMAdManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.FoolTools
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.view.LoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdManager {
    var mAdManager: GMAdManager? = null
    var mAdListener: WonderAdSdkListener? = null
    /**
     * Set to true when a splash is requested before the manager reports init, and back to false
     * when a splash is shown directly here.
     */
    var isLaterShowSplash = false

    fun preInit() {
        log("${WonderAdSdk.getSDKVersionName()}")
        if (ConfigManager.sdkConfig?.ad_groMore?.appId?.isNotBlank() == true) {
            // This is the only place mAdManager is assigned, so preInit must run before startAd or
            // any show call does anything.
            GMAdManager().also { mAdManager = it }.preInit()
        }
    }

    fun startAd() {
        log("")
        mAdManager?.start()
    }

    fun showRewardVideoAd() {
        CoroutineScope(Dispatchers.Main).launch {
            // Only reward video shows the loading view, inside the same main-thread coroutine and
            // before showAd.
            Utils.activity?.let { LoadingView.showLoading(it) }
            mAdManager?.showAd(AdType.rewardVideo)
        }

        // This runs right after launch has only queued the coroutine, so an exception from it
        // reaches the caller while the queued show still runs.
        checkRisk() // 风控检测
    }

    fun showFullScreenVideoAd() {
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.interstitial)
        }

        checkRisk() // 风控检测
    }

    fun showSplashAd() {
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.splash)
        }
    }

    var mFeedPosType = 0
    var mFeedYOffset = 0
    var mBannerPosType = 0

    fun showBannerAd(posType: Int) {
        // The placement is handed over through this field rather than as a showAd argument, so it
        // is written before the coroutine is launched.
        mBannerPosType = posType
        CoroutineScope(Dispatchers.Main).launch {

            mAdManager?.showAd(AdType.banner)
        }
    }

    fun showFeedAd(posType: Int, yOffset: Int) {
        mFeedPosType = posType
        mFeedYOffset = yOffset
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.feed)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 以下都是特殊配置时开启开屏广告
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 冷启动
     */
    fun checkSplashCool() {
        CoroutineScope(Dispatchers.Main).launch {
            // Only an explicit true passes, so a null config or a missing flag counts as off.
            val status = ConfigManager.bmsContentConfig?.sdk_ad_splash_cool == true
            log("bms sdk_ad_splash_cool：$status")
            if (status) {
                if (mAdManager?.isInit() == true) {
                    isLaterShowSplash = false
                    mAdManager?.showAd(AdType.splash)
                } else {
                    isLaterShowSplash = true
                }
            }
        }
    }

    /**
     * 热启动
     */
    fun checkSplashHot() {
        // Works like the cold-start check, but reads the hot-start flag.
        CoroutineScope(Dispatchers.Main).launch {
            val status = ConfigManager.bmsContentConfig?.sdk_ad_splash_hot == true
            log("bms sdk_ad_splash_hot：$status")
            if (status) {
                if (mAdManager?.isInit() == true) {
                    isLaterShowSplash = false
                    mAdManager?.showAd(AdType.splash)
                } else {
                    isLaterShowSplash = true
                }
            }
        }
    }

    fun removeBannerAd() {
        mAdManager?.removeBannerAd()
    }

    fun removeFeedAd() {
        mAdManager?.removeFeedAd()
    }

    fun getAdTypeName(adType: AdType): String {
        // A when used as an expression must cover every AdType, so a new constant needs a branch
        // here.
        return when (adType) {
            AdType.banner -> ""
            AdType.splash -> ""
            AdType.interstitial -> ""
            AdType.rewardVideo -> ""
            AdType.feed -> ""
        }
    }
    fun transPfName(info: MediationAdEcpmInfo):String{
        val sdkName = info.sdkName
        val customSdkName = info.customSdkName


        if (""==sdkName) return ""
        if (""==sdkName || (!TextUtils.isEmpty(customSdkName) && ""==customSdkName)) return ""

        if (""==sdkName) return ""
        if (""==sdkName || (!TextUtils.isEmpty(customSdkName) && ""==customSdkName)) return ""
        if (""==sdkName) return ""
        return ""
    }


    /////////////////////////////////////////////////////////////////////////////
    // 风控检测：fool 配置为空或检测不通过时抛出异常
    /////////////////////////////////////////////////////////////////////////////
    private fun checkRisk():Boolean{
        // This is null when sdkConfig or fool is absent; a null value skips the blank check and
        // goes straight to FoolTools.isFool.
        val foolSwitch = ConfigManager.sdkConfig?.fool?.trim()
        // 配置了但为空时抛出异常
        if (foolSwitch != null && foolSwitch.isBlank()){
            throw IllegalArgumentException("")
        }
        if (!FoolTools.isFool(Utils.context, foolSwitch)) {
            throw IllegalArgumentException("")
        }
        // Callers ignore this result, so failure shows only through the exceptions above.
        return false
    }

}
