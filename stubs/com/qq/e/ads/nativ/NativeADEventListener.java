// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): told when a self-rendered ad is seen or clicked.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
