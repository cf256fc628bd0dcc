/*
 * Forwards Kuaishou reward-video events to GroMore's custom reward callbacks, one for one.
 */
package com.mellador.gromore.custom.ks

import com.bytedance.sdk.openadsdk.AdSlot
import com.kwad.sdk.api.KsRewardVideoAd

/**
 * 激励视频交互回调：转给 GroMore
 */
class KsRewardAdInteractionListener(
    private val reward: KsCustomReward,
    adSlot: AdSlot?
) : KsRewardVideoAd.RewardAdInteractionListener {
    override fun onAdClicked() {
        reward.callRewardVideoAdClick()
    }

    override fun onPageDismiss() {
        // Dismissing the video page counts as closing the ad.
        reward.callRewardVideoAdClosed()
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
        // Play errors are forwarded without their code or extra value.
        reward.callRewardVideoError()
    }

    override fun onVideoPlayEnd() {
        reward.callRewardVideoComplete()
    }

    override fun onVideoPlayStart() {
        // The start of playback counts as the ad show.
        reward.callRewardVideoAdShow()
    }

    override fun onRewardVerify() {
        // Reported as verified, because Kuaishou calls this only when the reward is earned.
        reward.callRewardVideoRewardVerify(true)
    }
}
