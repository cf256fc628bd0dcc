/*
 * Shared ad constants: a numeric load-error code and ad event names, each produced by
 * StringFog.decrypt when the object initializes.
 */
package com.mellador.cn.ad.sdk

import com.mellador.cn.ad.StringFog

object AdSdkConst {

    const val LOAD_ERROR = 40000


    @JvmField
    val EVENT_AD_AC_AD_REQUEST = StringFog.decrypt("", "")  //广告请求
    @JvmField
    val EVENT_AD_AC_AD_FILL = StringFog.decrypt("", "")  //广告填充
    @JvmField
    val EVENT_AD_AC_AD_IMPRESSION = StringFog.decrypt("", "")  //广告显示
    @JvmField
    val EVENT_AD_AC_AD_IMPRESSION_DONE = StringFog.decrypt("", "")  //广告显示完成
    @JvmField
    val EVENT_AD_AC_AD_CLICK = StringFog.decrypt("", "")  //广告点击
}
