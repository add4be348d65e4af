/*
 * A plain width and height pair that PostPosition uses for each box size.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;

public class CodeBorder implements Serializable {
    public int width;
    public int height;
}
