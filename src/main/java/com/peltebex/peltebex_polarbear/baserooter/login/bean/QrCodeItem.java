/*
 * Serializable QR code entry with title, url, website and type strings, also used in lists.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable {
    public String title;
    public String url;
    public String website;
    public String type;
}
