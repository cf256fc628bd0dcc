/*
 * Loads GDT feed ads for the mediation layer on a pool thread. The base class's isNativeAd flag
 * chooses between self-rendered unified ads and express (SDK-rendered) ads. GDT listener callbacks
 * turn each returned item into a GdtFeedNativeAd or GdtFeedExpressAd wrapper and hand the list to
 * callLoadSuccess. Empty results and GDT errors go to callLoadFail. Bidding outcomes are forwarded
 * to the base class and then logged.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.sdk.AdSdkConst
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.ThreadUtils

class GdtCustomerFeed : MediationCustomNativeLoader() {
    companion object {
        /**
         * Log tag that printLog passes on every call.
         */
        private const val TAG = "TTMediationSDK\u2014\u2014GdtCustomerFeed"
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        // load returns at once. The result reaches the mediation layer only later, through the
        // listener callbacks below, which call callLoadSuccess or callLoadFail.
        ThreadUtils.runOnThreadPool {
            //加载广告
            if (isNativeAd) {
                printLog(StringFog.decrypt("", ""))
                // The GDT slot id comes from the mediation service config rather than from the
                // AdSlot.
                val unifiedAD = NativeUnifiedAD(
                    context,
                    mediationCustomServiceConfig.adnNetworkSlotId,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(list: List<NativeUnifiedADData>?) {
                            if (list == null) {
                                printLog(StringFog.decrypt("", ""))
                            } else {
                                printLog("" + list.size)
                            }
                            // A null or empty list both fail with code 9999. The log lines above
                            // only record which case it was or how many ads arrived.
                            if (list.isNullOrEmpty()) {
                                callLoadFail(
                                    9999,
                                    StringFog.decrypt("", "")
                                )
                                return
                            }
                            val feedAds: MutableList<MediationCustomNativeAd?> = mutableListOf()
                            // A null entry stays in the list as a null placeholder, so the wrapped
                            // list keeps the same length and order as the list GDT returned.
                            list.forEach {
                                feedAds.add(
                                    if (it != null) GdtFeedNativeAd(context, it) else null
                                )
                            }
                            callLoadSuccess(feedAds)
                        }

                        override fun onNoAD(adError: AdError?) {
                            if (adError != null) {
                                printLog(
                                    "GdtCustomerReward_onNoAD errorCode = " + adError.errorCode
                                        + " errorMessage = " + adError.errorMsg
                                )
                                // GDT's own error code and message pass straight through. A null
                                // error instead falls back to AdSdkConst.LOAD_ERROR.
                                callLoadFail(adError.errorCode, adError.errorMsg)
                            } else
                                callLoadFail(
                                    AdSdkConst.LOAD_ERROR,
                                    StringFog.decrypt("", "")
                                )
                        }
                    })
                // Asks GDT for as many ads as the slot requests through adCount.
                unifiedAD.loadData(adSlot.adCount)
            } else {
                printLog(StringFog.decrypt("", ""))
                // Only onADLoaded and onNoAD report to the mediation layer. The render, exposure,
                // click, close and leave-app callbacks have empty bodies.
                val adListener = object : NativeExpressAD.NativeExpressADListener {
                    /**
                     * 广告加载成功回调
                     * @param adList 广告数组
                     */
                    override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                        if (adList == null) {
                            printLog(StringFog.decrypt("", ""))
                        } else {
                            printLog("" + adList.size)
                        }
                        // Same rule as the unified branch: a null or empty list fails with code
                        // 9999 before any wrapping.
                        if (adList.isNullOrEmpty()) {
                            callLoadFail(
                                9999,
                                StringFog.decrypt("", "")
                            )
                            return
                        }
                        val feedAds: MutableList<MediationCustomNativeAd?> = mutableListOf()
                        adList.forEach {
                            feedAds.add(
                                if (it != null) GdtFeedExpressAd(context, it) else null
                            )
                        }
                        callLoadSuccess(feedAds)
                    }

                    override fun onRenderFail(view: NativeExpressADView?) {

                    }

                    override fun onNoAD(adError: AdError?) {
                        if (adError != null) {
                            printLog(
                                "GdtCustomerReward_onNoAD errorCode = " + adError.errorCode
                                    + " errorMessage = " + adError.errorMsg
                            )
                            callLoadFail(adError.errorCode, adError.errorMsg)
                        } else
                            callLoadFail(
                                AdSdkConst.LOAD_ERROR,
                                StringFog.decrypt("", "")
                            )
                    }

                    override fun onRenderSuccess(view: NativeExpressADView?) {

                    }

                    override fun onADExposure(view: NativeExpressADView?) {

                    }

                    override fun onADClicked(view: NativeExpressADView?) {

                    }

                    override fun onADClosed(view: NativeExpressADView?) {

                    }

                    override fun onADLeftApplication(view: NativeExpressADView?) {

                    }
                }
                // The express ad size comes from getAdSize, which depends on the width the slot
                // accepts.
                val expressAD = NativeExpressAD(
                    context,
                    getAdSize(adSlot),
                    mediationCustomServiceConfig.adnNetworkSlotId,
                    adListener
                )
                expressAD.loadAD(adSlot.adCount)
            }
        }
    }

    /**
     * A positive accepted width is truncated to whole units; for example, 360.7 becomes
     * ADSize(360, AUTO_HEIGHT). A width of 0 or below means FULL_WIDTH. The height is always left
     * to the SDK.
     */
    private fun getAdSize(adSlot: AdSlot): ADSize {
        if (adSlot.expressViewAcceptedWidth > 0) {
            return ADSize(
                adSlot.expressViewAcceptedWidth.toInt(), ADSize.AUTO_HEIGHT
            )
        }
        return ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
    }

    val isClientBidding: Boolean
        get() {
            // Only a biddingType of 1 counts as client bidding.
            return biddingType == 1
        }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int, extra: Map<String, Any>?
    ) {
        // The outcome is forwarded to the base loader before anything is logged.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        printLog(
            "bidResult:\u662f\u5426\u5728\u672c\u6b21\u7ade\u4ef7\u4e2d\u83b7\u80dc:" + win + "" + winnerPrice.toString() + "" + when (loseReason) {
                1 -> {
                    StringFog.decrypt("", "")
                }

                10001 -> {
                    StringFog.decrypt("", "")
                }

                else -> StringFog.decrypt("", "")
            } + ",extra:" + JsonUtils.gson.toJson(extra)
        )
    }

    fun printLog(log: String) {
        // Every message is prefixed with the ad type name that AdManager returns for
        // AdType.interstitial, followed by "_custom_" and a full-width colon.
        log(
            TAG,
            AdManager.getAdTypeName(AdType.interstitial)
                    + "_custom_\uff1a" + log
        )
    }
}
