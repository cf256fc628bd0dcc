// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom interstitial loader.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callInterstitialShow() { event("show"); }

    public final void callInterstitialAdClick() { event("click"); }

    public final void callInterstitialClosed() { event("close"); }
}
