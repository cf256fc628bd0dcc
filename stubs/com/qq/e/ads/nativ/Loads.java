// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt): answers a load on the main thread —
// no ad before init or for an empty pos id, else the ads that make() builds.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

final class Loads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static <T> void answer(String posId, int count, Supplier<T> make, Consumer<List<T>> onLoad, Consumer<AdError> onNoAd) {
        MAIN.post(() -> {
            if (!GDTAdSdk.isInit()) {
                onNoAd.accept(new AdError(2001, "sdk not initialized"));
            } else if (posId == null || posId.trim().isEmpty()) {
                onNoAd.accept(new AdError(5004, "empty pos id"));
            } else {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) ads.add(make.get());
                onLoad.accept(ads);
            }
        });
    }
}
