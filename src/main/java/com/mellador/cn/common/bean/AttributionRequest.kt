/*
 * Bundles three mutable, non-null strings; data class equality compares all three.
 */
package com.mellador.cn.common.bean

data class AttributionRequest(
    var platform: String,
    var android_id: String,
    var package_name: String
)
