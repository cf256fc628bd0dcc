/*
 * Adapts the KsAdSDK reward video ad to the mediation framework's custom reward loader. load posts
 * to the UI thread, parses the slot id and requests reward videos. It keeps the first result in
 * mKsRewardVideoAd, reports success (with an eCPM when client bidding is on) and attaches a
 * KsRewardAdInteractionListener built from this loader and the slot. isReadyCondition checks that
 * ad on a pool thread, capped at 500 ms, and showAd plays it; the lifecycle hooks and
 * receiveBidResult only log, after the bid result goes to the base.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * 激励视频
 */
class KsCustomReward : MediationCustomRewardVideoLoader() {
    /**
     * Set only when onRewardVideoAdLoad gets a non-empty list; isReadyCondition and showAd both
     * treat null as having no ad.
     */
    var mKsRewardVideoAd: KsRewardVideoAd? = null

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {

        ThreadUtils.runOnUIThread(object : Runnable {
            override fun run() {
                // Fails with -1 if the load manager is missing, before the slot id is even parsed.
                if (null == KsAdSDK.getLoadManager()) {
                    callLoadFail(-1, "KsAdSDK load manager is null")
                    return
                }

                //开始请求
                val posId: Long
                // A null or non-numeric slot id fails the load with -1, and no request is sent.
                posId = try {
                    java.lang.Long.parseLong(mediationCustomServiceConfig.adnNetworkSlotId)
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    return
                }

                val ksScene = KsScene.Builder(posId).build()
                KsAdSDK.getLoadManager().loadRewardVideoAd(
                    ksScene,
                    object : KsLoadManager.RewardVideoAdListener {
                        override fun onError(code: Int, msg: String?) {
                            callLoadFail(code, msg)
                        }

                        // Nothing is done here; the ad list is handled in onRewardVideoAdLoad.
                        override fun onRewardVideoResult(list: MutableList<KsRewardVideoAd>?) {
                        }

                        override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
                            // No fill is reported as -2, and the previous ad, if any, stays in
                            // mKsRewardVideoAd.
                            if (list == null || list.isEmpty()) {
                                callLoadFail(-2, StringFog.decrypt("", ""))
                                return
                            }
                            //如果有多个广告，默认取第一个
                            mKsRewardVideoAd = list[0]

                            // Client bidding needs a price: a getECPM of 150 reports 150.0, while
                            // a negative value or a null ad reports 0.0.
                            if (isClientBidding()) {
                                val ecpmValue = mKsRewardVideoAd?.getECPM()?.toDouble() ?: 0.0
                                val ecpm = if (ecpmValue < 0) {
                                    0.0
                                } else ecpmValue
                                printLog("$ecpm")
                                callLoadSuccess(ecpm)
                            } else {
                                callLoadSuccess()
                            }

                            // The listener is given this loader and the load's slot.
                            mKsRewardVideoAd?.setRewardAdInteractionListener(
                                KsRewardAdInteractionListener(this@KsCustomReward, adSlot)
                            )
                        }
                    })
            }
        })
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The readiness check runs as a Callable on the pool; the !! throws if runOnThreadPool
        // returns null.
        val future = ThreadUtils.runOnThreadPool(object :
            Callable<MediationConstant.AdIsReadyStatus?> {
            @Throws(Exception::class)
            override fun call(): MediationConstant.AdIsReadyStatus {
                var status = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                // The ad is ready only when one is held and isAdEnable returns true; every other
                // case is not ready.
                if (mKsRewardVideoAd != null && mKsRewardVideoAd?.isAdEnable() == true) {
                    status = MediationConstant.AdIsReadyStatus.AD_IS_READY
                }
                return status
            }
        })!!
        return try {
            // Waits at most 500 ms. A timeout, an exception from the task or a null result all
            // yield AD_IS_NOT_READY, so the caller is never blocked longer than that.
            val adIsReadyStatus = future[500, TimeUnit.MILLISECONDS]
            if (adIsReadyStatus != null) {
                adIsReadyStatus
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * The lifecycle hooks only log; the ad is not paused, resumed or released here.
     */
    override fun onPause() {
        printLog(StringFog.decrypt("", ""))
    }

    override fun onResume() {
        printLog(StringFog.decrypt("", ""))
    }

    override fun onDestroy() {
        printLog(StringFog.decrypt("", ""))
    }

    override fun showAd(activity: Activity?) {
        // With no loaded ad the safe call makes this a no-op; null is passed as the play config.
        mKsRewardVideoAd?.showRewardVideoAd(activity, null)
    }

    /**
     * 是否是客户端竞价(bidding)
     */
    fun isClientBidding(): Boolean {
        // Only biddingType 1 from the base loader counts as client bidding.
        return biddingType == 1
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {


        // The base loader receives the result first; the when maps loss codes 1 and 10001 to
        // distinct text, which is used only in the log.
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
        // Marks each entry with the reward video ad type name, under this class's fixed tag.
        Log.i(TAG, AdManager.getAdTypeName(AdType.rewardVideo) + "_custom_：$log")
    }

    companion object {
        private val TAG = "TTMediationSDK——KsCustomReward"
    }
}
