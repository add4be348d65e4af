// Stand-in for CyberGarage UPnP's org.cybergarage.upnp.Device (bundled in the Lelink SDK, not
// served): a UPnP device found on the local network.
package org.cybergarage.upnp;

public class Device {

    private final String friendlyName;

    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
