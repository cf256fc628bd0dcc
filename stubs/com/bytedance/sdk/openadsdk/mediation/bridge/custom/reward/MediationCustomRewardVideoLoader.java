// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom reward video loader.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callRewardVideoAdShow() { event("show"); }

    public final void callRewardVideoAdClick() { event("click"); }

    public final void callRewardVideoRewardVerify(boolean verified) { event("reward:" + verified); }

    public final void callRewardVideoComplete() { event("complete"); }

    public final void callRewardVideoError() { event("error"); }

    public final void callRewardVideoAdClosed() { event("close"); }
}
