// Stand-in for UMeng share's com.umeng.socialize.PlatformConfig: keeps each share platform's app
// credentials.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> platforms = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        platforms.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }
}
