// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): init keeps the settings and opens the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        if (config == null || config.appId == null || config.appId.isEmpty()) return false;
        loadManager = new KsLoadManager(context);
        return true;
    }

    /** Null until the SDK is started. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
