// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a network-drawn feed ad whose view is a
// placeholder; it is shown once on screen, and Close is the dislike.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import adstub.Placeholder;

public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        super(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener value) {
        listener = value;
    }

    public View getFeedView(Context context) {
        View view = Placeholder.view(context, "Kuaishou feed " + posId, 0xFFE53935,
                () -> listener.onAdClicked(), () -> listener.onDislikeClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
