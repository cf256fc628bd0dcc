/*
 * Forwards game-side calls to SDK internals. Orientation is stored on WonderSDKImpl, and links
 * open in BrowserActivity over the current Utils.activity. Events go to TAManager, vibration goes
 * to VibrateUtils with the application context, and the privacy flag is read through MMKVUtils. No
 * state lives here, and each call reads its collaborators afresh.
 */
package com.mellador.cn.common.sdk

import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.VibrateUtils
import com.mellador.cn.common.view.BrowserActivity

/**
 * 该类是 Common 模块对外公布的接口
 *
 * 使用方式：WonderCommonSdk.方法名（参数）
 */

object WonderCommonSdk {
    /**
     *  设置屏幕方向
     */
    fun setOrientation(orientation: Int) {
        WonderSDKImpl.mOrientation = orientation
    }

    /**
     * 打开某个链接，判空内部处理
     */
    fun openUrl(url: String) {
        // When Utils.activity is null the call returns silently and nothing opens. openPrivacy and
        // openTerms behave the same way.
        Utils.activity?.let { BrowserActivity.startActivity(it, url) }
    }
    /**
     * 隐私
     */

    fun openPrivacy() {
        // The URL is fetched before the activity check, so ConfigManager is consulted even when no
        // page ends up opening.
        val url = ConfigManager.getPrivacyUrl()
        Utils.activity?.let { BrowserActivity.startActivity(it, url) }
    }
    /**
     * 条款
     */
    fun openTerms() {
        val url = ConfigManager.getTermUrl()
        Utils.activity?.let { BrowserActivity.startActivity(it, url) }
    }
    /**
     * 获取UUID
     */
    fun getUuid(listener: UuidListener) {
        UserManager.getUuid(listener)
    }
    /**
     * 事件上报
     * @param eventName 事件名称
     */
    fun trackEvent(eventName: String) {
        log("游戏端 -> SDK trackEvent eventName:$eventName")
        // This overload passes an empty string as the properties, so both trackEvent forms reach
        // the same TAManager call.
        TAManager.trackEvent(eventName, "")
    }
    /**
     * 事件上报
     * @param eventName 事件名称
     * @param jsonString 事件属性，JsonObject 格式
     */
    fun trackEvent(eventName: String, jsonString: String) {
        log("游戏端 -> SDK trackEvent eventName:$eventName, jsonStr:$jsonString")
        TAManager.trackEvent(eventName, jsonString)
    }

    /**
     *  手机震动
     * @param milliseconds 震动时长
     */
    fun vibrate(milliseconds: Long) {
        VibrateUtils.vibrate(Utils.context, milliseconds)
    }

    /**
     *  手机震动
     */
    fun vibrate(pattern: LongArray, repeat: Int) {
        VibrateUtils.vibrate(Utils.context, pattern, repeat)
    }
    /**
     *  手机震动取消
     */
    fun vibrateCancel() {
        VibrateUtils.vibrateCancel(Utils.context)
    }
    /**
     * 获取SDK版本名称
     */
    fun getSDKVersionName(): String {
        return Utils.context.getString(R.string.wonder_cn_common_version)
    }
    /**
     * 获取隐私开关
     */
    fun isPrivacyAccept(): Boolean {
        // Returns false when the key has never been written.
        return MMKVUtils.getBoolean(StringFog.decrypt("", ""), false)
    }
}
