// Stand-in for the Lelink casting SDK's LelinkServiceManager (the SDK is not served and finds its
// receivers on the local network). browse() answers the receivers of RECEIVERS, which a setting or a
// test fills with receivers on this machine.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LelinkServiceManager {
    public static final List<LelinkServiceInfo> RECEIVERS = new ArrayList<>();

    private static LelinkServiceManager instance;
    private IBrowseListener browseListener;
    private boolean browsing;

    public static synchronized LelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    public void setOnBrowseListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    public void browse(int type) {
        browsing = true;
        if (browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<>(RECEIVERS));
        }
    }

    public void stopBrowse() {
        browsing = false;
    }
}
