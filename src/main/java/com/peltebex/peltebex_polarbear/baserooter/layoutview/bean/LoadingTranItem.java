/*
 * Sets only the inherited tip message; no image resource id is set here.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.bean;

public class LoadingTranItem extends BaseItem {
    public LoadingTranItem(String message) {
        setTip(message);
    }
}
