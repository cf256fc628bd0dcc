// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a self-rendered ad with plain texts,
// one image without a file, and a placeholder for its video; it is shown once its container is on screen.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import java.util.Collections;
import java.util.List;
import adstub.Placeholder;

public class KsNativeAd extends KsAd {
    KsNativeAd(long posId) {
        super(posId);
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public String getAdSource() { return "Kuaishou"; }

    public String getAdDescription() { return "Kuaishou ad " + posId; }

    public String getActionDescription() { return "Open"; }

    public String getAppName() { return "Kuaishou app"; }

    public String getProductName() { return "Kuaishou product"; }

    public String getAppIconUrl() { return null; }

    public float getAppScore() { return 4.5f; }

    /** 1: download, 2: web page. */
    public int getInteractionType() { return 2; }

    /** 1: video, 2: one image, 3: image group. */
    public int getMaterialType() { return 2; }

    public List<KsImage> getImageList() { return Collections.singletonList(new KsImage(null, 690, 388)); }

    public KsImage getVideoCoverImage() { return null; }

    public String getVideoUrl() { return null; }

    public String getAdSourceLogoUrl(int type) { return null; }

    /**
     * The listener is dropped in this stub, so no video playback callback ever fires, unlike the
     * real SDK, which reports playback events to it.
     */
    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /**
     * The play config is ignored and the returned placeholder never plays a video, unlike the real
     * SDK's video view.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return Placeholder.view(context, "Kuaishou video " + posId, 0xFFE53935, null, null);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view != null) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) listener.onAdShow(this);
        else container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(KsNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
