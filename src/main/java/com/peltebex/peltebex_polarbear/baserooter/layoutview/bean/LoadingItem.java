/*
 * Sets only the inherited tip message; no image resource id is set here.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.bean;

public class LoadingItem extends BaseItem {
    public LoadingItem(String message) {
        setTip(message);
    }
}
