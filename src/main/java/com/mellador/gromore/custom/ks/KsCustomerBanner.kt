/*
 * Adapts a mediation banner request to a single KsAdSDK feed ad and hands the finished view back
 * through getAdView. load stores the context and slot, then on a pool thread turns the slot id
 * into a KsScene for one ad and picks the template path (loadExpressAd) or the self-rendered path
 * (loadNativeAd) from adStyleType. The template path keeps the view that KsAdSDK renders. The
 * self-rendered path wraps the KsNativeAd in an IMediationNativeAdInfo, chooses a layout from its
 * image mode, inflates and binds it, and wraps it in a FrameLayout. Both paths store the view in
 * mBannerView before reporting success, with the clamped eCPM when client bidding is on. Listener
 * classes forward show, click and close events to the banner callbacks, so load must run before
 * anything that reads mContext or mAdSlot.
 */
package com.mellador.gromore.custom.ks

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.R
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.ThreadUtils

/**
 * 继承MediationCustomBannerLoader 自定义banner广告加载
 */
class KsCustomerBanner : MediationCustomBannerLoader() {

    /**
     * Holds the log tag that printLog prefixes to every message.
     */
    companion object {
        private val TAG = "TTMediationSDK——KsCustomerBanner"
    }

    /**
     * Set only inside load; the view builders, every Glide call and the Activity cast in bindData
     * read it, so none of them may run before load has assigned it.
     */
    private lateinit var mContext: Context
    /**
     * Null until a load succeeds. The template path stores the KsFeedAd's own view here and the
     * native path stores a FrameLayout wrapper; each successful load replaces the previous value.
     */
    private var mBannerView: View? = null
    /**
     * Read later by registerView to decide video sound. Sound is enabled only when isMuted is
     * exactly false, so a null slot or a null mediationAdSlot gives null == false, which is false,
     * and leaves sound off.
     */
    private var mAdSlot: AdSlot? = null

    /**
     * Entry point called by the mediation SDK. It returns at once; the result is reported later
     * through callLoadSuccess or callLoadFail from the SDK listeners.
     */
    override fun load(context: Context, adSlot: AdSlot?, mediationCustomServiceConfig: MediationCustomServiceConfig) {
        // Everything below runs on a pool thread, so the assignments to mContext and mAdSlot
        // happen asynchronously after load has returned.
        ThreadUtils.runOnThreadPool {
            mContext = context
            mAdSlot = adSlot
            // Work proceeds only when the custom config's subAdtype is 4.
            if (mediationCustomServiceConfig.subAdtype == 4) {
                val type = mediationCustomServiceConfig.adStyleType
                // The slot id goes through a string template before toLong, so a null id becomes
                // the text "null". That text, or any non-numeric id such as "abc", throws and is
                // reported as failure -1.
                val posId = try {
                    "${mediationCustomServiceConfig.adnNetworkSlotId}".toLong()
                } catch (e: Exception) {
                    callLoadFail(-1, StringFog.decrypt("", ""))
                    // This labelled return leaves only the pool lambda, so no scene is built after
                    // a parse failure.
                    return@runOnThreadPool
                }
                // adNum(1) asks for one ad, which matches both listeners reading only index 0 of
                // the returned list.
                val builder = KsScene.Builder(posId).adNum(1).build()
                // Style 1 selects the template feed ad and style 2 the self-rendered native ad;
                // any other style makes neither request.
                when(type) {
                    1 ->{
                        loadExpressAd(context,builder,mediationCustomServiceConfig)
                    }
                    2 -> {
                        loadNativeAd(context,builder,mediationCustomServiceConfig)
                    }
                }
            }
        }




    }

