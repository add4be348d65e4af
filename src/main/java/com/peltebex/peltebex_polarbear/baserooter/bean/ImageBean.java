package com.peltebex.peltebex_polarbear.baserooter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One shared picture: its address, its thumbnail and the pictures the viewer pages through.
 */
public class ImageBean implements Serializable {
    public String src;
    public String src_small;
    public List<String> imgs;
}
