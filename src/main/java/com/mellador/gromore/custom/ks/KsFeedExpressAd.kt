/*
 * Wraps a loaded KsFeedAd as a mediation express native ad. Construction sets a bidding price when
 * client bidding applies, marks the ad as express, and relays the feed ad's show, click and
 * dislike events to the mediation callbacks. render then asks the feed ad for its view and reports
 * success or failure. getExpressView returns that view, which stays null until render has produced
 * one.
 */
package com.mellador.gromore.custom.ks

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.kwad.sdk.api.KsFeedAd
import com.mellador.cn.ad.StringFog
import com.mellador.cn.common.utils.log

class KsFeedExpressAd(context: Context?, private val mKsFeedAd: KsFeedAd) : MediationCustomNativeAd() {

    private var mContext: Context? = context
    private var mExpressView: View? = null
    /**
     * Assigned from outside this class; on a dislike it receives index -1, and the event is
     * dropped while it is null.
     */
    var mDislikeCallback: IMediationDislikeCallback? = null

    init {
        var ecpm = -1.0

        // The price comes from the feed ad's ecpm, and negative values are clamped, so -5 becomes
        // 0.0; outside client bidding no price is set.
        if (isClientBidding) {
            // 客户端竞价的时候才有

            ecpm = mKsFeedAd.ecpm.toDouble()

            if (ecpm < 0) {
                ecpm = 0.0
            }

            log(TAG, ecpm.toString() + "")
            setBiddingPrice(ecpm)

        }

        setExpressAd(true)

            mKsFeedAd.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
                override fun onDownloadTipsDialogDismiss() {
                }

                override fun onDownloadTipsDialogShow() {
                }

                override fun onAdShow() {
                    Log.i(TAG, StringFog.decrypt("", ""))
                    callAdShow()
                }

                override fun onAdClicked() {
                    Log.i(TAG, StringFog.decrypt("", ""))
                    callAdClick()
                }

                override fun onDislikeClicked() {
                    mDislikeCallback?.onSelected(-1, StringFog.decrypt("", ""))
                }
            })

    }

    override fun getExpressView(): View? {
        return mExpressView
    }

    override fun render() {
        super.render()

        Log.i(TAG, StringFog.decrypt("", ""))

        if (mKsFeedAd != null) {
            // The view is built from the context passed at construction; a null view is reported
            // as a render failure with code 111.
            mExpressView = mKsFeedAd.getFeedView(mContext)
            if (mExpressView != null) {
                callRenderSuccess(-1f,-2f)
            } else {
                callRenderFail(null, 111, StringFog.decrypt("", ""))
            }
        } else {
            callRenderFail(null, 111, StringFog.decrypt("", ""))
        }
    }

    companion object {
        private const val TAG = "KsFeedExpressAd"
    }
}
