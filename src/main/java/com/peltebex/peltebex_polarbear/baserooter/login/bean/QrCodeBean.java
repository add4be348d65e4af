/*
 * Serializable holder of four public string fields, field for field the same as QrCodeItem.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import java.io.Serializable;

/**
 * 二维码bean
 */
public class QrCodeBean implements Serializable {
    public String title;
    public String url;
    public String website;
    public String type;
}
