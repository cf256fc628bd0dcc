/*
 * Loads feed ads from the Ks SDK for the mediation SDK's custom native slot. load() moves to the
 * thread pool, checks the Ks load manager and parses the configured slot ID. It then requests
 * either self-rendered native ads or express feed ads, depending on the slot's render mode. Each
 * returned ad is wrapped in KsFeedNativeAd or KsFeedExpressAd before success is reported. Parse
 * errors, SDK errors and empty results are all reported through callLoadFail, while
 * receiveBidResult only logs the bidding outcome.
 */
package com.mellador.gromore.custom.ks

import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils

// 创建自渲染加载器
class KsCustomFeed : MediationCustomNativeLoader() {
    /**
     * Set inside the pooled task before any request is made, so the native-ad callback can pass it
     * to every KsFeedNativeAd it builds; the express path uses the load() parameter directly
     * instead.
     */
    private var mContext: Context? = null//上下文

    override fun load(context: Context?, adSlot: AdSlot, serviceConfig: MediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(object : Runnable {
            override fun run() {
                mContext = context
                // When KsAdSDK has no load manager, nothing can be requested, so the load fails at
                // once with code -1.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSDK load manager is null")
                    return
                }
                val ksPosId: Long
                try {
                    // adnNetworkSlotId is a String, for example "12345" becomes 12345L; an empty
                    // or non-numeric value throws, and that becomes a -1 load failure.
                    ksPosId = (serviceConfig.adnNetworkSlotId).toLong()
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    return
                }
                // adNum is taken from the slot's adCount, so one request can return a list of
                // several ads.
                val scene = KsScene.Builder(ksPosId).adNum(adSlot.adCount.toInt()).build()

                // The native path is checked first and the express path only when the slot is not
                // native; if neither matches, the final branch only logs and the mediation SDK
                // gets neither success nor failure.
                if (isNativeAd) {
                    printLog(StringFog.decrypt("", ""))
                    KsAdSDK.getLoadManager().loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                        override fun onError(code: Int, msg: String?) {
                            printLog("" + code + "   msg:" + msg)
                            callLoadFail(code, msg)
                        }

                        override fun onNativeAdLoad(list: List<KsNativeAd?>?) {
                            if (list == null) {
                                printLog(StringFog.decrypt("", ""))
                            } else {
                                printLog("加载ks feed自渲染广告广告成功，数量:" + list.size)
                            }

                            // A null or empty list is reported as failure code 9999, not as a
                            // success with no ads.
                            if (list == null || list.isEmpty()) {
                                callLoadFail(9999, StringFog.decrypt("", ""))
                                return
                            }
                            // Null entries stay in the list as null, so the result keeps Ks's
                            // length and order; for example [ad, null] becomes [KsFeedNativeAd,
                            // null].
                            val nativeAds: MutableList<KsFeedNativeAd?> = ArrayList()
                            for (ksNativeAd in list) {
                                var nativeAd: KsFeedNativeAd? = null
                                ksNativeAd?.let {
                                    nativeAd=KsFeedNativeAd(mContext,ksNativeAd)
                                }
                                nativeAds.add(nativeAd)
                            }
                            callLoadSuccess(nativeAds)
                        }
                    })
                } else if (isExpressRender()) {
                    printLog(StringFog.decrypt("", ""))
                    KsAdSDK.getLoadManager().loadConfigFeedAd(
                        scene,
                        object : KsLoadManager.FeedAdListener {

                            override fun onError(code: Int, msg: String?) {
                                printLog("onNoAD errorCode = " + code + " errorMessage = " + msg)
                                callLoadFail(code, msg)
                            }

                            override fun onFeedAdLoad(list: List<KsFeedAd?>?) {
                                if (list == null) {
                                    printLog(StringFog.decrypt("", ""))
                                } else {
                                    printLog("" + list.size)
                                }
                                if (list.isNullOrEmpty()) {
                                    callLoadFail(9999, StringFog.decrypt("", ""))
                                } else {
                                    val nativeAds: MutableList<KsFeedExpressAd?> = ArrayList()
                                    for (ad in list) {
                                        val nativeAd: KsFeedExpressAd? = ad?.let {
                                            // Uses the context passed to load() rather than
                                            // mContext.
                                            KsFeedExpressAd(context, it)
                                        }
                                        nativeAds.add(nativeAd)
                                    }
                                    callLoadSuccess(nativeAds)
                                }
                            }
                        }
                    )
                } else {
                    // Only logs here; no load callback is made on this path.
                    printLog(StringFog.decrypt("", ""))
                }
            }
        })
    }

// 收到广告竞价结果
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: MutableMap<String, Any>?) {
        // The base class handles the bid result first; everything after that is logging only.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        var biddingReason: String? = StringFog.decrypt("", "")
        // Only loseReason 1 and 10001 replace the default text set above; any other value keeps
        // that default.
        when (loseReason) {
            1->
                biddingReason = StringFog.decrypt("", "")
            10001->
                biddingReason = StringFog.decrypt("", "")
        }
        printLog("bidResult:是否在本次竞价中获胜:"+win+""+winnerPrice+""+biddingReason+",extra:"+JsonUtils.gson.toJson(extra))
    }

    private fun printLog(log: String) {
        // Every message is prefixed with the feed ad-type name, so feed logs can be told apart
        // under the shared tag.
        Log.i(TAG, "${AdManager.getAdTypeName(AdType.feed)}_custom_：${log}")
    }

    companion object {
        private const val TAG = "TTMediationSDK——KsCustomFeed"
    }
}
