// Stand-in for the Lelink casting SDK's com.hpplay.sdk.source.api.LelinkPlayer (not served). It
// keeps the receivers it is connected to and the state of what it casts to them.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {

    private final List<LelinkServiceInfo> connected = new ArrayList<>();

    public LelinkPlayer(Context context) {
    }

    public boolean connect(LelinkServiceInfo info) {
        if (!connected.contains(info)) {
            connected.add(info);
        }
        info.setConnect(true);
        return true;
    }

    public boolean disconnect(LelinkServiceInfo info) {
        info.setConnect(false);
        return connected.remove(info);
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }
}
