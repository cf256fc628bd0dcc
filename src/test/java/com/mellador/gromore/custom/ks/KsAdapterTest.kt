/*
 * Robolectric tests of the Ks custom loaders and one Gdt feed loader, called the way GroMore calls
 * them, reading each loader's events list. init starts KsCustomInit and polls isInit, and
 * firstEvent loads a slot and polls until the loader reports. The second test first clears
 * KsAdSDK's loadManager so the SDK reads as not started and every loader must fail. Only after
 * init does it check success and bad-slot failure.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.mellador.cn.ad.TestApp
import com.mellador.gromore.custom.gdt.GdtCustomerConfig
import com.mellador.gromore.custom.gdt.GdtCustomerFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class KsAdapterTest {
    private fun init() {
        val initLoader = KsCustomInit()
        initLoader.initializeADN(RuntimeEnvironment.getApplication(), MediationCustomInitConfig("ks-app"), null)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s of real time; if init never finishes it returns anyway
        // and the later asserts fail.
        while (!initLoader.isInit && System.currentTimeMillis() < deadline) Thread.sleep(10)
    }

    @Test
    fun rewardLoadsShowsRewardsAndFailsForBadSlot() {
        init()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reward = KsCustomReward()
        reward.load(activity, AdSlot.Builder().build(), MediationCustomServiceConfig("1001", 0, 0))
        // Idles the main looper so a load answered there is delivered before the show.
        ShadowLooper.idleMainLooper()
        reward.showAd(activity)
        activity.window.decorView.findViewWithTag<android.view.View>("ad_close").performClick()
        assertEquals(listOf("loadSuccess", "show", "complete", "reward:true", "close"), reward.events)

        val bad = KsCustomReward()
        bad.load(activity, null, MediationCustomServiceConfig("", 0, 0))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loadFail:-1"), bad.events)
    }

    /** Loads as GroMore does and waits for the loader's first callback. */
    private fun firstEvent(loader: MediationCustomBaseLoader, slot: String, subAdtype: Int = 0, style: Int = 0): String {
        loader.load(RuntimeEnvironment.getApplication(), AdSlot.Builder().build(), MediationCustomServiceConfig(slot, subAdtype, style))
        val deadline = System.currentTimeMillis() + 5000
        while (loader.events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        // "none" when nothing came within 5 s, so the assert message shows that no callback
        // arrived.
        return loader.events.firstOrNull() ?: "none"
    }

    @Test
    fun eachLoaderReachesLoadSuccessOrLoadFail() {
        KsAdSDK::class.java.getDeclaredField("loadManager").apply { isAccessible = true }.set(null, null) // not started
        // Factories rather than loaders, so each load gets a fresh loader with an empty events
        // list.
        val loaders = listOf({ KsCustomSplash() }, { KsCustomFullVideo() }, { KsCustomInterstitial() }, { KsCustomFeed() }, { KsCustomReward() })
        for (loader in loaders) assertEquals("loadFail:-1", firstEvent(loader(), "1002"))
        assertEquals("loadFail:-1", firstEvent(KsCustomerBanner(), "1003", 4, 1))
        assertEquals("loadFail:-1", firstEvent(KsCustomerBanner(), "1003", 4, 2))
        init()
        // dropLast(1) leaves the reward loader out of the success and bad-slot checks.
        for (loader in loaders.dropLast(1)) {
            assertTrue(firstEvent(loader(), "1002").startsWith("loadSuccess"))
            assertEquals("loadFail:-1", firstEvent(loader(), "x"))
        }
        assertTrue(firstEvent(KsCustomerBanner(), "1003", 4, 1).startsWith("loadSuccess"))
        assertEquals("loadFail:-1", firstEvent(KsCustomerBanner(), "", 4, 1))

        val express = KsCustomFeed()
        // expressRender is a private field of MediationCustomNativeLoader; it is set on this
        // loader so that the loaded ad is a KsFeedExpressAd, as the cast below expects.
        MediationCustomNativeLoader::class.java.getDeclaredField("expressRender").apply { isAccessible = true }.setBoolean(express, true)
        assertTrue(firstEvent(express, "1004").startsWith("loadSuccess"))
        val expressAd = express.loadedAds[0] as KsFeedExpressAd
        expressAd.render()
        // The show event is expected once the rendered view is attached to a set-up activity's
        // content.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(expressAd.expressView)
        assertTrue("show" in expressAd.events)

        GdtCustomerConfig().initializeADN(RuntimeEnvironment.getApplication(), MediationCustomInitConfig("gdt-app"), null)
        // A fixed 200 ms wait, with no polling, is all the Gdt start gets before its loads.
        Thread.sleep(200)
        assertTrue(firstEvent(GdtCustomerFeed(), "2001").startsWith("loadSuccess"))
        // Only the loadFail prefix is checked for the empty slot, so any error code passes.
        assertTrue(firstEvent(GdtCustomerFeed(), "").startsWith("loadFail"))
    }
}
