// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): one custom feed ad; keeps
// what the adapter sets in `values` and each callback in `events`, so that a run can see them.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationCustomNativeAd {
    public final Map<String, Object> values = new HashMap<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private boolean clientBidding;

    public boolean isClientBidding() { return clientBidding; }

    public boolean isUseCustomVideo() { return false; }

    public void setTitle(String value) { values.put("title", value); }

    public void setDescription(String value) { values.put("description", value); }

    public void setActionText(String value) { values.put("actionText", value); }

    public void setIconUrl(String value) { values.put("iconUrl", value); }

    public void setSource(String value) { values.put("source", value); }

    public void setImageUrl(String value) { values.put("imageUrl", value); }

    public void setImageWidth(int value) { values.put("imageWidth", value); }

    public void setImageHeight(int value) { values.put("imageHeight", value); }

    public void setImageList(List<String> value) { values.put("imageList", value); }

    public void setStarRating(double value) { values.put("starRating", value); }

    public void setInteractionType(int value) { values.put("interactionType", value); }

    public void setAdImageMode(int value) { values.put("adImageMode", value); }

    public void setExpressAd(boolean value) { values.put("expressAd", value); }

    public void setBiddingPrice(double value) { values.put("biddingPrice", value); }

    public void setDislikeDialogCallBack(MediationCustomNativeDislikeDialog value) { values.put("dislike", value); }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, List<View> directDownloadViews, MediationViewBinder viewBinder) {
    }

    public void render() {
    }

    public View getExpressView() { return null; }

    public String getVideoUrl() { return null; }

    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() { return null; }

    public boolean hasDislike() { return false; }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * In this stub the call methods only append to events; in the mediation SDK they report the
     * ad's show, click, render and video state to the SDK.
     */
    public final void callAdShow() { events.add("show"); }

    public final void callAdClick() { events.add("click"); }

    public final void callRenderSuccess(float width, float height) { events.add("renderSuccess"); }

    public final void callRenderFail(View view, int code, String msg) { events.add("renderFail:" + code); }

    public final void callVideoStart() { events.add("videoStart"); }

    public final void callVideoPause() { events.add("videoPause"); }

    public final void callVideoResume() { events.add("videoResume"); }

    public final void callVideoCompleted() { events.add("videoCompleted"); }

    public final void callVideoError(int code, String msg) { events.add("videoError:" + code); }
}
