// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a splash ad whose view is a placeholder;
// it starts when on screen, and Close skips it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import adstub.Placeholder;

public class KsSplashScreenAd extends KsAd {
    KsSplashScreenAd(long posId) {
        super(posId);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = Placeholder.view(context, "Kuaishou splash " + posId, 0xFFE53935,
                listener::onAdClicked, listener::onSkippedAd);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
