// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): what every loaded ad tells of itself.
package com.kwad.sdk.api;

public abstract class KsAd {
    final long posId;

    KsAd(long posId) {
        this.posId = posId;
    }

    /** Price in cents; this stand-in serves unpriced ads. */
    public int getECPM() { return 0; }

    public boolean isAdEnable() { return true; }
}
