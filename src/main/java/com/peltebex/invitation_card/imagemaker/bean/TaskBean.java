package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;

/**
 * A file to fetch: its address and where it goes.
 */
public class TaskBean implements Serializable {
    public String path;
    public String url;

    public TaskBean(String path, String url) {
        this.path = path;
        this.url = url;
    }
}
