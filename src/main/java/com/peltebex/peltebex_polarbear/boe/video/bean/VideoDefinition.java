package com.peltebex.peltebex_polarbear.boe.video.bean;

import java.io.Serializable;

/**
 * One definition (quality) of a video: the label shown in the switch dialog and its address.
 */
public class VideoDefinition implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return name;
    }
}
