// Stand-in for the analytics vendor's SDK, which no open registry serves: each event and user
// property is kept in memory as one JSON record, so that a run can see it; nothing is sent.
package cn.thinkingdata.analytics;

import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAnalytics {
    public static final List<JSONObject> tracked = new CopyOnWriteArrayList<>();
    private static TDConfig config;
    private static boolean logEnabled;
    private static long timeOffset;
    private static String accountId;

    public static void init(TDConfig tdConfig) {
        config = tdConfig;
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /**
     * Only bit 1 does anything here, recording one ta_app_start at this call; the vendor SDK
     * tracks its auto events as the app runs.
     */
    public static void enableAutoTrack(int autoTrackEventType) {
        if ((autoTrackEventType & 1) != 0) track("ta_app_start");
    }

    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    public static void login(String loginId) {
        accountId = loginId;
    }

    public static void track(String eventName) {
        track(eventName, new JSONObject());
    }

    public static void track(String eventName, JSONObject properties) {
        send("track", eventName, properties);
    }

    public static void userSetOnce(JSONObject properties) { send("user_setOnce", null, properties); }

    public static void userSet(JSONObject properties) { send("user_set", null, properties); }

    public static void userAdd(JSONObject properties) { send("user_add", null, properties); }

    public static void userAppend(JSONObject properties) { send("user_append", null, properties); }

    public static void userUniqAppend(JSONObject properties) { send("user_uniq_append", null, properties); }

    private static void send(String type, String eventName, JSONObject properties) {
        final TDConfig target = config;
        if (target == null) return;
        try {
            JSONObject data = new JSONObject()
                    .put("#type", type)
                    .put("#time", System.currentTimeMillis() + timeOffset)
                    .put("#zone_offset", target.timeZone.getRawOffset() / 3600000.0)
                    .put("properties", properties == null ? new JSONObject() : properties);
            if (eventName != null) data.put("#event_name", eventName);
            if (accountId != null) data.put("#account_id", accountId);
            tracked.add(data);
            if (logEnabled) Log.i("TDAnalytics", target.appId + " " + data);
        } catch (JSONException e) {
            Log.e("TDAnalytics", "bad event " + eventName, e);
        }
    }
}
