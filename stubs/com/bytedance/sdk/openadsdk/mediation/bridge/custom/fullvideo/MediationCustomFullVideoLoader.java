// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom full-screen video loader.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomFullVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callFullVideoAdShow() { event("show"); }

    public final void callFullVideoAdClick() { event("click"); }

    public final void callFullVideoComplete() { event("complete"); }

    public final void callFullVideoSkippedVideo() { event("skip"); }

    public final void callFullVideoError() { event("error"); }

    public final void callFullVideoAdClosed() { event("close"); }
}
