/*
 * Loads and plays GroMore full-screen video ads as interstitials. loadAd keeps one ad in mAd and
 * shows it at once if requestAd has already set mIsNeedShow. showAd takes the ad out of mAd before
 * playing it, so each loaded ad plays at most once. On close it tracks the completed impression,
 * notifies the game and loads the next ad. Events go to the full-screen video callbacks of
 * AdManager.mAdListener.
 */
package com.mellador.cn.ad.gromore.manager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

/**
 * 插屏（全屏视频）：加载后等待展示，关闭后重新加载
 */
class GMInterstitialManager(adUnit: String) : BaseManager(adUnit), AdContract {
    override val adType = AdType.interstitial
    /**
     * A ready, unplayed ad; showAd sets it back to null as it plays.
     */
    private var mAd: TTFullScreenVideoAd? = null
    private var mIsLoading = false

    override fun loadAd() {
        // A load is skipped while one is running or an ad is already waiting.
        if (mIsLoading || mAd != null) return
        mIsLoading = true
        trackAdRequest()
        val adSlot = AdSlot.Builder().setCodeId(adUnit).build()
        TTAdSdk.getAdManager().createAdNative(Utils.context)
            .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    mIsLoading = false
                    mAd = ad
                    val info = ad.showEcpm
                    trackAdFill(info.slotId, AdManager.transPfName(info), info.ecpm)
                    // A show requested during loading happens as soon as the ad arrives.
                    if (mIsNeedShow) showAd()
                }

                override fun onError(code: Int, msg: String?) {
                    mIsLoading = false
                    // No retry follows a failed load; the next loadAd or showAd tries again.
                    log("interstitial load fail: $code, $msg")
                }
            })
    }

    override fun requestAd() {
        mIsNeedShow = true
        startShowAdTimer()
    }

    override fun showAd() {
        // With no ad, a load starts, and it plays on arrival only if a show is pending.
        val ad = mAd ?: return loadAd()
        // Without a current activity the ad stays in mAd and the pending flag is kept.
        val activity = Utils.activity ?: return
        // Clearing mAd here lets a loadAd from onAdClose pass its guard while this ad plays.
        mAd = null
        mIsNeedShow = false
        val info = ad.showEcpm
        val platform = AdManager.transPfName(info)
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                // The show timer stops only when the SDK confirms the ad is on screen.
                stopShowAdTimer()
                trackAdImpression(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onFullScreenVideoAdShow()
            }

            override fun onAdVideoBarClick() {
                trackAdClick(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onFullScreenVideoAdClick()
            }

            override fun onAdClose() {
                // The impression counts as done only on close, after the video has been dismissed.
                trackAdImpressionDone(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onFullScreenVideoAdClose()
                loadAd()
            }
        })
        ad.showFullScreenVideoAd(activity)
    }

    override fun onDestroy() {
        mAd = null
    }

    /**
     * Drops the pending show and reports the failure to the game.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onFullScreenVideoAdShowFail(errorCode, errorMsg)
    }
}
