// Stand-in for Tencent Bugly's com.tencent.bugly.BuglyStrategy (see Bugly): the report settings.
package com.tencent.bugly;

public class BuglyStrategy {

    private String appChannel;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }
}
