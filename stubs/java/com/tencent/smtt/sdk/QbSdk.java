// Stand-in for Tencent X5's com.tencent.smtt.sdk.QbSdk (tbssdk is served, but its init only
// downloads the X5 core from Tencent's hosts, with no setting to point it elsewhere). No X5 core is
// ever present, so, as X5 does then, the web views run on the system WebView: the core init
// finishes and the view init reports false (no X5).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
