// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): what a load asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final int adCount;
    private final float expressWidth;
    private final MediationAdSlot mediationAdSlot;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        expressWidth = builder.expressWidth;
        mediationAdSlot = builder.mediationAdSlot;
    }

    public String getCodeId() { return codeId; }

    public int getAdCount() { return adCount; }

    public float getExpressViewAcceptedWidth() { return expressWidth; }

    public MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    public static class MediationAdSlot {
        private final boolean muted;

        public MediationAdSlot(boolean muted) { this.muted = muted; }

        public boolean isMuted() { return muted; }
    }

    /**
     * Only the code id is settable here: count stays 1, express width 0, muting off; the SDK's
     * Builder sets each.
     */
    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private MediationAdSlot mediationAdSlot = new MediationAdSlot(false);

        public Builder setCodeId(String value) { codeId = value; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
