/*
 * Lifecycle observer that runs a heartbeat coroutine while the app is in the foreground. On each
 * tick it adds to a persisted play-time total when isCanStartTime is set, and it runs the auth and
 * minor checks on the UI thread. It also sends daily events when the network-time date changes,
 * and it triggers a stat upload once the configured interval has passed. onStart starts the
 * heartbeat and onPause cancels it and marks the app as backgrounded. The next onStart may then
 * call WonderSDKImpl.checkSplashHot.
 */
package com.mellador.cn.common

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.mellador.cn.common.http.NetworkManager
import com.mellador.cn.common.utils.DateFormatUtil
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.ThreadUtils
import com.mellador.cn.common.utils.TimeUtil
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.view.AuthActivity
import com.mellador.cn.common.view.MinorTipsActivity

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AppLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Ticks still run the date and upload steps while this is false; they just add no time and
     * skip checkAuth.
     */
    var isCanStartTime = false//是否可以开始计算在线时长


    /**
     * Set in onPause and cleared in onStart, which lets onStart tell a return from the background
     * apart from a first start.
     */
    var isBackground = false
    /**
     * If set before onStart, it suppresses the hot splash check for that one return; onStart
     * always clears it.
     */
    var isFromBrowserOut = false

    /**
     * -1 means the total has not yet been loaded from MMKV.
     */
    private var mTotalPlayTime = -1L
    /**
     * Null means no heartbeat is running, and onResume relies on this to avoid starting a second
     * one.
     */
    private var foregroundCoroutineJob: Job? = null
    /**
     * The tick interval in ms, and also the amount added to the total on each counted tick.
     */
    private var mHeartTime = 5 * 1000L
    /**
     * The play-time threshold for the auth prompt: 1 * 60 * 60 * 1000 = 3 600 000 ms.
     */
    var mAuthLimitTime = 1 * 60 * 60 * 1000L



    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        log(StringFog.decrypt("",""))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        log(StringFog.decrypt("",""))
        // onPause 停止了心跳，未经 onStop/onStart 直接恢复时在此重新开始
        if (foregroundCoroutineJob == null) startForegroundCoroutine()

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        log(StringFog.decrypt("",""))

        // The hot splash check runs only on a return from the background that was not flagged as
        // coming back from a browser.
        if (!isFromBrowserOut && isBackground) {
            WonderSDKImpl.checkSplashHot()
        }
        isBackground = false
        isFromBrowserOut = false
        // After this, onResume finds a non-null job and does not start another.
        startForegroundCoroutine()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        log(StringFog.decrypt("",""))

        isBackground = true
        // Only onPause stops the heartbeat; onStop just logs.
        stopForegroundCoroutine()
    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        log(StringFog.decrypt("",""))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 注销网络监听
        NetworkManager.unregisterNetworkCallBack(Utils.context)
        super.onDestroy(owner)
        log(StringFog.decrypt("",""))
    }


    private fun startForegroundCoroutine() {
        // The stored total is loaded once per process, because later starts find it is no longer
        // -1.
        if (mTotalPlayTime == -1L) {
            //读取上次使用时长
            mTotalPlayTime = MMKVUtils.getLong(StringFog.decrypt("",""), 0)
            log("上次使用时长：${mTotalPlayTime / 1000}")
        }
        foregroundCoroutineJob?.cancel()
        // 停止前一个 foregroundCoroutine
        foregroundCoroutineJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // The delay comes first, so a foreground stay shorter than 5 s adds no time.
                // Cancellation during the delay ends the loop.
                delay(mHeartTime)
                if (isCanStartTime) {
                    // For example, 720 counted ticks from 0 give 720 * 5000 = 3 600 000 ms, which
                    // reaches mAuthLimitTime.
                    mTotalPlayTime += mHeartTime
                    MMKVUtils.putLong(StringFog.decrypt("",""), mTotalPlayTime)
                    checkAuth(mTotalPlayTime)
                }


                val todayStr = DateFormatUtil.formatDate(Date(TimeUtil.getNetTime()), StringFog.decrypt("",""))
                // When no date is stored, the default equals today, so no events are sent and
                // nothing is written.
                val lastDateStr = MMKVUtils.getString(StringFog.decrypt("",""),todayStr)
                if (todayStr != lastDateStr) {
                    BmsStatManger.sendEvent(EventType.userOption, StringFog.decrypt("",""), StringFog.decrypt("",""), null)
                    BmsStatManger.sendEvent(EventType.userAction, StringFog.decrypt("",""), StringFog.decrypt("",""), null)
                    // Writing the new date stops later ticks on the same day from sending the
                    // events again.
                    MMKVUtils.putString(StringFog.decrypt("",""), DateFormatUtil.formatDate(Date(TimeUtil.getNetTime()), StringFog.decrypt("","")))
                }

                // Falls back to 30 s when no BMS config is loaded, giving 30 * 1000L = 30 000 ms
                // since the last upload.
                val delay = ConfigManager.bmsConfig?.bmsUploadIntervalSec ?: 30
                if(System.currentTimeMillis() - BmsStatManger.mLastUploadTime > delay * 1000L){
                    BmsStatManger.checkEventUpload()
                    TAManager.flushCachedEvents()
                }
            }
        }
    }

     /**
      * Called from the IO heartbeat and posted to the UI thread because it may start activities.
      * Both checks read MMKV flags that default to false and act only when Utils.activity is
      * non-null. Each counted tick repeats the attempt while the conditions hold.
      */
     internal fun checkAuth(playTime: Long) {
        ThreadUtils.runOnUIThread {
            val checkIsNeedAuth = MMKVUtils.getBoolean(StringFog.decrypt("",""), false)
            // All three conditions must hold: AuthActivity reports that auth is needed, the stored
            // flag is set, and play time has reached the limit.
            if (AuthActivity.checkIsNeedAuth() && checkIsNeedAuth && playTime >= mAuthLimitTime) {
                Utils.activity?.let {
                    AuthActivity.startActivity(it)
                }
            }

            val isBlackUser = MMKVUtils.getBoolean(StringFog.decrypt("",""), false)
            val isCheckListUser = MMKVUtils.getBoolean(StringFog.decrypt("",""), false)
            // Both stored flags must be true and MinorTipsActivity.isMinorsCanPlay must return
            // false.
            if (isBlackUser && isCheckListUser && !MinorTipsActivity.isMinorsCanPlay()) {
                Utils.activity?.let {
                    MinorTipsActivity.startActivity(it)
                }
            }
        }

    }

    /**
     * Clearing the job to null lets onResume restart the heartbeat later.
     */
    private fun stopForegroundCoroutine() {
        foregroundCoroutineJob?.cancel()
        // 停止前一个 foregroundCoroutine
        foregroundCoroutineJob = null
    }

    /**
     * Returns -1 until the heartbeat has started once; after that it returns the total in ms,
     * including the stored value.
     */
    fun getPlayTime(): Long {
        return mTotalPlayTime
    }
}
