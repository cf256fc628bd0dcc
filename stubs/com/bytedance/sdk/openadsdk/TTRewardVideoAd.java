// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a reward video shown as a
// full-screen placeholder; closing it counts as watched, so the reward comes before the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import adstub.Placeholder;

public class TTRewardVideoAd extends TTAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify();

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener value) {
        listener = value;
    }

    public void showRewardVideoAd(Activity activity) {
        Placeholder.showFullScreen(activity, "Reward video", 0xFF43A047, listener::onAdShow,
                listener::onAdVideoBarClick, () -> {
                    listener.onRewardVerify();
                    listener.onAdClose();
                });
    }
}
