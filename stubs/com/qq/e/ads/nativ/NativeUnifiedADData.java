// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): a self-rendered ad with plain texts and
// no image file; it is exposed once its container is on screen, and its click views report clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() { return "GDT ad " + posId; }

    public String getDesc() { return "GDT ad description"; }

    public String getIconUrl() { return null; }

    public String getImgUrl() { return null; }

    public int getPictureWidth() { return 690; }

    public int getPictureHeight() { return 388; }

    public String getButtonText() { return "Open"; }

    public int getECPM() { return 0; }

    public void setNativeAdEventListener(NativeADEventListener value) {
        listener = value;
    }

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) view.setOnClickListener(v -> listener.onADClicked());
            }
        }
        if (container.isAttachedToWindow()) listener.onADExposed();
        else container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
