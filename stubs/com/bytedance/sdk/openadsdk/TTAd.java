// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): what every loaded ad tells of itself.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public abstract class TTAd {
    protected final AdSlot slot;

    TTAd(AdSlot slot) {
        this.slot = slot;
    }

    /** The network that filled the slot and its price: this stand-in fills each slot itself, unpriced. */
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo("pangle", "", slot.getCodeId(), "0");
    }
}
