// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): its start settings.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String value) { appId = value; return this; }

        public SdkConfig build() { return new SdkConfig(appId); }
    }
}
