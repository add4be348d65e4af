/*
 * Sets the inherited image resource id and tip message from the constructor arguments.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.bean;

public class LoginItem extends BaseItem {
    public LoginItem(int imageResId, String message) {
        setResId(imageResId);
        setTip(message);
    }
}
