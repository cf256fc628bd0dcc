// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a banner or feed ad whose
// view is a placeholder; it is shown once it is on screen, and Close takes it off.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import adstub.Placeholder;

public class TTNativeExpressAd extends TTAd {
    private final Context context;
    private final String label;
    private final int color;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(AdSlot slot, Context context, String label, int color) {
        super(slot);
        this.context = context;
        this.label = label;
        this.color = color;
    }

    public interface ExpressAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener value) {
        listener = value;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = Placeholder.view(context, label, color, () -> listener.onAdClicked(), () -> {
                destroy();
                listener.onAdClose();
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
