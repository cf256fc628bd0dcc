/*
 * Robolectric tests that drive the GroMore ad managers and check, in order, the listener callbacks
 * they produce. Each test first calls listen, which installs a dynamic proxy as the SDK's ad
 * listener. The proxy turns every callback into a string in the shared events list, and the
 * assertions compare that list. Load and show answers arrive through the main looper, so the tests
 * idle it, using simulated time where a timer must fire.
 */
package com.mellador.cn.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.gromore.GMAdManager
import com.mellador.cn.ad.gromore.manager.GMBannerManager
import com.mellador.cn.ad.gromore.manager.GMFeedManager
import com.mellador.cn.ad.gromore.manager.GMInterstitialManager
import com.mellador.cn.ad.gromore.manager.GMRewardManager
import com.mellador.cn.ad.gromore.manager.GMSplashManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.utils.Utils
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AdSdkTest {
    private val events = mutableListOf<String>()

    /**
     * A callback loses its "on" and gains ":" plus its first argument when it has one. So
     * onBannerAdShowFail(10000001) is stored as "BannerAdShowFail:10000001", and an argument-free
     * onSplashAdShow as "SplashAdShow".
     */
    private fun listen() = WonderAdSdk.setAdListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WonderAdSdkListener::class.java)) { _, method, args ->
        events.add(method.name.removePrefix("on") + (args?.firstOrNull()?.let { ":$it" } ?: ""))
    } as WonderAdSdkListener)

    @Test
    fun showWithoutUnitReachesShowFail() {
        listen()
        // No looper is idled before the check, so this show-fail must be reported during showAd
        // itself.
        GMAdManager().showAd(AdType.banner)
        assertEquals(listOf("BannerAdShowFail:10000001"), events)
    }

    @Test
    fun eachAdTypeLoadsShowsAndCloses() {
        listen()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { Utils.addActivity(it) }
        AdManager.preInit()
        AdManager.startAd()
        val managers = listOf<AdContract>(GMSplashManager("100001"), GMRewardManager("100002"), GMInterstitialManager("100003"),
            GMFeedManager("100004"), GMBannerManager("100005"))
        managers.forEach { it.loadAd() }
        shadowOf(Looper.getMainLooper()).idle()
        managers.forEach { it.requestAd(); it.showAd() }
        shadowOf(Looper.getMainLooper()).idle()
        // Clicks one close button at a time until none is left; each click has to take its button
        // out of this window, or the loop never ends.
        while (true) activity.window.decorView.findViewWithTag<View>("ad_close")?.performClick() ?: break
        assertEquals(listOf("SplashAdShow", "RewardVideoAdShow", "FullScreenVideoAdShow", "FeedAdShow", "BannerAdShow",
            "SplashAdClose", "RewardVideoAdReward", "RewardVideoAdClose", "FullScreenVideoAdClose", "FeedAdClose", "BannerAdClose"),
            events.take(11))
    }

    @Test
    fun showTimerReportsTimeoutWhenNoAdComes() {
        listen()
        GMBannerManager("100005").requestAd()
        // Nothing was loaded, so only the show timer can answer; 11 s of simulated time runs every
        // task due by then without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf("BannerAdShowFail:${AdErrorCode.CODE_SHOW_FAILED_TIME_OUT}"), events)
    }
}
