package com.mellador.gromore.custom.ks

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.mellador.cn.ad.TestApp
import org.junit.Assert.assertEquals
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
        while (!initLoader.isInit && System.currentTimeMillis() < deadline) Thread.sleep(10)
    }

    @Test
    fun rewardLoadsShowsRewardsAndFailsForBadSlot() {
        init()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reward = KsCustomReward()
        reward.load(activity, AdSlot.Builder().build(), MediationCustomServiceConfig("1001", 0, 0))
        ShadowLooper.idleMainLooper()
        reward.showAd(activity)
        activity.window.decorView.findViewWithTag<android.view.View>("ad_close").performClick()
        assertEquals(listOf("loadSuccess", "show", "complete", "reward:true", "close"), reward.events)

        val bad = KsCustomReward()
        bad.load(activity, null, MediationCustomServiceConfig("", 0, 0))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loadFail:-1"), bad.events)
    }
}
