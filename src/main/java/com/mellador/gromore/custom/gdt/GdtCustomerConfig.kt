/*
 * Registers GDTAdSdk as a custom network with the mediation layer. Initialization runs once, off
 * the calling thread, and success is reported back through the base loader. The network version
 * comes straight from the GDT SDK status.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.status.SDKStatus
import com.mellador.cn.common.utils.ThreadUtils

class GdtCustomerConfig : MediationCustomInitLoader() {

    /**
     * SDK初始化方法，主要做初始化操作，结束后需回调初始化信息
     * @param context         Context上下文，个别ADN可能需要此参数
     * @param customInitConfig 初始化信息实体类
     * @param localExtra      本地传参信息
     */
    override fun initializeADN(
        context: Context?,
        customInitConfig: MediationCustomInitConfig,
        localExtra: Map<String, Any>?
    ) {
        // When the base loader already reports the network as initialized, nothing runs and no
        // callback is made here. Otherwise init runs on a pool thread, and callInitSuccess follows
        // it on that same thread, so the mediation layer hears of success only after GDTAdSdk.init
        // returns.
        if (!isInit()) {
            ThreadUtils.runOnThreadPool {
                GDTAdSdk.init(context, customInitConfig.appId)
                callInitSuccess()
            }
        }
    }

    /**
     * 获取当前适配器SDK版本号
     * @return  适配器SDK版本
     */
    override fun getNetworkSdkVersion(): String {
        // Reports the version of the integrated GDT SDK, not a version of this adapter class.
        return SDKStatus.getIntegrationSDKVersion()
    }
}
