// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): what every custom ad loader
// reports back; the host's side keeps each call in `events` so that a run can see it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediationCustomBaseLoader {
    public final List<String> events = new CopyOnWriteArrayList<>();
    private int biddingType;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    /** 0: waterfall, 1: client bidding, 2: server bidding. */
    public int getBiddingType() { return biddingType; }

    protected void event(String name) {
        events.add(name);
    }

    public final void callLoadSuccess() { event("loadSuccess"); }

    public final void callLoadSuccess(double price) { event("loadSuccess:" + price); }

    public final void callLoadFail(int code, String msg) { event("loadFail:" + code); }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        event("bidResult:" + win);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
