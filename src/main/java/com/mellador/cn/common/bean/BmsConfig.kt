/*
 * Carries a configuration: integer switches, privacy and terms URLs, an upload interval value and
 * an untyped content payload.
 */
package com.mellador.cn.common.bean

data class BmsConfig(
        val checkPri: Int,
        val rnAuth: Int,
        val rnAuthApi: Int,
        val rnNoAuthBtn: Int,
        val openPri: Int,
        val privacyUrl: String,
        val termUrl: String,
        val bmsUploadIntervalSec: Int,
        val content: Any
) {
    override fun toString(): String {
        // content is typed Any, so its text here is whatever that object's own toString returns.
        return "BmsConfig(checkPri=$checkPri, rnAuth=$rnAuth, rnAuthApi=$rnAuthApi, rnNoAuthBtn=$rnNoAuthBtn, openPri=$openPri, privacyUrl=$privacyUrl, termUrl=$termUrl, bmsUploadIntervalSec=$bmsUploadIntervalSec, content=$content)"
    }
}
