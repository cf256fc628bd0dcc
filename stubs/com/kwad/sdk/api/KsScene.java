// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): the placement (pos id) and ad count of a load.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int adNum;

    private KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) { this.posId = posId; }

        public Builder adNum(int value) { adNum = value; return this; }

        public KsScene build() { return new KsScene(posId, adNum); }
    }
}
