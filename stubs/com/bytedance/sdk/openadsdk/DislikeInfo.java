// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the reasons a dislike dialog offers.
package com.bytedance.sdk.openadsdk;

public interface DislikeInfo {
}
