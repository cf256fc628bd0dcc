// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): an interstitial shown as a placeholder.
package com.kwad.sdk.api;

import android.app.Activity;
import adstub.Placeholder;

public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        super(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    public void setAdInteractionListener(AdInteractionListener value) {
        listener = value;
    }

    /**
     * This stub ignores the play config and never reports video playback, skips or a page
     * dismissal; the Kuaishou SDK reports these as they happen.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null || listener == null) return;
        Placeholder.showFullScreen(activity, "Kuaishou interstitial " + posId, 0xFFE53935,
                listener::onAdShow, listener::onAdClicked, listener::onAdClosed);
    }
}
