/*
 * Serializable video mode entry. ChooseVideoModeAdapter shows its title, desc and icon, while id
 * and is_cro are not read there.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class ChooseVideoModeItem implements Serializable {
    public String id;
    public String icon;
    public String title;
    public String desc;
    public String is_cro;

}
