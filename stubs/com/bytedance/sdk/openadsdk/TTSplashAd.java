// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a splash ad shown as a placeholder.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import adstub.Placeholder;

public class TTSplashAd extends TTAd {
    private SplashAdListener listener;

    TTSplashAd(AdSlot slot) {
        super(slot);
    }

    public interface SplashAdListener {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdClose();
    }

    public void setSplashAdListener(SplashAdListener value) {
        listener = value;
    }

    public void showSplashView(ViewGroup container) {
        View[] shown = new View[1];
        shown[0] = Placeholder.view(container.getContext(), "Splash ad", 0xFF1E88E5,
                () -> listener.onSplashAdClick(), () -> {
                    container.removeView(shown[0]);
                    listener.onSplashAdClose();
                });
        container.addView(shown[0], new ViewGroup.LayoutParams(-1, -1));
        listener.onSplashAdShow();
    }
}
