/*
 * Top-level ad manager contract: initialise, start, show by format, remove banners or feeds,
 * report init.
 */
package com.mellador.cn.ad.base

interface IAdManager {
    fun preInit()
    fun start()
    fun initAd()
    fun showAd(adType: AdType)
    fun removeBannerAd()
    fun removeFeedAd()
    fun isInit(): Boolean
}
