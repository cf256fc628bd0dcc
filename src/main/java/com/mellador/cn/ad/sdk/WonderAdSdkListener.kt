/*
 * Callbacks the game receives for each ad format's show, click, close and show failure, plus the
 * reward grant for reward videos. Every method has an empty default, so a listener overrides only
 * what it needs.
 */
package com.mellador.cn.ad.sdk

interface WonderAdSdkListener {
    fun onSplashAdShow() {}
    fun onSplashAdClick() {}
    fun onSplashAdClose() {}
    fun onSplashAdShowFail(code: Int, msg: String) {}

    fun onRewardVideoAdShow() {}
    fun onRewardVideoAdClick() {}
    fun onRewardVideoAdClose() {}
    /**
     * Reward grant, sent apart from close; a video may close without it.
     */
    fun onRewardVideoAdReward() {}
    fun onRewardVideoAdShowFail(code: Int, msg: String) {}

    fun onFullScreenVideoAdShow() {}
    fun onFullScreenVideoAdClick() {}
    fun onFullScreenVideoAdClose() {}
    fun onFullScreenVideoAdShowFail(code: Int, msg: String) {}

    fun onBannerAdShow() {}
    fun onBannerAdClick() {}
    fun onBannerAdClose() {}
    fun onBannerAdShowFail(code: Int, msg: String) {}

    fun onFeedAdShow() {}
    fun onFeedAdClick() {}
    fun onFeedAdClose() {}
    fun onFeedAdShowFail(code: Int, msg: String) {}
}
