// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a mediated ad's dislike dialog.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {
}
