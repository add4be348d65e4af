/*
 * Serializable base class holding one visibility field as a string, not an int, so the three
 * constants are string codes; subclasses inherit the field and the constants.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * <p>
 * 功能：基类
 */
public class JsViewBean implements Serializable {

    public static final String GONE = "0"; //隐藏
    public static final String VISIBLE = "1"; //显示
    public static final String INVISIBLE = "2"; //占位

    public String visible;

    public JsViewBean() {
    }

}
