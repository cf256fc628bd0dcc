/*
 * Pairs an integer ad error code with a message, resolving the message from a fixed table of three
 * show-failure codes; any other code gets a fallback message.
 */
package com.mellador.cn.ad.base

import com.mellador.cn.ad.StringFog

data class AdErrorCode(
    val code: Int,
    val message: String
) {
    companion object {
        const val CODE_SHOW_FAILED_NO_CONFIG = 10000001
        const val CODE_SHOW_FAILED_TIME_OUT = 10000002
        const val CODE_SHOW_FAILED = 10000003
        val CODE_DESC_MAP = mapOf(
            CODE_SHOW_FAILED_NO_CONFIG to StringFog.decrypt("", ""),
            CODE_SHOW_FAILED_TIME_OUT to StringFog.decrypt("", ""),
            CODE_SHOW_FAILED to StringFog.decrypt("", "")
        )

        fun fromCode(code: Int): AdErrorCode =
            AdErrorCode(code, CODE_DESC_MAP[code] ?: StringFog.decrypt("", ""))

        /**
         * The message is customMessage when given, else the table entry for the code, else the
         * fallback; fromCode behaves the same with no custom message.
         */
        fun create(code: Int, customMessage: String? = null): AdErrorCode =
            AdErrorCode(code, customMessage ?: CODE_DESC_MAP[code] ?: StringFog.decrypt("", ""))
    }
}
