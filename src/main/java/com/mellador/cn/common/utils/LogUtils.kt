/*
 * Debug and error logging through Android Log, silent unless WonderSDKImpl.isLogEnable is true;
 * the forms without a tag use WonderSDKImpl.TAG.
 */
package com.mellador.cn.common.utils

import android.util.Log
import com.mellador.cn.common.WonderSDKImpl

fun log(msg: String) = log(WonderSDKImpl.TAG, msg)

fun log(tag: String, msg: String) {
    if (WonderSDKImpl.isLogEnable) Log.d(tag, msg)
}

fun logE(msg: String) = logE(WonderSDKImpl.TAG, msg)

fun logE(tag: String, msg: String) {
    if (WonderSDKImpl.isLogEnable) Log.e(tag, msg)
}

/**
 * The JvmName keeps this extension apart from log(String), since both would compile to a static
 * method taking one String.
 */
@JvmName("logThis")
fun String.log() = log(this)

@JvmName("logEThis")
fun String.logE() = logE(this)
