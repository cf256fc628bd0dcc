/*
 * Public facade over AdManager. Each show or remove call logs a message and then forwards to the
 * matching AdManager method, and the listener is stored directly in AdManager.mAdListener. The
 * no-argument banner and feed overloads pass 0 for the position type and the offset.
 */
package com.mellador.cn.ad.sdk

import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.R
import com.mellador.cn.ad.StringFog
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.Utils

object WonderAdSdk {

    /**
     * Overwrites a single listener slot, so only the last listener set is kept.
     */
    fun setAdListener(listener: WonderAdSdkListener) {
        log(StringFog.decrypt("", ""))
        AdManager.mAdListener = listener
    }

    fun showRewardVideoAd() {
        log(StringFog.decrypt("", ""))
        AdManager.showRewardVideoAd()
    }

    fun showFullScreenVideoAd() {
        log(StringFog.decrypt("", ""))
        AdManager.showFullScreenVideoAd()
    }

    fun showBannerAd() {
        log(StringFog.decrypt("", ""))
        AdManager.showBannerAd(0)
    }

    fun showBannerAd(posType: Int) {
        log(StringFog.decrypt("", ""))
        AdManager.showBannerAd(posType)
    }

    fun removeBannerAd() {
        log(StringFog.decrypt("", ""))
        AdManager.removeBannerAd()
    }

    fun showFeedAd() {
        log(StringFog.decrypt("", ""))
        AdManager.showFeedAd(0, 0)
    }

    fun showFeedAd(posType: Int, yOffset: Int) {
        log(StringFog.decrypt("", ""))
        AdManager.showFeedAd(posType, yOffset)
    }

    fun removeFeedAd() {
        log(StringFog.decrypt("", ""))
        AdManager.removeFeedAd()
    }

    fun getSDKVersionName():String{
        // Reads the version from a string resource, so Utils.context must already be set when this
        // is called.
        return Utils.context.getString(R.string.wonder_cn_gromore_version)
    }
}
