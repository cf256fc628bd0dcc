package com.mellador.cn.ad

import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.gromore.GMAdManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AdSdkTest {
    private val events = mutableListOf<String>()
    private val listener = object : WonderAdSdkListener {
        override fun onBannerAdShow() { events.add("show") }
        override fun onBannerAdClose() { events.add("close") }
        override fun onBannerAdShowFail(code: Int, msg: String) { events.add("fail:$code") }
    }

    @Test
    fun showWithoutUnitReachesShowFail() {
        WonderAdSdk.setAdListener(listener)
        GMAdManager().showAd(AdType.banner)
        assertEquals(listOf("fail:10000001"), events)
    }
}
