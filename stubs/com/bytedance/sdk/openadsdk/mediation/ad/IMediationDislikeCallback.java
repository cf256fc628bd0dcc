// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): told which dislike reason was chosen.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationDislikeCallback {
    void onSelected(int position, String value);
}
