// Stand-in for the ad platform's conversion SDK (an ad service, not rebuilt): keeps the events
// it is handed in memory, so that a run can see them; nothing is sent.
package com.bytedance.ads.convert.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class ConvertReportHelper {
    public static final List<String> reported = new CopyOnWriteArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        reported.add("register " + method + " " + isSuccess);
    }

    public static void onEventV3(String event, JSONObject params) {
        reported.add(event + " " + params);
    }
}
