// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta (see Bugly). It keeps the
// app's upgrade settings. checkUpgrade hands the upgrade that a test set with setUpgradeInfo (none
// by default) to upgradeListener; startDownload downloads its apk (see DownloadTask) into the app's
// files.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoInit = true;
    public static String appChannel;
    public static boolean autoCheckUpgrade = true;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static boolean showInterruptedStrategy = true;
    public static boolean enableHotfix;
    public static UpgradeListener upgradeListener;

    private static UpgradeInfo upgradeInfo;
    private static DownloadTask strategyTask;
    private static DownloadListener downloadListener;
    private static File downloadDir;

    /** For tests: the upgrade that the next checks find (null for none), its apk saved in dir. */
    public static void setUpgradeInfo(UpgradeInfo info, File dir) {
        upgradeInfo = info;
        downloadDir = dir;
        strategyTask = null;
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, upgradeInfo, isManual, isSilence);
        }
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public static DownloadTask getStrategyTask() {
        if (strategyTask == null && upgradeInfo != null) {
            strategyTask = new DownloadTask(upgradeInfo.apkUrl, new File(downloadDir, "upgrade-" + upgradeInfo.versionName + ".apk"));
        }
        return strategyTask;
    }

    public static DownloadTask startDownload() {
        DownloadTask task = getStrategyTask();
        if (task != null && task.getStatus() != DownloadTask.DOWNLOADING && task.getStatus() != DownloadTask.COMPLETE) {
            task.start(downloadListener);
        }
        return task;
    }

    public static void cancelDownload() {
        if (strategyTask != null) {
            strategyTask.cancel();
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
