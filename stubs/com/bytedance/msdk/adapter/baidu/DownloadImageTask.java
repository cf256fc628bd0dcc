// Stand-in for the mediation adapters' image task (part of an ad service, not rebuilt): it fetches
// nothing and shows a plain grey block where the network's logo would go.
package com.bytedance.msdk.adapter.baidu;

import android.widget.ImageView;

public class DownloadImageTask {
    private final ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    public void execute(String url) {
        imageView.setContentDescription(url);
        imageView.setBackgroundColor(0xFF9E9E9E);
    }
}
