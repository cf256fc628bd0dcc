/*
 * Holds the base URLs and request paths, each decrypted once through StringFog when ApiConfig is
 * first accessed.
 */
package com.mellador.cn.common.http

import com.mellador.cn.common.StringFog

/**
 * api配置
 */
object ApiConfig {
    @JvmField
    val BASE_URL = StringFog.decrypt("", "")

    @JvmField
    val PATH_LOGIN = StringFog.decrypt("", "")

    @JvmField
    val PATH_BMS = StringFog.decrypt("", "")
    @JvmField
    val PATH_AUTH = StringFog.decrypt("", "")
    @JvmField
    val PATH_HOLIDAY =
        StringFog.decrypt("", "")
    @JvmField
    val PATH_BMS_REPORT = StringFog.decrypt("", "")
    @JvmField
    val PATH_USER_SOURCE =
        StringFog.decrypt("", "")

    @JvmField
    val BASE_URL2 =
        StringFog.decrypt("", "")
    @JvmField
    val PATH_IP = StringFog.decrypt("", "")



}
