/*
 * Groups three CodeBorder sizes: one for the text border, one for the code border and one for the
 * code.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

/**
 * 位置信息
 */

public class PostPosition implements Serializable {
    public CodeBorder text_border;
    public CodeBorder code_border;
    public CodeBorder code;

}
