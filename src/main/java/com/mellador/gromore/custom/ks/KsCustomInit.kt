/*
 * Initialises the Ks ad SDK on the thread pool with the app ID from the mediation init config,
 * then reports success.
 */
package com.mellador.gromore.custom.ks

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.mellador.cn.common.utils.ThreadUtils

class KsCustomInit : MediationCustomInitLoader() {
    override fun initializeADN(
        context: Context?,
        customInitConfig: MediationCustomInitConfig,
        localExtra: MutableMap<String, Any>?
    ) {
        // When isInit is already true, nothing runs, and callInitSuccess is not called again.
        if (!isInit) {
            // 在线程池中初始化快手SDK
            ThreadUtils.runOnThreadPool(object : Runnable {
                override fun run() {
                    KsAdSDK.init(context, SdkConfig.Builder().appId(customInitConfig.appId).build())
                    // Success is reported as soon as KsAdSDK.init returns, without checking any
                    // result.
                    callInitSuccess()
                }
            })
        }
    }

    override fun getNetworkSdkVersion(): String {
        return KsAdSDK.getSDKVersion()
    }
}
