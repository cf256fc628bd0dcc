// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): init keeps the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static boolean isInit() {
        return appId != null && !appId.isEmpty();
    }
}
