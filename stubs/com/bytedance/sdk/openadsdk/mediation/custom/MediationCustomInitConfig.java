// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): what a custom network is started with.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;

    public MediationCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
}
