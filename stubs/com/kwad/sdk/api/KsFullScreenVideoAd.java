// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a full-screen video shown as a placeholder.
package com.kwad.sdk.api;

import android.app.Activity;
import adstub.Placeholder;

public class KsFullScreenVideoAd extends KsAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener value) {
        listener = value;
    }

    /**
     * This stub ignores the play config and never reports a skip or a play error; the Kuaishou SDK
     * applies the config and reports skips and errors.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null || listener == null) return;
        Placeholder.showFullScreen(activity, "Kuaishou full-screen video " + posId, 0xFFE53935,
                listener::onVideoPlayStart, listener::onAdClicked, () -> {
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                });
    }
}
