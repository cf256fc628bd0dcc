/*
 * Wraps a Gdt template-rendered feed view as a GroMore custom native ad.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.qq.e.ads.nativ.NativeExpressADView

/**
 * 广点通模板渲染信息流
 */
class GdtFeedExpressAd(context: Context?, private val mExpressView: NativeExpressADView) :
    MediationCustomNativeAd() {

    init {
        // Express mode: the mediation layer displays the view from getExpressView.
        setExpressAd(true)
    }

    override fun getExpressView(): View = mExpressView

    override fun render() {
        super.render()
        // Renders the Gdt view, then reports render success right away rather than waiting for a
        // render result.
        mExpressView.render()
        callRenderSuccess(-1f, -2f)
    }
}
