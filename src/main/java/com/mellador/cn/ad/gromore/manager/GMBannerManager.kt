/*
 * Manages one GroMore express banner at a time: loadAd fetches an ad through TTAdNative and keeps
 * it in mAd, and showAd attaches its view to the current activity's content frame. requestAd only
 * sets mIsNeedShow and starts the BaseManager show timer, so a show asked for before the ad
 * arrives happens in the load callback. Closing the ad clears mAd and loads the next one, while
 * destroying frees it. The open hooks load, layoutParams, onShow, onClick and onClose let the feed
 * manager reuse this cycle with another SDK call, placement and set of callbacks.
 */
package com.mellador.cn.ad.gromore.manager

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

/**
 * 横幅与信息流：加载模板广告，按位置放在当前页面上，移除或关闭后重新加载
 */
open class GMBannerManager(adUnit: String) : BaseManager(adUnit), AdContract {
    override val adType = AdType.banner
    /**
     * The loaded ad. While it is non-null, loadAd does nothing, and banner showAd keeps it after
     * attaching, so it stays set while on screen.
     */
    private var mAd: TTNativeExpressAd? = null
    /**
     * True from the start of a load until its success or error callback, so overlapping requests
     * are refused.
     */
    private var mIsLoading = false

    /**
     * Chooses the SDK load call; the banner version asks for banner express ads.
     */
    protected open fun load(adNative: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        adNative.loadBannerExpressAd(adSlot, listener)

    /** 位置：1 顶部，其余底部 */
    protected open fun layoutParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        if (AdManager.mBannerPosType == 1) Gravity.TOP else Gravity.BOTTOM
    )

    protected open fun onShow() { AdManager.mAdListener?.onBannerAdShow() }

    protected open fun onClick() { AdManager.mAdListener?.onBannerAdClick() }

    protected open fun onClose() { AdManager.mAdListener?.onBannerAdClose() }

    override fun loadAd() {
        // Repeated calls are harmless: nothing happens while a load is running or an ad is already
        // held.
        if (mIsLoading || mAd != null) return
        mIsLoading = true
        trackAdRequest()
        val adSlot = AdSlot.Builder().setCodeId(adUnit).build()
        load(TTAdSdk.getAdManager().createAdNative(Utils.context), adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                mIsLoading = false
                // Only the first returned ad is used; an empty list leaves mAd null.
                mAd = ads.firstOrNull()
                // With no ad, or no ecpm info, the callback ends here without tracking fill or
                // showing, though mIsLoading has already been reset.
                val info = mAd?.showEcpm ?: return
                trackAdFill(info.slotId, AdManager.transPfName(info), info.ecpm)
                // Honours a show that was requested before the ad arrived.
                if (mIsNeedShow) showAd()
            }

            override fun onError(code: Int, msg: String?) {
                // Only the flag is reset; nothing retries until loadAd or showAd is called again.
                mIsLoading = false
                log("$adType load fail: $code, $msg")
            }
        })
    }

    override fun requestAd() {
        mIsNeedShow = true
        startShowAdTimer()
    }

    override fun showAd() {
        // With no ad yet, a load starts instead, and the load callback shows the ad only if
        // mIsNeedShow is set.
        val ad = mAd ?: return loadAd()
        // Without a current activity the call returns and mIsNeedShow stays as it was.
        val content = Utils.activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The view is already attached; adding a view that has a parent throws in Android, so the
        // call stops here.
        if (ad.expressAdView.parent != null) return
        mIsNeedShow = false
        val info = ad.showEcpm
        val platform = AdManager.transPfName(info)
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdShow() {
                // The show timer stops only when the SDK reports the view as actually shown.
                stopShowAdTimer()
                trackAdImpression(info.slotId, platform, info.ecpm)
                onShow()
            }

            override fun onAdClicked() {
                trackAdClick(info.slotId, platform, info.ecpm)
                onClick()
            }

            override fun onAdClose() {
                // Clearing mAd first lets the loadAd below pass its guard and fetch a new ad.
                mAd = null
                onClose()
                loadAd()
            }
        })
        // Gravity comes from layoutParams: top when mBannerPosType is 1, bottom otherwise.
        content.addView(ad.expressAdView, layoutParams())
    }

    override fun onDestroy() {
        mAd?.destroy()
        mAd = null
    }

    /**
     * Failure path: drops the pending show and reports it to the game's banner listener.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onBannerAdShowFail(errorCode, errorMsg)
    }
}
