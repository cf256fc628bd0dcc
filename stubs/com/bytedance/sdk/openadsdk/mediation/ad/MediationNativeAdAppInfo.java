// Stand-in for the GroMore/CSJ ad SDK (an ad service, not rebuilt): the app that a download ad offers.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public class MediationNativeAdAppInfo {
    private String appName;
    private String authorName;
    private long packageSizeBytes;
    private String permissionsUrl;
    private Map<String, String> permissionsMap;
    private String privacyAgreement;
    private String versionName;

    public String getAppName() { return appName; }

    public void setAppName(String value) { appName = value; }

    public String getAuthorName() { return authorName; }

    public long getPackageSizeBytes() { return packageSizeBytes; }

    public String getPermissionsUrl() { return permissionsUrl; }

    public Map<String, String> getPermissionsMap() { return permissionsMap; }

    public String getPrivacyAgreement() { return privacyAgreement; }

    public String getVersionName() { return versionName; }
}
