/*
 * Wraps a KsNativeAd as a mediation custom native (non-express) ad and relays its events to the
 * base class. The constructor copies the ad's text, rating, interaction type and image material
 * into base-class setters, then attaches the video listener. registerView later attaches the
 * interaction listener, fills the binder's logo view and puts the SDK video view into the media
 * container. Show, click and dislike handling therefore start only after registerView gets a
 * FrameLayout container, while video events can arrive from construction on.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.msdk.adapter.baidu.DownloadImageTask
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl
import com.kwad.sdk.api.KsImage
import com.kwad.sdk.api.KsNativeAd
import com.mellador.cn.ad.StringFog

/**
 * 信息流
 */
class KsFeedNativeAd(context: Context?, ksNativeAd: KsNativeAd) : MediationCustomNativeAd() {

    /**
     * The wrapped SDK ad: its fields are read once in init, and both listeners are attached to it.
     */
    private val mKsNativeAd = ksNativeAd
    /**
     * May be null; used only to build the logo ImageView and to ask the SDK for its video view.
     */
    private val mContext = context


    companion object {
        internal const val TAG = "KsFeedNativeAd"
    }

    /**
     * 设置视频播放监听
     */
    var mVideoPlayListener: KsNativeAd.VideoPlayListener = object : KsNativeAd.VideoPlayListener {
        // Each callback relays the SDK video event to the matching base-class call method;
        // onVideoPlayReady relays nothing.
        override fun onVideoPlayStart() {
            Log.d(TAG, StringFog.decrypt("", ""))
            callVideoStart()
        }

        override fun onVideoPlayComplete() {
            Log.d(TAG, StringFog.decrypt("", ""))
            callVideoCompleted()
        }

        override fun onVideoPlayError(code: Int, extra: Int) {
            Log.i(TAG, "onVideoError errorCode = $code errorMessage = $extra")
            // The extra int is only logged; the base class gets the code with a null message.
            callVideoError(code, null)
        }

        override fun onVideoPlayPause() {
            Log.d(TAG, StringFog.decrypt("", ""))
            callVideoPause()
        }

        override fun onVideoPlayResume() {
            Log.d(TAG, StringFog.decrypt("", ""))
            callVideoResume()
        }

        override fun onVideoPlayReady() {
        }
    }

    /**
     * 设置广告交互监听
     */
    var mAdInteractionListener: KsNativeAd.AdInteractionListener = object : KsNativeAd.AdInteractionListener {
        // Takes effect only once registerView passes this listener to registerViewForInteraction.
        override fun onAdClicked(view: View?, ad: KsNativeAd?) {
            Log.d(TAG, StringFog.decrypt("", ""))
            callAdClick()
        }

        override fun onAdShow(ad: KsNativeAd?) {
            Log.d(TAG, StringFog.decrypt("", ""))
            callAdShow()
            // The dislike callback is set on every onAdShow, not at construction.
            setDislikeDialogCallBack(object : MediationCustomNativeDislikeDialog {
                override fun dislikeClick(reason: String?, extra: MutableMap<String, Any>?) {
                }
            })
        }

        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
            return false
        }

        override fun onDownloadTipsDialogDismiss() {
        }

