/*
 * Configures the analytics SDK (UMConfigure, MobclickAgent) in two stages from the key and channel
 * in ConfigManager.sdkConfig. preInit must come first: it probes a class by reflection, records
 * the outcome in isUseUM, then pre-initializes; init performs the full start-up and sets isUMInit
 * so later calls return at once.
 */
package com.mellador.cn.common.stat

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.logE
import com.mellador.cn.common.utils.Utils

object UMManager {

    //是否启用统计功能
    var isUseUM = true

    //UM是否已初始化
    var isUMInit = false

    /**
     * 友盟预初始化。
     */
    fun preInit() {
        if (!checkUMCanUse()) return

        //从配置中读取值
        val sdkConfig = ConfigManager.sdkConfig
        val umKey = sdkConfig?.um_key
        val channel = sdkConfig?.um_channel
        // Only a blank non-null key or channel stops here; a null value, including a missing
        // sdkConfig, passes through to the SDK call as null.
        if ((umKey != null && umKey.isBlank()) || (channel != null && channel.isBlank())) {
            StringFog.decrypt("", "").logE()
            return
        }

        UMConfigure.setLogEnabled(sdkConfig != null && sdkConfig.logEnable)
        UMConfigure.preInit(Utils.context, umKey, channel)
        StringFog.decrypt("", "").log()
    }

    /**
     * 初始化统计。
     */
    fun init() {
        // isUMInit is set only after a successful start, so a blank-value return leaves it false
        // and a later call retries.
        if (isUMInit)
            return

        //从配置中读取值
        val umKey = ConfigManager.sdkConfig?.um_key
        val channel = ConfigManager.sdkConfig?.um_channel
        if ((umKey != null && umKey.isBlank()) || (channel != null && channel.isBlank())) {
            StringFog.decrypt("", "").logE()
            return
        }

        //开始初始化
        UMConfigure.init(Utils.context, umKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        isUMInit = true
        StringFog.decrypt("", "").log()
    }

    /**
     * 检测是否可以使用友盟
     */
    private fun checkUMCanUse(): Boolean {
        return try {
            Class.forName(StringFog.decrypt("", ""))
            isUseUM = true
            true
        } catch (e: Exception) {
            StringFog.decrypt("", "").logE()
            isUseUM = false
            false
        }
    }
}
