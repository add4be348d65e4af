/*
 * Holds only the action string of a reply to the page.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsResponseBean implements Serializable {
    public String action;
}
