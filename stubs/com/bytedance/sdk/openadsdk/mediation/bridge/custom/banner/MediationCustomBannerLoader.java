// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom banner loader;
// the host puts getAdView() on screen.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    public abstract View getAdView();

    public final void callBannerAdShow() { event("show"); }

    public final void callBannerAdClick() { event("click"); }

    public final void callBannerAdClosed() { event("close"); }
}
