// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): an interstitial/full-screen
// video shown as a full-screen placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import adstub.Placeholder;

public class TTFullScreenVideoAd extends TTAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener value) {
        listener = value;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Placeholder.showFullScreen(activity, "Interstitial ad", 0xFF8E24AA, listener::onAdShow,
                listener::onAdVideoBarClick, listener::onAdClose);
    }
}
