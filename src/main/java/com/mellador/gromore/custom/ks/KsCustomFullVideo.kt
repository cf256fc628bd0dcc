/*
 * Loads and shows a single Ks full-screen video ad for the mediation SDK. load() makes the request
 * on the UI thread, keeps only the first returned ad in mKsFullScreenVideoAd, and reports success,
 * with an eCPM price when client bidding is on. It also forwards Ks playback events to the
 * matching full-video callbacks. isReadyCondition and showAd read the same field, so they only act
 * after a successful load. onDestroy clears the field on the thread pool.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class KsCustomFullVideo : MediationCustomFullVideoLoader() {

    /**
     * Written by the load callback, read by isReadyCondition on the thread pool and by showAd on
     * the UI thread, and cleared by onDestroy; it stays null until a load succeeds.
     */
    private var mKsFullScreenVideoAd: KsFullScreenVideoAd? = null


    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig
    ) {
        ThreadUtils.runOnUIThread(object : Runnable {
            override fun run() {
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSDK load manager is null")
                    return
                }
                //获取GroMore Dashboard上 ADN 配置的代码位ID。
                val ksPosId: Long
                try {
                    ksPosId = (serviceConfig.adnNetworkSlotId).toLong()
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    return
                }
                // Unlike the feed loader, no ad count is set, so the scene uses the Ks default.
                val scene = KsScene.Builder(ksPosId).build()
                printLog(StringFog.decrypt("", ""))
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene,
                    object : KsLoadManager.FullScreenVideoAdListener {
                        override fun onError(code: Int, msg: String?) {
                            printLog("KsCustomFullVideoLoader onError i:" + code + "" + msg)
                            callLoadFail(code, msg)
                        }

                        override fun onFullScreenVideoAdLoad(list: List<KsFullScreenVideoAd>?) {
                            Log.i(TAG, StringFog.decrypt("", ""))
                            if (list != null && list.isNotEmpty()) {
                                // Only the first ad is kept; any further ads in the list are
                                // dropped.
                                mKsFullScreenVideoAd = list[0]

                                if (isClientBidding()) {
                                    // A missing or negative eCPM is clamped to 0.0 before it is
                                    // reported; for example -1 gives 0.0 and 350 gives 350.0.
                                    var ecpm = mKsFullScreenVideoAd?.ecpm?.toDouble()
                                    if (ecpm == null || ecpm < 0) {
                                        ecpm = 0.0
                                    }
                                    printLog("" + ecpm)
                                    callLoadSuccess(ecpm)

                                } else {
                                    // Without client bidding, success is reported with no price.
                                    callLoadSuccess()
                                }

                                // The listener is attached after success has been reported, and it
                                // maps each Ks playback event one-to-one onto a full-video
                                // callback.
                                mKsFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdClicked() {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoAdClick()
                                    }

                                    override fun onPageDismiss() {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoAdClosed()
                                    }

                                    // errorCode and extraCode are only received here;
                                    // callFullVideoError is called without them.
                                    override fun onVideoPlayError(errorCode: Int, extraCode: Int) {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoError()
                                    }

                                    override fun onVideoPlayEnd() {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoComplete()
                                    }

                                    override fun onVideoPlayStart() {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoAdShow()
                                    }

                                    override fun onSkippedVideo() {
                                        printLog(StringFog.decrypt("", ""))
                                        callFullVideoSkippedVideo()
                                    }

                                })
                            } else {
                                callLoadFail(-2, StringFog.decrypt("", ""))
                            }
                        }

                        // This callback is left empty, so every load outcome is decided in
                        // onFullScreenVideoAdLoad.
                        override fun onFullScreenVideoResult(list: List<KsFullScreenVideoAd>?) {

                        }
                    })
            }

        })

    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus  {
        // The ad state is read on the thread pool, and the caller waits up to 500 ms for the
        // answer.
        val future = ThreadUtils.runOnThreadPool(object : Callable<MediationConstant.AdIsReadyStatus?> {
            override fun call(): MediationConstant.AdIsReadyStatus? {
                return if (mKsFullScreenVideoAd != null && mKsFullScreenVideoAd!!.isAdEnable()) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        })!!
        try {
            val adIsReadyStatus: MediationConstant.AdIsReadyStatus? = future.get(500, TimeUnit.MILLISECONDS)
            // A timeout, any exception, or a null result all count as not ready.
            return adIsReadyStatus ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY

        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY

        }

    }

    override fun onPause() {
        super.onPause()
        printLog(StringFog.decrypt("", ""))
    }

    override fun onResume() {
        super.onResume()
        printLog(StringFog.decrypt("", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        printLog(StringFog.decrypt("", ""))
        ThreadUtils.runOnThreadPool(object : Runnable {
            override fun run() {
                // After the field is cleared, isReadyCondition reports not ready and showAd does
                // nothing.
                mKsFullScreenVideoAd?.let { mKsFullScreenVideoAd = null }
            }


        })
    }

    override fun showAd(activity: Activity?) {
        printLog(StringFog.decrypt("", ""))
        ThreadUtils.runOnUIThreadByThreadPool(object : Runnable {
            override fun run() {
                // If no ad was loaded, nothing is shown and no callback fires; the null second
                // argument passes no extra video config.
                mKsFullScreenVideoAd?.showFullScreenVideoAd(activity, null)
            }
        })
    }




    fun isClientBidding(): Boolean {
        // A biddingType of 1 is treated as client bidding, and that choice decides whether load()
        // reports an eCPM price.
        return (1 == biddingType)
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        var biddingReason: String? = StringFog.decrypt("", "")
        // As in the feed loader, only loseReason 1 and 10001 change the logged reason.
        when (loseReason) {
            1 -> biddingReason = StringFog.decrypt("", "")
            10001 -> biddingReason = StringFog.decrypt("", "")
        }
        printLog("bidResult:是否在本次竞价中获胜:" + win + ""+winnerPrice+ "" + biddingReason + ",extra:" + JsonUtils.gson.toJson(extra))
    }
    private fun printLog(log: String) {
        // Logs under the interstitial ad-type name, not a separate full-video name.
        Log.i(TAG, "${AdManager.getAdTypeName(AdType.interstitial)}_custom_：${log}")
    }

    companion object {
        private const val TAG = "TTMediationSDK——KsCustomFullVideo"
    }
}
