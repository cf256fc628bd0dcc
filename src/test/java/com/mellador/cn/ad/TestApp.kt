package com.mellador.cn.ad

import com.mellador.cn.common.sdk.WonderApplication

/** The SDK's Application; its process check reads a hidden (empty) service name and fails, so tests begin behind it. */
class TestApp : WonderApplication() {
    override fun onCreate() {
        try {
            super.onCreate()
        } catch (e: NullPointerException) {
            println("WonderApplication.onCreate stopped: ${e.message}")
        }
    }
}
