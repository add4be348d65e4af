/*
 * Box sizes for the poster overlays: the QR code frame (code_border), the QR image inside it
 * (code) and the text frame (text_border).
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;

public class PostPosition implements Serializable {

    public CodeBorder code_border;
    public CodeBorder code;
    public CodeBorder text_border;

}
