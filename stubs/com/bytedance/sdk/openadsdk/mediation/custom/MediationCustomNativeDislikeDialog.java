// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a custom native ad's dislike callback.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationCustomNativeDislikeDialog {
    void dislikeClick(String reason, Map<String, Object> extra);
}
