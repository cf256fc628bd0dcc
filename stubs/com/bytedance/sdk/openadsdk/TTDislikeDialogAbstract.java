// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): a host-drawn dislike dialog's type.
package com.bytedance.sdk.openadsdk;

public abstract class TTDislikeDialogAbstract {
}
