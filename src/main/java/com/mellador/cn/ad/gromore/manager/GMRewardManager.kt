/*
 * Loads and plays GroMore reward videos: loadAd keeps one ad ready, and requestAd marks a show as
 * wanted so it plays once loaded. showAd hands the ad to the current activity and clears mAd, so
 * each ad plays once. The loading view is hidden both when the video shows and when a show fails.
 * The reward reaches the game through onRewardVerify, separately from close, and closing tracks
 * the finished impression and preloads the next ad.
 */
package com.mellador.cn.ad.gromore.manager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.view.LoadingView

/**
 * 激励视频：加载后等待展示，关闭后重新加载
 */
class GMRewardManager(adUnit: String) : BaseManager(adUnit), AdContract {
    override val adType = AdType.rewardVideo
    /**
     * The waiting ad; null once it has been handed to showAd.
     */
    private var mAd: TTRewardVideoAd? = null
    private var mIsLoading = false

    override fun loadAd() {
        // A load is skipped while one is running or an ad is already waiting.
        if (mIsLoading || mAd != null) return
        mIsLoading = true
        trackAdRequest()
        val adSlot = AdSlot.Builder().setCodeId(adUnit).build()
        TTAdSdk.getAdManager().createAdNative(Utils.context)
            .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    mIsLoading = false
                    mAd = ad
                    val info = ad.showEcpm
                    trackAdFill(info.slotId, AdManager.transPfName(info), info.ecpm)
                    // Plays a show that was requested before the ad arrived.
                    if (mIsNeedShow) showAd()
                }

                override fun onError(code: Int, msg: String?) {
                    mIsLoading = false
                    // Only the flag is reset; the next loadAd or showAd starts a fresh attempt.
                    log("reward load fail: $code, $msg")
                }
            })
    }

    override fun requestAd() {
        mIsNeedShow = true
        startShowAdTimer()
    }

    override fun showAd() {
        // With no ad, a load starts instead, and the load callback plays it if a show is pending.
        val ad = mAd ?: return loadAd()
        // No current activity: the ad and the pending flag stay as they are.
        val activity = Utils.activity ?: return
        // Clearing mAd before playing lets the loadAd in onAdClose fetch the next ad.
        mAd = null
        mIsNeedShow = false
        val info = ad.showEcpm
        val platform = AdManager.transPfName(info)
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                stopShowAdTimer()
                // Hides the loading indicator once the video really appears.
                LoadingView.hideLoading()
                trackAdImpression(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onRewardVideoAdShow()
            }

            override fun onAdVideoBarClick() {
                trackAdClick(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onRewardVideoAdClick()
            }

            override fun onRewardVerify() {
                // The game grants its reward here; close alone does not mean the reward was
                // earned.
                AdManager.mAdListener?.onRewardVideoAdReward()
            }

            override fun onAdClose() {
                trackAdImpressionDone(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onRewardVideoAdClose()
                loadAd()
            }
        })
        ad.showRewardVideoAd(activity)
    }

    override fun onDestroy() {
        mAd = null
    }

    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        // The loading indicator is hidden on failure too, so it never stays on screen.
        LoadingView.hideLoading()
        AdManager.mAdListener?.onRewardVideoAdShowFail(errorCode, errorMsg)
    }
}
