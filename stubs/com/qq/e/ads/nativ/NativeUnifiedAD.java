// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): loads self-rendered ads.
package com.qq.e.ads.nativ;

import android.content.Context;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        Loads.answer(posId, count, () -> new NativeUnifiedADData(posId), listener::onADLoaded, listener::onNoAD);
    }
}
