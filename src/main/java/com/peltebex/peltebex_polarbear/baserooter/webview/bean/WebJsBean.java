/*
 * Pairs an action string sent from the page with its WebJsBeanData payload.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable {
    public String action;
    public WebJsBeanData data;
}
