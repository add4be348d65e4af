/*
 * One text or image element on a page: id, type and text, an Initial with a source and text type,
 * and a Style for layout.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * One text or image on a card page.
 */
public class CardV2ElementItem implements Serializable {
    public String id;
    public String type;
    public String text;
    public Initial initial;
    public Style style;

    public static class Initial implements Serializable {
        public String src;
        public String text_type;
    }

    /**
     * Every layout and font value, such as left, top, fontSize or color, is a string that the code
     * using it must parse.
     */
    public static class Style implements Serializable {
        public String left;
        public String top;
        public String width;
        public String height;
        public String fontSize;
        public String color;
        public String textAlign;
        public String lineHeight;
        public String fontWeight;
        public String fontStyle;
        public String fontFamily;
    }
}
