/*
 * Robolectric tests of the common SDK, run under TestApp so the application start has already run
 * before each test body. They cover the config, the key-value store, the net-time fallback,
 * play-time counting, uuid delivery, the splash, url opening, event caching, the dialogs, the
 * real-name form and the minors' play window. Three tests change a shared flag or field and set it
 * back afterwards, two of them in a finally block. Work posted to the main looper is run by idling
 * it; background work is polled with a deadline.
 */
package com.mellador.cn.common

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ProcessLifecycleOwner
import cn.thinkingdata.analytics.TDAnalytics
import com.mellador.cn.ad.TestApp
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.sdk.WonderCommonSdk
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.TimeUtil
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.oaid.DeviceID
import com.mellador.cn.common.view.AuthActivity
import com.mellador.cn.common.view.BrowserActivity
import com.mellador.cn.common.view.LoadingView
import com.mellador.cn.common.view.MinorTipsActivity
import com.mellador.cn.common.view.NetErrorView
import com.mellador.cn.common.view.SplashActivity
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CommonSdkTest {
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { Utils.addActivity(it) }

    @Test
    fun startReadsConfigAndOpensTheStore() {
        assertEquals("5000001", ConfigManager.sdkConfig?.ad_groMore?.appId)
        MMKVUtils.putString("k", "v")
        assertEquals("v", MMKVUtils.getString("k"))
        assertTrue(ConfigManager.isNeedPrivacy())
    }

    @Test
    fun startConfigCallsBackWithoutABmsName() {
        MMKVUtils.putString("KV_HOLIDAY_JSON_", "{\"data\":[]}") // today's holiday list, cached (the date pattern is hidden)
        // The private backing field is swapped for a copy with an empty bms_app_name, and the
        // original goes back in finally so later tests read the real config.
        val rawSdkConfig = ConfigManager::class.java.getDeclaredField("rawSdkConfig").apply { isAccessible = true }
        val config = ConfigManager.sdkConfig!!
        rawSdkConfig.set(null, config.copy(bms_app_name = ""))
        try {
            var started = false
            // started is read straight after, with no looper idled, so the callback must run
            // within loadStartConfig.
            ConfigManager.loadStartConfig { started = true; true }
            assertTrue(started)
        } finally {
            rawSdkConfig.set(null, config)
        }
    }

    @Test
    fun netTimeFallsBackToTheDeviceClockWhenNoTimeServerAnswers() {
        val before = System.currentTimeMillis()
        // With no time server answering, the result must be no earlier than the clock read before
        // the call, that is, the device time.
        assertTrue(TimeUtil.requestNetTime() >= before)
    }

    @Test
    fun playTimeCountingGoesOnWhenTheGameResumesWithoutStopping() {
        val owner = ProcessLifecycleOwner.get()
        // Counting happens only with this flag on; resuming after a pause without a fresh onStart
        // is the case checked, and the flag is turned off again at the end.
        AppLifecycleObserver.isCanStartTime = true
        AppLifecycleObserver.onStart(owner)
        AppLifecycleObserver.onPause(owner)
        AppLifecycleObserver.onResume(owner)
        val before = AppLifecycleObserver.getPlayTime()
        Thread.sleep(6000) // one heartbeat (5 s)
        AppLifecycleObserver.onPause(owner)
        AppLifecycleObserver.isCanStartTime = false
        assertTrue(AppLifecycleObserver.getPlayTime() > before)
    }

    @Test
    fun uuidListenersWaitingForTheSdkGetTheLocalIdWhenLoginFails() {
        val uuids = mutableListOf<String>()
        val listener = object : UuidListener {
            override fun onSuccess(uuid: String) { uuids += uuid }
            override fun onFail(msg: String) {}
        }
        UserManager.getUuid(listener) // before the device id is registered: waits
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "android-id")
        DeviceID.register(RuntimeEnvironment.getApplication())
        // Set by hand and cleared in finally, so only this test sees the device id as registered.
        WonderSDKImpl.isDeviceIDRegister = true
        try {
            UserManager.getUuid(listener) // logs in; the login server is not reachable
            val deadline = System.currentTimeMillis() + 5000
            // Polls for up to 5 s of real time, idling the main looper every 10 ms so callbacks
            // posted after the failed login reach the listener.
            while (uuids.size < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            WonderSDKImpl.isDeviceIDRegister = false
        }
        assertEquals(2, uuids.size)
        assertTrue(uuids[0].isNotBlank() && uuids[0] == uuids[1])
    }

    @Test
    fun splashShowsLoadingThenStopsAtTheRiskCheck() {
        val error = runCatching { Robolectric.buildActivity(SplashActivity::class.java).setup() }.exceptionOrNull()
        // Walks the error and each cause to the end of the chain; if setup did not throw, the
        // sequence is empty and the check fails.
        assertTrue(generateSequence(error) { it.cause }.any { it is UnsatisfiedLinkError })
        assertTrue(ShadowDialog.getLatestDialog() is LoadingView)
    }

    @Test
    fun openUrlStartsTheBrowserWithTheUrl() {
        val activity = activity()
        WonderCommonSdk.openUrl("http://127.0.0.1/page")
        // The intent is read from this activity's shadow, so openUrl must start the browser from
        // the activity just registered.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        assertEquals("http://127.0.0.1/page", intent.getStringExtra(BrowserActivity.BROWSER_URL))
    }

    @Test
    fun trackEventIsCachedUntilThinkingDataStartsThenSent() {
        WonderCommonSdk.trackEvent("level_up", "{\"level\":3}")
        assertTrue(TDAnalytics.tracked.none { it.getJSONObject("properties").has("level") })
        // The stub TDAnalytics records nothing until it has a config, so the earlier event can
        // only appear after initTa if the SDK kept it.
        TAManager.initTa()
        WonderCommonSdk.trackEvent("coin", "")
        // the cache's two keys are hidden (both empty), so the cached event keeps its properties but not its name
        assertTrue(TDAnalytics.tracked.any { it.getJSONObject("properties").optInt("level") == 3 })
        assertTrue(TDAnalytics.tracked.any { it.toString().contains("coin") })
    }

    @Test
    fun loadingAndNetErrorViewsShowAndHide() {
        val activity = activity()
        LoadingView.showLoading(activity)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        LoadingView.hideLoading()
        assertFalse(loading.isShowing)
        NetErrorView.showNetErrorView(activity)
        val netError = ShadowDialog.getLatestDialog()
        assertTrue(netError is NetErrorView && netError.isShowing)
        NetErrorView.hideNetErrorView()
        assertFalse(netError.isShowing)
    }

    @Test
    fun authChecksTheNameThenTheIdCard() {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val nameTips = auth.findViewById<View>(R.id.tv_name_input_tips)
        val idTips = auth.findViewById<View>(R.id.tv_id_input_tips)
        // With both fields empty only the name tip may show, so the name is checked before the id.
        auth.findViewById<View>(R.id.tv_agree).performClick()
        assertEquals(View.VISIBLE, nameTips.visibility)
        assertTrue(idTips.visibility != View.VISIBLE)
        auth.findViewById<EditText>(R.id.et_name).setText("Li Lei")
        // IDCardValidateTest expects validateIdCard to reject this value because of its last
        // character, so the id tip must show.
        auth.findViewById<EditText>(R.id.et_id_card).setText("110105194912310021")
        auth.findViewById<View>(R.id.tv_agree).performClick()
        assertEquals(View.VISIBLE, idTips.visibility)
    }

    @Test
    fun minorsMayPlayOnlyAtEightPmOnFridayToSundayOrAHoliday() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // the net time's two keys are hidden (both empty), so the net time reads as the device's elapsed time: day 0 is a Thursday
        MMKVUtils.putLong("", 1)
        // Moves elapsed time to exactly 20 h: from, say, 100 ms it advances 20 h minus 100 ms,
        // giving Thursday 20:00, which alone is not allowed.
        ShadowSystemClock.advanceBy(Duration.ofHours(20).minusMillis(SystemClock.elapsedRealtime()))
        assertFalse(MinorTipsActivity.isMinorsCanPlay())
        ConfigManager.holidayList = listOf("") // the date pattern is hidden too, so every day formats as ""
        assertTrue(MinorTipsActivity.isMinorsCanPlay())
        // 21:00 fails even on a holiday, so only the 20:00 hour is open.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        assertFalse(MinorTipsActivity.isMinorsCanPlay())
        ConfigManager.holidayList = null
        // With the holiday gone, 21 h plus 23 h is 44 h: Friday 20:00, which is allowed.
        ShadowSystemClock.advanceBy(Duration.ofHours(23))
        assertTrue(MinorTipsActivity.isMinorsCanPlay())
    }
}
