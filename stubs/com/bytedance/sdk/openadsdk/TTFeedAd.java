// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the video reports of a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long position);

        void reportVideoContinue(long position);

        void reportVideoFinish();

        void reportVideoBreak(long position);

        void reportVideoAutoStart();

        void reportVideoStartError(int errorType, int errorCode);

        void reportVideoError(long playDuration, int errorType, int errorCode);
    }
}
