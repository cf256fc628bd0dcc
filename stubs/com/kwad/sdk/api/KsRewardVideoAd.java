// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a reward video shown as a full-screen
// placeholder; closing it counts as watched, so the reward comes before the page closes.
package com.kwad.sdk.api;

import android.app.Activity;
import adstub.Placeholder;

public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener value) {
        listener = value;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null || listener == null) return;
        Placeholder.showFullScreen(activity, "Kuaishou reward video " + posId, 0xFFE53935,
                listener::onVideoPlayStart, listener::onAdClicked, () -> {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onPageDismiss();
                });
    }
}
