/*
 * Receives Kuaishou's splash load result, stores the ad on the custom splash and reports success
 * or failure to GroMore.
 */
package com.mellador.gromore.custom.ks

import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd

/**
 * 开屏加载回调：保存广告并回调加载结果
 */
class LoadSplashListener(private val splash: KsCustomSplash) : KsLoadManager.SplashScreenAdListener {
    override fun onError(code: Int, msg: String?) {
        splash.printLog("onError code:$code msg:$msg")
        // Errors are logged and then forwarded with their code and message.
        splash.callLoadFail(code, msg)
    }

    override fun onRequestResult(adNumber: Int) {
    }

    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
        if (ad == null) {
            // A null ad is treated as a failed load, with code -2 and an empty message.
            splash.callLoadFail(-2, "")
            return
        }
        // Stored before reporting success, so the ad is ready when GroMore asks for it.
        splash.mSplashAd = ad
        if (splash.isClientBidding) {
            // With client bidding the ad's ecpm goes along as the price, with a negative value
            // raised to 0.
            splash.callLoadSuccess(ad.ecpm.coerceAtLeast(0).toDouble())
        } else {
            splash.callLoadSuccess()
        }
    }
}
