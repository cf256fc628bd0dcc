// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the custom network's slot
// for one load; subAdtype and adStyleType as the mediation console sets them.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final int subAdtype;
    private final int adStyleType;

    public MediationCustomServiceConfig(String adnNetworkSlotId, int subAdtype, int adStyleType) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.subAdtype = subAdtype;
        this.adStyleType = adStyleType;
    }

    public String getAdnNetworkSlotId() { return adnNetworkSlotId; }

    public int getSubAdtype() { return subAdtype; }

    public int getAdStyleType() { return adStyleType; }
}
