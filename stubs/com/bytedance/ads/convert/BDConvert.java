// Stand-in for the ad platform's conversion SDK (an ad service, not rebuilt): remembers that it was started.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static BDConvertConfig config;

    public static void init(Context context, BDConvertConfig convertConfig, Activity activity) {
        config = convertConfig;
    }
}
