/*
 * Holds one app's ID and name along with one ad unit ID for each of five ad formats.
 */
package com.mellador.cn.common.bean

data class AdGroMore(
    val appId: String,
    val appName: String,
    val bannerId: String,// Banner广告ID
    val interstitialId: String,// 插屏广告ID
    val nativeId: String,// 信息流广告ID
    val rewardId: String,// 激励广告ID
    val splashId: String,// 开屏广告ID
)
