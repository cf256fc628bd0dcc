// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a dislike dialog's type.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }
}
