/*
 * Ad formats, each with its integer code, from banner 1 through feed 5.
 */
package com.mellador.cn.ad.base

enum class AdType(val type: Int) {
    banner(1),
    splash(2),
    interstitial(3),
    rewardVideo(4),
    feed(5)
}
