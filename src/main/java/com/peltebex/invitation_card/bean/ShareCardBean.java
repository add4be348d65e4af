/*
 * Response wrapper for a card's share texts; Data carries the title, content, an image address and
 * the preview address, all strings.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * A card's share texts.
 */
public class ShareCardBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public String title;
        public String content;
        public String img;
        public String preview_url;
    }
}
