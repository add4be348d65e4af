/*
 * greenDAO entity that stores a text with a long time value, keyed by an auto-incremented id.
 */
package com.peltebex.peltebex_polarbear.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TimedContentBean {
    /**
     * Uses Long rather than long so that a null id lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private long time;

    /**
     * The arguments follow the field order: id, content, time.
     */
    public TimedContentBean(Long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public TimedContentBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
