/*
 * Lifecycle contract the ad-format managers implement: load, request a show, show, and destroy.
 */
package com.mellador.cn.ad.base

interface AdContract {
    fun loadAd()
    fun requestAd()
    fun showAd()
    fun onDestroy()
}
