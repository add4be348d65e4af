// Stand-in for the Lelink casting SDK's LelinkPlayerInfo (the SDK is not served): what is cast,
// a media address or this device's screen (TYPE_MIRROR), and to which receiver.
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    public static final int TYPE_MIRROR = 103;

    private int type;
    private String url;
    private Activity activity;
    private LelinkServiceInfo serviceInfo;
    private boolean mirrorAudioEnable;
    private int resolutionLevel;
    private int bitRateLevel;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return serviceInfo;
    }

    public void setMirrorAudioEnable(boolean mirrorAudioEnable) {
        this.mirrorAudioEnable = mirrorAudioEnable;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public void setBitRateLevel(int bitRateLevel) {
        this.bitRateLevel = bitRateLevel;
    }
}
