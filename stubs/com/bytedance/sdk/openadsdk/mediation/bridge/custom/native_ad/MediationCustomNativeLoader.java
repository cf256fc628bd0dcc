// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom feed loader,
// for self-rendered (native) or network-rendered (express) ads.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    private boolean expressRender;
    public List<? extends MediationCustomNativeAd> loadedAds;

    public boolean isExpressRender() { return expressRender; }

    public boolean isNativeAd() { return !expressRender; }

    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        loadedAds = ads;
        event("loadSuccess:" + ads.size());
    }
}
