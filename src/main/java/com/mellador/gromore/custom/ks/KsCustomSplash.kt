/*
 * Bridges KsAdSDK splash ads into the mediation SDK's custom splash loader. load turns the
 * configured slot id into a numeric position id on a pool thread and asks the KsAdSDK load manager
 * for a splash ad, passing this loader to LoadSplashListener. mSplashAd is only read in this
 * class, so the loaded ad is stored from outside it. showAd later builds that ad's view on the UI
 * thread, places it in the given container and forwards its interaction events as mediation
 * callbacks. isReadyCondition checks the same ad with a bounded wait, and bidding results are only
 * logged.
 */
package com.mellador.gromore.custom.ks

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils
import java.util.concurrent.TimeUnit

class KsCustomSplash : MediationCustomSplashLoader() {


    /**
     * Loaded splash ad, null until it is set from outside this class; while it is null, showAd
     * adds nothing and isReadyCondition reports not ready.
     */
    internal var mSplashAd: KsSplashScreenAd? = null

    /**
     * Context captured on the pool thread in load; showAd builds the splash view from its
     * application context.
     */
    private var mContext: Context? = null

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig
    ) {
        // All loading runs on a pool thread, so load returns at once and the outcome arrives later
        // through the load callbacks.
        ThreadUtils.runOnThreadPool {
            mContext = context
            if (KsAdSDK.getLoadManager() != null) {
                var posId = 0L
                // A slot id that is not a plain decimal long, such as "abc" or an empty string,
                // makes toLong throw; failure is then reported with code -1 and no request is
                // made.
                try {
                    val adnNetworkSlotId = serviceConfig.adnNetworkSlotId
                    posId = adnNetworkSlotId.toLong()
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    return@runOnThreadPool
                }

                val scene = KsScene.Builder(posId).build()
                printLog("KsCustomSplashLoader loadSplashScreenAd id:$posId")
                // LoadSplashListener receives this loader as its only argument.
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, LoadSplashListener(this))
            } else {
                callLoadFail(-1, "KsAdSDK load manager is null")
            }
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?,
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)

        // Picks the log suffix from the lose reason code: 1 and 10001 have their own branches, and
        // any other code takes the default branch.
        val logReason = when (loseReason) {
            1 -> StringFog.decrypt("", "")
            10001 -> StringFog.decrypt("adWDSAKY\n", "")
            else -> StringFog.decrypt("", "")
        }
        // Win flag and price are joined with no separator, so true and 12.5 print as true12.5;
        // Gson serializes a null extra map as null.
        printLog("bidResult:是否在本次竞价中获胜:" + "$win" + "$winnerPrice" + logReason + ",extra:" + JsonUtils.gson.toJson(extra))

    }

    override fun showAd(container: ViewGroup?) {
        printLog(StringFog.decrypt("", ""))
        // View work must run on the main thread; if no ad is loaded or the container is null,
        // nothing is added and no callback fires.
        ThreadUtils.runOnUIThreadByThreadPool {
            if (mSplashAd != null) {
                if (container != null) {
                    var context = mContext
                    if (context != null) {
                        context = context.applicationContext
                    }
                    // A show error and a normal end are both reported as a dismiss, and the
                    // download-dialog events are ignored.
                    val splashView = mSplashAd?.getView(
                        context,
                        object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                            override fun onAdClicked() {
                                printLog(StringFog.decrypt("", ""))
                                callSplashAdClicked()
                            }

                            override fun onAdShowError(errorCode: Int, errorMsg: String?) {
                                printLog(StringFog.decrypt("", ""))
                                callSplashAdDismiss()
                            }

                            override fun onAdShowEnd() {
                                printLog(StringFog.decrypt("", ""))
                                callSplashAdDismiss()
                            }

                            override fun onAdShowStart() {
                                printLog(StringFog.decrypt("", ""))
                                callSplashAdShow()
                            }

                            override fun onSkippedAd() {
                                printLog(StringFog.decrypt("", ""))
                                callSplashAdSkip()
                            }

                            override fun onDownloadTipsDialogCancel() {}

                            override fun onDownloadTipsDialogDismiss() {}

                            override fun onDownloadTipsDialogShow() {}
                        })

                    // A view that still has a parent is detached first because Android throws when
                    // adding a child that is attached elsewhere; the view then fills the container
                    // and replaces whatever the container held.
                    if (splashView != null) {
                        val parent = splashView.parent
                        if (parent is ViewGroup) {
                            parent.removeView(splashView)
                        }
                        val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        splashView.layoutParams = layoutParams
                        container.removeAllViews()
                        container.addView(splashView)
                    }
                }
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The ready check runs on a pool thread, and the caller waits at most 500 ms for its
        // result.
        val future = ThreadUtils.runOnThreadPool<MediationConstant.AdIsReadyStatus> {
            var isReady = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            if (mSplashAd != null && mSplashAd!!.isAdEnable) {
                isReady = MediationConstant.AdIsReadyStatus.AD_IS_READY
            }
            isReady
        }
        // Starts as not ready, so a timeout, an exception or a null result all return
        // AD_IS_NOT_READY.
        var result = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        try {
            val adIsReadyStatus = future!!.get(500, TimeUnit.MILLISECONDS)
            if (adIsReadyStatus != null) {
                result = adIsReadyStatus
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Both flags only compare the inherited biddingType with 1 and 2; any other value makes both
     * of them false.
     */
    val isClientBidding: Boolean
        // 客户端竞价的时候才有
        get() = biddingType == 1
    val isServerBidding: Boolean
        get() = biddingType == 2


    /**
     * Every message gets the splash ad type name as a prefix, so this loader's lines can be
     * filtered together under TAG.
     */
    internal fun printLog(log: String) {
        Log.i(
            TAG,
            AdManager.getAdTypeName(AdType.splash) + "_custom_：" + log
        )
    }

    companion object {
        private const val TAG =
            "TTMediationSDK——KsCustomSplash"
    }
}
