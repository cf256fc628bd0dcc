/*
 * Declares native methods backed by a library loaded once at class initialization; four take an
 * Android Context and a string and return a boolean, and one maps a path to a string.
 */
package com.mellador.cn.common.sdk;

import android.content.Context;

import com.mellador.cn.common.StringFog;

public class FoolTools {
    static {
        // The name comes from StringFog.decrypt at class load; if loading fails,
        // UnsatisfiedLinkError stops class initialization, so no native method here can be called.
        System.loadLibrary(StringFog.decrypt("", ""));
    }

    public static native String method01(String savePath);

    public static native boolean isYou(Context context, String path);

    public static native boolean isCute(Context context, String path);

    public static native boolean isFool(Context context, String path);

    public static native boolean isGarbage(Context context, String s);
}
