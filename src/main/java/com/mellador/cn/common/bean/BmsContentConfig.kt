/*
 * Remote content configuration; every field is nullable, so absent keys become null.
 */
package com.mellador.cn.common.bean

data class BmsContentConfig(
        val ywIpCitySwitch: Int?,
        val ywIpBlockCitys: List<String>?,
        val ywIpWhiteCitys: List<String>?,
        val sdk_ad_splash_cool: Boolean?,
        val sdk_ad_splash_hot: Boolean?,
        val sdk_bms_to_ta: Boolean?
)
