/*
 * Serializable message holding two public strings, data and action, created empty and filled field
 * by field.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {

    public String data;
    public String action;

    public JsBaseBean() {
    }

}
