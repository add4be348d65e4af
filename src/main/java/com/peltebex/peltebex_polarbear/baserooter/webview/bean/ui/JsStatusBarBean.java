/*
 * Serializable holder of two public string fields, both null until assigned; the two constants
 * hold lowercase color names as plain strings.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsStatusBarBean implements Serializable {

    public static final String COLOR_BLACK="black";
    public static final String COLOR_WHITE="white";

    /**
     * get_height : 是否给webview返回状态栏高度
     * text_color : black   黑色的statusbar   white 白色statusbar
     */

    public String get_height;
    public String text_color;

    public JsStatusBarBean() {
    }
}