    //加载快手feed模板广告
    private fun loadExpressAd(context: Context, scene : KsScene,serviceConfig : MediationCustomServiceConfig){
        // Fails fast with -1 when KsAdSDK has no load manager.
        if (KsAdSDK.getLoadManager() == null) {
            callLoadFail(-1, "KsAdSDK load manager is null")
            return
        }

        KsAdSDK.getLoadManager()?.loadConfigFeedAd(scene, object :
            KsLoadManager.FeedAdListener {
            // The KsAdSDK error code and message are passed through unchanged to the mediation
            // failure callback.
            override fun onError(code: Int, msg: String?) {
                printLog("onNoAD errorCode = $code errorMessage = $msg")
                callLoadFail(code, msg);
            }

            // Called with the template ads; only the first entry is used and the rest are ignored.
            override fun onFeedAdLoad(feedAdList: List<KsFeedAd?>?) {
                if (feedAdList == null) {
                    printLog(StringFog.decrypt("", ""))
                } else {
                    printLog("" + feedAdList.size)
                }
                // A null list and an empty list are both reported as failure 9999.
                if (feedAdList == null || feedAdList.isEmpty()) {
                    callLoadFail(9999, StringFog.decrypt("", ""))
                    return;
                }
                val ksFeedAd = feedAdList[0]
                // The first element is dereferenced with !!, so a null entry throws here. The
                // listener bridges KsAdSDK show, click and dislike events to this banner.
                ksFeedAd!!.setAdInteractionListener(FeedAdInteractionListener(this@KsCustomerBanner))
                // The view is stored before the success callback so that getAdView already returns
                // it when the mediation SDK asks for it.
                mBannerView = ksFeedAd.getFeedView(context)
                if (isClientBidding) {
                    //广告填充竞价胜出，获取当前参与竞价的最高竞价的eCPM
                    var price = ksFeedAd.getECPM().toDouble()
                    // A negative eCPM is clamped to zero before it is reported; for example
                    // getECPM() = -1 gives 0.0, while 350 gives 350.0.
                    if (price < 0) {
                        price = 0.0
                    }
                    printLog(price.toString() + "")
                    //返回广告填充竞价胜出，并告知SDK竞胜方胜出价格
                    callLoadSuccess(price)
                } else {
                    //告知SDK广告填充成功
                    callLoadSuccess()
                }
            }

        })
    }

    //加载快手feed自渲染广告
    private fun loadNativeAd(context: Context, scene : KsScene,serviceConfig : MediationCustomServiceConfig){

        // Same null-manager guard as the template path, reporting -1 from the else branch.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    printLog("" + code + "   msg:" + msg)
                    callLoadFail(code, msg)
                }

