package com.peltebex.peltebex_polarbear.baserooter.manager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Android's InetAddressUtils takes only address literals as numeric; Robolectric's own shadow resolves any host name,
 * so an OSS endpoint such as http://localhost:PORT would count as an IP there (and the OSS SDK would address it
 * path style with a Host header of its configuration). This parses literals only, as Android does.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericAddressShadow {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
