// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the base of a custom network's starter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    private volatile boolean init;

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public abstract String getNetworkSdkVersion();

    public boolean isInit() {
        return init;
    }

    public final void callInitSuccess() {
        init = true;
    }
}
