// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): its start settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final String appName;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String value) { appId = value; return this; }

        public Builder appName(String value) { appName = value; return this; }

        /**
         * debug, useMediation and customController ignore their argument here, unlike the SDK's
         * Builder.
         */
        public Builder debug(boolean value) { return this; }

        public Builder useMediation(boolean value) { return this; }

        public Builder customController(TTCustomController value) { return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
