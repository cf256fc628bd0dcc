/*
 * Adapts the KsAdSDK interstitial ad to the mediation framework's custom interstitial loader. load
 * parses the slot id and requests ads on a pool thread. It keeps the first ad returned in
 * mKsInterstitialAd and reports either failure or success back to the framework, with an eCPM when
 * client bidding is on. It then attaches an interaction listener that forwards show, click and
 * close events. showAd only plays once load has stored an ad, and it plays on the UI thread;
 * receiveBidResult passes the bid outcome to the base loader and logs it.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils

/**
 * 插屏自定义Adapter
 */
class KsCustomInterstitial : MediationCustomInterstitialLoader() {
    /**
     * Holds the first ad from the last load that returned a non-empty list; it stays null until
     * then, and a later successful load replaces it.
     */
    var mKsInterstitialAd: KsInterstitialAd? = null

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig
    ) {

        // The request runs on ThreadUtils' pool, so outcomes reach the framework only through
        // callLoadFail or callLoadSuccess, never as a return value.
        ThreadUtils.runOnThreadPool(object : Runnable {
            override fun run() {
                // Without a load manager no request can be sent, so the framework is told at once
                // with code -1.
                if (null == KsAdSDK.getLoadManager()) {
                    callLoadFail(-1, "KsAdSDK load manager is null")
                    return
                }
                //开始请求
                val posId: Long
                // The slot id arrives as a string; a null or non-numeric value makes parseLong
                // throw, and the load fails with -1 before any request is made.
                posId = try {
                    java.lang.Long.parseLong(serviceConfig.adnNetworkSlotId)
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    return
                }

                val ksScene: KsScene = KsScene.Builder(posId).build()
                printLog(StringFog.decrypt("", ""))
                KsAdSDK.getLoadManager()
                    .loadInterstitialAd(ksScene, object :
                        KsLoadManager.InterstitialAdListener {
                        override fun onError(code: Int, msg: String?) {
                            printLog("KsCustomInterstitialLoader onError   errCode:$code  errMsg:$msg")
                            //请求广告失败
                            callLoadFail(code, msg)
                        }

                        // The ad count is not used here; the ads themselves arrive in
                        // onInterstitialAdLoad.
                        override fun onRequestResult(adNumber: Int) {
                        }

                        override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                            // A null or empty list is treated as no fill and reported with code
                            // -2, and mKsInterstitialAd keeps whatever it held before.
                            if (list == null || list.isEmpty()) {
                                //没有广告返回
                                printLog(StringFog.decrypt("", ""))
                                callLoadFail(-2, StringFog.decrypt("", ""))
                                return
                            }
                            //如果有多个广告，默认取第一个
                            mKsInterstitialAd = list[0]
                            // In client bidding the adapter must supply a price. getECPM is
                            // converted to a double, a null ad gives 0.0 and negative values are
                            // clamped, so -5 becomes 0.0 while 320 becomes 320.0.
                            if (isClientBidding()) {
                                val ecpmValue = mKsInterstitialAd?.getECPM()?.toDouble() ?: 0.0
                                val ecpm = if (ecpmValue < 0) {
                                    0.0
                                } else ecpmValue
                                printLog("$ecpm")
                                printLog("KsCustomInterstitialLoader onInterstitialAdLoad  ecpm:$ecpm")
                                callLoadSuccess(ecpm)

                            } else {
                                printLog(StringFog.decrypt("", ""))
                                callLoadSuccess()
                            }

                            // Bridges the ad's interaction callbacks to the framework's
                            // interstitial callbacks; the three video play callbacks are left
                            // empty and forward nothing.
                            mKsInterstitialAd?.setAdInteractionListener(object :
                                KsInterstitialAd.AdInteractionListener {
                                // 关闭按钮、页面关闭与跳过可能先后回调，只通知一次关闭
                                private var isClosed = false

                                private fun callClosedOnce() {
                                    if (!isClosed) {
                                        isClosed = true
                                        callInterstitialClosed()
                                    }
                                }

                                override fun onAdClicked() {
                                    printLog(StringFog.decrypt("", ""))
                                    callInterstitialAdClick()
                                }

                                override fun onAdShow() {
                                    printLog(StringFog.decrypt("", ""))
                                    callInterstitialShow()
                                }

                                // Close, page dismiss and skip all route through callClosedOnce,
                                // so for example onAdClosed followed by onPageDismiss yields a
                                // single callInterstitialClosed.
                                override fun onAdClosed() {
                                    printLog(StringFog.decrypt("", ""))
                                    callClosedOnce()
                                }

                                override fun onPageDismiss() {
                                    printLog(StringFog.decrypt("", ""))
                                    callClosedOnce()
                                }

                                override fun onSkippedAd() {
                                    printLog(StringFog.decrypt("", ""))
                                    callClosedOnce()
                                }

                                override fun onVideoPlayStart() {
                                }

                                override fun onVideoPlayEnd() {
                                }

                                override fun onVideoPlayError(code: Int, extra: Int) {
                                }
                            })
                        }
                    })
            }
        })
    }

    /**
     * Adds no condition of its own; readiness is whatever the base loader reports.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return super.isReadyCondition()
    }

    /**
     * Does nothing when no ad has been loaded; otherwise the ad plays on the UI thread with video
     * sound enabled.
     */
    override fun showAd(activity: Activity?) {
        Log.i(TAG, StringFog.decrypt("", ""))
        ThreadUtils.runOnUIThreadByThreadPool(object : Runnable {
            override fun run() {
                if (mKsInterstitialAd != null) {
                    val config = KsVideoPlayConfig.Builder().videoSoundEnable(true).build()
                    mKsInterstitialAd?.showInterstitialAd(activity, config)
                }
            }
        })

    }

    /**
     * 是否是客户端竞价(bidding)
     */
    fun isClientBidding(): Boolean {
        // biddingType comes from the base loader. Only the value 1 counts as client bidding, and
        // any other value takes the plain callLoadSuccess path.
        return biddingType == 1
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        // The base call comes first so the framework receives the result. The rest only logs,
        // mapping loss codes 1 and 10001 to their own text and any other code to a default.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        val lossReason = when (loseReason) {
            1 -> StringFog.decrypt("", "")
            10001 -> StringFog.decrypt("", "")
            else -> StringFog.decrypt("", "")
        }
        printLog(
            "bidResult:是否在本次竞价中获胜:$win$winnerPrice" +
                    "$lossReason,extra:${
                        JsonUtils.gson.toJson(
                            extra
                        )
                    }"
        )
    }

    fun printLog(log: String) {
        // Prefixes each message with the interstitial ad type name, so these entries can be picked
        // out by ad type.
        Log.i(TAG, AdManager.getAdTypeName(AdType.interstitial) + "_custom_：$log")
    }

    companion object {
        private val TAG = StringFog.decrypt("", "")
    }
}
