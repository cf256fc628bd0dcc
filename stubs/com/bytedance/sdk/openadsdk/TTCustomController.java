// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the privacy switches a host may override.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
