/*
 * Sets the inherited image resource id and tip message from the constructor arguments.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.bean;

public class TimeOutItem extends BaseItem {
    public TimeOutItem(int imageResId, String message) {
        setResId(imageResId);
        setTip(message);
    }
}
