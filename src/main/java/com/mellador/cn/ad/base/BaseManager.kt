/*
 * Base for per-ad-type managers that report ad lifecycle events to the stat service and guard ad
 * display with a timeout. Subclasses supply adType and callShowFail. Each track method builds a
 * parameter map tagged with the type's name, substituting a fallback for null platform, slot or
 * revenue, and sends it as an ad action event. startShowAdTimer and stopShowAdTimer share one
 * timer field, so once a show succeeds or fails, stopShowAdTimer has to run or callShowFail will
 * later fire with the timeout code.
 */
package com.mellador.cn.ad.base

import android.os.CountDownTimer

import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.stat.BmsStatManger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseManager(protected val adUnit: String) {
    var mIsNeedShow = false
    abstract val adType: AdType

    fun trackAdRequest() {
        // linkedMapOf keeps insertion order, so parameters reach the stat call in the order
        // listed.
        val eventParams = linkedMapOf(
            StringFog.decrypt("", "") to AdManager.getAdTypeName(adType)
        )
        BmsStatManger.sendEvent(EventType.adAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""), eventParams)
    }

    fun trackAdFill(slotId: String?, platform: String?, revenue: String?) {
        val eventParams = linkedMapOf(
            StringFog.decrypt("", "") to AdManager.getAdTypeName(adType),
            StringFog.decrypt("", "") to (platform ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (slotId ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (revenue ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to StringFog.decrypt("", "")
        )

        BmsStatManger.sendEvent(EventType.adAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""), eventParams)
    }

    fun trackAdImpression(slotId: String?, platform: String?, revenue: String?) {
        val eventParams = linkedMapOf(
            StringFog.decrypt("", "") to AdManager.getAdTypeName(adType),
            StringFog.decrypt("", "") to (platform ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (slotId ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (revenue ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to StringFog.decrypt("", "")
        )

        // The extra flag is true only for interstitial and reward video ads; other types fall back
        // to sendEvent's default for that argument.
        BmsStatManger.sendEvent(EventType.adAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""), eventParams, adType == AdType.interstitial || adType == AdType.rewardVideo)
    }

    fun trackAdImpressionDone(slotId: String?, platform: String?, revenue: String?) {
        val eventParams = linkedMapOf(
            StringFog.decrypt("", "") to AdManager.getAdTypeName(adType),
            StringFog.decrypt("", "") to (platform ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (slotId ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (revenue ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to StringFog.decrypt("", "")
        )

        // Unlike trackAdImpression, this passes true for every ad type.
        BmsStatManger.sendEvent(EventType.adAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""), eventParams, true)
    }


    fun trackAdClick(slotId: String?, platform: String?, revenue: String?) {
        val eventParams = linkedMapOf(
            StringFog.decrypt("", "") to AdManager.getAdTypeName(adType),
            StringFog.decrypt("", "") to (platform ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (slotId ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to (revenue ?: StringFog.decrypt("", "")),
            StringFog.decrypt("", "") to StringFog.decrypt("", "")
        )

        BmsStatManger.sendEvent(EventType.adAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""), eventParams)
    }

    /**
     * Holds the running countdown so a restart or stopShowAdTimer can cancel it; only assigned
     * inside the main-dispatcher coroutine.
     */
    private var mShowAdTimer: CountDownTimer? = null

    // Restarts the show timer on the main thread; when it runs out, the show is reported as timed out.
    fun startShowAdTimer() {
        CoroutineScope(Dispatchers.Main).launch {
            // Cancelling any previous timer first keeps overlapping starts from producing two
            // timeout callbacks.
            mShowAdTimer?.cancel()
            // Runs for 10 seconds with one-second ticks that do nothing; for example, a timer
            // started at t=0 and never stopped calls callShowFail at about t=10s with code
            // 10000002.
            mShowAdTimer = object : CountDownTimer(10_000L, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    // Launches callShowFail as a new main-thread coroutine instead of running it
                    // inside the timer callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_TIME_OUT)
                        callShowFail(errorCode.code, errorCode.message)
                    }
                }
            }
            mShowAdTimer?.start()
        }
    }

    fun stopShowAdTimer() {
        // Leaves the field set; the next startShowAdTimer cancels it again before replacing it.
        mShowAdTimer?.cancel()
    }

    /**
     * Called by the show timer with the timeout code and its table message.
     */
    abstract fun callShowFail(errorCode: Int, errorMsg: String)
}
