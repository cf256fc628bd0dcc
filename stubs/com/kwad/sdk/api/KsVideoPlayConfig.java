// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): how a video ad plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean videoSoundEnable;

    private KsVideoPlayConfig(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public static class Builder {
        private boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean value) { videoSoundEnable = value; return this; }

        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(videoSoundEnable); }
    }
}
