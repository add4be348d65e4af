/*
 * Holds a payment outcome as two strings, iRet and info, both set through the constructor.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {


    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