                // Handles self-rendered ads, which have no ready view, so the layout is built
                // locally from the ad's fields.
                override fun onNativeAdLoad(adList: List<KsNativeAd?>?) {
                    if (adList == null) {
                        printLog(StringFog.decrypt("", ""))
                    } else {
                        printLog("加载ks feed自渲染广告广告成功，数量:" + adList.size)
                    }
                    // A null or empty list is reported as failure 9999, the same code the template
                    // path uses.
                    if (adList == null || adList.isEmpty()) {
                        callLoadFail(9999, StringFog.decrypt("", ""))
                        return
                    }
                    val ad = adList[0]
                    // The KsNativeAd is first wrapped as IMediationNativeAdInfo, and the wrapper's
                    // image mode then picks the layout. A null result means no layout matched or
                    // video inflation threw.
                    val bannerView = getBannerViewFromNativeAd(getGMNativeAdInfo(ad!!))
                    if (bannerView == null) {
                        // Reported as 9999, so both an empty list and a missing view reach the
                        // mediation SDK under the same code.
                        callLoadFail(9999, "no banner view for image mode")
                        return
                    }
                    // A new FrameLayout wraps the bound layout on every load and replaces any
                    // previous mBannerView.
                    mBannerView = FrameLayout(context)
                    (mBannerView as FrameLayout).addView(bannerView)
                    if (isClientBidding) {
                        //广告填充竞价胜出，获取当前参与竞价的最高竞价的eCPM
                        var price = ad.getECPM().toDouble()
                        // Same clamp as the template path: a negative price is reported as 0.0.
                        if (price < 0) {
                            price = 0.0
                        }
                        printLog(price.toString() + "")
                        //返回广告填充竞价胜出，并告知SDK竞胜方胜出价格
                        callLoadSuccess(price)
                    } else {
                        //告知SDK广告填充成功
                        callLoadSuccess()
                    }
                }
            })
        } else {
            callLoadFail(-1, "KsAdSDK load manager is null")
        }

    }

    /**
     * Maps the image mode to a builder: 2 small, 3 large, 4 group, 5 and 15 video, 16 vertical;
     * any other mode shows a toast and returns null. For example, a KsNativeAd with material type
     * 3 gets mode 4 from getAdImageMode and therefore a group view.
     */
    private fun getBannerViewFromNativeAd(nativeAd: IMediationNativeAdInfo): View? {
        var result: View? = null
        if (nativeAd.getAdImageMode() == 2) {
            result = getSmallAdView(null, nativeAd)
        } else if (nativeAd.getAdImageMode() == 3) {
            result = getLargeAdView(null, nativeAd)
        } else if (nativeAd.getAdImageMode() == 4) {
            result = getGroupAdView(null, nativeAd)
        } else if (nativeAd.getAdImageMode() == 5) {
            result = getVideoView(null, nativeAd)
        } else if (nativeAd.getAdImageMode() == 16) {
            result = getVerticalAdView(null, nativeAd)
        }else if (nativeAd.getAdImageMode() == 15) {
            result = getVideoView(null, nativeAd)
        }  else {
            Toast.makeText(mContext, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
        }
        return result
    }

    /**
     * Each builder inflates its own layout without attaching it, caches the child views in a
     * holder, and builds a MediationViewBinder with the same ids so that registerView can find the
     * views. It then calls bindData and loads the main image with Glide last.
     */
    private fun getVerticalAdView(parent: ViewGroup?, ad: IMediationNativeAdInfo): View {
        val convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.mediation_listitem_ad_vertical_pic, parent, false)
        val holder = VerticalAdViewHolder()
        holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title)
        holder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source)
        holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc)
        holder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image)
        holder.mIcon = convertView.findViewById(R.id.iv_listitem_icon)
        holder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike)
        holder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative)
        holder.mLogo = convertView.findViewById(R.id.tt_ad_logo)
        holder.app_info = convertView.findViewById(R.id.app_info)
        holder.app_name = convertView.findViewById(R.id.app_name)
        holder.author_name = convertView.findViewById(R.id.author_name)
        holder.package_size = convertView.findViewById(R.id.package_size)
        holder.permissions_url = convertView.findViewById(R.id.permissions_url)
        holder.permissions_content = convertView.findViewById(R.id.permissions_content)
        holder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement)
        holder.version_name = convertView.findViewById(R.id.version_name)
        val viewBinder = MediationViewBinder.Builder(R.layout.mediation_listitem_ad_vertical_pic)
            .titleId(R.id.tv_listitem_ad_title)
            .descriptionTextId(R.id.tv_listitem_ad_desc)
            .mainImageId(R.id.iv_listitem_image)
            .iconImageId(R.id.iv_listitem_icon)
            .callToActionId(R.id.btn_listitem_creative)
            .sourceId(R.id.tv_listitem_ad_source)
            .logoLayoutId(R.id.tt_ad_logo)
            .build()
        holder.viewBinder = viewBinder
        bindData(convertView, holder, ad, viewBinder)
        if (ad.getImageUrl() != null) {
            // The !! requires the vertical layout to contain iv_listitem_image; the image loads
            // only when getImageUrl is non-null.
            Glide.with(mContext).load(ad.getImageUrl()).into(holder.mVerticalImage!!)
        }
        return convertView
    }

    /**
     * Any exception during inflation or binding is printed and turned into a null return, which
     * loadNativeAd reports as failure 9999. No image is loaded here, because registerView fills
     * the media container with the ad's video view.
     */
    private fun getVideoView(parent: ViewGroup?, ad: IMediationNativeAdInfo): View? {
        var convertView: View? = null
        try {
            convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.mediation_listitem_ad_large_video, parent, false)
            val holder = VideoAdViewHolder()
            holder.mTitle = convertView!!.findViewById(R.id.tv_listitem_ad_title)
            holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc)
            holder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source)
            holder.videoView = convertView.findViewById(R.id.iv_listitem_video)
            holder.mIcon = convertView.findViewById(R.id.iv_listitem_icon)
            holder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike)
            holder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative)
            holder.mLogo = convertView.findViewById(R.id.tt_ad_logo)
            holder.app_info = convertView.findViewById(R.id.app_info)
            holder.app_name = convertView.findViewById(R.id.app_name)
            holder.author_name = convertView.findViewById(R.id.author_name)
            holder.package_size = convertView.findViewById(R.id.package_size)
            holder.permissions_url = convertView.findViewById(R.id.permissions_url)
            holder.permissions_content = convertView.findViewById(R.id.permissions_content)
            holder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement)
            holder.version_name = convertView.findViewById(R.id.version_name)
            val viewBinder = MediationViewBinder.Builder(R.layout.mediation_listitem_ad_large_video)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mediaViewIdId(R.id.iv_listitem_video)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build()
            holder.viewBinder = viewBinder
            bindData(convertView, holder, ad, viewBinder)
        } catch (e: Exception) {
            e.printStackTrace()
            convertView = null
        }
        return convertView
    }

    /**
     * Builds the single-large-image layout in the same order as the vertical builder.
     */
    private fun getLargeAdView(parent: ViewGroup?, ad: IMediationNativeAdInfo): View {
        val convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.mediation_listitem_ad_large_pic, parent, false)
        val holder = LargeAdViewHolder()
        holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title)
        holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc)
        holder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source)
        holder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image)
        holder.mIcon = convertView.findViewById(R.id.iv_listitem_icon)
        holder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike)
        holder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative)
        holder.mLogo = convertView.findViewById(R.id.tt_ad_logo)
        holder.app_info = convertView.findViewById(R.id.app_info)
        holder.app_name = convertView.findViewById(R.id.app_name)
        holder.author_name = convertView.findViewById(R.id.author_name)
        holder.package_size = convertView.findViewById(R.id.package_size)
        holder.permissions_url = convertView.findViewById(R.id.permissions_url)
        holder.permissions_content = convertView.findViewById(R.id.permissions_content)
        holder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement)
        holder.version_name = convertView.findViewById(R.id.version_name)
        val viewBinder = MediationViewBinder.Builder(R.layout.mediation_listitem_ad_large_pic)
            .titleId(R.id.tv_listitem_ad_title)
            .descriptionTextId(R.id.tv_listitem_ad_desc)
            .sourceId(R.id.tv_listitem_ad_source)
            .mainImageId(R.id.iv_listitem_image)
            .callToActionId(R.id.btn_listitem_creative)
            .logoLayoutId(R.id.tt_ad_logo)
            .iconImageId(R.id.iv_listitem_icon)
            .build()
        holder.viewBinder = viewBinder
        bindData(convertView, holder, ad, viewBinder)
        if (ad.getImageUrl() != null) {
            // getImageUrl is non-null only for material type 2, which is also the type that
            // selects this large layout.
            Glide.with(mContext).load(ad.getImageUrl()).into(holder.mLargeImage!!)
        }
        return convertView
    }

    /**
     * Builds the three-image layout. The binder registers the first group image both as the main
     * image and as group image 1.
     */
    private fun getGroupAdView(parent: ViewGroup?, ad: IMediationNativeAdInfo): View {
        val convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.mediation_listitem_ad_group_pic, parent, false)
        val holder = GroupAdViewHolder()
        holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title)
        holder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source)
        holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc)
        holder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1)
        holder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2)
        holder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3)
        holder.mIcon = convertView.findViewById(R.id.iv_listitem_icon)
        holder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike)
        holder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative)
        holder.mLogo = convertView.findViewById(R.id.tt_ad_logo)
        holder.app_info = convertView.findViewById(R.id.app_info)
        holder.app_name = convertView.findViewById(R.id.app_name)
        holder.author_name = convertView.findViewById(R.id.author_name)
        holder.package_size = convertView.findViewById(R.id.package_size)
        holder.permissions_url = convertView.findViewById(R.id.permissions_url)
        holder.permissions_content = convertView.findViewById(R.id.permissions_content)
        holder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement)
        holder.version_name = convertView.findViewById(R.id.version_name)
        val viewBinder = MediationViewBinder.Builder(R.layout.mediation_listitem_ad_group_pic)
            .titleId(R.id.tv_listitem_ad_title)
            .descriptionTextId(R.id.tv_listitem_ad_desc)
            .sourceId(R.id.tv_listitem_ad_source)
            .mainImageId(R.id.iv_listitem_image1)
            .logoLayoutId(R.id.tt_ad_logo)
            .callToActionId(R.id.btn_listitem_creative)
            .iconImageId(R.id.iv_listitem_icon)
            .groupImage1Id(R.id.iv_listitem_image1)
            .groupImage2Id(R.id.iv_listitem_image2)
            .groupImage3Id(R.id.iv_listitem_image3)
            .build()
        holder.viewBinder = viewBinder
        bindData(convertView, holder, ad, viewBinder)
        // Images load only when the list has at least three entries; with two URLs none are
        // loaded. Each null URL among the first three is skipped on its own.
        if (ad.getImageList() != null && ad.getImageList().size >= 3) {
            val url1 = ad.getImageList()[0]
            val url2 = ad.getImageList()[1]
            val url3 = ad.getImageList()[2]
            if (url1 != null) {
                Glide.with(mContext).load(url1).into(holder.mGroupImage1!!)
            }
            if (url2 != null) {
                Glide.with(mContext).load(url2).into(holder.mGroupImage2!!)
            }
            if (url3 != null) {
                Glide.with(mContext).load(url3).into(holder.mGroupImage3!!)
            }
        }
        return convertView
    }

    /**
     * Builds the small-image layout, inflated with no parent, in the same pattern as the other
     * builders.
     */
    private fun getSmallAdView(parent: ViewGroup?, ad: IMediationNativeAdInfo): View {
        val convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.mediation_listitem_ad_small_pic, null, false)
        val holder = SmallAdViewHolder()
        holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title)
        holder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source)
        holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc)
        holder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image)
        holder.mIcon = convertView.findViewById(R.id.iv_listitem_icon)
        holder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike)
        holder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative)
        holder.app_info = convertView.findViewById(R.id.app_info)
        holder.app_name = convertView.findViewById(R.id.app_name)
        holder.author_name = convertView.findViewById(R.id.author_name)
        holder.package_size = convertView.findViewById(R.id.package_size)
        holder.permissions_url = convertView.findViewById(R.id.permissions_url)
        holder.permissions_content = convertView.findViewById(R.id.permissions_content)
        holder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement)
        holder.version_name = convertView.findViewById(R.id.version_name)
        val viewBinder = MediationViewBinder.Builder(R.layout.mediation_listitem_ad_small_pic)
            .titleId(R.id.tv_listitem_ad_title)
            .sourceId(R.id.tv_listitem_ad_source)
            .descriptionTextId(R.id.tv_listitem_ad_desc)
            .mainImageId(R.id.iv_listitem_image)
            .logoLayoutId(R.id.tt_ad_logo)
            .callToActionId(R.id.btn_listitem_creative)
            .iconImageId(R.id.iv_listitem_icon)
            .build()
        holder.viewBinder = viewBinder
        bindData(convertView, holder, ad, viewBinder)
        if (ad.getImageUrl() != null) {
            Glide.with(mContext).load(ad.getImageUrl()).into(holder.mSmallImage!!)
        }
        return convertView
    }

    /**
     * Holds the views every layout shares. All fields are nullable because a lookup can find
     * nothing, but bindData dereferences mCreativeButton with !!, and mIcon whenever an icon URL
     * exists, so every layout needs those two ids.
     */
    private open class AdViewHolder {
        var mTitle: TextView? = null
        var mSource: TextView? = null
        var mDescription: TextView? = null
        var mIcon: ImageView? = null
        var mDislike: ImageView? = null
        var mCreativeButton: Button? = null
        var mLogo: RelativeLayout? = null
        var app_info: LinearLayout? = null
        var app_name: TextView? = null
        var author_name: TextView? = null
        var package_size: TextView? = null
        var permissions_url: TextView? = null
        var permissions_content: TextView? = null
        var privacy_agreement: TextView? = null
        var version_name: TextView? = null
        var viewBinder: MediationViewBinder? = null
    }

    /**
     * Each subclass adds only its media view. bindData checks the subclass type to add that view
     * to the clickable list.
     */
    private class SmallAdViewHolder : AdViewHolder() {
        var mSmallImage: ImageView? = null
    }

    private class LargeAdViewHolder : AdViewHolder() {
        var mLargeImage: ImageView? = null
    }

    private class GroupAdViewHolder : AdViewHolder() {
        var mGroupImage1: ImageView? = null
        var mGroupImage2: ImageView? = null
        var mGroupImage3: ImageView? = null
    }

    private class VideoAdViewHolder : AdViewHolder() {
        /**
         * Holds the container for the video, typed as a FrameLayout to match the media view lookup
         * in registerView.
         */
        var videoView: FrameLayout? = null
    }

    private class VerticalAdViewHolder : AdViewHolder() {
        var mVerticalImage: ImageView? = null
    }

    //设置下载信息
    private fun setDownLoadAppInfo(ttNativeAd: IMediationNativeAdInfo?, adViewHolder: AdViewHolder?) {
        // A null holder is a no-op, so callers need no check of their own.
        if (adViewHolder == null) {
            return
        }
        // The app-info panel is shown when the ad has app info and hidden otherwise. With this
        // file's wrapper, getNativeAdAppInfo always returns a new object, so the panel is shown
        // and only the app name is filled from KsAdSDK.
        if (ttNativeAd != null && ttNativeAd.nativeAdAppInfo != null) {
            if (adViewHolder.app_info != null) {
                adViewHolder.app_info!!.visibility = View.VISIBLE
            }
            val appInfo = ttNativeAd.nativeAdAppInfo

            adViewHolder.app_name?.setText("" + appInfo.getAppName())
            adViewHolder.author_name?.setText("" + appInfo.getAuthorName())
            adViewHolder.package_size?.setText("" + appInfo.getPackageSizeBytes())
            adViewHolder.permissions_url?.setText("" + appInfo.getPermissionsUrl())
            adViewHolder.privacy_agreement?.setText("" + appInfo.getPrivacyAgreement())
            adViewHolder.version_name?.setText("" + appInfo.getVersionName())
            // The permissions map is flattened into a single text block by getPermissionsContent.
            adViewHolder.permissions_content?.setText("" + getPermissionsContent(appInfo.getPermissionsMap()))
        } else {if (adViewHolder.app_info != null) {
            adViewHolder.app_info!!.visibility = View.GONE
        }
        }
    }
    /**
     * Builds one line per entry in "key : value " form followed by a newline, in the map's key
     * order. For example, {"CAMERA" to "camera"} gives "CAMERA : camera \n"; a null map gives "".
     */
    private fun getPermissionsContent(permissionsMap :Map<String,String>?	):String{
        if(permissionsMap == null) return ""
        val buffer = StringBuffer()
        permissionsMap.keys.forEach {
            buffer.append("$it : ${permissionsMap[it]} \n")
        }
        return buffer.toString()
    }

    /**
     * Fills the app info, collects the clickable and creative views, registers them with the ad,
     * then sets the texts, icon and call-to-action button. Registration comes before the text is
     * filled, and registerView may replace the media container's children.
     */
    private fun bindData(convertView: View, adViewHolder: AdViewHolder, ad: IMediationNativeAdInfo, viewBinder: MediationViewBinder) {
        setDownLoadAppInfo(ad,adViewHolder)
        //可点击view的集合
        val clickViewList: MutableList<View?> = ArrayList()
        // The root view itself is clickable, so a tap anywhere on the banner counts as an ad
        // click. Entries may be null when a layout lacks an id.
        clickViewList.add(convertView)
        clickViewList.add(adViewHolder.mSource)
        clickViewList.add(adViewHolder.mTitle)
        clickViewList.add(adViewHolder.mDescription)
        clickViewList.add(adViewHolder.mIcon)
        if (adViewHolder is LargeAdViewHolder) {
            clickViewList.add(adViewHolder.mLargeImage)
        } else if (adViewHolder is SmallAdViewHolder) {
            clickViewList.add(adViewHolder.mSmallImage)
        } else if (adViewHolder is VerticalAdViewHolder) {
            clickViewList.add(adViewHolder.mVerticalImage)
        } else if (adViewHolder is VideoAdViewHolder) {
            clickViewList.add(adViewHolder.videoView)
        } else if (adViewHolder is GroupAdViewHolder) {
            clickViewList.add(adViewHolder.mGroupImage1)
            clickViewList.add(adViewHolder.mGroupImage2)
            clickViewList.add(adViewHolder.mGroupImage3)
        }

        //可创建的view的集合
        val creativeViewList: MutableList<View?> = ArrayList()
        // The creative list holds only the call-to-action button.
        creativeViewList.add(adViewHolder.mCreativeButton)
        // Requires mContext to be an Activity, since it is cast here. No direct-download views are
        // passed. This file's registerView hands only the container and clickable views to
        // KsAdSDK.
        ad.registerView(mContext as Activity, convertView as ViewGroup?, clickViewList, creativeViewList, null, viewBinder)

        //设置标题
        if (adViewHolder.mTitle != null) {
            // The title shown here comes from the wrapper's getTitle, which returns KsNativeAd's
            // ad source text.
            adViewHolder.mTitle!!.text = ad.getTitle()
        }
        //设置描述
        if (adViewHolder.mDescription != null) {
            adViewHolder.mDescription!!.text = ad.getDescription()
        }
        if (adViewHolder.mSource != null) {
            // An empty source falls back to a fixed string. The wrapper's source is the app score
            // converted to text.
            adViewHolder.mSource!!.text = if (TextUtils.isEmpty(ad.getSource())) StringFog.decrypt("", "") else ad.getSource()
        }
        val iconUrl = ad.getIconUrl()
        if (iconUrl != null) {
            // Glide loads the icon into mIcon, which must exist whenever a URL is present.
            Glide.with(mContext).load(iconUrl).into(adViewHolder.mIcon!!)
        }
        val buttonCreative: Button = adViewHolder.mCreativeButton!!
        // Uses the wrapper's codes: KsAdSDK interaction 1 becomes 4 and 2 becomes 3, so an H5 ad
        // (2 becomes 3) shows the action text or a fallback. Code 5 uses fixed text. Anything
        // else, including the wrapper's -1, hides the button and shows a toast.
        when (ad.getInteractionType()) {
            2, 3 -> {
                buttonCreative.visibility = View.VISIBLE
                buttonCreative.text = if (TextUtils.isEmpty(ad.getActionText())) StringFog.decrypt("", "") else ad.getActionText()
            }
            4 ->{
                buttonCreative.visibility = View.VISIBLE
                buttonCreative.text = if (TextUtils.isEmpty(ad.getActionText())) StringFog.decrypt("", "") else ad.getActionText()
            }
            5 -> {
                buttonCreative.visibility = View.VISIBLE
                buttonCreative.text = StringFog.decrypt("", "")
            }
            else -> {
                buttonCreative.visibility = View.GONE
                Toast.makeText(mContext, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Returns null until a load has stored a view, and afterwards the latest view built.
     */
    override fun getAdView(): View? {
        return mBannerView
    }

    /**
     * Forwards template-ad events to the mediation banner callbacks; a dislike is reported as a
     * close. The download-tip callbacks do nothing.
     */
    private class FeedAdInteractionListener(private val banner: KsCustomerBanner) : KsFeedAd.AdInteractionListener {

        override fun onAdClicked() {
            banner.callBannerAdClick()
        }

        override fun onAdShow() {
            banner.callBannerAdShow()
        }

        override fun onDislikeClicked() {
            banner.callBannerAdClosed()
        }

        override fun onDownloadTipsDialogShow() {
        }

        override fun onDownloadTipsDialogDismiss() {
        }
    }
    // 转换广告类型
    private fun getGMNativeAdInfo(ksNativeAd: KsNativeAd): IMediationNativeAdInfo {
        return object : IMediationNativeAdInfo {
            //广告标题
            override fun getTitle(): String? {
                // The title is taken from getAdSource, not from a title field.
                return ksNativeAd.getAdSource()
            }

            //广告描述
            override fun getDescription(): String? {
                return ksNativeAd.getAdDescription()
            }

            //广告icon图标
            override fun getIconUrl(): String? {
                return ksNativeAd.getAppIconUrl()
            }

            //广告图片地址
            override fun getImageUrl(): String? {
                // Only material type 2 yields a URL: the first image's URL when the image list is
                // non-empty, otherwise null. Every other material type returns null.
                if (ksNativeAd.getMaterialType() == 2) { //素材类型：1=视频，2=图片，3=图片组
                    var adImageUrl: String? = null
                    if (ksNativeAd.getImageList() != null && ksNativeAd
                            .getImageList()?.isEmpty() == false
                    ) {
                        adImageUrl = ksNativeAd.getImageList()?.get(0)?.imageUrl
                    } else if (ksNativeAd.getMaterialType() == 1) {
                        adImageUrl = ksNativeAd.getVideoCoverImage()?.imageUrl
                    }
                    return adImageUrl
                }
                return null
            }

            //广告image地址列表
            override fun getImageList(): List<String?>? {
                // Keeps the order of the images and may contain null URLs. Returns null for a
                // missing or empty list, which the group builder's null check relies on.
                val ksImages = ksNativeAd.getImageList()
                if (ksImages == null || ksImages.isEmpty()) {
                    return null
                }
                val imageList: MutableList<String?> = ArrayList()
                for (img in ksImages) {
                    imageList.add(img.getImageUrl())
                }
                return imageList
            }

            //以应用评分作为广告来源文案
            override fun getSource(): String {
                // Shows the app score as text, for example a score of 4.5 becomes "4.5".
                return java.lang.String.valueOf(ksNativeAd.getAppScore())
            }

            /**
             * Material 2 gives 3 (large image), 3 gives 4 (group), 1 gives 5 (video), and anything
             * else gives -1. With -1, getBannerViewFromNativeAd shows a toast and returns null.
             */
            override fun getAdImageMode(): Int {
                if (ksNativeAd.getMaterialType() == 2) {
                    return 3
                } else if (ksNativeAd.getMaterialType() == 3) {
                    return 4
                } else if (ksNativeAd.getMaterialType() == 1) {
                    return 5
                }
                return -1
            }

            /**
             * Turns KsAdSDK interaction types into the codes bindData switches on: download 1
             * gives 4, H5 2 gives 3, and unknown gives -1.
             */
            override fun getInteractionType(): Int {
                //交互类型：1=下载，2=H5，0=未知
                if (ksNativeAd.getInteractionType() == 1) {
                    return 4
                } else if (ksNativeAd.getInteractionType() == 2) {
                    return 3
                }
                return -1
            }

            override fun getActionText(): String? {
                return ksNativeAd.getActionDescription()
            }


            //广告显示时 注册到相应容器控件
            override fun registerView(
                activity: Activity?,
                container: ViewGroup,
                clickViews: List<View?>,
                creativeViews: List<View?>?,
                directDownloadViews: List<View?>?,
                iMediationViewBinder: IMediationViewBinder
            ) {
                // The listener forwards show and click events to the banner. creativeViews and
                // directDownloadViews are not passed on to KsAdSDK.
                ksNativeAd.registerViewForInteraction(
                    container, clickViews,
                    NativeAdInteractionListener(this@KsCustomerBanner)
                )
                // Video is attached only when the inflated layout has a FrameLayout under the
                // binder's media id.
                val mediaView = container.findViewById<FrameLayout?>(iMediationViewBinder.getMediaViewId())
                if (mediaView != null) {
                    val playConfig: KsAdVideoPlayConfig = KSAdVideoPlayConfigImpl()
                    playConfig.setVideoSoundEnable(mAdSlot?.mediationAdSlot?.isMuted == false)
                    val videoView = ksNativeAd.getVideoView(mContext, playConfig)
                        ?: return
                    // A View can have only one parent, so it is detached first; otherwise addView
                    // would throw IllegalStateException if KsAdSDK returned a view that is already
                    // attached.
                    removeSelfFromParent(videoView)
                    // Clears any earlier content so that only the new video fills the container at
                    // full size.
                    mediaView.removeAllViews()


                    mediaView.addView(
                        videoView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }

            /**
             * Dislike callbacks are accepted and ignored, matching hasDislike returning false.
             */
            override fun setDislikeCallback(
                activity: Activity?,
                dislikeInteractionCallback: TTAdDislike.DislikeInteractionCallback?
            ) {
            }

            override fun getDislikeDialog(activity: Activity?): MediationAdDislike? {
                // Delegates to the three-argument overload, which returns null.
                return getDislikeDialog(activity, null)
            }

            override fun getDislikeDialog(ttDislikeDialogAbstract: TTDislikeDialogAbstract?): TTAdDislike? {
                return null
            }

            override fun getDislikeDialog(activity: Activity?, extra: MutableMap<String, Any?>?): MediationAdDislike? {
                return null
            }

            override fun getDislikeDialog2(activity: Activity?): TTAdDislike? {
                return null
            }

            override fun getDislikeInfo(): DislikeInfo? {
                return null
            }

            override fun setDislikeDialog(ttDislikeDialogAbstract: TTDislikeDialogAbstract?) {
            }

            override fun hasDislike(): Boolean {
                return false
            }

            /**
             * A fixed 0.0 rating.
             */
            override fun getStarRating(): Double {
                return 0.0
            }

            override fun getNativeAdAppInfo(): MediationNativeAdAppInfo {
                // A new object on each call, with only the app name filled; setDownLoadAppInfo
                // reads its other fields as their default values.
                val appInfo = MediationNativeAdAppInfo()

                appInfo.appName =ksNativeAd.getAppName()
                return appInfo
            }
        }
    }

    /**
     * Forwards native-ad show and click events to the banner callbacks. handleDownloadDialog
     * returns false and the download-tip callbacks do nothing.
     */
    private class NativeAdInteractionListener(private val banner: KsCustomerBanner) : KsNativeAd.AdInteractionListener {

        override fun onAdClicked(view: View?, ad: KsNativeAd?) {
            banner.callBannerAdClick()
        }

        override fun onAdShow(ad: KsNativeAd?) {
            banner.callBannerAdShow()
        }

        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
            return false
        }

        override fun onDownloadTipsDialogShow() {
        }

        override fun onDownloadTipsDialogDismiss() {
        }
    }

    /**
     * Detaches a view from its ViewGroup parent. A null child or a view with no parent is a no-op,
     * and any exception is printed and swallowed.
     */
    fun removeSelfFromParent(child: View?) {
        child?.let {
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
     * Prefixes each message with the banner ad-type name from AdManager.
     */
    private fun printLog(log : String?){
        Log.i(TAG, "${AdManager.getAdTypeName(AdType.banner)}_custom_：$log")
    }


    override fun onPause() {
        // The superclass is called first, and the log line is only a trace.
        super.onPause()
        printLog(StringFog.decrypt("", ""))
    }

    override fun onResume() {
        super.onResume()
        printLog(StringFog.decrypt("", ""))
    }

    /**
     * Calls the superclass and logs; mBannerView and mContext are not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        printLog(StringFog.decrypt("", ""))
    }

    /**
     * Receives the bidding outcome from the mediation SDK. Only logging follows the superclass
     * call, with the reason codes 10001 and 1 each mapped to their own text and every other code
     * to a default.
     */
    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?,

    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        val lossReasonStr: String = when (loseReason) {
            10001 -> StringFog.decrypt("", "")
            1 -> StringFog.decrypt("", "")
            else -> StringFog.decrypt("", "")
        }

        printLog("bidResult:是否在本次竞价中获胜:"+ win + "" + winnerPrice +"" +lossReasonStr
                    + ",extra:" + JsonUtils.getGson().toJson(extra))
    }

    /**
     * True only when biddingType is 1. Both load paths read it at success time to choose between
     * reporting a price and reporting plain success.
     */
    val isClientBidding: Boolean
        //返回是否为client bidding
        get() = biddingType == 1
}
