package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;

/**
 * A call from the card page's script.
 */
public class JsBean implements Serializable {
    public String type;
    public Data data;

    public static class Data implements Serializable {
        public String id;
        public String page_id;
        public String status;
    }
}
