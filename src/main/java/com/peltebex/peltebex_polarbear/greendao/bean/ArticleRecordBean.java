/*
 * greenDAO entity for one stored search: the text that was searched and the time of the search,
 * keyed by an auto-incremented id.
 */
package com.peltebex.peltebex_polarbear.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ArticleRecordBean {
    /**
     * Uses Long rather than long so that a null id lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String searchContent;
    private long searchTime;

    /**
     * The arguments follow the field order, matching the order greenDAO uses when it loads a row.
     */
    public ArticleRecordBean(Long id, String searchContent, long searchTime) {
        this.id = id;
        this.searchContent = searchContent;
        this.searchTime = searchTime;
    }

    public ArticleRecordBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public long getSearchTime() {
        return this.searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
