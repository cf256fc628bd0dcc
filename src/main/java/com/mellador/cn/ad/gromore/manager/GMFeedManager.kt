/*
 * Feed variant of the banner manager: same load, show and close cycle, but it loads native express
 * ads, places them by mFeedPosType with an mFeedYOffset margin, and reports to the feed callbacks.
 */
package com.mellador.cn.ad.gromore.manager

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdType

/**
 * 信息流：与横幅相同，位置按 mFeedPosType（1 顶部，其余底部）并偏移 mFeedYOffset
 */
class GMFeedManager(adUnit: String) : GMBannerManager(adUnit) {
    override val adType = AdType.feed

    override fun load(adNative: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        adNative.loadNativeExpressAd(adSlot, listener)

    /**
     * For example, mFeedPosType 1 with offset 120 gives a top-gravity view 120 px down; any other
     * type gives bottom gravity with a 120 px bottom margin.
     */
    override fun layoutParams() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        if (AdManager.mFeedPosType == 1) Gravity.TOP else Gravity.BOTTOM
    ).apply { if (AdManager.mFeedPosType == 1) topMargin = AdManager.mFeedYOffset else bottomMargin = AdManager.mFeedYOffset }

    override fun onShow() { AdManager.mAdListener?.onFeedAdShow() }

    override fun onClick() { AdManager.mAdListener?.onFeedAdClick() }

    override fun onClose() { AdManager.mAdListener?.onFeedAdClose() }

    /**
     * Same as the banner's failure path, but reported to the feed listener.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onFeedAdShowFail(errorCode, errorMsg)
    }
}
