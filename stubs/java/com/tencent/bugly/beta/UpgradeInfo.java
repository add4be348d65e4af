// Stand-in for Tencent Bugly's com.tencent.bugly.beta.UpgradeInfo (see Bugly): an available upgrade.
// upgradeType 1 is a suggested upgrade, 2 a forced one.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String versionName;
    public String newFeature;
    public int upgradeType;
    public String apkUrl;

    public UpgradeInfo(String versionName, String newFeature, int upgradeType, String apkUrl) {
        this.versionName = versionName;
        this.newFeature = newFeature;
        this.upgradeType = upgradeType;
        this.apkUrl = apkUrl;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{" + versionName + ", type " + upgradeType + ", " + apkUrl + "}";
    }
}
