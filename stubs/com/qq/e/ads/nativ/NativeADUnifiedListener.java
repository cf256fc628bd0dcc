// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): told what a self-rendered load brought.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;
import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
