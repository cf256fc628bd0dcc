/*
 * Adapts a Gdt self-rendered feed ad to GroMore. The constructor copies the ad's text, images and
 * sizes into the mediation ad and forwards exposure and click events. registerView then binds the
 * Gdt data to the container the mediation layer supplies.
 */
package com.mellador.gromore.custom.gdt

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

/**
 * 广点通自渲染信息流
 */
class GdtFeedNativeAd(private val context: Context?, private val adData: NativeUnifiedADData) :
    MediationCustomNativeAd() {

    init {
        setTitle(adData.title)
        setDescription(adData.desc)
        setActionText(adData.buttonText)
        setIconUrl(adData.iconUrl)
        setImageUrl(adData.imgUrl)
        setImageWidth(adData.pictureWidth)
        setImageHeight(adData.pictureHeight)
        // Fixed image mode for every ad of this type.
        setAdImageMode(3)
        setExpressAd(false)
        if (isClientBidding) {
            // Used only for client bidding; a negative ecpm is raised to 0 before conversion.
            setBiddingPrice(adData.ecpm.coerceAtLeast(0).toDouble())
        }
        adData.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                // A Gdt exposure is reported to GroMore as an ad show.
                callAdShow()
            }

            override fun onADClicked() {
                callAdClick()
            }

            override fun onADError(error: AdError?) {
            }

            override fun onADStatusChanged() {
            }
        })
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: MutableList<View>?,
        creativeViews: MutableList<View>?,
        directDownloadViews: MutableList<View>?,
        viewBinder: MediationViewBinder?,
    ) {
        // Runs the base registration first, then binds Gdt only when a container exists.
        super.registerView(activity, container, clickViews, creativeViews, directDownloadViews, viewBinder)
        container ?: return
        val views = mutableListOf<View>()
        clickViews?.let { views.addAll(it) }
        // Click and creative views are merged into the one list that bindAdToView takes.
        creativeViews?.let { views.addAll(it) }
        // With no context given, the container's own context is used.
        adData.bindAdToView(context ?: container.context, container, views)
    }
}
