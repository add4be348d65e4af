/*
 * Serializable bean that holds an image's src and pic_num strings as public fields.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.bean;

import java.io.Serializable;

public class ImageListItem implements Serializable {
    public String src;
    public String pic_num;
}
