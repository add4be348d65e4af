/*
 * greenDAO entity for one poster title with its category id and a search time, keyed by an
 * auto-incremented id.
 */
package com.peltebex.peltebex_polarbear.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HotPosterBean {
    /**
     * Uses Long rather than long so that a null id lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    /**
     * A primitive long, so a new record left unset has category 0.
     */
    private long cateId;
    private long searchTime;

    /**
     * The arguments follow the field order. cateId and searchTime are both long, so swapping them
     * still compiles.
     */
    public HotPosterBean(Long id, String title, long cateId, long searchTime) {
        this.id = id;
        this.title = title;
        this.cateId = cateId;
        this.searchTime = searchTime;
    }

    public HotPosterBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCateId() {
        return this.cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public long getSearchTime() {
        return this.searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
