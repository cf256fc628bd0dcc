/*
 * Loads and shows GroMore splash ads inside the current activity's content view. If
 * AdManager.isLaterShowSplash was set before the ad loaded, the load callback clears that flag and
 * requests a show, so the ad appears as soon as it arrives. showAd takes the ad out of mAd before
 * showing it, and closing the ad notifies the game and loads the next one. Unlike the video
 * managers, close tracks no completed impression.
 */
package com.mellador.cn.ad.gromore.manager

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

/**
 * 开屏：加载后若有待展示的开屏（isLaterShowSplash）则立即展示，关闭后重新加载
 */
class GMSplashManager(adUnit: String) : BaseManager(adUnit), AdContract {
    override val adType = AdType.splash
    /**
     * The ready splash ad; cleared when it is shown.
     */
    private var mAd: TTSplashAd? = null
    private var mIsLoading = false

    override fun loadAd() {
        // A load is skipped while one is running or an ad is already held.
        if (mIsLoading || mAd != null) return
        mIsLoading = true
        trackAdRequest()
        val adSlot = AdSlot.Builder().setCodeId(adUnit).build()
        TTAdSdk.getAdManager().createAdNative(Utils.context)
            .loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
                override fun onSplashAdLoad(ad: TTSplashAd) {
                    mIsLoading = false
                    mAd = ad
                    val info = ad.showEcpm
                    trackAdFill(info.slotId, AdManager.transPfName(info), info.ecpm)
                    if (AdManager.isLaterShowSplash) {
                        // The flag is consumed once, so only one deferred splash is served.
                        AdManager.isLaterShowSplash = false
                        // requestAd sets mIsNeedShow, so the check on the next line shows the ad
                        // right away.
                        requestAd()
                    }
                    if (mIsNeedShow) showAd()
                }

                override fun onError(code: Int, msg: String?) {
                    mIsLoading = false
                    // Only resets the flag; the deferred-splash flag stays set for the next
                    // successful load.
                    log("splash load fail: $code, $msg")
                }
            })
    }

    override fun requestAd() {
        mIsNeedShow = true
        startShowAdTimer()
    }

    override fun showAd() {
        // With no ad, a load starts, and it is shown on arrival if a show is pending.
        val ad = mAd ?: return loadAd()
        // Needs a current activity's content frame; without one the ad stays in mAd for later.
        val content = Utils.activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Clearing mAd lets the loadAd on close fetch a new ad.
        mAd = null
        mIsNeedShow = false
        val info = ad.showEcpm
        val platform = AdManager.transPfName(info)
        ad.setSplashAdListener(object : TTSplashAd.SplashAdListener {
            override fun onSplashAdShow() {
                // Stops the show timer only once the SDK reports the splash as displayed.
                stopShowAdTimer()
                trackAdImpression(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onSplashAdShow()
            }

            override fun onSplashAdClick() {
                trackAdClick(info.slotId, platform, info.ecpm)
                AdManager.mAdListener?.onSplashAdClick()
            }

            override fun onSplashAdClose() {
                AdManager.mAdListener?.onSplashAdClose()
                loadAd()
            }
        })
        ad.showSplashView(content)
    }

    override fun onDestroy() {
        mAd = null
    }

    /**
     * Drops the pending show and reports the failure to the game.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onSplashAdShowFail(errorCode, errorMsg)
    }
}