        override fun onDownloadTipsDialogShow() {
        }
    }

    init {
        // These values are copied once, so later changes on the SDK ad do not reach the base
        // class.
        setActionText(ksNativeAd.actionDescription)
        setDescription(ksNativeAd.adDescription)
        setIconUrl(ksNativeAd.appIconUrl)
        // Falls back in order: appName, then productName, then an empty string, e.g. empty appName
        // and productName "X" gives "X".
        setSource(
            if (!TextUtils.isEmpty(ksNativeAd.appName)) {
                ksNativeAd.appName
            } else if (!TextUtils.isEmpty(ksNativeAd.productName)) {
                ksNativeAd.productName
            } else {
                ""
            }
        )
        // The title comes from adSource, not from the app or product name.
        setTitle(ksNativeAd.adSource)
        setExpressAd(false)
        setStarRating(ksNativeAd.appScore.toDouble())
        // Maps the SDK interaction type onto base-class codes: 1 becomes 4, 2 becomes 3, and any
        // other value becomes -1.
        if (ksNativeAd.interactionType == 1) {
            setInteractionType(4)
        } else if (ksNativeAd.interactionType == 2) {
            setInteractionType(3)
        } else {
            setInteractionType(-1)
        }
        // Maps material type 2 to image mode 3, 3 to mode 4 and 1 to mode 5, and any other value
        // to -1. For types 2 and 3 an empty or null image list leaves the mode unset.
        if (ksNativeAd.materialType == 2) {
            if (ksNativeAd.imageList != null && ksNativeAd.imageList.isNotEmpty()) {
                setAdImageMode(3)
                // Only the first image is used, with its own width and height.
                ksNativeAd.imageList?.get(0)?.let {
                    setImageUrl(it.imageUrl)
                    setImageHeight(it.height)
                    setImageWidth(it.width)
                }
            }
        } else if (ksNativeAd.materialType == 3) {
            if (ksNativeAd.imageList != null && ksNativeAd.imageList.isNotEmpty()) {
                setAdImageMode(4)
                val imgList: MutableList<String> = ArrayList()
                // map is used only for its side effect; e.g. three images give mode 4 with a list
                // of three URLs in the same order.
                ksNativeAd.imageList?.map {
                    imgList.add(it.imageUrl)
                }
                setImageList(imgList)
            }
        } else if (ksNativeAd.materialType == 1) {
            // Mode 5 is set even when neither a cover nor an image is found, in which case no
            // image URL or size is set.
            setAdImageMode(5)
            // 视频素材优先使用封面图，没有时取第一张图片
            var imgUrl: KsImage? = ksNativeAd.videoCoverImage
            if (imgUrl == null && ksNativeAd.imageList != null && ksNativeAd.imageList.isNotEmpty()) {
                imgUrl = ksNativeAd.imageList?.get(0)
            }
            if (imgUrl != null) {
                setImageUrl(imgUrl.imageUrl)
                setImageHeight(imgUrl.height)
                setImageWidth(imgUrl.width)
            }
        } else {
            setAdImageMode(-1)
        }
        // Attached at construction, so video callbacks do not depend on registerView being called.
        mKsNativeAd.setVideoPlayListener(mVideoPlayListener)
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: MutableList<View>?,
        creativeViews: MutableList<View>?,
        directDownloadViews: MutableList<View>?,
        viewBinder: MediationViewBinder?,
    ) {
        // The base class registers the views first, before any early return below.
        super.registerView(activity, container, clickViews, creativeViews, directDownloadViews, viewBinder)
        // Creative views are merged into clickViews so they also trigger clicks; if clickViews is
        // null they are dropped.
        creativeViews?.let { clickViews?.addAll(it) }
        // A null or non-FrameLayout container stops here, so no interaction listener, logo or SDK
        // video view is set up.
        if (container !is FrameLayout) {
            return
        }
        // Needs a non-null clickViews; otherwise !! throws a NullPointerException.
        mKsNativeAd.registerViewForInteraction(container, clickViews!!, mAdInteractionListener)
        val adSourceLogoUrl = mKsNativeAd.getAdSourceLogoUrl(1)
        if (adSourceLogoUrl != null) {
            // A null viewBinder makes the lookup use id 0.
            val logoLayout: View? = container.findViewById(viewBinder?.logoLayoutId ?: 0)
            if (logoLayout != null) {
                logoLayout.visibility = View.VISIBLE
                // A ViewGroup logo slot has its children replaced by a new ImageView that fills
                // it; an ImageView slot gets the logo loaded directly.
                if (logoLayout is ViewGroup) {
                    logoLayout.removeAllViews()
                    val imageView = ImageView(mContext)
                    val downloadTask = DownloadImageTask(imageView)
                    downloadTask.execute(adSourceLogoUrl)
                    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    logoLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else if (logoLayout is ImageView) {
                    val downloadTask = DownloadImageTask(logoLayout)
                    downloadTask.execute(adSourceLogoUrl)
                    logoLayout.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }
        // With custom video on and a non-empty video URL, the SDK video view is not inserted.
        if (isUseCustomVideo && !TextUtils.isEmpty(mKsNativeAd.videoUrl)) {
            return
        }
        val video = container.findViewById<FrameLayout>(viewBinder?.mediaViewId ?: 0)
        if (video != null) {
            val videoPlayConfig = KSAdVideoPlayConfigImpl()
            videoPlayConfig.setVideoSoundEnable(true)
            // A null video view returns and leaves the media container as it was.
            val videoView = mKsNativeAd.getVideoView(mContext, videoPlayConfig) ?: return
            // The view is detached first, because Android's addView throws IllegalStateException
            // for a child that already has a parent.
            removeSelfFromParent(videoView)
            video.removeAllViews()
            video.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Removes the view from a ViewGroup parent if it has one; null input is ignored, and
     * exceptions are printed rather than rethrown.
     */
    fun removeSelfFromParent(child: View?) {
        if (child != null) {
            try {
                val parent = child.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(child)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 视频地址
     */
    override fun getVideoUrl() = StringFog.decrypt("", "")

    /**
     * 信息流特有，视频上报
     *
     * @return 广告回调接口
     */
    override fun getNativeCustomVideoReporter() = object : TTFeedAd.CustomizeVideo {
        // Every method of this reporter only logs, and none of them call the base-class video
        // callbacks.
        override fun getVideoUrl(): String? {
            return null
        }

        override fun reportVideoStart() {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoPause(position: Long) {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoContinue(position: Long) {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoFinish() {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoBreak(playTimestamp: Long) {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoAutoStart() {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoStartError(errorType: Int, errorCode: Int) {
            Log.i(TAG, StringFog.decrypt("", ""))
        }

        override fun reportVideoError(playDuration: Long, errorType: Int, errorCode: Int) {
            Log.i(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
        }
    }

    //-----------------------------可选生命周期回调--------------------------------------------------------start

    /**
     * 是否处理广告反馈
     *
     * @return true处理
     */
    override fun hasDislike(): Boolean {
        // Returning true tells the base class that dislike is handled for this ad.
        Log.i(TAG, StringFog.decrypt("", ""))
        return true
    }

    /**
     * Each lifecycle override only logs and then defers to the base class.
     */
    override fun onPause() {
        Log.i(TAG, StringFog.decrypt("", ""))
        super.onPause()
    }

    override fun onResume() {
        Log.i(TAG, StringFog.decrypt("", ""))
        super.onResume()
    }

    override fun onDestroy() {
        Log.i(TAG, StringFog.decrypt("", ""))
        super.onDestroy()
    }
}
