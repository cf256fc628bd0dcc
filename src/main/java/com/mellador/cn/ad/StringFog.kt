package com.mellador.cn.ad

/**
 * The literals of this code were taken out and stand hidden behind this call.
 * It decodes nothing: it hands back its first argument.
 */
object StringFog {
    @JvmStatic
    fun decrypt(data: String, key: String): String = data
}
