// Stand-in for the Lelink casting SDK's com.hpplay.sdk.source.browse.api.LelinkServiceInfo (the SDK
// is not served and finds its receivers on the local network): one cast receiver that the app can
// choose, with its name, address and protocol types (e.g. "Lelink,DLNA").
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;
    private final String ip;
    private final String types;
    private boolean connect;

    public LelinkServiceInfo(String name, String ip, String types) {
        this.name = name;
        this.ip = ip;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getTypes() {
        return types;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
