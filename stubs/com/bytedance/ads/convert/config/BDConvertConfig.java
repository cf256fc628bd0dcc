// Stand-in for the ad platform's conversion SDK (an ad service, not rebuilt): holds its settings.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    private boolean autoSendLaunchEvent;
    private boolean enableLog;
    private boolean playSessionEnable;
    private boolean enableOAID;

    public boolean getAutoSendLaunchEvent() { return autoSendLaunchEvent; }

    public void setAutoSendLaunchEvent(boolean value) { autoSendLaunchEvent = value; }

    public boolean getEnableLog() { return enableLog; }

    public void setEnableLog(boolean value) { enableLog = value; }

    public void setPlaySessionEnable(boolean value) { playSessionEnable = value; }

    public boolean getEnableOAID() { return enableOAID; }

    public void setEnableOAID(boolean value) { enableOAID = value; }
}
