// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): a network-drawn ad; render() draws a
// placeholder into it, its click and Close (the dislike) go to the load's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import adstub.Placeholder;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(Placeholder.view(getContext(), "GDT feed " + posId, 0xFF3949AB,
                () -> listener.onADClicked(this), () -> listener.onADClosed(this)));
        listener.onRenderSuccess(this);
    }
}
