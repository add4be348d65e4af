// Stand-in for Tencent Bugly's com.tencent.bugly.beta.upgrade.UpgradeListener (see Bugly).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
