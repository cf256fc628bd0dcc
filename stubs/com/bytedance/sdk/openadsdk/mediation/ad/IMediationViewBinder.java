// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): where a native ad's parts sit in its layout.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationViewBinder {
    int getMediaViewId();
}
